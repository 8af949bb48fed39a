package com.alrovia.christmasgreeting.cards;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Splash screen: asks for storage and camera permissions, then plays the loading animation and
 * opens MainActivity after 3600 ms.
 */
public class LoadingActivity extends Activity {

	AdManager adManager;
	String[] permissions = new String[] { 
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA };
	private int requestCode = 1000;
	ImageView loadingImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_activity);
		
		// init view
		loadingImage = (ImageView) findViewById(R.id.load);
		
		// init ad
		adManager = new AdManager(this);
		
	   // check permissions
	   if(Build.VERSION.SDK_INT >= 23){
		   // Only permissions not yet granted are requested; if all are granted the request is
		   // skipped and the flow continues at once. From Android 13 on the storage permissions are
		   // always denied, so only the camera is asked for there.
		   List<String> permissionsNeeded = new ArrayList<String>();
		   for(String str : permissions)
			  if(ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED
					  && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || str.equals(Manifest.permission.CAMERA)))
				 permissionsNeeded.add(str);
		   if(!permissionsNeeded.isEmpty()){
			  	ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new 
			  			String[permissionsNeeded.size()]), requestCode);
		   }else // permissions are ok to proceed
			   showLoadingAndProceed(); 
	   }else // permissions not required for API level below 23
		   showLoadingAndProceed();
	}
	
	private void showLoadingAndProceed(){
		final AnimationDrawable drawable = (AnimationDrawable)
				loadingImage.getDrawable();
		// Starting the animation is posted to the view so it runs after the view is attached;
		// started directly in onCreate it may not play.
		loadingImage.post(new Runnable() {
			@Override
			public void run() {
				drawable.start();				
			}
		});
		
		// Runs 3600 ms later on the main thread. MainActivity is started before this activity
		// finishes, so the task is never left empty. A splash already closed, as by Back, opens
		// nothing.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(isFinishing())
					return;
				Intent i = new Intent(LoadingActivity.this, MainActivity.class);
		        startActivity(i);
		        finish();
				adManager.showAd();
            }
        }, 3600);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
		String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, 
				grantResults);
		// Results for any other request code are ignored. An empty result array, as when the
		// request is interrupted, leaves the screen open without going on.
		if(requestCode == this.requestCode){
			if(grantResults.length > 0 ){
				boolean granted = true;
				// Every requested permission must be granted; a single denial closes the app
				// instead of going on.
				for(int i = 0; i < permissions.length; i++)
					if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
						granted = false;
				if(granted)
					showLoadingAndProceed();
				else
					finish();
			}
		}
	}
	
}
