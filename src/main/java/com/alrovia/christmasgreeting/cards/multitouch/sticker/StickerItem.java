package com.alrovia.christmasgreeting.cards.multitouch.sticker;

import android.graphics.Canvas;

/**
 * One item that PhotoSortrView arranges: a picture with a centre, a scale and an angle that draws
 * itself there and tells whether a point falls on it.
 */
public abstract class StickerItem {

	/**
	 * The scale starts at 1, so an item not yet placed draws at its own size.
	 */
	private float centerX, centerY, scale = 1f, angle;
	private boolean placed = false;

	/** Unscaled width of the picture. */
	public abstract int getWidth();

	/** Unscaled height of the picture. */
	public abstract int getHeight();

	/** Draws the unscaled picture centred on the origin. */
	protected abstract void drawPicture(Canvas canvas);

	public boolean isPlaced() {
		return placed;
	}

	/** Moves the item to a new centre, scale and angle (in degrees). */
	public void setPosition(float centerX, float centerY, float scale, float angle) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.scale = scale;
		this.angle = angle;
		placed = true;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public float getScale() {
		return scale;
	}

	public float getAngle() {
		return angle;
	}

	public void draw(Canvas canvas) {
		// The canvas applies these in reverse to the picture: it is scaled first, then turned,
		// then moved to its centre. restore leaves the canvas as it was for the next item.
		canvas.save();
		canvas.translate(centerX, centerY);
		canvas.rotate(angle);
		canvas.scale(scale, scale);
		drawPicture(canvas);
		canvas.restore();
	}

	/** Whether the point (x, y) of the view falls on the scaled and turned picture. */
	public boolean contains(float x, float y) {
		// This undoes draw in reverse order: shift to the centre, turn back by the angle, divide
		// by the scale. A 40x40 picture at scale 2 and angle 0 is hit up to 40 px from its centre;
		// the edges count as inside.
		double radians = Math.toRadians(-angle);
		float dx = x - centerX, dy = y - centerY;
		double localX = (dx * Math.cos(radians) - dy * Math.sin(radians)) / scale;
		double localY = (dx * Math.sin(radians) + dy * Math.cos(radians)) / scale;
		return Math.abs(localX) <= getWidth() / 2f && Math.abs(localY) <= getHeight() / 2f;
	}
}
