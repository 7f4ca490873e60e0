/*
 * Counts app launches in the private "apprater" preferences file and, once at least 5 launches
 * have been counted and 3 days have passed since the stored first launch, shows a three-button
 * rating dialog. Rate and No both set "dontshowagain", so later calls return at once; Rate also
 * opens the store page for appPackage. Later restarts both the count and the clock.
 */
package mnf.thecoderx.tafseeribkatteer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the app's launches and, once enough launches and days have passed since the first one,
 * asks the user to rate the app in the store.
 */
public class AppRater {
	/**
	 * Both thresholds must be met together; the day count is measured from "date_firstlaunch",
	 * which the Later button moves forward.
	 */
	static final int DAYS_UNTIL_PROMPT = 3;
	static final int LAUNCHES_UNTIL_PROMPT = 5;

	private final String appTitle, appPackage;

	public AppRater(String appTitle, String appPackage) {
		this.appTitle = appTitle;
		this.appPackage = appPackage;
	}

	/**
	 * Call once per launch: it reads the stored count, adds this launch, saves it and only then
	 * decides whether to prompt.
	 */
	public void app_launched(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		// The count includes this launch, so the fifth call sees 5 and can prompt.
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means no first launch has been recorded yet, so the first call stamps the
		// current time.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
		}
		// Saved before the check, so the count and first-launch time persist even when the dialog
		// is then shown.
		prefs.edit().putLong("launch_count", launchCount).putLong("date_firstlaunch", firstLaunch).apply();

		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			showRateDialog(context, prefs);
		}
	}

	private void showRateDialog(final Context context, final SharedPreferences prefs) {
		new AlertDialog.Builder(context)
				.setTitle(appTitle)
				.setMessage("إذا أعجبك " + appTitle + " فالرجاء تقييمه في المتجر. شكراً لدعمك!")
				.setPositiveButton("قيّم البرنامج", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).apply();
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + appPackage)));
					}
				})
				.setNeutralButton("لاحقاً", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Later starts over: 5 more launches and 3 more days from this moment.
						prefs.edit().putLong("launch_count", 0)
								.putLong("date_firstlaunch", System.currentTimeMillis()).apply();
					}
				})
				.setNegativeButton("لا، شكراً", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).apply();
					}
				})
				.show();
	}
}
