/*
 * Opening screen that sets up analytics, shows the title texts in a font bundled in assets, makes
 * sure the app's folder exists on external storage, and starts ads. A banner loads at once. One
 * interstitial is shown as soon as it finishes loading, and a second is loaded here and shown in
 * onDestroy. Tapping the start button opens IndexActivity, and AppRater.app_launched is called on
 * each creation.
 */
package mnf.thecoderx.tafseeribkatteer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;

public class MainActivity extends Activity {
	/**
	 * interstitial is shown as soon as it loads; interstitial1 is only loaded in onCreate and
	 * shown in onDestroy.
	 */
	InterstitialAd interstitial,interstitial1;


	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The menu key is swallowed without being handled
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		}
		return super.onKeyUp(keyCode, event);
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
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Create/Get Tracker to run your app with
		Tracker tracker = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
		tracker.setSessionTimeout(300);
		tracker.enableAutoActivityTracking(true);
		// Set screen name.
		String screenName = getClass().getSimpleName();
		tracker.setScreenName(screenName);
		tracker.enableAdvertisingIdCollection(true);


		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// requestWindowFeature has to come before setContentView below, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/a-thuluth.ttf");

		((TextView) findViewById(R.id.txt_title))
				.setTypeface(tf);
		((TextView) findViewById(R.id.txt_subtitle))
				.setTypeface(tf);
		((TextView) findViewById(R.id.txt_subtitle2))
				.setTypeface(tf);
		((TextView) findViewById(R.id.btn_start)).setTypeface(tf);
		
		
		// The folder is the external storage root followed by ProgLocation; IndexActivity builds
		// its per-index folders and page files under the same string.
		File appDir=new File(Environment.getExternalStorageDirectory()+ getResources().getString(R.string.ProgLocation));
		if (!appDir.exists() && !appDir.isDirectory()) {
			// mkdirs also creates any missing parent folders.
			appDir.mkdirs();

		}


		
		// Look up the AdView as a resource and load a request.
		  adView = (AdView) this.findViewById(R.id.adView);
		  AdRequest adRequest = new AdRequest.Builder().build();
		 
		  adView.loadAd(adRequest);

		// Prepare the Interstitial Ad
						interstitial = new InterstitialAd(MainActivity.this);
				  // Insert the Ad Unit ID				
						interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000"); 
						
						interstitial1 = new InterstitialAd(MainActivity.this);
					  // Insert the Ad Unit ID				
					
						interstitial1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

					  // One request object serves both interstitial loads.
					  AdRequest adRequest2 = new AdRequest.Builder().build();

					  // Load ads into Interstitial Ads
					  interstitial.loadAd(adRequest2);
					  interstitial1.loadAd(adRequest2);

					  // The listener shows this interstitial as soon as it has loaded, i.e. over
					  // the opening screen.
					  interstitial.setAdListener(new AdListener() {
					   @Override
					   public void onAdLoaded() {
					    interstitial.show(); }
					   });

		// implement app rater

					AppRater appRater = new AppRater(getString(R.string.app_name),getString(R.string.applink));
					appRater.app_launched(this);
	}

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
		public void onDestroy() {
		  // Destroy the AdView.
		  if (adView != null) {
		    adView.destroy();
		  }
		    interstitial1.show();

		  super.onDestroy();
		}

		private AdView adView;
		
		/**
		 * Public and taking a View so it can act as a click handler; only btn_start is handled,
		 * and any other id does nothing.
		 */
		public void proccess(View v) {
			switch (v.getId()) {
			case R.id.btn_start:
				Intent i = new Intent(MainActivity.this, IndexActivity.class);
				// CLEAR_TOP returns to an existing IndexActivity in the task instead of stacking
				// another copy.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				startActivity(i);

				break;
			}
		}
	}
