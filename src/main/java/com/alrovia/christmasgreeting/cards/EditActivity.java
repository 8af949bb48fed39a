/*
 * Applies a chosen filter and a chosen frame to an image whose path arrives in the "ImageUri"
 * extra, then hands the result to MasterActivity as a sticker. Three bitmaps carry the state.
 * originalBitmap is the decoded image and the input to every filter. workingBitmap is the original
 * or the last filtered copy and the input to every frame. resultBitmap is what is shown and what
 * Done exports. mode records the current frame, so a new filter from EffectTask or a new border
 * colour is followed by re-applying that frame.
 */
package com.alrovia.christmasgreeting.cards;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.android.mytextmodumelib.AmbilWarnaDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class EditActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * workingBitmap holds the current filter result without a frame; resultBitmap holds a mutable
	 * copy of what mainImageView shows, and Done passes it on.
	 */
	Bitmap workingBitmap, resultBitmap;
	ImageView mainImageView;
	AdManager adManager;
	private ImageView smoothView, gammaView, meanRemoveView, grayscaleView, sepiaView, shedingCyanView, sepiaBlueView, tintView,
			saturationView, roundCornerView, embossView, shedingYellowView, sepiaGreenView, brightnessView, contrastView,
			invertView, shedingGreenView, engraveView, fleaView, blackView, colorDepth32View;
	/**
	 * Drawables indexed by shape gallery position; onItemClick and the mode 6 branch of EffectTask
	 * both look up an entry here.
	 */
	private int[] shapeResIds = { R.drawable.shape_1, R.drawable.shape_2, R.drawable.shape_3, R.drawable.shape_4, R.drawable.shape_5,
			R.drawable.shape_6, R.drawable.shape_7, R.drawable.shape_8, R.drawable.shape_9, R.drawable.shape_10,
			R.drawable.shape_11, };
	private Gallery shapeGallery;
	/**
	 * Current frame: 1 none, 2 border, 3 circle with border, 4 centre-cropped 600 x 600 with
	 * border, 5 rounded corners from the seek bar, 6 shape mask.
	 */
	int mode = 1;
	/**
	 * Last seek bar value; mode 5 passes twice this value to roundCorners, so a value of 15
	 * becomes 30.
	 */
	private int progress = 0;
	/**
	 * Gallery index reused when a filter arrives in mode 6; it stays 0, the first shape, until a
	 * shape is tapped.
	 */
	private int selectedShape = 0;
	/**
	 * Decoded once and never replaced; filters always start from it, so picking a second filter
	 * replaces the first instead of stacking on it.
	 */
	private Bitmap originalBitmap;
	
	/**
	 * Frame colour from the picker; it stays white until the user chooses one.
	 */
	int overlayColor = Color.WHITE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Installs a VM policy built with no checks enabled, replacing any VM policy set earlier
		// in the process.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		setContentView(R.layout.edit_activity);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		adManager = new AdManager(getApplicationContext());

		Bundle mBundle = getIntent().getExtras();
		String filepath = mBundle.getString("ImageUri");

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath, o);
		// Example for the loop below: a 1000 x 800 image halves once to 500 x 400, giving scale 2;
		// an image already within 600 px keeps scale 1.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;

		// Pick a power-of-two sample size that keeps both sides within 600 px
		while (true) {
			if (width_tmp <= 600 && height_tmp <= 600) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		originalBitmap = BitmapFactory.decodeFile(filepath, options);

		mainImageView = (ImageView) findViewById(R.id.mainImageView);
		mainImageView.setImageBitmap(originalBitmap);

		// Both start as mutable copies of the original, so the frame buttons and Done work before
		// any filter has been picked.
		workingBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
		resultBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

		final SeekBar roundSeekBar = (SeekBar) findViewById(R.id.seekbarRound);

		findViewById(R.id.Color).setOnClickListener(this);
		findViewById(R.id.Orignal).setOnClickListener(this);
		findViewById(R.id.orginawithborder).setOnClickListener(this);
		findViewById(R.id.squre).setOnClickListener(this);
		findViewById(R.id.circule).setOnClickListener(this);
		findViewById(R.id.shape).setOnClickListener(this);
		findViewById(R.id.Ovel).setOnClickListener(this);
		findViewById(R.id.btn_done).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

		shapeGallery = (Gallery) findViewById(R.id.shapeGallery);
		shapeGallery.setAdapter(new ShapeAdapter(this));
		shapeGallery.setOnItemClickListener(this);

		smoothView = (ImageView) findViewById(R.id.effect_smooth);
		gammaView = (ImageView) findViewById(R.id.effect_gamma);
		grayscaleView = (ImageView) findViewById(R.id.effect_grayscale);
		meanRemoveView = (ImageView) findViewById(R.id.effect_mean_remove);
		sepiaView = (ImageView) findViewById(R.id.effect_sepia);
		sepiaBlueView = (ImageView) findViewById(R.id.effect_sepia_blue);
		tintView = (ImageView) findViewById(R.id.effect_tint);
		roundCornerView = (ImageView) findViewById(R.id.effect_round_corner);
		embossView = (ImageView) findViewById(R.id.effect_emboss);
		shedingYellowView = (ImageView) findViewById(R.id.effect_sheding_yellow);
		shedingCyanView = (ImageView) findViewById(R.id.effect_sheding_cyan);
		sepiaGreenView = (ImageView) findViewById(R.id.effect_sepia_green);
		brightnessView = (ImageView) findViewById(R.id.effect_brightness);
		saturationView = (ImageView) findViewById(R.id.effect_saturation);
		contrastView = (ImageView) findViewById(R.id.effect_contrast);
		invertView = (ImageView) findViewById(R.id.effect_invert);
		shedingGreenView = (ImageView) findViewById(R.id.effect_sheding_green);
		engraveView = (ImageView) findViewById(R.id.effect_engrave);
		fleaView = (ImageView) findViewById(R.id.effect_flea);
		blackView = (ImageView) findViewById(R.id.effect_black);
		colorDepth32View = (ImageView) findViewById(R.id.effect_color_depth_32);

		ImageEffects effects = new ImageEffects();
		// Every preview is computed from this one 60 x 60 centre crop, with the same effect and
		// arguments as the matching branch in EffectTask; it is recycled only after all previews
		// have been made.
		Bitmap thumbnail = ThumbnailUtils.extractThumbnail(originalBitmap, 60, 60);

		smoothView.setImageBitmap(effects.applySmooth(thumbnail));
		gammaView.setImageBitmap(effects.applyGamma(thumbnail));
		grayscaleView.setImageBitmap(effects.applyGrayscale(thumbnail));
		meanRemoveView.setImageBitmap(effects.applyMeanRemoval(thumbnail));
		sepiaView.setImageBitmap(effects.applySepia(thumbnail, 1.5, 0.6, 0.12));
		sepiaBlueView.setImageBitmap(effects.applySepia(thumbnail, 1.2, 0.87, 2.1));
		tintView.setImageBitmap(effects.applyTint(thumbnail));
		roundCornerView.setImageBitmap(effects.applyRoundCorner(thumbnail));
		embossView.setImageBitmap(effects.applyEmboss(thumbnail));
		shedingYellowView.setImageBitmap(effects.applyShading(thumbnail, Color.YELLOW));
		shedingCyanView.setImageBitmap(effects.applyShading(thumbnail, Color.CYAN));
		sepiaGreenView.setImageBitmap(effects.applySepia(thumbnail, 0.88, 2.45, 1.43));
		brightnessView.setImageBitmap(effects.applyBrightness(thumbnail));
		saturationView.setImageBitmap(effects.applySaturation(thumbnail));
		contrastView.setImageBitmap(effects.applyContrast(thumbnail));
		invertView.setImageBitmap(effects.applyInvert(thumbnail));
		shedingGreenView.setImageBitmap(effects.applyShading(thumbnail, Color.GREEN));
		engraveView.setImageBitmap(effects.applyEngrave(thumbnail));
		fleaView.setImageBitmap(effects.applyFlea(thumbnail));
		blackView.setImageBitmap(effects.applyBlackFilter(thumbnail));
		colorDepth32View.setImageBitmap(effects.applyColorDepth32(thumbnail));

		thumbnail.recycle();

		roundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {

				// Rounds workingBitmap, so the current filter is kept; the value is stored so
				// EffectTask can repeat the same rounding while mode is 5.
				progress = p;
				Bitmap bmp1 = BitmapTransforms.roundCorners(workingBitmap, progress * 2);
				mainImageView.setImageBitmap(bmp1);
				resultBitmap = bmp1.copy(bmp1.getConfig(), true);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	/**
	 * Takes the tapped effect view; its id picks the filter inside EffectTask, which runs it off
	 * the UI thread.
	 */
	public void buttonClicked(View v) {
		new EffectTask(v).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_done:
				// Shows an ad, passes resultBitmap to the MasterActivity instance and closes; what
				// is passed is whatever the last filter or frame step stored.
				adManager.showAd();
				MasterActivity.getInstance().addSticker(resultBitmap);
				finish();
				break;
			case R.id.Color:
				// On OK the colour is always stored, but only modes 2 to 4 redraw from
				// workingBitmap with it; in modes 1, 5 and 6 it waits for a later border or circle
				// choice.
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(EditActivity.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						overlayColor = color;
						if (mode == 2) {
							Bitmap bmp1 = BitmapTransforms.addBorder(workingBitmap, overlayColor);
							mainImageView.setImageBitmap(bmp1);
							resultBitmap = bmp1.copy(bmp1.getConfig(), true);
						} else if (mode == 3) {
							Bitmap bmp1 = BitmapTransforms.circleWithBorder(workingBitmap, overlayColor);
							mainImageView.setImageBitmap(bmp1);
							resultBitmap = bmp1.copy(bmp1.getConfig(), true);
						} else if (mode == 4) {
							Bitmap b = ThumbnailUtils.extractThumbnail(workingBitmap, 600, 600);
							Bitmap bmp1 = BitmapTransforms.addBorder(b, overlayColor);
							mainImageView.setImageBitmap(bmp1);
							resultBitmap = bmp1.copy(bmp1.getConfig(), true);
						}
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}
				});
				dialog.show();
				break;
			case R.id.btn_cancel:
				finish();
				break;
			case R.id.Orignal:
				hidePanels();
				// Returns to no frame and drops any filter by copying the original into both
				// working bitmaps again.
				mainImageView.setImageBitmap(originalBitmap);
				mode = 1;
				workingBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
				resultBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
				break;
			case R.id.circule:
				hidePanels();
				Bitmap bitmap2 = BitmapTransforms.circleWithBorder(workingBitmap, overlayColor);
				mainImageView.setImageBitmap(bitmap2);
				mode = 3;
				resultBitmap = bitmap2.copy(bitmap2.getConfig(), true);
				break;
			case R.id.orginawithborder:
				hidePanels();
				Bitmap bitmap1 = BitmapTransforms.addBorder(workingBitmap, overlayColor);
				mainImageView.setImageBitmap(bitmap1);
				mode = 2;
				resultBitmap = bitmap1.copy(bitmap1.getConfig(), true);
				break;
			case R.id.squre:
				hidePanels();
				// extractThumbnail scales and centre-crops workingBitmap to 600 x 600 before the
				// border is added, so this frame starts from a square.
				Bitmap b = ThumbnailUtils.extractThumbnail(workingBitmap, 600, 600);
				Bitmap bitmap3 = BitmapTransforms.addBorder(b, overlayColor);
				mode = 4;
				mainImageView.setImageBitmap(bitmap3);
				resultBitmap = bitmap3.copy(bitmap3.getConfig(), true);
				break;
			case R.id.Ovel:
				hidePanels();
				// Modes 5 and 6 only reveal their control; resultBitmap keeps the previous image
				// until the seek bar moves or a shape is tapped.
				findViewById(R.id.seekbarRound).setVisibility(View.VISIBLE);
				mode = 5;
				break;
			case R.id.shape:
				hidePanels();
				findViewById(R.id.shapeGallery).setVisibility(View.VISIBLE);
				mode = 6;

				break;

		}
	}

	/**
	 * Every frame button calls this first, so only the panel belonging to the chosen mode is left
	 * visible.
	 */
	private void hidePanels() {
		findViewById(R.id.seekbarRound).setVisibility(View.GONE);
		findViewById(R.id.shapeGallery).setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// pos indexes shapeResIds; a 600 x 600 centre crop of workingBitmap is masked by that
		// shape, and the index is kept for later filters.
		Bitmap shape = BitmapFactory.decodeResource(getResources(), shapeResIds[pos]);
		Bitmap b = ThumbnailUtils.extractThumbnail(workingBitmap, 600, 600);
		Bitmap overImage = BitmapTransforms.maskWithShape(b, shape);

		mainImageView.setImageBitmap(overImage);
		resultBitmap = overImage.copy(overImage.getConfig(), true);
		selectedShape = pos;
	}

	/**
	 * Runs one filter on originalBitmap in the background, then on the UI thread stores the result
	 * in workingBitmap and re-applies the frame named by mode. A progress dialog covers the work;
	 * cancelling it only closes the dialog, and the task still completes.
	 */
	private final class EffectTask extends AsyncTask {

		Bitmap filteredBitmap;
		private ProgressDialog progressDialog;
		View targetView;

		@Override
		protected void onPostExecute(Object result) {
			Bitmap bitmap = (Bitmap) result;
			super.onPostExecute(bitmap);
			if (progressDialog.isShowing())
				progressDialog.cancel();
			try {

				// This is set first so that later frame buttons build on the filtered image. A
				// tapped id with no branch leaves the result null; the copy then throws, the catch
				// below logs it and the screen stays as it was.
				workingBitmap = bitmap.copy(bitmap.getConfig(), true);

				if (mode == 1) {
					mainImageView.setImageBitmap(bitmap);
					resultBitmap = bitmap.copy(bitmap.getConfig(), true);
				} else if (mode == 2) {
					Bitmap bmp1 = BitmapTransforms.addBorder(bitmap, overlayColor);
					mainImageView.setImageBitmap(bmp1);
					resultBitmap = bmp1.copy(bmp1.getConfig(), true);
				} else if (mode == 3) {
					Bitmap bmp1 = BitmapTransforms.circleWithBorder(bitmap, overlayColor);
					mainImageView.setImageBitmap(bmp1);
					resultBitmap = bmp1.copy(bmp1.getConfig(), true);
				} else if (mode == 4) {
					Bitmap b = ThumbnailUtils.extractThumbnail(bitmap, 600, 600);
					Bitmap bmp1 = BitmapTransforms.addBorder(b, overlayColor);
					mainImageView.setImageBitmap(bmp1);
					resultBitmap = bmp1.copy(bmp1.getConfig(), true);
				} else if (mode == 5) {
					// Repeats the seek bar rounding, e.g. progress 15 passes 30, so the corners
					// survive the new filter.
					Bitmap bmp1 = BitmapTransforms.roundCorners(bitmap, progress * 2);
					mainImageView.setImageBitmap(bmp1);
					resultBitmap = bmp1.copy(bmp1.getConfig(), true);
				} else if (mode == 6) {
					// Reloads the last tapped shape, or the first one if none was tapped, and
					// masks a 600 x 600 crop the same way onItemClick does.
					Bitmap shape = BitmapFactory.decodeResource(getResources(), shapeResIds[selectedShape]);
					Bitmap b = ThumbnailUtils.extractThumbnail(bitmap, 600, 600);
					Bitmap overImage = BitmapTransforms.maskWithShape(b, shape);
					mainImageView.setImageBitmap(overImage);
					resultBitmap = overImage.copy(overImage.getConfig(), true);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate and cancelable by the user; the listener only cancels the dialog.
			progressDialog = ProgressDialog.show(EditActivity.this, "", "please wait..", true, true, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.cancel();
				}
			});

		}

		public EffectTask(View view) {
			targetView = view;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			ImageEffects effects = new ImageEffects();
			// Each branch compares the tapped view id with one effect id and reads only
			// originalBitmap; the sepia variants and shading colours use the same arguments as the
			// previews in onCreate.
			if (targetView.getId() == R.id.effect_black) {
				filteredBitmap = effects.applyBlackFilter(originalBitmap);
			} else if (targetView.getId() == R.id.effect_sheding_yellow) {
				filteredBitmap = effects.applyShading(originalBitmap, Color.YELLOW);
			} else if (targetView.getId() == R.id.effect_sheding_cyan) {
				filteredBitmap = effects.applyShading(originalBitmap, Color.CYAN);

			} else if (targetView.getId() == R.id.effect_sepia_green) {
				filteredBitmap = effects.applySepia(originalBitmap, 0.88, 2.45, 1.43);
			} else if (targetView.getId() == R.id.effect_contrast) {
				filteredBitmap = effects.applyContrast(originalBitmap);
			} else if (targetView.getId() == R.id.effect_brightness) {
				filteredBitmap = effects.applyBrightness(originalBitmap);
			} else if (targetView.getId() == R.id.effect_color_depth_32) {

				filteredBitmap = effects.applyColorDepth32(originalBitmap);
			} else if (targetView.getId() == R.id.effect_emboss) {

				filteredBitmap = effects.applyEmboss(originalBitmap);
			} else if (targetView.getId() == R.id.effect_engrave) {

				filteredBitmap = effects.applyEngrave(originalBitmap);
			} else if (targetView.getId() == R.id.effect_flea) {

				filteredBitmap = effects.applyFlea(originalBitmap);
			} else if (targetView.getId() == R.id.effect_gamma) {
				filteredBitmap = effects.applyGamma(originalBitmap);
			} else if (targetView.getId() == R.id.effect_grayscale) {
				filteredBitmap = effects.applyGrayscale(originalBitmap);
			} else if (targetView.getId() == R.id.effect_invert) {
				filteredBitmap = effects.applyInvert(originalBitmap);
			} else if (targetView.getId() == R.id.effect_mean_remove) {
				filteredBitmap = effects.applyMeanRemoval(originalBitmap);
			} else if (targetView.getId() == R.id.effect_round_corner) {

				filteredBitmap = effects.applyRoundCorner(originalBitmap);
			} else if (targetView.getId() == R.id.effect_saturation) {
				filteredBitmap = effects.applySaturation(originalBitmap);
			} else if (targetView.getId() == R.id.effect_sepia) {
				filteredBitmap = effects.applySepia(originalBitmap, 1.5, 0.6, 0.12);
			} else if (targetView.getId() == R.id.effect_sepia_blue) {
				filteredBitmap = effects.applySepia(originalBitmap, 1.2, 0.87, 2.1);
			} else if (targetView.getId() == R.id.effect_smooth) {
				filteredBitmap = effects.applySmooth(originalBitmap);
			} else if (targetView.getId() == R.id.effect_sheding_green) {
				filteredBitmap = effects.applyShading(originalBitmap, Color.GREEN);
			} else if (targetView.getId() == R.id.effect_tint) {
				filteredBitmap = effects.applyTint(originalBitmap);
			}

			return filteredBitmap;
		}
	}

	/**
	 * This and each lifecycle override below only call through to the superclass.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
