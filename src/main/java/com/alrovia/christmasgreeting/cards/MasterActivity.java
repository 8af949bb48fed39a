/*
 * Card editor for one mode, taken from the intent's "flag" extra, that builds a card on
 * canvasLayout from a background, stickers, text and photos. Background and sticker picks come
 * from one shared Gallery, whose adapter and click listener each button swaps, and they index the
 * mode's arrays in ImageIds. Text, camera and gallery results return through onActivityResult
 * under request codes 8, 7 and 6. Text and stickers become bitmaps in the stickers list that
 * photoSorter draws, and photos are staged in tempFile for CropActivity. Saving renders the layout
 * to a numbered JPEG, and sharing requires a save first.
 */
package com.alrovia.christmasgreeting.cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.mytextmodumelib.TextDialog;
import com.alrovia.christmasgreeting.cards.multitouch.sticker.BitmapSticker;
import com.alrovia.christmasgreeting.cards.multitouch.sticker.StickerItem;
import com.alrovia.christmasgreeting.cards.multitouch.photosortr.PhotoSortrView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MasterActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * One strip serves both stickers and backgrounds; whichever button was pressed last decides
	 * its adapter and what a tap does.
	 */
	Gallery gallery;
	private Animation animation;
	private boolean plusMenuOpen = false;
	private Uri cameraUri = null;
	/**
	 * tempFile is the shared staging file: camera output, imported gallery pictures and each
	 * rendered card are all written to it and then overwritten by the next use.
	 */
	private File savedFile, tempFile;
	private PhotoSortrView photoSorter;
	private Dialog dialog;
	public static String fileBaseName;
	RelativeLayout canvasLayout;
	/**
	 * Mode 1 to 5 from the "flag" extra; it stays 0 when the extra is 0, and then no sticker or
	 * background branch matches.
	 */
	int mode;
	public ArrayList<StickerItem> stickers = new ArrayList<StickerItem>();
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Gates sharing. confirmSave sets it before saving, and saveGreeting clears it when a write
	 * fails.
	 */
	private boolean saved = false;
	private int helpCount = 0;
	AdManager adManager;
	/**
	 * Set in onCreate to the newest editor, so getInstance returns the last created instance.
	 */
	static MasterActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		setContentView(R.layout.activity_master);

		// make folder for temp photos
		String root_sd = Environment.getExternalStorageDirectory().toString();
		// mkdirs creates any missing parents and returns false when the folder already exists; its
		// result is not checked.
		File cacheDir = new File(root_sd + "/" + getString(R.string.app_name) + "/temp");
		cacheDir.mkdirs();

		// temporary file for camera and gallery
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			tempFile = new File(root_sd + "/" + getString(R.string.app_name)
					+ "/temp/", "img_temp.jpg");
		} else {
			// Without mounted external storage the staging file lives in private app storage, and
			// the camera is then given InternalStorageContentProvider's Uri instead of a file Uri.
			tempFile = new File(getFilesDir(), "img_temp.jpg");
		}

		AdRequest adRequest = new AdRequest.Builder().build();
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(adRequest);

		adManager = new AdManager(getApplicationContext());
		instance = this;

		canvasLayout = (RelativeLayout) findViewById(R.id.mlayout);
		gallery = (Gallery) findViewById(R.id.commonGallery);
		gallery.setVisibility(View.GONE);
		photoSorter = (PhotoSortrView) findViewById(R.id.photoSorter);
		photoSorter.setVisibility(View.VISIBLE);

		// The launching intent must carry extras; MainActivity always puts "flag".
		if (getIntent().getExtras().getInt("flag") != 0) {
			mode = getIntent().getExtras().getInt("flag");
		}
		findViewById(R.id.bgBtn).setOnClickListener(this);
		findViewById(R.id.addImgBtn).setOnClickListener(this);
		findViewById(R.id.stickerBtn).setOnClickListener(this);
		findViewById(R.id.textBtn).setOnClickListener(this);
		findViewById(R.id.plusBtn).setOnClickListener(this);
		findViewById(R.id.saveBtn).setOnClickListener(this);
		findViewById(R.id.shareBtn).setOnClickListener(this);

		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = prefs.edit();
		helpCount = prefs.getInt("Help1", 0);

		// Same two-visit rule as the home screen, counted under "Help1": the help dialog appears
		// on the first two openings of the editor.
		if (helpCount < 2) {
			MasterHelpDialog d = new MasterHelpDialog(this);
			d.setCancelable(true);
			d.show();
			helpCount++;
			prefsEditor.putInt("Help1", helpCount);
			prefsEditor.commit();
		}

	}

	public static MasterActivity getInstance() {
		return instance;
	}

	/**
	 * Renders canvasLayout through its drawing cache, writes the bitmap as a quality-90 JPEG to
	 * tempFile, then copies it to a numbered file and asks the media scanner to index it. Each
	 * failure path shows a toast, clears saved and returns before the later steps.
	 */
	protected final void saveGreeting() {
		fileBaseName = "img_greeting";
		canvasLayout.setDrawingCacheEnabled(true);

		int width = canvasLayout.getMeasuredWidth();
		int height = canvasLayout.getMeasuredHeight();
		// Laying the view out at its own measured size from the origin makes the drawing cache
		// cover the whole card.
		canvasLayout.layout(0, 0, width, height);
		Bitmap pic = canvasLayout.getDrawingCache(true);

		// save image to temp
		try {
			FileOutputStream tempF = new FileOutputStream(tempFile);
			pic.compress(Bitmap.CompressFormat.JPEG, 90, tempF);
			tempF.close();
		} catch (IOException e) {
			e.printStackTrace();
			saved = false;
			Toast.makeText(this, "Could not save the card", Toast.LENGTH_SHORT).show();
			return;
		}

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The persistent "count" is raised before the file is written, so numbers keep rising
		// across sessions, and a save that fails later still uses one up. A stored count of 4
		// gives img_greeting5.JPEG.
		int newCount = preferences.getInt("count", 0);
		SharedPreferences.Editor editor = preferences.edit();
		newCount++;
		editor.putInt("count", newCount);
		editor.commit();
		String root_sd = Environment.getExternalStorageDirectory().toString();
		File cacheDir = new File(root_sd + "/" + getString(R.string.app_name) + "/DCIM");
		cacheDir.mkdirs();
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			savedFile = new File(root_sd + "/" + getString(R.string.app_name)
					+ "/DCIM/", fileBaseName + newCount + ".JPEG");
			try {
				// Creates the target as an empty file; an error here is only logged, and copyFile
				// below reports the real failure.
				new FileOutputStream(savedFile).close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			// The private-storage fallback uses the bare base name with no count or extension, so
			// each such save overwrites the same file.
			savedFile = new File(getFilesDir(), fileBaseName);
		}
		try {
			copyFile(tempFile, savedFile);

		} catch (IOException e) {
			e.printStackTrace();
			saved = false;
			Toast.makeText(this, "Could not save the card", Toast.LENGTH_SHORT).show();
			return;
		}

		// After saving, the layout is pinned to the rendered bitmap's size and centred in its
		// parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pic.getWidth(), pic.getHeight());
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		canvasLayout.setLayoutParams(params);
		canvasLayout.setDrawingCacheEnabled(false);
		Toast.makeText(this, "Save to : " + root_sd, Toast.LENGTH_SHORT).show();

		try {
			// Indexing the new file makes it visible to gallery apps. The listener ignores the
			// result, and any exception here is swallowed, so the card still counts as saved.
			MediaScannerConnection.scanFile(this.getApplicationContext(),
					new String[] { savedFile.getAbsolutePath() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {

						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});

			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + Environment.getExternalStorageDirectory())));

		} catch (Exception e) {
		}

	}

	/**
	 * Copies until read returns -1, in 1024-byte chunks; it closes neither stream, so the caller
	 * must close both.
	 */
	private static void copyStream(InputStream input, OutputStream out)
			throws IOException {
		byte[] buf = new byte[1024];
		while (true) {
			int count = input.read(buf);
			if (count == -1)
				break;
			out.write(buf, 0, count);

		}
	}

	/**
	 * Copies until read returns 0 or less; opening dst with FileOutputStream truncates any
	 * existing content first.
	 */
	private static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dst);
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}
	

	@Override
	public void onClick(View v) {
		// The cameraBtn and galleryBtn views belong to the dialog opened by addImgBtn, but they
		// also report to this listener, so those cases close the dialog through the dialog field.
		switch (v.getId()) {
		case R.id.addImgBtn:
			dialog = new Dialog(this, R.style.TemplateDialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.camera_gallery_dialog);
			dialog.findViewById(R.id.cameraBtn).setOnClickListener(this);
			dialog.findViewById(R.id.galleryBtn).setOnClickListener(this);
			dialog.show();
			break;

		case R.id.cameraBtn:
			Intent cameraCaptureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// cameraUri is reset on each capture. With external storage mounted the camera
				// writes straight into tempFile; otherwise it writes to the provider Uri.
				cameraUri = null;
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					cameraUri = Uri.fromFile(tempFile);
				} else {
					cameraUri = InternalStorageContentProvider.CONTENT_URI;
				}
				cameraCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
				cameraCaptureIntent.putExtra("return-data", true);
				// The result returns to onActivityResult case 7; if no camera app exists the
				// exception is caught and nothing starts.
				startActivityForResult(cameraCaptureIntent, 7);
			} catch (ActivityNotFoundException e) {
				// Device doesn't have any camera activity
			}
			dialog.cancel();
			break;

		case R.id.galleryBtn:
			Intent i = new Intent();
			i.setType("image/*");
			i.setAction(Intent.ACTION_GET_CONTENT);
			// Request code 6 routes the picked content to onActivityResult case 6.
			startActivityForResult(i, 6);
			dialog.cancel();
			break;

		case R.id.stickerBtn:
			adManager.showAd();
			if (gallery.getVisibility() == View.GONE) {
				animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
				gallery.setVisibility(View.VISIBLE);
			}
			// A fresh adapter is set for the current mode on every press, and taps go to this
			// activity's onItemClick.
			gallery.setAdapter(new StickerAdapter(this, mode));
			gallery.setOnItemClickListener(this);

			break;

		case R.id.bgBtn:
			adManager.showAd();

			if (gallery.getVisibility() == View.GONE) {
				animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
				gallery.setVisibility(View.VISIBLE);

			}
			gallery.setAdapter(new ThumbnailAdapter(this, mode));

			// The position indexes the mode's background array, so a thumbnail list must match its
			// background list in length and order; in mode 2 position 0 sets christmas_bg_1. A
			// mode outside 1 to 5 changes nothing.
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (mode == 1)
						canvasLayout
								.setBackgroundResource(ImageIds.backgroundIds1[position]);
					else if (mode == 2)
						canvasLayout
								.setBackgroundResource(ImageIds.backgroundIds2[position]);
					else if (mode == 3)
						canvasLayout
								.setBackgroundResource(ImageIds.backgroundIds3[position]);
					else if (mode == 4)
						canvasLayout
								.setBackgroundResource(ImageIds.backgroundIds4[position]);
					else if (mode == 5)
						canvasLayout
								.setBackgroundResource(ImageIds.backgroundIds5[position]);
				}
			});

			break;

		case R.id.textBtn:
			Intent textIntent = new Intent(this, TextDialog.class);
			// TextDialog returns the "text", "textTypeface" and "textColor" extras handled in case
			// 8.
			startActivityForResult(textIntent, 8);

			break;

		case R.id.plusBtn:
			// plusMenuOpen tracks whether save and share are showing, and each press flips both
			// buttons together with a fade.
			if (!plusMenuOpen) {
				animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
				findViewById(R.id.shareBtn).setVisibility(View.VISIBLE);
				findViewById(R.id.shareBtn).startAnimation(animation);
				findViewById(R.id.saveBtn).setVisibility(View.VISIBLE);
				findViewById(R.id.saveBtn).startAnimation(animation);
				plusMenuOpen = true;
			} else {
				animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
				findViewById(R.id.saveBtn).setVisibility(View.GONE);
				findViewById(R.id.saveBtn).startAnimation(animation);
				findViewById(R.id.shareBtn).setVisibility(View.GONE);
				findViewById(R.id.shareBtn).startAnimation(animation);
				plusMenuOpen = false;
			}
			break;

		case R.id.shareBtn:
			// Sharing needs a saved file; otherwise the save prompt appears, and the user taps
			// share again afterwards.
			if (saved) {
				ShareDialog d = new ShareDialog(this, Uri.fromFile(savedFile));
				d.show();
			} else {
				confirmSave();
			}
			break;

		case R.id.saveBtn:
			confirmSave();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result is ignored for all three request codes.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case 8:

				String text = data.getStringExtra("text");
				// The text bitmap is sized at 70 px per character and 150 px high, with a 90 px
				// font: "Merry" gives 350 by 150.
				int width = (text.length()) * 70;
				Typeface typeface = Typeface.createFromAsset(getAssets(),
						data.getExtras().getString("textTypeface"));

				Paint textPaint = new Paint();
				textPaint.setTextSize(90);
				textPaint.setColor(data.getExtras().getInt("textColor"));
				textPaint.setTextAlign(Paint.Align.LEFT);
				textPaint.setTypeface(typeface);

				// ascent is negative, so negating it and rounding puts the baseline where the
				// tallest glyph's top meets y 0.
				int baseline = (int) (-textPaint.ascent() + 0.5f);
				Bitmap bTxt = Bitmap.createBitmap(width, 150,
						Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bTxt);
				canvas.drawText(text, 0, baseline, textPaint);
				addSticker(bTxt);
				break;

			case 6: // Gallery
				// The picked content is copied into tempFile before cropping, and CropActivity
				// receives only that path. Any failure while copying shows a toast.
				try {
					InputStream in = getContentResolver().openInputStream(
							data.getData());
					FileOutputStream out = new FileOutputStream(tempFile);
					copyStream(in, out);
					out.close();
					in.close();
					Intent galleryIntent = new Intent(this, CropActivity.class);
					galleryIntent.putExtra("ImageUri", tempFile.getPath());
					startActivity(galleryIntent);
				} catch (Exception e) {
					Toast.makeText(this, "Could not open the picture", Toast.LENGTH_SHORT).show();
				}
				break;

			case 7: // Camera
				// The camera already wrote to tempFile through EXTRA_OUTPUT, so only its path is
				// passed on.
				Intent cameraIntent = new Intent(this, CropActivity.class);
				cameraIntent.putExtra("ImageUri", tempFile.getPath());
				startActivity(cameraIntent);
				break;
			}
		}
	}

	/**
	 * Stickers accumulate. Each call appends one, hands the whole list to photoSorter and redraws;
	 * nothing here removes any.
	 */
	public void addSticker(Bitmap b) {
		stickers.add(new BitmapSticker(b, getResources()));
		photoSorter.setStickers(this, stickers);
		photoSorter.invalidate();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Decodes the tapped sticker for the current mode at full resource size; the mode-5 branch
		// reads stickerIds5.
		if (mode == 1)
			addSticker(BitmapFactory.decodeResource(getResources(),
					ImageIds.stickerIds1[position]));
		else if (mode == 2)
			addSticker(BitmapFactory.decodeResource(getResources(),
					ImageIds.stickerIds2[position]));
		else if (mode == 3)
			addSticker(BitmapFactory.decodeResource(getResources(),
					ImageIds.stickerIds3[position]));
		else if (mode == 4)
			addSticker(BitmapFactory.decodeResource(getResources(),
					ImageIds.stickerIds4[position]));
		else if (mode == 5)
			addSticker(BitmapFactory.decodeResource(getResources(),
					ImageIds.stickerIds5[position]));
	}

	/**
	 * Yes saves the card; No only closes the dialog, and the card stays unsaved.
	 */
	private void confirmSave() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Save");
		builder.setMessage(
				"Your Work is not saved!! Would you like to save your work?")
				.setCancelable(true)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// saved is set before saving; a failed write clears it again.
								saved = true;
								saveGreeting();
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The D-pad centre key confirms the current selection in photoSorter and is consumed;
		// other keys fall through.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			photoSorter.confirmSelection();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		// With the sticker or background strip open, the first Back only hides it and a second
		// Back leaves.
		if (gallery.getVisibility() == View.VISIBLE)
			gallery.setVisibility(View.GONE);
		else
			super.onBackPressed();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
