/*
 * Wraps a bitmap in a drawable whose bounds are centred on the origin, which is where
 * StickerItem.draw expects drawPicture to paint after it has moved, turned and scaled the canvas.
 */
package com.alrovia.christmasgreeting.cards.multitouch.sticker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * A sticker showing a bitmap: a picked sticker, a line of text or an edited photo.
 */
public final class BitmapSticker extends StickerItem {

	private final BitmapDrawable drawable;

	public BitmapSticker(Bitmap bitmap, Resources res) {
		drawable = new BitmapDrawable(res, bitmap);
		// Odd sizes split unevenly: a width of 5 gives bounds from -2 to 3, so the bounds still
		// span exactly the bitmap's width.
		drawable.setBounds(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2, bitmap.getWidth() - bitmap.getWidth() / 2,
				bitmap.getHeight() - bitmap.getHeight() / 2);
	}

	@Override
	public int getWidth() {
		return drawable.getBitmap().getWidth();
	}

	@Override
	public int getHeight() {
		return drawable.getBitmap().getHeight();
	}

	@Override
	protected void drawPicture(Canvas canvas) {
		drawable.draw(canvas);
	}
}
