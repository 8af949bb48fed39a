/*
 * Drives MasterActivity, the card editor, for the christmas theme (flag 2) with external storage
 * mounted. It covers background and sticker picks from the shared gallery strip, text stickers
 * returned by TextDialog, gallery and camera photos passed on to CropActivity, dragging and
 * pinching stickers on the PhotoSortrView, and saving and sharing the card. The pick helper lays
 * the strip out before an item click, touch and pinch build one- and two-finger events, and idle
 * drains the main looper.
 */
package com.alrovia.christmasgreeting.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.Spinner;

import com.alrovia.christmasgreeting.cards.multitouch.photosortr.PhotoSortrView;
import com.alrovia.christmasgreeting.cards.multitouch.sticker.StickerItem;
import com.android.mytextmodumelib.TextDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest {

	private MasterActivity activity;
	private Gallery gallery;

	@Before
	public void openChristmasCard() {
		// With storage mounted the camera aims at a file uri; the test with storage removed shows
		// it aiming at the provider instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(MasterActivity.class,
				new Intent().putExtra("flag", 2)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		gallery = activity.findViewById(R.id.commonGallery);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pick(int position) {
		// A Gallery has no child views until it is measured and laid out, so the strip gets a
		// fixed 320x80 first and getChildAt(0) has a view to pass.
		gallery.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
		gallery.layout(0, 0, 320, 80);
		gallery.performItemClick(gallery.getChildAt(0), position, position);
	}

	private static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
	}

	@Test
	public void helpShowsOnTheFirstVisitAndTheBackgroundPickerSetsTheCardBackground() {
		// Right after setup the latest dialog is MasterHelpDialog, the help shown on a first
		// visit.
		assertTrue(ShadowDialog.getLatestDialog() instanceof MasterHelpDialog);
		activity.findViewById(R.id.bgBtn).performClick();
		assertEquals(View.VISIBLE, gallery.getVisibility());
		// The strip shows one entry per thumbnail id of the christmas set.
		assertEquals(ImageIds.thumbIds2.length, gallery.getAdapter().getCount());
		pick(3);
		View card = activity.findViewById(R.id.mlayout);
		// Thumbnail 3 sets background 3, so thumbIds2 and backgroundIds2 must stay in the same
		// order.
		assertEquals(ImageIds.backgroundIds2[3], shadowOf(card.getBackground()).getCreatedFromResId());

		// Every id in the three christmas tables must decode, and sticker i must be the resource
		// named christmas_sticker_ followed by i + 1.
		for (int[] ids : new int[][] { ImageIds.thumbIds2, ImageIds.backgroundIds2, ImageIds.stickerIds2 })
			for (int id : ids)
				assertNotNull(BitmapFactory.decodeResource(activity.getResources(), id));
		for (int i = 0; i < ImageIds.stickerIds2.length; i++)
			assertEquals("christmas_sticker_" + (i + 1), activity.getResources().getResourceEntryName(ImageIds.stickerIds2[i]));
	}

	@Test
	public void aStickerPickAddsOneToTheCardAndBackHidesTheStripFirst() {
		activity.findViewById(R.id.stickerBtn).performClick();
		assertEquals(15, gallery.getAdapter().getCount());
		pick(0);
		assertEquals(1, activity.stickers.size());
		// The picked sticker takes its width, 120, from its resource.
		assertEquals(120, activity.stickers.get(0).getWidth());

		// The first back only hides the open strip; the second, with no strip open, finishes the
		// activity.
		activity.onBackPressed();
		assertEquals(View.GONE, gallery.getVisibility());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void typedTextComesBackFromTextDialogAsASticker() {
		activity.findViewById(R.id.textBtn).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// Request code 8 identifies the text request, and the result is delivered back under it
		// through receiveResult.
		assertEquals(8, request.requestCode);
		TextDialog textDialog = Robolectric.buildActivity(TextDialog.class, request.intent).setup().get();
		// The TextDialog layout is read by child position: the text at 0, a spinner at 2 whose
		// item 2 is Roboto-Thin, and the confirm button at 3.
		ViewGroup fields = (ViewGroup) ((ViewGroup) textDialog.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) fields.getChildAt(0)).setText("Noel");
		((Spinner) fields.getChildAt(2)).setSelection(2);
		fields.getChildAt(3).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(textDialog).getResultCode());
		Intent result = shadowOf(textDialog).getResultIntent();
		assertEquals("Roboto-Thin.ttf", result.getStringExtra("textTypeface"));

		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
		StickerItem sticker = activity.stickers.get(0);
		// The text comes back as a 280x150 bitmap sticker.
		assertEquals(280, sticker.getWidth());
		assertEquals(150, sticker.getHeight());
		Bitmap drawn = Bitmap.createBitmap(280, 150, Bitmap.Config.ARGB_8888);
		sticker.setPosition(140, 75, 1, 0);
		// Placed at (140, 75) with scale 1 and angle 0, the centred picture fills the 280x150
		// canvas exactly, and more than 100 pure red pixels show the text was drawn.
		sticker.draw(new Canvas(drawn));
		int red = 0;
		for (int x = 0; x < 280; x++)
			for (int y = 0; y < 150; y++)
				if (drawn.getPixel(x, y) == Color.RED)
					red++;
		assertTrue(red > 100);
	}

	@Test
	public void galleryAndCameraPhotosGoToTheCropScreen() throws Exception {
		activity.findViewById(R.id.addImgBtn).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		chooser.findViewById(R.id.galleryBtn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// Request code 6 is the gallery pick.
		assertEquals(6, pick.requestCode);
		File picked = new File(activity.getFilesDir(), "picked.png");
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
				new FileOutputStream(picked));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
		File temp = new File(crop.getStringExtra("ImageUri"));
		assertEquals("img_temp.jpg", temp.getName());
		// The picked 40x30 PNG is copied into img_temp.jpg, and CropActivity receives that file as
		// a plain path under ImageUri.
		assertEquals(40, BitmapFactory.decodeFile(temp.getPath()).getWidth());

		activity.findViewById(R.id.addImgBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cameraBtn).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(7, camera.requestCode);
		// Request code 7 is the camera. With storage mounted EXTRA_OUTPUT is a file uri for the
		// same img_temp.jpg, so CropActivity again gets that path.
		assertEquals(Uri.fromFile(temp), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		assertEquals(temp.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("ImageUri"));
	}

	@Test
	public void withoutExternalStorageTheCameraWritesThroughTheProviderIntoTheTempFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		activity = Robolectric.buildActivity(MasterActivity.class, new Intent().putExtra("flag", 2)).setup().get();
		activity.findViewById(R.id.addImgBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cameraBtn).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(InternalStorageContentProvider.CONTENT_URI, output);
		// These bytes go through the resolver to InternalStorageContentProvider.openFile.
		OutputStream out = activity.getContentResolver().openOutputStream(output);
		out.write(new byte[] { 1, 2, 3 });
		out.close();

		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		File temp = new File(shadowOf(activity).getNextStartedActivity().getStringExtra("ImageUri"));
		assertEquals(new File(activity.getFilesDir(), "img_temp.jpg"), temp);
		// A 3-byte temp file shows that the provider uri and the path given to CropActivity name
		// the same file in getFilesDir.
		assertEquals(3, temp.length());
	}

	@Test
	public void aDragMovesTheTouchedStickerAndAPinchScalesIt() {
		PhotoSortrView sorter = activity.findViewById(R.id.photoSorter);
		Bitmap square = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		activity.addSticker(square);
		StickerItem first = activity.stickers.get(0);
		// Every coordinate below is measured from the first sticker's starting centre, wherever
		// the activity placed it.
		float cx = first.getCenterX(), cy = first.getCenterY();
		sorter.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx, cy));
		sorter.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx - 100, cy));
		sorter.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, cx - 100, cy));
		// Touching the centre selects the sticker, and moving 100 to the left shifts its centre by
		// the same amount.
		assertEquals(cx - 100, first.getCenterX(), 0.01);

		activity.addSticker(square);
		StickerItem second = activity.stickers.get(1);
		// The second sticker, 40 wide, sits at cx, cy, so a touch at cx - 100 finds only the
		// first; that sticker moves down by 50 while the second stays put.
		sorter.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx - 100, cy));
		sorter.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, cx - 100, cy + 50));
		assertEquals(cy + 50, first.getCenterY(), 0.01);
		assertEquals(cx, second.getCenterX(), 0.01);
		assertEquals(cy, second.getCenterY(), 0.01);

		// A second finger 20 px away that moves out to 40 px doubles the size.
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		// Pointer index 1 shifted into the action bits marks the second finger as the one going
		// down; at 20 px apart it records pinchDistance 20 and start scale 1.
		sorter.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				ids, cx - 100, cy + 50, cx - 80, cy + 50));
		// The second finger is now 40 px away, so the scale becomes 1 * 40 / 20 = 2; the angle
		// stays the same because both fingers keep one y.
		sorter.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, ids, cx - 100, cy + 50, cx - 60, cy + 50));
		assertEquals(2f, first.getScale(), 0.01);
		// The second sticker was never selected, so it keeps scale 1.
		assertEquals(1f, second.getScale(), 0.01);

		// The D-pad centre key lets go of the sticker, so a further move leaves it where it is.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
		sorter.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0));
		assertEquals(cx - 100, first.getCenterX(), 0.01);
	}

	private static MotionEvent pinch(int action, MotionEvent.PointerProperties[] ids, float x0, float y0, float x1,
			float y1) {
		// Pointer ids 0 and 1 sit at indexes 0 and 1, which are the indexes that PhotoSortrView
		// reads for distance and angle.
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = x0;
		at[0].y = y0;
		at[1].x = x1;
		at[1].y = y1;
		return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void saveWritesNumberedJpegsOfTheCardAndShareSendsTheSavedFile() throws Exception {
		// Before any save, the share button opens a dialog titled Save rather than ShareDialog.
		activity.findViewById(R.id.shareBtn).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Save", shadowOf(ask).getTitle().toString());
		ask.dismiss();

		// The plus button toggles the save button: this tap shows it, and the later tap hides it.
		activity.findViewById(R.id.plusBtn).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.saveBtn).getVisibility());
		// A plain blue background lets the saved card be checked by the colour at its centre.
		activity.findViewById(R.id.mlayout).setBackgroundColor(Color.BLUE);
		File dcim = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name) + "/DCIM");
		// Each confirmed save writes the next number, img_greeting1.JPEG and then
		// img_greeting2.JPEG, in the DCIM folder under the app's name on external storage.
		for (int n = 1; n <= 2; n++) {
			activity.findViewById(R.id.saveBtn).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertTrue(new File(dcim, "img_greeting" + n + ".JPEG").exists());
		}
		File saved = new File(dcim, "img_greeting2.JPEG");
		FileInputStream in = new FileInputStream(saved);
		// Bytes 0xFF 0xD8 start every JPEG file, so the content matches the .JPEG name.
		assertEquals(0xFF, in.read());
		assertEquals(0xD8, in.read());
		in.close();
		Bitmap card = BitmapFactory.decodeFile(saved.getPath());
		// The saved image is as wide as mlayout, so that card view is what gets saved.
		assertEquals(activity.findViewById(R.id.mlayout).getWidth(), card.getWidth());
		int pixel = card.getPixel(card.getWidth() / 2, card.getHeight() / 2);
		assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);

		activity.findViewById(R.id.plusBtn).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.saveBtn).getVisibility());
		// Once a card has been saved, share opens ShareDialog instead of the Save dialog.
		activity.findViewById(R.id.shareBtn).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share instanceof ShareDialog);
		share.findViewById(R.id.shareDialogBtn).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The chooser wraps an ACTION_SEND whose EXTRA_STREAM is the last saved file,
		// img_greeting2.JPEG.
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
