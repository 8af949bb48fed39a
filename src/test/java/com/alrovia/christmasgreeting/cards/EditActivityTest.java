/*
 * Opens EditActivity on a flat-colour 200x100 PNG saved as Image_1.jpg and checks the bitmap shown
 * in mainImageView after each tap: effects, frames, the frame colour picker, and done, which hands
 * the result to MasterActivity. The click helper taps a view, drains the main looper and returns
 * what mainImageView shows, so each step sees the outcome of the one before.
 */
package com.alrovia.christmasgreeting.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

	private static final int PHOTO = Color.rgb(200, 100, 50);
	private EditActivity activity;

	@Before
	public void openPhoto() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Image_1.jpg");
		Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO);
		// PNG keeps every pixel exactly PHOTO, which the exact colour checks below depend on.
		photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
		activity = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("ImageUri", picture.getPath()))
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Bitmap shown() {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.mainImageView)).getDrawable()).getBitmap();
	}

	private Bitmap click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shown();
	}

	@Test
	public void anEffectTapFiltersTheWholePhotoAndKeepsTheFrame() {
		// Running async tasks inline makes each effect finish within the click, before the looper
		// is drained.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		assertEquals(PHOTO, shown().getPixel(100, 50));
		// The pixel the sepia tap produces must equal one from the sepia button's own image, so
		// that image shows the same filter applied to this photo.
		assertEquals(click(R.id.effect_sepia).getPixel(100, 50), ((BitmapDrawable) ((ImageView) activity
				.findViewById(R.id.effect_sepia)).getDrawable()).getBitmap().getPixel(30, 30));
		Bitmap inverted = click(R.id.effect_invert);
		// Inversion maps each channel c to 255 - c, so (200, 100, 50) becomes (55, 155, 205), and
		// the size stays 200.
		assertEquals(Color.rgb(55, 155, 205), inverted.getPixel(100, 50));
		assertEquals(200, inverted.getWidth());

		click(R.id.orginawithborder);
		Bitmap framed = click(R.id.effect_grayscale);
		// With the border frame on, a later effect still gives 220 wide, 200 plus 10 on each side,
		// with a white corner, so the effect reaches the photo and the frame stays around it.
		assertEquals(220, framed.getWidth());
		assertEquals(Color.WHITE, framed.getPixel(0, 0));
		// Weights 0.299, 0.587 and 0.114 give 59.8 + 58.7 + 5.7 = 124.2, cut to 124. Pixel (110,
		// 60) is photo pixel (100, 50) shifted by the 10 px frame.
		int grey = (int) (200 * 0.299 + 100 * 0.587 + 50 * 0.114);
		assertEquals(Color.rgb(grey, grey, grey), framed.getPixel(110, 60));
	}

	@Test
	public void framesGiveTheirShapes() {
		Bitmap border = click(R.id.orginawithborder);
		assertEquals(220, border.getWidth());
		assertEquals(PHOTO, border.getPixel(110, 60));

		Bitmap circle = click(R.id.circule);
		// The circle is as wide as the shorter side, 100, with a transparent corner and the photo
		// at its centre.
		assertEquals(100, circle.getWidth());
		assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
		assertEquals(PHOTO, circle.getPixel(50, 50));

		assertEquals(620, click(R.id.squre).getWidth());

		click(R.id.Ovel);
		SeekBar slider = activity.findViewById(R.id.seekbarRound);
		assertEquals(View.VISIBLE, slider.getVisibility());
		// Setting the slider redraws the picture at once, with no further tap: (2, 2) falls
		// outside the curve and turns transparent, while the centre keeps the photo.
		slider.setProgress(25);
		assertEquals(0, Color.alpha(shown().getPixel(2, 2)));
		assertEquals(PHOTO, shown().getPixel(100, 50));

		click(R.id.shape);
		Gallery shapes = activity.findViewById(R.id.shapeGallery);
		assertEquals(View.GONE, slider.getVisibility());
		// Shape mode hides the radius slider and offers 11 masks.
		assertEquals(11, shapes.getAdapter().getCount());
		// Calling onItemClick directly picks the first mask without laying out the gallery.
		activity.onItemClick(shapes, null, 0, 0);
		Bitmap masked = shown();
		assertEquals(600, masked.getWidth());
		assertEquals(0, Color.alpha(masked.getPixel(5, 5)));
		assertEquals(PHOTO, masked.getPixel(300, 300));

		// Orignal brings back the unframed photo, whose pixel (0, 0) is the photo colour again.
		assertEquals(PHOTO, click(R.id.Orignal).getPixel(0, 0));
	}

	@Test
	public void thePickedColourRedrawsTheBorder() {
		click(R.id.orginawithborder);
		click(R.id.Color);
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// Child 0 of the picker's group is skipped, and children 1 to 3 take rgb[0] to rgb[2];
		// with 255, 0, 0 the redrawn frame comes out pure red.
		ViewGroup sliders = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
		int[] rgb = { 255, 0, 0 };
		for (int i = 0; i < 3; i++)
			((SeekBar) sliders.getChildAt(i + 1)).setProgress(rgb[i]);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming repaints the frame red at (0, 0), while (110, 60), inside the frame, keeps
		// the photo.
		assertEquals(Color.RED, shown().getPixel(0, 0));
		assertEquals(PHOTO, shown().getPixel(110, 60));
	}

	@Test
	public void doneHandsTheResultToTheCardEditorAsASticker() {
		// A MasterActivity with flag 2 must exist before done is tapped, since the result lands in
		// its sticker list.
		MasterActivity master = Robolectric.buildActivity(MasterActivity.class, new Intent().putExtra("flag", 2))
				.setup().get();
		click(R.id.circule);
		click(R.id.btn_done);
		assertEquals(1, master.stickers.size());
		// The sticker is the 100-wide circle from the circule frame.
		assertEquals(100, master.stickers.get(0).getWidth());
		assertTrue(activity.isFinishing());
	}
}
