/*
 * Checks the home screen of MainActivity: the five card buttons open MasterActivity with flags 1
 * to 5 in button order, the help dialog appears on the first two of three launches, and back asks
 * before closing.
 */
package com.alrovia.christmasgreeting.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void eachCardButtonOpensTheEditorWithItsThemeFlag() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] buttons = { R.id.birthday, R.id.christmas, R.id.happywedding, R.id.custom, R.id.valenday };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(MasterActivity.class.getName(), started.getComponent().getClassName());
			// The flag follows the button's place in the array: birthday 1, christmas 2,
			// happywedding 3, custom 4, valenday 5.
			assertEquals(i + 1, started.getIntExtra("flag", 0));
		}
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	@Test
	public void helpShowsOnTheFirstTwoLaunchesOnly() {
		// The three activities are built in one test, so any state they keep between launches
		// carries over. Every shown dialog is counted, not just the latest.
		for (int launch = 1; launch <= 3; launch++)
			Robolectric.buildActivity(MainActivity.class).setup();
		int helps = 0;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof MainHelpDialog)
				helps++;
		assertEquals(2, helps);
	}

	@Test
	public void backAsksBeforeExitAndYesCloses() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Want To Exit?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
