/*
 * Shows a searchable list of index entries, each a title with a page number, for one of fourteen
 * volumes chosen by the "indexnum" intent extra, and opens a reader at the tapped page. onCreate
 * reads indexnum, builds getdataadapter from the matching pair of string-array resources, and sets
 * up the list, action bar, analytics tracker and ad. The search view in the options menu sends
 * each text change to the adapter's filter, which always rebuilds the shown list from the
 * adapter's full copy. On a tap, onItemClick reads the row's page number and checks whether that
 * page's ".bok" file exists in the volume folder under external storage. If it does,
 * FragSaveStateBrower starts with page-range extras; if not, the user is asked to download the
 * volume's zip through a Downloader, which onDestroy later stops.
 */
package mnf.thecoderx.tafseeribkatteer;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;

public class Pageindexs extends ActionBarActivity implements AdapterView.OnItemClickListener  {
    /**
     * Built once in onCreate and read by the search listener, so it is in place before the options
     * menu exists; onItemClick reads page numbers from the rows this adapter binds.
     */
    getdataadapter adapter ; 
    /**
     * Path relative to the external storage root, built in onCreate as ProgLocation + indexnum +
     * "/"; with indexnum 3 and page 57, onItemClick checks root + ProgLocation + "3/57.bok".
     */
    String getLocation ;
    /**
     * Taken from the launching intent; the values 0 to 13 each select one adapter array pair and
     * one branch in onItemClick, and any other value matches none of them.
     */
    int indexnum ;
    ListView lv;
    AdRequest adRequest ; 
    AdView adView ; 
    
    /**
     * Stays null until a tap finds its page file missing; each such tap replaces it with a new
     * Downloader, and onDestroy stops only the latest one.
     */
    Downloader downloadTask =  null ;
    public void proccess(View v)
    { }
    /**
     * Set together with downloadTask in onItemClick; the dialog's positive button reads this field
     * when clicked, so it uses the URL of the most recent tap.
     */
    String Urls = null ;
    
    	@Override
        protected void onDestroy() {
    		// Releases the ad view found in onCreate before the activity is torn down; the null
    		// check covers a failure before that assignment.
    		if (adView != null) {
    			adView.destroy();
    		}
    		super.onDestroy();
    		// Cancel the task if download isn't finished
    		try {
    	    if(downloadTask != null)
    	       {
    	           downloadTask.stop();
    	         }
    		}catch(NullPointerException exe )
    		{}
        }
    	/** Called when returning to the activity */
    	@Override
    	public void onResume() {
    		super.onResume();
    		// Undoes the pause done in onPause so the ad view continues when the activity is
    		// visible again.
    		if (adView != null) {
    			adView.resume();
    		}
    	}
    	/** Called when leaving the activity */
    	@Override
    	public void onPause() {
    		super.onPause();
    		if (adView != null) {
    			adView.pause();
    		}
    	}
    	@Override
    	public void onConfigurationChanged(Configuration newConfig) {
           super.onConfigurationChanged(newConfig);
    	}

     // To let the user search the adapter.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Needs menu_a to contain an item with id search whose action view is a support
        // SearchView; otherwise searchView is null and search is simply not wired.
        getMenuInflater().inflate(R.menu.menu_a, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        if (null != searchView) {
            // Links the view to this activity's searchable configuration and starts it collapsed
            // to an icon in the action bar.
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconifiedByDefault(true);
        }
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke filters on a worker thread; the filter's publishResults then
                // swaps the adapter's shown list and refreshes the ListView.
                adapter.getFilter().filter(newText);
                return true;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling, so the list
                // is narrowed only by onQueryTextChange.
                return false;
            }
        };

        if (null != searchView) {
        	searchView.setOnQueryTextListener(queryTextListener);
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate just finishes this activity, returning to whatever
            // screen launched it.
            case android.R.id.home:
                finish();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Reports start and stop of this activity to analytics, pairing with the stop call in
        // onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Google analytics
    	Tracker t = ((MyApplication) getApplication()).getTracker(
    			MyApplication.TrackerName.APP_TRACKER);
        // Tracker settings are applied before the window setup; the session timeout is given in
        // seconds, so 300 is five minutes.
        t.setSessionTimeout(300L);
        t.enableAutoActivityTracking(true);
        // Set screen name.
        t.setScreenName(getClass().getSimpleName());
        // Enable advertising ID collection
        t.enableAdvertisingIdCollection(true);
    	// Activity style settings
    	Window gw = getWindow();
		// Full-screen flags and the action bar feature must be requested before super.onCreate and
		// setContentView, because window features cannot be requested after content is added.
		gw.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		gw.requestFeature(Window.FEATURE_ACTION_BAR);
		super.onCreate(savedInstanceState);		
     // One dark drawable is shared by the bar's normal and stacked backgrounds so both look the
     // same.
     ColorDrawable dialogColor = new ColorDrawable(Color.parseColor("#222222"));
        ActionBar actionbar = getSupportActionBar();
        // Enabling Up / Back navigation
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		// The left icon on the action bar
		actionbar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		actionbar.setIcon(R.drawable.ic_launcher);
		actionbar.setLogo(R.drawable.ic_launcher);
		actionbar.setBackgroundDrawable(dialogColor);
		actionbar.setStackedBackgroundDrawable(dialogColor);
        setContentView(R.layout.activity_pageindexs);
        Intent intent = getIntent();	    
        // The launching intent must carry extras, or getExtras returns null and this line throws;
        // if extras exist but lack "indexnum", getInt yields 0 and the first volume is shown.
        indexnum =  intent.getExtras().getInt("indexnum")  ;
        getLocation= getResources().getString(R.string.ProgLocation) + indexnum + "/"  ;
        // The adapter uses the same indexnum to pick its arrays, so the list and the download
        // branch in onItemClick always refer to the same volume.
        adapter  =  new getdataadapter(this, indexnum);
        lv = (ListView) findViewById(R.id.listView);
        // Assign adapter to ListView
        lv.setAdapter(adapter);
        // Lets the ListView use the adapter's Filterable support in addition to the search view
        // listener.
        lv.setTextFilterEnabled(true);
        // ListView Item Click Listener
        lv.setOnItemClickListener(this); 
        // AdMob
        adView = (AdView) this.findViewById(R.id.adView);
        // Initiate a generic request to load it with an ad
    	adRequest = new AdRequest.Builder().build() ; 
        // A plain request with no targeting options is sent once per creation of the activity.
        adView.loadAd(adRequest);
	} 
    @Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// With CLEAR_TOP, an existing FragSaveStateBrower in this task has the activities above it
		// closed and receives this intent instead of a second copy being stacked.
		Intent intent = new Intent(this, FragSaveStateBrower.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int SetPage;
		File file_R = null ;
		// The second text view holds the trimmed page string set in getView; the number arrays
		// must hold plain integers, or parseInt throws NumberFormatException.
		TextView text_p2 =  (TextView) view.findViewById(R.id.textView2) ;
	    String temptxt2= text_p2.getText().toString() ; //get the page number from the text view.
	    SetPage=Integer.parseInt(temptxt2); // page number 
		// Every branch puts the same four extras and differs only in startP, EndP, zip name and
		// URL; volume 0 starts at 2 and ends at 548, and the others start at 4.
		if (indexnum == 0) {
			intent.putExtra("indexnum", indexnum);
			intent.putExtra("startP", 2); // book's start index no.
			intent.putExtra("EndP", 548); // end index no.
			intent.putExtra("SetPage", SetPage); // start from page number
			// For page 120 of volume 0 this is root + ProgLocation + "0/120.bok"; only the tapped
			// page is checked, not the whole volume.
			file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ getLocation + SetPage + ".bok" );
			
			// When the page is missing, a downloader for the whole volume zip is prepared with
			// this activity, the volume folder and the zip name, but nothing runs until the dialog
			// is confirmed.
			if(!file_R.exists() ) 
			{
				downloadTask =  new Downloader(this, getLocation,"kateer0.zip");
				Urls = "https://dl.dropboxusercontent.com/s/k9nd96yhlqkrgk8/kateer0.zip" ;
			}

		} else if (indexnum == 1) {
			intent.putExtra("indexnum", indexnum);
			intent.putExtra("startP", 4); // book's start index no.
			intent.putExtra("EndP", 528); // end index no.
			intent.putExtra("SetPage", SetPage); // start from page number
			file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ getLocation + SetPage + ".bok" );
			if(!file_R.exists()) 
			{
				downloadTask =  new Downloader(this, getLocation,"kateer1.zip");
				Urls = "https://dl.dropboxusercontent.com/s/4p9tl4vccnmxz9m/kateer1.zip" ;
			}
		} else if (indexnum == 2) {
			intent.putExtra("indexnum", indexnum);
			intent.putExtra("startP", 4); // book's start index no.
			intent.putExtra("EndP", 481); // end index no.
			intent.putExtra("SetPage", SetPage); // start from page number
			file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ getLocation + SetPage + ".bok");
			if(!file_R.exists()) 
			{
				downloadTask =  new Downloader(this, getLocation,"kateer2.zip");
				Urls = "https://dl.dropboxusercontent.com/s/xwby50sct7x7wub/kateer2.zip" ;
			}
		} else if (indexnum == 3) {
			intent.putExtra("indexnum", indexnum);
			intent.putExtra("startP", 4); // book's start index no.
			intent.putExtra("EndP", 402); // end index no.
			intent.putExtra("SetPage", SetPage); // start from page number
			file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ getLocation + SetPage + ".bok");
			if(!file_R.exists()) 
			{
				downloadTask =  new Downloader(this, getLocation,"kateer3.zip");
				Urls = "https://dl.dropboxusercontent.com/s/gk466wcbadyl41e/kateer3.zip" ;
			}
		} else if (indexnum == 4) {
			intent.putExtra("indexnum", indexnum);
			intent.putExtra("startP", 4); // book's start index no.
			intent.putExtra("EndP", 431); // end index no.
			intent.putExtra("SetPage", SetPage); // start from page number
			file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ getLocation + SetPage + ".bok");
			if(!file_R.exists()) 
			{
				downloadTask =  new Downloader(this, getLocation,"kateer4.zip");
				Urls = "https://dl.dropboxusercontent.com/s/zkkg011j26zjqhl/kateer4.zip" ;
			}
		} else if (indexnum == 5) {
			intent.putExtra("indexnum", indexnum);
			intent.putExtra("startP", 4); // book's start index no.
			intent.putExtra("EndP", 508); // end index no.
			intent.putExtra("SetPage", SetPage); // start from page number
			file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ getLocation + SetPage + ".bok" );
			if(!file_R.exists()) 
			{
				downloadTask =  new Downloader(this, getLocation,"kateer5.zip");
				Urls = "https://dl.dropboxusercontent.com/s/1802ni178rg9st1/kateer5.zip" ;
			}
		} else if (indexnum == 6) {
			intent.putExtra("indexnum", indexnum);
			intent.putExtra("startP", 4); // book's start index no.
			intent.putExtra("EndP", 492); // end index no.
			intent.putExtra("SetPage", SetPage); // start from page number
			file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ getLocation + SetPage + ".bok" );
			if(!file_R.exists()) 
			{
				downloadTask =  new Downloader(this, getLocation,"kateer6.zip");
				Urls = "https://dl.dropboxusercontent.com/s/bn9vksyiefdiiaf/kateer6.zip" ;
			}
		} else if (indexnum == 7) {
			intent.putExtra("indexnum", indexnum);
			intent.putExtra("startP", 4); // book's start index no.
			intent.putExtra("EndP", 479); // end index no.
			intent.putExtra("SetPage", SetPage); // start from page number
			file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ getLocation + SetPage + ".bok" );
			if(!file_R.exists()) 
			{
				downloadTask =  new Downloader(this, getLocation,"kateer7.zip");
				Urls = "https://dl.dropboxusercontent.com/s/bk8xj1owi49yak4/kateer7.zip" ;
			}
		} else if (indexnum == 8) {
			intent.putExtra("indexnum", indexnum);
			intent.putExtra("startP", 4); // book's start index no.
			intent.putExtra("EndP", 462); // end index no.
			intent.putExtra("SetPage", SetPage); // start from page number
			file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ getLocation + SetPage + ".bok" );
			if(!file_R.exists()) 
			{
				downloadTask =  new Downloader(this, getLocation,"kateer8.zip");
				Urls = "https://dl.dropboxusercontent.com/s/kr2fbbwxfxmmrek/kateer8.zip" ;
			}
		} else if (indexnum == 9) {
			intent.putExtra("indexnum", indexnum);
			intent.putExtra("startP", 4); // book's start index no.
			intent.putExtra("EndP", 531); // end index no.
			intent.putExtra("SetPage", SetPage); // start from page number
			file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ getLocation + SetPage + ".bok" );
			if(!file_R.exists()) 
			{
				downloadTask =  new Downloader(this, getLocation,"kateer9.zip");
				Urls = "https://dl.dropboxusercontent.com/s/p54owmacqjg13l7/kateer9.zip";
			}
		} else if (indexnum == 10) {
			intent.putExtra("indexnum", indexnum);
			intent.putExtra("startP", 4); // book's start index no.
			intent.putExtra("EndP", 388); // end index no.
			intent.putExtra("SetPage", SetPage); // start from page number
			file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ getLocation + SetPage + ".bok" );
			if(!file_R.exists()) 
			{
				downloadTask =  new Downloader(this, getLocation,"kateer10.zip");
				Urls = "https://dl.dropboxusercontent.com/s/mloxpucxwrsjjl5/kateer10.zip" ;
			}
		} else if (indexnum == 11) {
			intent.putExtra("indexnum", indexnum);
			intent.putExtra("startP", 4); // book's start index no.
			intent.putExtra("EndP", 368); // end index no.
			intent.putExtra("SetPage", SetPage); // start from page number
			file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ getLocation + SetPage + ".bok");
			if(!file_R.exists()) 
			{
				downloadTask =  new Downloader(this, getLocation,"kateer11.zip");
				Urls = "https://dl.dropboxusercontent.com/s/sq2ois3uelblbww/kateer11.zip" ;
			}
		} else if (indexnum == 12) {
			intent.putExtra("indexnum", indexnum);
			intent.putExtra("startP", 4); // book's start index no.
			intent.putExtra("EndP", 566); // end index no.
			intent.putExtra("SetPage", SetPage); // start from page number
			file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ getLocation + SetPage + ".bok" );
			if(!file_R.exists()) 
			{
				downloadTask =  new Downloader(this, getLocation,"kateer12.zip");
				Urls = "https://dl.dropboxusercontent.com/s/yhi3tx846frel5z/kateer12.zip" ;
			}
		} else if (indexnum == 13) {
			intent.putExtra("indexnum", indexnum);
			intent.putExtra("startP", 4); // book's start index no.
			intent.putExtra("EndP", 534); // end index no.
			intent.putExtra("SetPage", SetPage); // start from page number
			file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
					getLocation + SetPage + ".bok" );
			
			if(!file_R.exists()) 
			{
				downloadTask =  new Downloader(this, getLocation,"kateer13.zip");
				Urls = "https://dl.dropboxusercontent.com/s/iiomvtrox7zliki/kateer13.zip" ;
			}
		}
		 // The same file object is checked again after the branches: if the page exists the reader
		 // opens at once; otherwise the dialog asks first, and the reader is not opened after the
		 // download, so the user must tap the row again.
		 if (!file_R.exists()) {
				//Perform ask to download the directory ...
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
		        builder1.setMessage("سوف يقوم البرنامج بتحميل ملفات هذا الفصل من الانترنت. هل تريد الاستمرار؟");
		        builder1.setCancelable(true);
		        builder1.setPositiveButton("نعم",
		                new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		        			// Starts the downloader prepared in the branch with that volume's URL;
		        			// a fresh downloader is built on every tap that finds the file
		        			// missing.
		        			downloadTask.execute(Urls) ;
		            }
		        });
		        builder1.setNegativeButton("لا",
		                new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int id) {
		                // Declining only closes the dialog; the prepared downloader stays in
		                // downloadTask unused until it is replaced or stopped in onDestroy.
		                dialog.cancel();
		            }
		        });
		        AlertDialog alert11 = builder1.create();
		        alert11.setTitle("تحميل ملفات") ;
		        alert11.setIcon(android.R.drawable.ic_dialog_info) ;
		        alert11.show();
		}
		 else
			 startActivity(intent);	 
		
	}
    
    
    
// adapter class for the page index list
	
    class getdataadapter extends BaseAdapter implements Filterable {
    	/**
    	 * The list currently shown; publishResults replaces it with each filter result, while
    	 * copy_listitems keeps the full index for later queries.
    	 */
    	ArrayList<items_singleRow> listitems = new ArrayList<items_singleRow>();
    	TextView txt_titels, txt_index;
    	private Context context;
    	Typeface tf ;
    	/**
    	 * Filled in the constructor with separate but equal row objects, so the two lists start
    	 * with the same content but are distinct lists.
    	 */
    	ArrayList<items_singleRow> copy_listitems = new ArrayList<items_singleRow>();

    	
    	/************* getdataadapter Constructor *****************/
    	getdataadapter(Context c, int which_pages ) {
    		context = c;
		     // Loaded from assets once per adapter and applied to both text views of every row in
		     // getView.
		     tf =Typeface.createFromAsset(c.getAssets() , "fonts/a-thuluth.ttf")	;
		     // Array names run one higher than which_pages, so 0 uses the _1 arrays and 13 uses
		     // the _14 arrays; names and numbers pair by index, so each numbers array must be at
		     // least as long as its names array or the loop throws ArrayIndexOutOfBoundsException.
		     if(which_pages == 0) 
		     {
			    	String [] names_array =  getResources().getStringArray(R.array.indexes_names_pages_1);
			    	String [] numbers_array = getResources().getStringArray(R.array.indexes_num_pages_1);
			    	for(int i = 0 ; i < names_array.length ; i++)
			    	{   listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));
					    copy_listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));	
			    	}
		     } else if(which_pages == 1)
		     {	String [] names_array =  getResources().getStringArray(R.array.indexes_names_pages_2);
		    	String [] numbers_array = getResources().getStringArray(R.array.indexes_num_pages_2);
		    	for(int i = 0 ; i < names_array.length ; i++)
		    	{   listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));
				    copy_listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));	
		    	}
		     }
		     else if(which_pages == 2) 
		     {
		    	    String [] names_array =  getResources().getStringArray(R.array.indexes_names_pages_3);
			    	String [] numbers_array = getResources().getStringArray(R.array.indexes_num_pages_3);
			    	for(int i = 0 ; i < names_array.length ; i++)
			    	{   listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));
					    copy_listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));	
			    	}
				    
		     } 
		     else if(which_pages == 3) 
		     {
		    	    String [] names_array =  getResources().getStringArray(R.array.indexes_names_pages_4);
			    	String [] numbers_array = getResources().getStringArray(R.array.indexes_num_pages_4);
			    	for(int i = 0 ; i < names_array.length ; i++)
			    	{   listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));
					    copy_listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));	
			    	}
				    
		     }
		     else if(which_pages == 4) 
		     {
		    	    String [] names_array =  getResources().getStringArray(R.array.indexes_names_pages_5);
			    	String [] numbers_array = getResources().getStringArray(R.array.indexes_num_pages_5);
			    	for(int i = 0 ; i < names_array.length ; i++)
			    	{   listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));
					    copy_listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));	
			    	}
				    
		     }
		     else if(which_pages == 5) 
		     {
		    	    String [] names_array =  getResources().getStringArray(R.array.indexes_names_pages_6);
			    	String [] numbers_array = getResources().getStringArray(R.array.indexes_num_pages_6);
			    	for(int i = 0 ; i < names_array.length ; i++)
			    	{   listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));	
					    copy_listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));	
			    	}
				    
		     }
		     else if(which_pages == 6) 
		     {
		    	    String [] names_array =  getResources().getStringArray(R.array.indexes_names_pages_7);
			    	String [] numbers_array = getResources().getStringArray(R.array.indexes_num_pages_7);
			    	for(int i = 0 ; i < names_array.length ; i++)
			    	{   listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));
					    copy_listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));	
			    	}
				    
		     }
		     else if(which_pages == 7) 
		     {
		    	    String [] names_array =  getResources().getStringArray(R.array.indexes_names_pages_8);
			    	String [] numbers_array = getResources().getStringArray(R.array.indexes_num_pages_8);
			    	for(int i = 0 ; i < names_array.length ; i++)
			    	{   listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));
					    copy_listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));	
			    	}
				    
		     }
		     else if(which_pages == 8) 
		     {
		    	    String [] names_array =  getResources().getStringArray(R.array.indexes_names_pages_9);
			    	String [] numbers_array = getResources().getStringArray(R.array.indexes_num_pages_9);
			    	for(int i = 0 ; i < names_array.length ; i++)
			    	{   listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));	
					    copy_listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));	
			    	}
				    
		     }
		     else if(which_pages == 9) 
		     {
		    	    String [] names_array =  getResources().getStringArray(R.array.indexes_names_pages_10);
			    	String [] numbers_array = getResources().getStringArray(R.array.indexes_num_pages_10);
			    	for(int i = 0 ; i < names_array.length ; i++)
			    	{   listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));	
					    copy_listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));	
			    	}
				    
		     }
		     else if(which_pages == 10) 
		     {
		    	    String [] names_array =  getResources().getStringArray(R.array.indexes_names_pages_11);
			    	String [] numbers_array = getResources().getStringArray(R.array.indexes_num_pages_11);
			    	for(int i = 0 ; i < names_array.length ; i++)
			    	{   listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));
					    copy_listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));	
			    	}
				    
		     }
		     else if(which_pages == 11) 
		     {
		    	    String [] names_array =  getResources().getStringArray(R.array.indexes_names_pages_12);
			    	String [] numbers_array = getResources().getStringArray(R.array.indexes_num_pages_12);
			    	for(int i = 0 ; i < names_array.length ; i++)
			    	{   listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));
					    copy_listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));
			    	}
				    
		     }
		     else if(which_pages == 12) 
		     {
		    	    String [] names_array =  getResources().getStringArray(R.array.indexes_names_pages_13);
			    	String [] numbers_array = getResources().getStringArray(R.array.indexes_num_pages_13);
			    	for(int i = 0 ; i < names_array.length ; i++)
			    	{   listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));
					    copy_listitems.add(new items_singleRow(names_array[i], numbers_array[i] ));
			    	}
				    
		     }
		     else if(which_pages == 13) 
		     {
		    	    String [] names_array =  getResources().getStringArray(R.array.indexes_names_pages_14);
			    	String [] numbers_array = getResources().getStringArray(R.array.indexes_num_pages_14);
			    	for(int i = 0 ; i < names_array.length ; i++)
			    	{   listitems.add(new items_singleRow(names_array[i], numbers_array[i]));
			    	    copy_listitems.add(new items_singleRow(names_array[i], numbers_array[i]));
			    	}
				    
		     }
    	}
    	@Override
    	public int getCount() {
    		// Count and items follow listitems, so after a search they cover only the matching
    		// rows.
    		return listitems.size();
    	}
    	@Override
    	public Object getItem(int position) {
    		return listitems.get(position);
    	}
    	@Override
    	public long getItemId(int position) {
    		// The id is the position within the currently shown, possibly filtered, list, not
    		// within the full index.
    		return position;
    	}
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		View vv = convertView;
    		// A recycled row is reused as is and only its texts and typeface are reset below; a
    		// new row is inflated only when none is offered.
    		if (vv == null) {
    			LayoutInflater inflater = (LayoutInflater) context
    					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			vv = inflater.inflate(R.layout.singlerow_2, parent, false);
    		}
    	    // These fields are overwritten on every call, so they only ever point at the views of
    	    // the row bound last.
    	    txt_titels = (TextView) vv.findViewById(R.id.textView);
    		txt_index = (TextView) vv.findViewById(R.id.textView2);
    		txt_titels.setTypeface(tf);
    		txt_index.setTypeface(tf);
    		items_singleRow temp = listitems.get(position);
    		
    		// Trimming here means onItemClick reads back a page number without surrounding spaces,
    		// which parseInt needs.
    		txt_titels.setText(temp.nam.trim());
    		txt_index.setText(temp.num.trim());
    	
    		return vv;
    	}
    	@Override
        public Filter getFilter() {
            // A new Filter is created on each call, so every search keystroke uses its own filter
            // object.
            return new filter_here();
        }

        class filter_here extends Filter {
        	
        	
            @Override
            protected FilterResults performFiltering(CharSequence constraint) 
            {
                FilterResults Result = new FilterResults();
                // Each query starts again from the full list in copy_listitems, so typing or
                // deleting characters always narrows the complete index rather than the previous
                // result. This runs off the UI thread, so it reads the full list through a local and
                // leaves the shown list to publishResults. After an empty query, listitems and
                // copy_listitems are the same list object, so any change made through listitems then
                // also changes the full list.
                ArrayList<items_singleRow> listitems = copy_listitems ;
            	// if constraint is empty return the original names
                if(TextUtils.isEmpty(constraint)) 
                {
                	Result.values = listitems;
                	Result.count = listitems.size();
                    return Result;
                }
                ArrayList<items_singleRow> Filtered_Names = new ArrayList<items_singleRow>();
                // Both query and name are lowercased and matched with contains, so "al" matches
                // "Al", "AL" or a name with "al" anywhere inside.
                String filterString = constraint.toString().toLowerCase();
                for (int i = 0; i <listitems.size(); i++) {
                    items_singleRow filterableString = listitems.get(i);
                    if (filterableString.nam.toLowerCase().contains(filterString)) {
                        Filtered_Names.add(filterableString);
                    }
                }
                // An empty result list is returned as is, so a query with no match shows an empty
                // ListView.
                Result.values = Filtered_Names;
                Result.count = Filtered_Names.size();
                return Result;
            }

            @SuppressWarnings("unchecked")
			@Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
				// Runs on the UI thread; replacing listitems and then notifying makes getCount and
				// getView use the new list on the next layout.
				listitems = (ArrayList<items_singleRow>) results.values;
                notifyDataSetChanged();
            }

        }
    }
    /**
     * One index row: nam is the title shown and searched, num the page number string that
     * onItemClick parses.
     */
    class items_singleRow {
    	items_singleRow ( String nam , String num ) 
    	{this.nam =nam ;
    	 this.num = num ; }
    	String nam,  num ;
    	
    }
}
