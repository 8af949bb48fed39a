package com.alrovia.christmasgreeting.cards;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * The frames of the photo effects screen. Each returns a new ARGB_8888 bitmap and leaves its input
 * alone.
 */
public final class BitmapTransforms {

	/** Width in pixels of the coloured frame of addBorder and of the ring of circleWithBorder. */
	static final int BORDER_WIDTH = 10;

	private BitmapTransforms() {
	}

	/**
	 * Rounds the four corners with the given radius; what lies outside the rounded rectangle is
	 * transparent.
	 */
	public static Bitmap roundCorners(Bitmap source, float radius) {
		Bitmap rounded = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// CLAMP tiling with a rect from (0, 0) puts each source pixel at the same place in the
		// result; only the rounded edge and the corners differ. A radius of 0 gives the plain
		// picture.
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(rounded).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius,
				paint);
		return rounded;
	}

	/**
	 * Puts the picture inside a frame of the given colour, BORDER_WIDTH pixels wide on each side.
	 */
	public static Bitmap addBorder(Bitmap source, int color) {
		// Each side grows by two frame widths: a 100x60 picture gives 120x80, with the picture
		// starting at (10, 10).
		Bitmap framed = Bitmap.createBitmap(source.getWidth() + 2 * BORDER_WIDTH,
				source.getHeight() + 2 * BORDER_WIDTH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(framed);
		// The colour fills the whole bitmap first; the picture then covers all of it but the
		// 10-pixel rim.
		canvas.drawColor(color);
		canvas.drawBitmap(source, BORDER_WIDTH, BORDER_WIDTH, null);
		return framed;
	}

	/**
	 * Centre-crops the picture to a circle as wide as its shorter side, ringed BORDER_WIDTH pixels
	 * wide in the given colour; the corners are transparent.
	 */
	public static Bitmap circleWithBorder(Bitmap source, int color) {
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap circle = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(circle);
		float radius = side / 2f;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		// The full circle is drawn in the frame colour first, and the photo circle inside it is
		// smaller by BORDER_WIDTH. Swapping the two draws would hide the photo.
		canvas.drawCircle(radius, radius, radius, paint);

		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix centre = new Matrix();
		// Moves the source so its centre meets the circle's centre: a 100x60 picture shifts 20 px
		// left, so its columns 20 to 79 show.
		centre.setTranslate(-(source.getWidth() - side) / 2f, -(source.getHeight() - side) / 2f);
		shader.setLocalMatrix(centre);
		paint.setShader(shader);
		canvas.drawCircle(radius, radius, radius - BORDER_WIDTH, paint);
		return circle;
	}

	/**
	 * Scales the shape to the photo and keeps the photo only where the shape is opaque.
	 */
	public static Bitmap maskWithShape(Bitmap photo, Bitmap shape) {
		Bitmap masked = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(masked);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		// The shape goes down first, stretched to the photo's size. SRC_IN then keeps the photo
		// only where that shape already has alpha, so the order of the two draws matters.
		canvas.drawBitmap(shape, null, new Rect(0, 0, photo.getWidth(), photo.getHeight()), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(photo, 0, 0, paint);
		return masked;
	}
}
