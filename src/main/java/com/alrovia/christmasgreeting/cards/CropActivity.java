/*
 * Lets the user crop a picture whose file path arrives in the "ImageUri" extra, writes the crop to
 * a fixed file and opens EditActivity on it. onCreate decodes a downsampled copy of the image into
 * a CropImageView. It then wires up rotate, a fixed-ratio toggle, two ratio seek bars, crop and
 * cancel. Only at its end does it pick the output file that the crop button later writes. The
 * chosen X and Y ratio sides live in two fields that survive recreation through the instance-state
 * bundle, and each serves as the unchanged side whenever the other seek bar moves.
 */
package com.alrovia.christmasgreeting.cards;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

public class CropActivity extends Activity {
	Bitmap croppedImage;
	Bitmap sampledBitmap;
	/**
	 * Assigned at the end of onCreate, so it is already set by the time any crop click reaches it.
	 */
	public File outputFile;
	FileOutputStream outputStream;
	/**
	 * Current ratio sides; they start at 10:10 to match the setAspectRatio call made in onCreate.
	 */
	private int aspectRatioX = 10;
	private int aspectRatioY = 10;

	@Override
	protected void onSaveInstanceState(Bundle b) {
		super.onSaveInstanceState(b);
		b.putInt("ASPECT_RATIO_X", aspectRatioX);
		b.putInt("ASPECT_RATIO_Y", aspectRatioY);

	}

	@Override
	protected void onRestoreInstanceState(Bundle b) {
		super.onRestoreInstanceState(b);
		// Runs after onCreate, which has already set the view to 10:10; the restored sides are not
		// pushed to the view here and only take effect as the held side when a seek bar next
		// moves.
		aspectRatioX = b.getInt("ASPECT_RATIO_X");
		aspectRatioY = b.getInt("ASPECT_RATIO_Y");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crop_activity);

		final Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
		applyTypeface((ViewGroup) findViewById(R.id.mylayout), typeface);

		Bundle mBundle = getIntent().getExtras();
		String filepath = mBundle.getString("ImageUri");

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath, o);
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;

		// Pick a power-of-two sample size that keeps both sides within 1000 px
		while (true) {
			if (width_tmp <= 1000 && height_tmp <= 1000) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		// The bounds pass above decoded no pixels; this pass decodes them with the chosen sample
		// size. For a 3000 x 2000 photo the loop fails at 1500 x 1000, passes at 750 x 500 and
		// ends with scale 4.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		sampledBitmap = BitmapFactory.decodeFile(filepath, options);

		final CropImageView cropImageView = (CropImageView) findViewById(R.id.CropImageView);
		cropImageView.setImageBitmap(sampledBitmap);

		final SeekBar aspectRatioXSeek = (SeekBar) findViewById(R.id.aspectRatioXSeek);
		final SeekBar aspectRatioYSeek = (SeekBar) findViewById(R.id.aspectRatioYSeek);
		final ToggleButton fixedAspectRatioToggle = (ToggleButton) findViewById(R.id.fixedAspectRatioToggle);
		// The ratio bars stay disabled until the fixed-ratio toggle is checked; the toggle
		// listener below enables and disables them together with it.
		aspectRatioXSeek.setEnabled(false);
		aspectRatioYSeek.setEnabled(false);

		Button Button_rotate = (Button) findViewById(R.id.Button_rotate);
		Button_rotate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cropImageView.rotateImage(90);
			}
		});

		fixedAspectRatioToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				cropImageView.setFixedAspectRatio(isChecked);

				if (isChecked) {
					aspectRatioXSeek.setEnabled(true);
					aspectRatioYSeek.setEnabled(true);
				} else {
					aspectRatioXSeek.setEnabled(false);
					aspectRatioYSeek.setEnabled(false);
				}
			}
		});

		// Matches the initial values of aspectRatioX and aspectRatioY, so the first seek change
		// pairs with the same other side the view already uses.
		cropImageView.setAspectRatio(10, 10);

		aspectRatioXSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
				// The field is updated after the call, so a value the view rejects, such as 0, is
				// neither kept nor saved.
				try {
					cropImageView.setAspectRatio(progress, aspectRatioY);
					aspectRatioX = progress;
				} catch (final IllegalArgumentException e) {
				}
			}
		});

		aspectRatioYSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
				try {
					// Mirrors the X listener: aspectRatioX is the held side, and progress only
					// replaces aspectRatioY if the view accepts the pair.
					cropImageView.setAspectRatio(aspectRatioX, progress);
					aspectRatioY = progress;
				} catch (final IllegalArgumentException e) {
				}
			}
		});

		Button Button_crop = (Button) findViewById(R.id.Button_crop);
		Button_crop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The crop taken here is written as PNG into outputFile; on any failure the user
				// sees a toast, the method returns early and the activity stays open for another
				// try.
				croppedImage = cropImageView.getCroppedImage();
				try {
					outputStream = new FileOutputStream(outputFile);
					croppedImage.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(CropActivity.this, "Could not save the cropped picture", Toast.LENGTH_SHORT).show();
					return;
				} finally {
					// The finally block also runs on the early return, so closing is attempted on
					// both paths; any error from close is dropped.
					try {
						outputStream.close();
					} catch (Throwable ignore) {
					}
				}

				// Only the file path is passed on, under the same "ImageUri" key this activity
				// reads, and the activity then finishes so Back does not return to the cropper.
				Intent intent = new Intent(CropActivity.this, EditActivity.class);
				intent.putExtra("ImageUri", outputFile.getPath());

				startActivity(intent);
				CropActivity.this.finish();
			}
		});

		Button Button_cancel = (Button) findViewById(R.id.Button_cancel);
		Button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CropActivity.this.finish();
			}
		});
		String path = Environment.getExternalStorageDirectory().toString();

		// The app-named temp folder is created before the storage-state check below, and the
		// result of mkdirs is not checked.
		new File(path + "/" + getString(R.string.app_name) + "/temp").mkdirs();

		// Without external storage, the image goes to app-private storage instead.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			outputFile = new File(path + "/" + getString(R.string.app_name)
					+ "/temp/", "Image_1.jpg");
		} else {
			outputFile = new File(getFilesDir(), "Image_1.jpg");
		}

	}

	/**
	 * Walks the view tree depth-first and sets the typeface on every TextView, which covers the
	 * EditText and Button checks since both extend TextView. Other ViewGroups are recursed into,
	 * so nested labels get the font too.
	 */
	private void applyTypeface(ViewGroup viewtree, Typeface typeface) {
		int count = viewtree.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = viewtree.getChildAt(i);
			if (v instanceof TextView || v instanceof EditText
					|| v instanceof Button) {
				((TextView) v).setTypeface(typeface);
			} else if (v instanceof ViewGroup)
				applyTypeface((ViewGroup) v, typeface);

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}


}
