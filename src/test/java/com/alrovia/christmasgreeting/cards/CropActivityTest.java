/*
 * Drives CropActivity on a 1200x800 all-green JPEG saved as img_temp.jpg. It checks the size of
 * the sample it shows, that rotate turns the picture, and that crop writes Image_1.jpg, opens
 * EditActivity with that path and finishes.
 */
package com.alrovia.christmasgreeting.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

	@Test
	public void showsThePictureAtMost1000pxRotatesItAndCropsIntoTheEditor() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "img_temp.jpg");
		Bitmap source = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.GREEN);
		source.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picture));
		CropActivity activity = Robolectric.buildActivity(CropActivity.class,
				new Intent().putExtra("ImageUri", picture.getPath())).setup().get();
		// Idling runs whatever the activity posted to the main looper, so the sampled bitmap
		// exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// 1200 is above the 1000 px limit, and the sample kept is half of it, 600 wide and so 400
		// high.
		assertEquals(600, activity.sampledBitmap.getWidth());

		activity.findViewById(R.id.Button_rotate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ImageView image = activity.findViewById(R.id.ImageView_image);
		// After a quarter turn the 600x400 sample stands 400 wide, which shows that the rotation
		// reached the shown image.
		assertEquals(400, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		activity.findViewById(R.id.Button_crop).performClick();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(activity.outputFile.getPath(), edit.getStringExtra("ImageUri"));
		assertEquals("Image_1.jpg", activity.outputFile.getName());
		Bitmap cropped = BitmapFactory.decodeFile(activity.outputFile.getPath());
		assertTrue(cropped.getWidth() > 0);
		int centre = cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2);
		// The bounds on green and red leave room for lossy JPEG rounding while still proving that
		// the crop came from the green source.
		assertTrue(Color.green(centre) > 240 && Color.red(centre) < 16);
		assertTrue(activity.isFinishing());
	}
}
