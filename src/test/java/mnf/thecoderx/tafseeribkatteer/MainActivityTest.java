/*
 * Runs MainActivity under Robolectric and checks its start screen and its rate prompt. The first
 * test checks the font on four views, the program folder on external storage, the menu key, and
 * that the start button opens IndexActivity. The second test first launches with empty "apprater"
 * preferences and expects no prompt. It then seeds the preferences past both thresholds, accepts
 * the dialog and checks the store intent, and relaunches to see that no prompt comes back.
 */
package mnf.thecoderx.tafseeribkatteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Builds from the manifest's launcher intent, so the activity gets the same intent it would
	 * get from the home screen; setup() takes it through create, start and resume to visible.
	 */
	private MainActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	@Test
	public void startScreenUsesTheFontMakesTheFolderAndOpensTheIndex() {
		MainActivity activity = launch();

		for (int id : new int[] { R.id.txt_title, R.id.txt_subtitle, R.id.txt_subtitle2, R.id.btn_start }) {
			// Robolectric's legacy typeface shadow records the asset path the typeface was made
			// from, so the family name is that path.
			ShadowLegacyTypeface font = Shadow.extract(((TextView) activity.findViewById(id)).getTypeface());
			assertEquals("fonts/a-thuluth.ttf", font.getFontDescription().getFamilyName());
		}
		// The folder is the external storage root joined to the ProgLocation string, and launching
		// must have created it.
		assertTrue(new File(Environment.getExternalStorageDirectory()
				+ activity.getString(R.string.ProgLocation)).isDirectory());
		// False means the activity does not consume the menu key's key-up event.
		assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));

		activity.findViewById(R.id.btn_start).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void ratePromptWaitsForLaunchesAndDaysThenOpensTheStoreOnce() {
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
		// Puts the launch count at the threshold and the first launch DAYS_UNTIL_PROMPT + 1 days
		// back; 86400000 ms is one day, so a threshold of 3 days puts it 4 days back.
		prefs.edit().putLong("launch_count", AppRater.LAUNCHES_UNTIL_PROMPT)
				.putLong("date_firstlaunch", System.currentTimeMillis() - (AppRater.DAYS_UNTIL_PROMPT + 1) * 86400000L).apply();
		MainActivity activity = launch();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(context.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work posted to the main looper, so the click's started activity is recorded before
		// it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + context.getString(R.string.applink), store.getDataString());

		// Clears the recorded latest dialog, so the null check below sees only what the next
		// launch shows.
		ShadowAlertDialog.reset();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
