package com.alrovia.christmasgreeting.cards.multitouch.photosortr;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alrovia.christmasgreeting.cards.multitouch.sticker.StickerItem;

import java.util.ArrayList;

/**
 * Shows the card's stickers in list order, later ones on top. One finger on a sticker selects the
 * topmost one under it and drags it; a second finger scales and turns it.
 */
public class PhotoSortrView extends View {

	/**
	 * setStickers keeps the caller's list itself, so stickers the caller adds to it later are
	 * drawn on the next onDraw.
	 */
	private ArrayList<StickerItem> stickers = new ArrayList<StickerItem>();
	private StickerItem selected;
	private float lastX, lastY;
	private float pinchDistance, pinchAngle, startScale, startAngle;

	public PhotoSortrView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes the whole list; stickers not placed yet go to the centre, shrunk to fit the view if
	 * they are larger.
	 */
	public void setStickers(Context context, ArrayList<StickerItem> stickers) {
		this.stickers = stickers;
		for (StickerItem item : stickers) {
			if (!item.isPlaced()) {
				// This is the scale that fits the sticker inside the view. A 400x200 sticker in a
				// 320x480 view gets min(0.8, 2.4) = 0.8. It is capped at 1, so small stickers are
				// never enlarged, and it is 1 while the view has no width yet.
				float fit = Math.min((float) getWidth() / item.getWidth(), (float) getHeight() / item.getHeight());
				// setPosition marks the item placed, so a sticker is centred only once, however
				// often the list is set again.
				item.setPosition(getWidth() / 2f, getHeight() / 2f, getWidth() > 0 ? Math.min(1f, fit) : 1f, 0f);
			}
		}
	}

	/** Drops the current selection, so the sticker stays where it is. */
	public void confirmSelection() {
		selected = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (StickerItem item : stickers)
			item.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			selected = null;
			// The list is walked from its end, so where stickers overlap the one drawn last, on
			// top, is the one picked.
			for (int i = stickers.size() - 1; i >= 0 && selected == null; i--)
				if (stickers.get(i).contains(event.getX(), event.getY()))
					selected = stickers.get(i);
			lastX = event.getX();
			lastY = event.getY();
			// Returning false when nothing is hit makes the view get no further events of this
			// gesture.
			return selected != null;

		case MotionEvent.ACTION_POINTER_DOWN:
			// The pinch starts only when the second finger lands. The scale and angle at that
			// moment are the baseline; a third finger changes nothing.
			if (selected != null && event.getPointerCount() == 2) {
				pinchDistance = distance(event);
				pinchAngle = angle(event);
				startScale = selected.getScale();
				startAngle = selected.getAngle();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (selected == null)
				break;
			// A pinchDistance of 0 means there is no pinch baseline, which also keeps the division
			// below off zero. A second finger moving from 20 px away to 40 px doubles startScale;
			// the centre stays put while pinching.
			if (event.getPointerCount() >= 2 && pinchDistance > 0) {
				selected.setPosition(selected.getCenterX(), selected.getCenterY(),
						startScale * distance(event) / pinchDistance, startAngle + angle(event) - pinchAngle);
			} else if (event.getPointerCount() == 1) {
				// A drag moves the sticker by the distance since the last event, so lastX and
				// lastY must follow every one-finger move.
				selected.setPosition(selected.getCenterX() + event.getX() - lastX,
						selected.getCenterY() + event.getY() - lastY, selected.getScale(), selected.getAngle());
				lastX = event.getX();
				lastY = event.getY();
			}
			invalidate();
			break;

		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays carries on the drag from where it is now.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			// Pinching stays off until a new second finger lands.
			pinchDistance = 0;
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selected = null;
			break;
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * The distance between pointer indices 0 and 1. Callers must have at least two pointers.
	 */
	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
	}

	private static float angle(MotionEvent event) {
		// The angle in degrees, -180 to 180, of the line from finger 0 to finger 1. With y growing
		// downward, a rise means a clockwise turn, the same sense as Canvas.rotate.
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}
}
