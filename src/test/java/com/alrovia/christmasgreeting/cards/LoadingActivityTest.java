/*
 * Runs LoadingActivity on the main looper's virtual clock. With all three permissions granted it
 * asks for none, animates, and at 3600 ms opens MainActivity and finishes. With nothing granted it
 * asks only for the camera and closes when that is denied. A back press during the splash stops
 * the later start.
 */
package com.alrovia.christmasgreeting.cards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	private static final String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA };

	@Test
	public void grantedPermissionsPlayTheAnimationThenOpenHomeAfter3600ms() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(null, shadow.getLastRequestedPermission());

		// 3500 ms is just short of the 3600 ms hand-over, so the animation is still running and
		// nothing has started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		ImageView load = activity.findViewById(R.id.load);
		assertTrue(((AnimationDrawable) load.getDrawable()).isRunning());
		assertEquals(null, shadow.getNextStartedActivity());
		assertFalse(activity.isFinishing());

		// The further 100 ms reaches exactly 3600 ms, the moment MainActivity starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void onlyTheCameraIsAskedForAndItsDenialClosesTheApp() {
		// Nothing is granted in this test, so a request holding CAMERA alone shows that the
		// storage permissions are not asked for.
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] { Manifest.permission.CAMERA }, request.requestedPermissions);

		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED });
		// 4000 ms runs past the 3600 ms mark, so finishing is checked after anything the timer
		// could do.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backDuringTheSplashOpensNothingLater() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Back comes at 1000 ms, and the further 3600 ms runs well past the original 3600 ms
		// deadline, yet no activity starts.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
