/*
 * Home screen with five mode buttons, each opening MasterActivity with a "flag" extra that selects
 * that mode's image lists. It also loads a banner ad, shows the help dialog on the first two
 * visits, and asks for confirmation before Back closes the screen.
 */
package com.alrovia.christmasgreeting.cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity implements View.OnClickListener {

	private Intent modeIntent;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	private int helpCount = 0;
	AdManager adManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The banner in the layout loads its own request here, separate from the AdManager below.
		AdRequest adRequest = new AdRequest.Builder().build();
		AdView adView = (AdView)findViewById(R.id.adView);
		adView.loadAd(adRequest);

		// Built on the application context rather than the activity, and asked to show an ad each
		// time this screen is created.
		adManager = new AdManager(getApplicationContext());
		adManager.showAd();
		
		findViewById(R.id.birthday).setOnClickListener(this);
		findViewById(R.id.valenday).setOnClickListener(this);
		findViewById(R.id.happywedding).setOnClickListener(this);
		findViewById(R.id.custom).setOnClickListener(this);
		findViewById(R.id.christmas).setOnClickListener(this);

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = prefs.edit();
		// The "Help2" count lives in the default preferences and outlives the process;
		// MasterActivity uses the separate key "Help1". The first visit raises it from 0 to 1 and
		// the second from 1 to 2, and from then on the dialog is skipped.
		helpCount = prefs.getInt("Help2", 0);

		if (helpCount < 2) {
			MainHelpDialog d = new MainHelpDialog(this);
			d.setCancelable(true);
			d.show();
			helpCount++;
			prefsEditor.putInt("Help2", helpCount);
			// commit writes synchronously, so the new count is stored before the user can leave
			// the screen.
			prefsEditor.commit();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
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
	public void onClick(View v) {

		// Mode values: custom 4, birthday 1, Valentine's Day 5, wedding 3, Christmas 2.
		// MasterActivity indexes the ImageIds arrays with the matching suffix.
		switch (v.getId()) {
		case R.id.custom:
			modeIntent = new Intent(this, MasterActivity.class);
			modeIntent.putExtra("flag", 4);
			startActivity(modeIntent);

			break;

		case R.id.birthday:
			modeIntent = new Intent(this, MasterActivity.class);
			modeIntent.putExtra("flag", 1);
			startActivity(modeIntent);

			break;
		case R.id.valenday:
			modeIntent = new Intent(this, MasterActivity.class);
			modeIntent.putExtra("flag", 5);
			startActivity(modeIntent);

			break;
		case R.id.happywedding:
			modeIntent = new Intent(this, MasterActivity.class);
			modeIntent.putExtra("flag", 3);
			startActivity(modeIntent);

			break;
		case R.id.christmas:
			modeIntent = new Intent(this, MasterActivity.class);
			modeIntent.putExtra("flag", 2);
			startActivity(modeIntent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back shows an ad and then asks before leaving. Only Yes finishes the activity; the No
		// listener is empty, so the dialog simply closes and the screen stays open.
		adManager.showAd();
		new AlertDialog.Builder(this, android.R.style.Theme_Holo_Dialog)
				.setTitle(getResources().getString(R.string.app_name))
				.setMessage("Want To Exit?")
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								finish();
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).setIcon(R.drawable.ic_launcher).show();
	}
}
