/*
 * Pins the pixel arithmetic of ImageEffects and the geometry of BitmapTransforms on small bitmaps,
 * where the expected colours can be worked out by hand. flat builds a bitmap filled with one
 * colour.
 */
package com.alrovia.christmasgreeting.cards;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageRulesTest {

	private static Bitmap flat(int color, int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	@Test
	public void pointEffectsFollowTheirStatedArithmetic() {
		Bitmap grey100 = flat(Color.rgb(100, 100, 100), 3, 3);
		assertEquals(Color.rgb(155, 155, 155), ImageEffects.applyInvert(grey100).getPixel(1, 1));
		assertEquals(Color.rgb(95, 95, 95), ImageEffects.applyColorDepth32(grey100).getPixel(1, 1));
		assertEquals(Color.rgb(48, 48, 48), ImageEffects.applyContrast(grey100).getPixel(1, 1));
		// Brightness adds 80 and stops at 255: 100 gives 180 here, and below 0 gives 80 while 200
		// and 255 both give 255.
		assertEquals(Color.rgb(180, 180, 180), ImageEffects.applyBrightness(grey100).getPixel(1, 1));
		// Inversion leaves alpha alone, so a half-transparent black keeps alpha 128.
		assertEquals(128, Color.alpha(ImageEffects.applyInvert(flat(Color.argb(128, 0, 0, 0), 1, 1)).getPixel(0, 0)));

		Bitmap ends = flat(Color.rgb(0, 255, 200), 1, 1);
		// With 255 - c per channel, 0 and 255 swap and 200 becomes 55.
		assertEquals(Color.rgb(255, 0, 55), ImageEffects.applyInvert(ends).getPixel(0, 0));
		assertEquals(Color.rgb(0, 255, 191), ImageEffects.applyColorDepth32(ends).getPixel(0, 0));
		// Contrast pushes 200 up to 255 and keeps 0 and 255, while 100 above fell to 48.
		assertEquals(Color.rgb(0, 255, 255), ImageEffects.applyContrast(ends).getPixel(0, 0));
		assertEquals(Color.rgb(80, 255, 255), ImageEffects.applyBrightness(ends).getPixel(0, 0));

		Bitmap colour = flat(Color.rgb(100, 150, 200), 1, 1);
		// 100 * 0.299 + 150 * 0.587 + 200 * 0.114 = 29.9 + 88.05 + 22.8 = 140.75, expected as 140,
		// so the sum is cut rather than rounded.
		assertEquals(Color.rgb(140, 140, 140), ImageEffects.applyGrayscale(colour).getPixel(0, 0));
		assertEquals(Color.rgb(141, 146, 148), ImageEffects.applySepia(colour, 0.12, 0.6, 0.8).getPixel(0, 0));
		// With a negative first factor and the other two at zero, red ends at 0 while green and
		// blue keep 30.
		assertEquals(Color.rgb(0, 30, 30), ImageEffects.applySepia(flat(Color.rgb(30, 30, 30), 1, 1), -4, 0, 0).getPixel(0, 0));
		assertEquals(Color.rgb(0, 100, 200), ImageEffects.applySaturation(colour).getPixel(0, 0));
		// Shading with opaque red keeps only the red channel, so (100, 150, 200) becomes (100, 0,
		// 0).
		assertEquals(Color.rgb(100, 0, 0), ImageEffects.applyShading(colour, 0xFFFF0000).getPixel(0, 0));
		assertEquals(Color.rgb(255, 255, 255), ImageEffects.applyGamma(flat(Color.WHITE, 1, 1)).getPixel(0, 0));
		// Gamma leaves white at 255 and lifts the dark 25 to 70.
		assertEquals(Color.rgb(70, 70, 70), ImageEffects.applyGamma(flat(Color.rgb(25, 25, 25), 1, 1)).getPixel(0, 0));
	}

	@Test
	public void convolutionsWriteOnlyInsideTheOnePixelBorder() {
		Bitmap grey = flat(Color.rgb(100, 100, 100), 5, 4);
		Bitmap glow = ImageEffects.applySmooth(grey);
		// The inner pixels (1, 1) and (3, 2) of the 5x4 bitmap are written, while the corners (0,
		// 0) and (4, 3) stay 0, fully transparent, so the outermost ring is left unwritten.
		assertEquals(Color.rgb(101, 101, 101), glow.getPixel(1, 1));
		assertEquals(Color.rgb(101, 101, 101), glow.getPixel(3, 2));
		assertEquals(0, glow.getPixel(0, 0));
		assertEquals(0, glow.getPixel(4, 3));
		assertEquals(Color.rgb(100, 100, 100), ImageEffects.applyMeanRemoval(grey).getPixel(2, 2));
		assertEquals(Color.rgb(95, 95, 95), ImageEffects.applyEmboss(grey).getPixel(2, 2));
		assertEquals(Color.rgb(127, 127, 127), ImageEffects.applyEngrave(grey).getPixel(2, 2));
		// A 2x2 bitmap has no pixel with all eight neighbours, so even (1, 1) stays 0.
		assertEquals(0, ImageEffects.applyEmboss(flat(Color.RED, 2, 2)).getPixel(1, 1));

		// Emboss is 2 * (centre - top left) + 95: a brighter centre clamps at 255.
		Bitmap spot = flat(Color.BLACK, 3, 3);
		spot.setPixel(1, 1, Color.rgb(90, 10, 0));
		// Per channel, red is 2 * (90 - 0) + 95 = 275, clamped to 255; green is 2 * 10 + 95 = 115;
		// blue is 95.
		assertEquals(Color.rgb(255, 115, 95), ImageEffects.applyEmboss(spot).getPixel(1, 1));
	}

	@Test
	public void framesKeepTheirGeometryAndColour() {
		Bitmap photo = flat(Color.BLUE, 100, 60);
		// A 100x60 photo becomes 120x80: columns 0 to 9 and 110 to 119 are frame and 10 to 109 are
		// photo. The source is checked afterwards to show it is unchanged.
		Bitmap border = BitmapTransforms.addBorder(photo, Color.RED);
		assertEquals(120, border.getWidth());
		assertEquals(80, border.getHeight());
		assertEquals(Color.RED, border.getPixel(9, 40));
		assertEquals(Color.BLUE, border.getPixel(10, 40));
		assertEquals(Color.RED, border.getPixel(110, 40));
		assertEquals(Color.BLUE, photo.getPixel(0, 0));

		Bitmap halves = flat(Color.GREEN, 100, 60);
		for (int x = 0; x < 50; x++)
			for (int y = 0; y < 60; y++)
				halves.setPixel(x, y, Color.BLUE);
		// The crop shifts the source left by (100 - 60) / 2 = 20, so circle x 15 reads source x
		// 35, which is blue, and circle x 45 reads 65, which is green.
		Bitmap circle = BitmapTransforms.circleWithBorder(halves, Color.RED);
		assertEquals(60, circle.getWidth());
		assertEquals(60, circle.getHeight());
		assertEquals(0, Color.alpha(circle.getPixel(1, 1)));
		// (30, 3) lies 27 px from the centre (30, 30), between the inner radius 20 and the outer
		// radius 30, and so on the red ring.
		assertEquals(Color.RED, circle.getPixel(30, 3));
		assertEquals(Color.BLUE, circle.getPixel(15, 30));
		assertEquals(Color.GREEN, circle.getPixel(45, 30));

		Bitmap rounded = BitmapTransforms.roundCorners(photo, 20);
		// Radius 20 clears the corners (2, 2) and (97, 57), yet (20, 0) on the straight top edge
		// past the curve stays blue; radius 0 keeps even (0, 0).
		assertEquals(0, Color.alpha(rounded.getPixel(2, 2)));
		assertEquals(0, Color.alpha(rounded.getPixel(97, 57)));
		assertEquals(Color.BLUE, rounded.getPixel(20, 0));
		assertEquals(Color.BLUE, BitmapTransforms.roundCorners(photo, 0).getPixel(0, 0));

		// A 2x2 shape opaque on its left column only keeps the left half of the photo.
		Bitmap shape = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		shape.setPixel(0, 0, Color.BLACK);
		shape.setPixel(0, 1, Color.BLACK);
		// Stretched to 100x60, the opaque column covers the left half; x 10 and x 90 lie well away
		// from the filtered seam near 50.
		Bitmap masked = BitmapTransforms.maskWithShape(photo, shape);
		assertEquals(100, masked.getWidth());
		assertEquals(Color.BLUE, masked.getPixel(10, 30));
		assertEquals(0, Color.alpha(masked.getPixel(90, 30)));
	}
}
