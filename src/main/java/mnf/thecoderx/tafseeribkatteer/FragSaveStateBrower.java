/*
 * Shows a range of page images from external storage as a swipeable, zoomable reader. Pager
 * positions count down from EndsP, so position p shows page EndsP - p. Each page fragment loads
 * <page>.bok from the book folder built from indexnum, then tags its views with that page number
 * so the activity can find them again with findViewWithTag. Static fields carry the folder, page
 * range, cache and night flag between the activity and its static nested adapter and fragment, so
 * onCreate fills them before the pager is given its adapter. Menu actions toggle a favourite,
 * reload nearby pages after a night-mode switch and share a copy of the current page.
 */
package mnf.thecoderx.tafseeribkatteer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

public class FragSaveStateBrower extends ActionBarActivity {
	/**
	 * These fields are static so that the static MyAdapter and ArrayListFragment can read them
	 * without a reference to the activity.
	 */
	static PhotoView imageView;
	private static LruCache<String, Bitmap> mMemoryCache;
	static MenuItem item;
	static Bitmap largeIcon;
	static int mNum;
	static SharedPreferences ss;
	/**
	 * CurrentpageNumberTemp holds the page number, not the pager position, of the page on screen;
	 * favourites, sharing and the last-visited record all key on it.
	 */
	static int indexnum, StartP, EndsP, SetPages, width, height, CurrentpageNumberTemp;
	static Resources gr;
	static String SDgetLocation, getLocation, tempDir;
	static boolean nightread;
	static int NUM_ITEMS = 0;
	public static myCustomPager mPager;

	ActionBar actionbar;

	AdView adView;
	AdRequest adRequest;

	MyAdapter mAdapter;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// Runs the zoom setup again for the current page, which also resets its scale to 1, by
		// looking up the image tagged with the page number and the scroll view tagged with the
		// page number plus "l".
		PhotoViewIniz((PhotoView) mPager.findViewWithTag(CurrentpageNumberTemp), (LockableScrollView) mPager.findViewWithTag(CurrentpageNumberTemp + "l"));
		
	}

	/**
	 * Sets the zoom range from 1 to 3, with 1.75 as the middle step, and starts at 1. A null
	 * image, which happens when the tagged page is not among the pager's current views, is
	 * skipped.
	 */
	private void PhotoViewIniz(final PhotoView img, final LockableScrollView lsvs) {
		if (img != null) {
			try {
				img.setMaximumScale(3);
				img.setMediumScale(1.75f);
				img.setMinimumScale(1f);
				img.setScale(1f);

				// Every zoom or pan change rechecks the scale, so swiping between pages is only
				// possible while the page is not zoomed in.
				img.setOnMatrixChangeListener(new OnMatrixChangedListener() {
					@Override
					public void onMatrixChanged(RectF rectF) {
						SetLockAndScrolling(img, rectF, lsvs);

					}

				});

				// A tap on the photo shows or hides the action bar, and switches full-screen mode
				// with it, so both stay in step.
				img.setOnPhotoTapListener(new OnPhotoTapListener() {
					@Override
					public void onPhotoTap(View view, float v, float v2) {
						Log.d("OnPhotoTapListener", "OnPhotoTapListener");

						if (actionbar.isShowing()) {
							actionbar.hide();

							getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
						} else {

							actionbar.show();
							getWindow().clearFlags(LayoutParams.FLAG_FULLSCREEN);
						}

					}
				});

			} catch (NullPointerException e) {

			}
		}
	}

	/**
	 * For example, zooming to 1.75 passes true to the pager's setLocked and turns off the scroll
	 * view's scrolling, and zooming back to 1 reverses both.
	 */
	private static void SetLockAndScrolling(PhotoView imageView, RectF rectf, LockableScrollView lsv) {
		float scale = imageView.getScale();

		if (scale > 1) {
			mPager.setLocked(true);
			lsv.setScrollingEnabled(false);

		} else {

			mPager.setLocked(false);
			lsv.setScrollingEnabled(true);
		}
	}

	/**
	 * The alpha of 100 out of 255 leaves the bar mostly see-through over the page image.
	 */
	private void ColorDialogBar(int color) {
		ColorDrawable dialogColor = new ColorDrawable(color);
		dialogColor.setAlpha(100);
		actionbar.setBackgroundDrawable(dialogColor);
		actionbar.setStackedBackgroundDrawable(dialogColor);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * The put happens only when the key is absent, so an existing entry is never replaced.
	 */
	public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (getBitmapFromMemCache(key) == null) {
			Log.e("set cash", key);

			mMemoryCache.put(key, bitmap);
		}
	}

	public static Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER); // Get
		// tracker.
		t.setSessionTimeout(300); // 5 mins.
		t.enableAutoActivityTracking(true); // enable activity tracking.
		t.setScreenName(getClass().getSimpleName()); // Set screen name.
		t.enableAdvertisingIdCollection(true); // Enable Advertising Features.
		// The window flags and requestFeature are set before super.onCreate and setContentView,
		// because Android rejects requestFeature once content has been added.
		Window gw = getWindow();
		gw.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		gw.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		gw.requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);

		actionbar = getSupportActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE);
		actionbar.setIcon(R.drawable.ic_launcher);
		actionbar.setLogo(R.drawable.ic_launcher);
		largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.loading);

		gr = getResources();
		// The cache limit and each entry's size are both in KiB; with a 64 MiB heap limit the
		// cache holds 65536 / 8 = 8192 KiB, so one 1000x1500 ARGB_8888 bitmap of 5859 KiB nearly
		// fills it.
		mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

		// Night mode uses a white bar, and day mode a dark grey one.
		if (nightread)

			ColorDialogBar(Color.WHITE);

		else

			ColorDialogBar(Color.parseColor("#222222"));

		setContentView(R.layout.fragment_pager);
		Intent intent = getIntent();

		Bundle b = intent.getExtras();
		indexnum = b.getInt("indexnum");
		StartP = b.getInt("startP");
		EndsP = b.getInt("EndP");
		SetPages = b.getInt("SetPage");
		SDgetLocation = Environment.getExternalStorageDirectory().getAbsolutePath();
		getLocation = getResources().getString(R.string.ProgLocation) + indexnum + "/";
		// With StartP 10 and EndsP 20 there are 10 positions, 0 to 9, showing pages 20 down to 11.
		NUM_ITEMS = EndsP - StartP;
		tempDir = SDgetLocation + getLocation + "temp/";
		mAdapter = new MyAdapter(getSupportFragmentManager());

		mPager = (myCustomPager) findViewById(R.id.pager);

		mPager.setAdapter(mAdapter);
		// Because pages count down, SetPages 15 with EndsP 20 opens at position 5.
		mPager.setCurrentItem(EndsP - SetPages);
		ss = getSharedPreferences("favorite", MODE_PRIVATE);
		AutoHideActionBar(3000);
		org_help_gaza.showGuide(this);
		org_guidlines.showGuide(this);
		
    	adView = (AdView) findViewById(R.id.adView);
   		adRequest = new AdRequest.Builder().build();
    	adView.loadAd(adRequest);
 
      	    mPager.setOnPageChangeListener(new OnPageChangeListener() {
          
    	        
    	        @Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {

					// Turns the new position back into a page number; the lookups below run only
					// after the menu exists, since item is null until onCreateOptionsMenu.
					CurrentpageNumberTemp = EndsP - position;
					if (item != null) {
						PhotoViewIniz((PhotoView) mPager.findViewWithTag(CurrentpageNumberTemp), (LockableScrollView) mPager.findViewWithTag(CurrentpageNumberTemp + "l"));
						favorite(item, 1, CurrentpageNumberTemp);
					}

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
    	
    });
	}

	

  	  @Override
  	  public void onResume() {
  	    super.onResume();
  	  
  		if (adView != null) {
			adView.resume();
		}
  	  }
  	 
  	  @Override
  	  public void onPause() {
  	    super.onPause();
  	   
  		if (adView != null) {
			adView.pause();
		}
  	  }
 
  
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}

		try {
			// Empties the temp folder that the share action fills with page copies.
			File dir = new File(tempDir);
			if (dir.isDirectory()) {
				String[] children = dir.list();
				for (String aChildren : children) {
					new File(dir, aChildren).delete();
				}
			}
			String pages_num = String.valueOf(indexnum);
			// The record is kept as key "<indexnum>_<page>" with indexnum as the value, so book 3
			// left at page 15 becomes key "3_15" with value "3". clear() leaves only that one
			// record.
			String pages = pages_num + "_" + String.valueOf(CurrentpageNumberTemp);
			SharedPreferences lastvisited = getSharedPreferences("lastvisited", MODE_PRIVATE);
			SharedPreferences.Editor editLastvisited = lastvisited.edit();
			editLastvisited.clear();
			editLastvisited.putString(pages, pages_num);
			editLastvisited.apply();
			Toast.makeText(this, "تم حفظ موضع اخر صفحة", Toast.LENGTH_SHORT).show();

		} catch (Exception e) {

		}

		super.onDestroy();

	}

	/**
	 * The handler is created on the thread that runs onCreate, so the delayed hide runs on that
	 * thread's looper; if the bar is already hidden, nothing changes.
	 */
	private void AutoHideActionBar(int millis) {

		Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (actionbar.isShowing()) {
					actionbar.hide();
					getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
				}

			}
		}, millis);

	}

	/**
	 * FragmentStatePagerAdapter keeps saved state for pages that leave the screen and builds a new
	 * fragment for each position it needs.
	 */
	public static class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public Fragment getItem(int position) {

			return ArrayListFragment.newInstance(position);

		}

	}

	public static class ArrayListFragment extends Fragment {

		/**
		 * The position is passed through the arguments bundle because the framework recreates
		 * fragments through this bundle, not through constructor arguments.
		 */
		static ArrayListFragment newInstance(int num) {
			ArrayListFragment f = new ArrayListFragment();
			Bundle args = new Bundle();

			args.putInt("num", num);

			f.setArguments(args);
			return f;

		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The page index comes from the arguments, with 1 when there are none. It is read here,
			// because the pager may create several pages before it makes their views.
			mNum = (getArguments() != null ? getArguments().getInt("num") : 1);
			// With EndsP 20 and position 5 this view loads ".../15.bok" and tags the image with 15
			// and the scroll view with "15l", which are the tags the activity looks up.
			View v = inflater.inflate(R.layout.fragment_pager_list, container, false);
			LockableScrollView lsv = (LockableScrollView) v.findViewById(R.id.LockableScrollView);
			imageView = (PhotoView) v.findViewById(R.id.imageView_browser);
			loadBitmap(new File(SDgetLocation + getLocation + (EndsP - mNum) + ".bok"), imageView);
			imageView.setTag(EndsP - mNum);
			lsv.setTag(EndsP - mNum + "l");
			return v;

		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

		}
	}

	/**
	 * Work starts only when BitmapWorkerTask.cancelPotentialWork returns true. The view first
	 * shows the loading icon inside an AsyncDrawable that holds the task, and then the task runs.
	 */
	public static void loadBitmap(File file, PhotoView imageView) {

		if (BitmapWorkerTask.cancelPotentialWork(file, imageView)) {

			final BitmapWorkerTask task = new BitmapWorkerTask(imageView);

			final AsyncDrawable asyncDrawable = new AsyncDrawable(gr, largeIcon, task);
			imageView.setImageDrawable(asyncDrawable);

			task.execute(file);

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.favorite: {

			favorite(item, 0, CurrentpageNumberTemp);

			break;
		}
		case R.id.nightread: {
			// Only the pages tagged temp - 1, temp and temp + 1 are reloaded; a lookup gives null
			// for any page the pager is not holding, and that page is skipped.
			int temp = CurrentpageNumberTemp;
			if (nightread) {

				ColorDialogBar(Color.BLACK);
				nightread = false;
				PhotoView Imgv = (PhotoView) mPager.findViewWithTag(temp);
				if (Imgv != null)
					loadBitmap(new File(SDgetLocation + getLocation + temp + ".bok"), Imgv);
				Imgv = (PhotoView) mPager.findViewWithTag(temp + 1);
				if (Imgv != null)
					loadBitmap(new File(SDgetLocation + getLocation + (temp + 1) + ".bok"), Imgv);
				Imgv = (PhotoView) mPager.findViewWithTag(temp - 1);
				if (Imgv != null)
					loadBitmap(new File(SDgetLocation + getLocation + (temp - 1) + ".bok"), Imgv);

			} else {

				ColorDialogBar(Color.WHITE);
				nightread = true;
				PhotoView Imgv = (PhotoView) mPager.findViewWithTag(temp);
				if (Imgv != null)
					loadBitmap(new File(SDgetLocation + getLocation + temp + ".bok"), Imgv);
				Imgv = (PhotoView) mPager.findViewWithTag(temp + 1);
				if (Imgv != null)
					loadBitmap(new File(SDgetLocation + getLocation + (temp + 1) + ".bok"), Imgv);
				Imgv = (PhotoView) mPager.findViewWithTag(temp - 1);
				if (Imgv != null)
					loadBitmap(new File(SDgetLocation + getLocation + (temp - 1) + ".bok"), Imgv);

			}
			break;
		}

		case android.R.id.home: {

			finish();
			break;
		}
		case R.id.share: {

			// The temp folder is created on first use, so the copy below has a place to write.
			File appDir = new File(tempDir);
			if (!appDir.exists() && !appDir.isDirectory()) {
				appDir.mkdirs();

			}

			String src = SDgetLocation + getLocation + CurrentpageNumberTemp + ".bok";
			// The copy is given a .png name in the temp folder, which the onDestroy cleanup later
			// empties.
			String des = SDgetLocation + getLocation + "temp/" + CurrentpageNumberTemp + ".png";
			try {
				copy(new File(src), new File(des));
			} catch (IOException e) {
				// A page that could not be copied is not shared.
				e.printStackTrace();
				break;
			}
			Uri imageUri = Uri.parse("file://" + des);
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			share.setType("image/*");

			share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getResources().getString(R.string.applink));
			share.putExtra(Intent.EXTRA_STREAM, imageUri);
			startActivity(Intent.createChooser(share, "مشاركة عبر"));

			break;
		}

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;

	}

	/**
	 * Mode 0 toggles the "<indexnum>_<page>" key in the favorite prefs and sets the icon to match
	 * the new state. Mode 1 only sets the icon from the stored state. Any other mode does nothing.
	 */
	private static void favorite(MenuItem item, int mode, int CurrentpageNumberTemp) {

		String pages_num = String.valueOf(indexnum);
		String Pages_num = pages_num + "_" + String.valueOf(CurrentpageNumberTemp);
		if (mode == 0) {

			SharedPreferences.Editor edit = ss.edit();
			String pag = ss.getString(Pages_num, null);
			if (pag == null) {
				edit.putString(Pages_num, pages_num);
				item.setIcon(R.drawable.ic_action_important);
				edit.apply();
			} else {
				edit.remove(Pages_num);
				item.setIcon(R.drawable.ic_action_not_important);
				edit.apply();
			}

		} else if (mode == 1) {
			String pag = ss.getString(Pages_num, null);
			if (pag == null) {
				item.setIcon(R.drawable.ic_action_not_important);
			} else {
				item.setIcon(R.drawable.ic_action_important);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_b, menu);
		// The menu is built after onCreate, so the current page is set here to the opening page,
		// and its icon and zoom are set up once the item exists.
		item = menu.findItem(R.id.favorite);
		CurrentpageNumberTemp = SetPages;
		if (item != null) {
			PhotoViewIniz((PhotoView) mPager.findViewWithTag(CurrentpageNumberTemp), (LockableScrollView) mPager.findViewWithTag(CurrentpageNumberTemp + "l"));
			favorite(item, 1, CurrentpageNumberTemp);
		}

		return true;
	}

	public void copy(File src, File dst) throws IOException {
		// Both streams are closed when the copy ends, also when it fails.
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at the end of the file, which ends the loop; each pass writes only
			// the len bytes actually read.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {

		// The menu key shows or hides the bar in the same way a photo tap does, and it is consumed
		// by returning true.
		if (KeyEvent.KEYCODE_MENU == keyCode) {

			if (actionbar.isShowing()) {
				actionbar.hide();
				getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
			} else {

				actionbar.show();
				getWindow().clearFlags(LayoutParams.FLAG_FULLSCREEN);
			}

			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	class Orgination {
		public String GetOrgination() {
			Configuration config = getResources().getConfiguration();
			int rotation = getWindowManager().getDefaultDisplay().getRotation();

			// Name taken from the display rotation alone
			if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Surface rotations have only four values, so either branch always returns; null
				// is reached only when the orientation is neither portrait nor landscape.
				if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
					return "PORTRAIT";
				}
				if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
					return "LANDSCAPE";
				}
			} else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
					return "PORTRAIT";
				}
				if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
					return "LANDSCAPE";
				}
			}
			Log.d("p", "PORTRAIT");
			return null;
		}
	}

}
