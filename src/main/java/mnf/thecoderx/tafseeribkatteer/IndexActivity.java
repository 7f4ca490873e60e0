/*
 * Shows the book's tabbed index screen and, from its menu, shares the app's store link, closes the
 * screen, or resumes reading where the user last stopped. The resume action reads the saved index
 * and page from the "lastvisited" preferences. It then builds an Intent for FragSaveStateBrower
 * with that index, the index's page range and the page, and checks whether that page's file is
 * already on external storage. If the file is there the reader opens at once; if not, a dialog
 * asks before running a Downloader on that index's zip archive. The screen also sets up analytics
 * tracking, a dark action bar, the tab fragment and a banner ad whose pause, resume and destroy
 * follow the activity's.
 */
package mnf.thecoderx.tafseeribkatteer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class IndexActivity extends ActionBarActivity {
	/**
	 * Built by the resume action only when the page file is missing, and run from the dialog's
	 * confirm button with Urls as its argument; building it does not start it.
	 */
	Downloader downloadTask = null;
	/**
	 * Archive address set in the same branch as downloadTask, so the dialog downloads the archive
	 * that matches the current index.
	 */
	String Urls = null;
	/**
	 * Index read from the first "lastvisited" entry; being a field, it starts at 0 and keeps the
	 * previous value when the preferences are empty.
	 */
	int indexnum;
	/**
	 * Folder of the current index, made of the ProgLocation string, the index and a slash, e.g.
	 * index 3 gives ProgLocation + "3/".
	 */
	String getLocation;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_c, menu);
		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.share:
			// Shares a plain-text store link built from the applink string through a chooser whose
			// Arabic title means "share via".
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			sendIntent.setType("text/plain");

			sendIntent.putExtra(Intent.EXTRA_TEXT,
					"https://play.google.com/store/apps/details?id="
							+ getResources().getString(R.string.applink));
			startActivity(Intent.createChooser(sendIntent, "مشاركة عبر"));

			return true;
		case android.R.id.home:
			// The up button just closes this screen; it does not navigate to a declared parent
			// activity.
			finish();
			return true;
		case R.id.action_continue:
			// Page to resume at; it stays 0 when no entry has been saved.
			int SetPage = 0;
			
			// CLEAR_TOP closes any activities above an existing FragSaveStateBrower in the task
			// instead of stacking a new copy over them.
			Intent in = new Intent(IndexActivity.this,
					FragSaveStateBrower.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			File file_R = null;

			// Only the first stored entry is used: value is the index, key ends with "_<page>"
			SharedPreferences sharedPre = getSharedPreferences("lastvisited", MODE_PRIVATE);
			Map<String, ?> allEntries = sharedPre.getAll();
			for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
				Log.d("map values", entry.getKey() + ": "
						+ entry.getValue().toString());

				// The page is the second underscore-separated part of the key, e.g. key "p_57"
				// with value "3" gives index 3 and page 57. A non-integer value or suffix throws
				// NumberFormatException, and a key without an underscore throws
				// ArrayIndexOutOfBoundsException.
				indexnum = Integer.parseInt(entry.getValue().toString());
				String[] keyParts = entry.getKey().split("_");
				SetPage = Integer.parseInt(keyParts[1]);
				break;
			}

			getLocation = getResources().getString(R.string.ProgLocation)
					+ indexnum + "/";
			// Each index branch sends the same four extras and differs only in its page range and
			// archive name. startP is 2 for index 0 and 4 for every other index, and EndP is that
			// index's last page, e.g. 548 for index 0 and 388 for index 10.
			if (indexnum == 0) {
				in.putExtra("indexnum", indexnum);
				in.putExtra("startP", 2);
				in.putExtra("EndP", 548);
				in.putExtra("SetPage", SetPage);
				// The checked path is the external storage root, then getLocation, then the page
				// and ".bok", e.g. index 0 and page 10 give ".../0/10.bok". Only this one page
				// file decides whether a download is offered.
				file_R = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + getLocation + SetPage + ".bok");

				if (!file_R.exists()) {
					// The Downloader gets the index folder and the archive name; it only runs if
					// the user confirms the dialog below.
					downloadTask = new Downloader(this, getLocation, "kateer0.zip");
					Urls="https://downloads.example/kateer0.zip";

				}
			} else if (indexnum == 1) {
				in.putExtra("indexnum", indexnum);
				in.putExtra("startP", 4);
				in.putExtra("EndP", 528);
				in.putExtra("SetPage", SetPage);
				file_R = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + getLocation + SetPage + ".bok");

				if (!file_R.exists()) {
					downloadTask = new Downloader(this, getLocation, "kateer1.zip");
					Urls="https://downloads.example/kateer1.zip";

				}
			} else if (indexnum == 2) {
				in.putExtra("indexnum", indexnum);
				in.putExtra("startP", 4);
				in.putExtra("EndP", 481);
				in.putExtra("SetPage", SetPage);
				file_R = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + getLocation + SetPage + ".bok");

				if (!file_R.exists()) {
					downloadTask = new Downloader(this, getLocation, "kateer2.zip");
					Urls="https://downloads.example/kateer2.zip";

				}
			} else if (indexnum == 3) {
				in.putExtra("indexnum", indexnum);
				in.putExtra("startP", 4);
				in.putExtra("EndP", 402);
				in.putExtra("SetPage", SetPage);
				file_R = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + getLocation + SetPage + ".bok");
				if (!file_R.exists()) {
					downloadTask = new Downloader(this, getLocation, "kateer3.zip");
					Urls="https://downloads.example/kateer3.zip";

				}
			} else if (indexnum == 4) {
				in.putExtra("indexnum", indexnum);
				in.putExtra("startP", 4);
				in.putExtra("EndP", 431);
				in.putExtra("SetPage", SetPage);
				file_R = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + getLocation + SetPage + ".bok");

				if (!file_R.exists()) {
					downloadTask = new Downloader(this, getLocation, "kateer4.zip");
					Urls="https://downloads.example/kateer4.zip";

				}
			} else if (indexnum == 5) {
				in.putExtra("indexnum", indexnum);
				in.putExtra("startP", 4);
				in.putExtra("EndP", 508);
				in.putExtra("SetPage", SetPage);
				file_R = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + getLocation + SetPage + ".bok");

				if (!file_R.exists()) {
					downloadTask = new Downloader(this, getLocation, "kateer5.zip");
					Urls="https://downloads.example/kateer5.zip";

				}
			} else if (indexnum == 6) {
				in.putExtra("indexnum", indexnum);
				in.putExtra("startP", 4);
				in.putExtra("EndP", 492);
				in.putExtra("SetPage", SetPage);
				file_R = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + getLocation + SetPage + ".bok");

				if (!file_R.exists()) {
					downloadTask = new Downloader(this, getLocation, "kateer6.zip");
					Urls="https://downloads.example/kateer6.zip";

				}
			} else if (indexnum == 7) {
				in.putExtra("indexnum", indexnum);
				in.putExtra("startP", 4);
				in.putExtra("EndP", 479);
				in.putExtra("SetPage", SetPage);
				file_R = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + getLocation + SetPage + ".bok");

				if (!file_R.exists()) {
					downloadTask = new Downloader(this, getLocation, "kateer7.zip");
					Urls="https://downloads.example/kateer7.zip";

				}
			} else if (indexnum == 8) {
				in.putExtra("indexnum", indexnum);
				in.putExtra("startP", 4);
				in.putExtra("EndP", 462);
				in.putExtra("SetPage", SetPage);
				file_R = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + getLocation + SetPage + ".bok");

				if (!file_R.exists()) {
					downloadTask = new Downloader(this, getLocation, "kateer8.zip");
					Urls="https://downloads.example/kateer8.zip";

				}
			} else if (indexnum == 9) {
				in.putExtra("indexnum", indexnum);
				in.putExtra("startP", 4);
				in.putExtra("EndP", 531);
				in.putExtra("SetPage", SetPage);
				file_R = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + getLocation + SetPage + ".bok");

				if (!file_R.exists()) {
					downloadTask = new Downloader(this, getLocation, "kateer9.zip");
					Urls="https://downloads.example/kateer9.zip";

				}
			} else if (indexnum == 10) {
				in.putExtra("indexnum", indexnum);
				in.putExtra("startP", 4);
				in.putExtra("EndP", 388);
				in.putExtra("SetPage", SetPage);
				file_R = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + getLocation + SetPage + ".bok");

				if (!file_R.exists()) {
					downloadTask = new Downloader(this, getLocation, "kateer10.zip");
					Urls="https://downloads.example/kateer10.zip";

				}
			} else if (indexnum == 11) {
				in.putExtra("indexnum", indexnum);
				in.putExtra("startP", 4);
				in.putExtra("EndP", 368);
				in.putExtra("SetPage", SetPage);
				file_R = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + getLocation + SetPage + ".bok");

				if (!file_R.exists()) {
					downloadTask = new Downloader(this, getLocation, "kateer11.zip");
					Urls="https://downloads.example/kateer11.zip";

				}
			} else if (indexnum == 12) {
				in.putExtra("indexnum", indexnum);
				in.putExtra("startP", 4);
				in.putExtra("EndP", 566);
				in.putExtra("SetPage", SetPage);
				file_R = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + getLocation + SetPage + ".bok");

				if (!file_R.exists()) {
					downloadTask = new Downloader(this, getLocation, "kateer12.zip");
					Urls="https://downloads.example/kateer12.zip";

				}
			} else if (indexnum == 13) {
				in.putExtra("indexnum", indexnum);
				in.putExtra("startP", 4);
				in.putExtra("EndP", 534);
				in.putExtra("SetPage", SetPage);
				file_R = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + getLocation + SetPage + ".bok");

				if (!file_R.exists()) {
					downloadTask = new Downloader(this, getLocation, "kateer13.zip");
					Urls="https://downloads.example/kateer13.zip";

				}
			}
			// file_R is assigned only in the branches for indexes 0 to 13. When the page file is
			// missing the reader is not opened here; the dialog either starts the download or is
			// dismissed.
			if (!file_R.exists()) {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(
						IndexActivity.this, AlertDialog.THEME_HOLO_DARK);
				// The Arabic message says this chapter's files will be downloaded from the
				// internet and asks whether to continue; the buttons mean yes and no.
				builder1.setMessage("سوف يقوم البرنامج بتحميل ملفات هذا الفصل من الانترنت. هل تريد الاستمرار؟");
				builder1.setCancelable(true);
				builder1.setPositiveButton("نعم",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								downloadTask.execute(Urls);
							}
						});
				builder1.setNegativeButton("لا",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alert11 = builder1.create();
				alert11.setTitle("تحميل ملفات");
				alert11.setIcon(android.R.drawable.ic_dialog_info);
				alert11.show();
			}

			else {
				// The page file is present, so the reader opens directly with the extras set in
				// the matching branch.
				startActivity(in);
			}

			return true;

		default:
			return super.onOptionsItemSelected(item);

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with reportActivityStop in onStop, so analytics records when this screen is
		// visible.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Create/Get Tracker to run your app with
		Tracker tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		// The session timeout is given in seconds, here five minutes.
		tracker.setSessionTimeout(300);
		tracker.enableAutoActivityTracking(true);
		// Set screen name.
		String screenName = getClass().getSimpleName();
		tracker.setScreenName(screenName);
		tracker.enableAdvertisingIdCollection(true);

		Window window = getWindow();
		// Window flags and requestFeature come before super.onCreate and setContentView, because
		// requestFeature throws once content has been added.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.requestFeature(Window.FEATURE_ACTION_BAR);

		super.onCreate(savedInstanceState);
		ColorDrawable colorDrawable = new ColorDrawable(
				Color.parseColor("#222222"));
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		// This replaces every display option and leaves out DISPLAY_USE_LOGO.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE);
		actionbar.setIcon(R.drawable.ic_launcher);
		actionbar.setLogo(R.drawable.ic_launcher);

		// The same dark drawable colours both the main bar and the stacked bar, so a stacked tab
		// row matches the bar.
		actionbar.setBackgroundDrawable(colorDrawable);
		actionbar.setStackedBackgroundDrawable(colorDrawable);

		setContentView(R.layout.activity_index);
		// This runs only on first creation. After a recreation the fragment manager restores the
		// existing tab fragment, and replacing it again would discard that restored instance.
		if (savedInstanceState == null) {

			// Add tabs, as defined in the fragment layout
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			SlidingTabsColorsFragment fragment = new SlidingTabsColorsFragment();
			transaction.replace(R.id.frame1, fragment);
			transaction.commit();
		}

		// Look up the AdView as a resource and load a request.
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

		// The Arabic toast tells the user that other books can be found in the other-books tab at
		// the top.
		Toast.makeText(
				this,
				"يوجد كتب اخرى شيقة ومفيدة..الرجاء الذهاب الي تبويب كتب اخرى في الاعلى",
				Toast.LENGTH_LONG).show();

	}

	/**
	 * Ties a framework ActionBar tab to one fragment of class T. The fragment is created the first
	 * time the tab is selected and added under mTag so it can be found again. Unselecting detaches
	 * it rather than removing it, so the same instance is reattached later.
	 */
	class TabListener<T extends Fragment> implements
			android.app.ActionBar.TabListener {
		private Fragment mFragment;
		private final Activity mActivity;
		private final String mTag;
		private final Class<T> mClass;
		private final Bundle mArgs;

		public TabListener(Activity activity, String tag, Class<T> clz) {
			this(activity, tag, clz, null);
		}

		public TabListener(Activity activity, String tag, Class<T> clz,
				Bundle args) {
			mActivity = activity;
			mTag = tag;
			mClass = clz;
			mArgs = args;

			// Check to see if we already have a fragment for this tab, probably
			// from a previously saved state. If so, deactivate it, because our
			// initial state is that a tab isn't shown.
			mFragment = mActivity.getFragmentManager().findFragmentByTag(mTag);
			if (mFragment != null && !mFragment.isDetached()) {
				android.app.FragmentTransaction ft = mActivity
						.getFragmentManager().beginTransaction();
				ft.detach(mFragment);
				ft.commit();
			}
		}

		@Override
		public void onTabSelected(android.app.ActionBar.Tab tab,
				android.app.FragmentTransaction ft) {
			// On first selection the fragment is created from its class name and args and added to
			// frame1; on later selections the detached instance is attached again.
			if (mFragment == null) {
				mFragment = Fragment.instantiate(mActivity, mClass.getName(),
						mArgs);
				ft.add(R.id.frame1, mFragment, mTag);
			} else {
				ft.attach(mFragment);
			}
		}

		@Override
		public void onTabUnselected(android.app.ActionBar.Tab tab,
				android.app.FragmentTransaction ft) {
			if (mFragment != null) {
				ft.detach(mFragment);
			}
		}

		@Override
		public void onTabReselected(android.app.ActionBar.Tab tab,
				android.app.FragmentTransaction ft) {
			// With an existing fragment, both the detach and the attach go into the same
			// transaction ft; with none, the fragment is created and added as on first selection.
			if (mFragment != null) {
				ft.detach(mFragment);
			}
			if (mFragment == null) {
				mFragment = Fragment.instantiate(mActivity, mClass.getName(),
						mArgs);
				ft.add(R.id.frame1, mFragment, mTag);
			} else {
				ft.attach(mFragment);
			}
		}
	}

	/**
	 * Set in onCreate and null before that, which is why the lifecycle methods check it first.
	 */
	AdView adView;

	@Override
	public void onResume() {
		super.onResume();
		// Resume the AdView.
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pause the AdView.
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			// The banner is released before super.onDestroy runs.
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
