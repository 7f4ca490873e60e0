/*
 * Shows the reader's saved pages (favorites) as a list and opens a chosen page in the book browser
 * activity, downloading that volume's files first when needed. onCreateView opens the "favorite"
 * SharedPreferences file, builds the static list, adapter and ListView, and the adapter
 * constructor fills the list from those preferences. RefreshFav later rebuilds the same list
 * whenever the tab becomes visible. A tap maps the row's volume label to an index from 0 to 13,
 * checks for the page file on external storage, and then either starts the browser or asks before
 * running a Downloader.
 */
package mnf.thecoderx.tafseeribkatteer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * Fragment for the favorites tab; it also acts as its own item-click listener, so the taps that
 * onCreateView wires to the ListView arrive in onItemClick below.
 */
public class Tab2Fragment  extends Fragment implements AdapterView.OnItemClickListener{

    public Tab2Fragment() {
        // Required empty public constructor
    }
    /**
     * The adapter, list view, backing list and preferences are static, so RefreshFav can reach
     * them without an instance. They are only valid after onCreateView has run at least once.
     */
    static getdataadapter gd;
    static ListView lv;
    /**
     * Backing list shared by RefreshFav and the adapter; getCount and getView read it directly, so
     * any change must be followed by notifyDataSetChanged.
     */
    static ArrayList<fav_class> fav_array;
    /**
     * The "favorite" preferences: each key carries the page number after its first underscore, and
     * each value is the volume index as a string from "0" to "13".
     */
    static SharedPreferences prefs;
    /**
     * Volume folder path built in onItemClick: the ProgLocation string resource, then the volume
     * index, then a slash.
     */
    String getLocation;

    /**
     * Downloader and source address chosen by the latest tap; they are set only when that tap's
     * page file is missing, and they are read later by the dialog's positive button.
     */
    Downloader downloadTask = null;
    String Urls = null;
    /**
     * Volume index from 0 to 13 taken from the tapped row's label; as a field, it keeps the
     * previous tap's value, or 0 at first, when no label matches.
     */
    int indexnum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the activity in AppTheme and cloning the inflater makes the layout inflate with
        // that theme whatever the host activity's theme is.
        final Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.AppTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        View v  = localInflater.inflate(R.layout.fragment_tab2, container, false);
        // Preferences and a fresh list must exist before the adapter is built, because its
        // constructor reads prefs and appends to fav_array. Creating a new list here also keeps a
        // second onCreateView from doubling the rows.
        prefs = getActivity().getSharedPreferences("favorite", Context.MODE_PRIVATE);
        fav_array = new ArrayList<>();
        lv = (ListView) v.findViewById(R.id.listView1);
        gd = new getdataadapter(getActivity());
        lv.setAdapter(gd);
        lv.setOnItemClickListener(this);
        // setEmptyView only switches visibility, so the empty-state view is added to the
        // ListView's parent; that puts it in the hierarchy and lets it show when the favorites
        // list has no rows.
        View emptyView = localInflater.inflate(R.layout.empty_list_item, null);
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clear the child fragment manager so a fresh one is created on the next attach
        try {
            // If the field is not found or access is refused, the exception is swallowed and
            // detach finishes as usual.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // CLEAR_TOP makes an existing browser instance in the task come to the front, and the
        // activities above it are finished instead of another copy being stacked.
        Intent intent = new Intent(getActivity(), FragSaveStateBrower.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        File file_R = null;

        // These labels must match, character for character, the ones RefreshFav and the adapter
        // write into rows; the first label maps to 0 and the fourteenth to 13.
        TextView tv = (TextView)view.findViewById(R.id.textView);
        if(tv.getText().toString().equals("المجلد الاول"))
            indexnum  = 0;
        else if(tv.getText().toString().equals("المجلد الثاني"))
            indexnum  = 1;
        else if(tv.getText().toString().equals("المجلد الثالث"))
            indexnum  = 2;
        else if(tv.getText().toString().equals("المجلد الرابع"))
            indexnum  = 3;
        else if(tv.getText().toString().equals("المجلد الخامس"))
            indexnum  = 4;
        else if(tv.getText().toString().equals("المجلد السادس"))
            indexnum  = 5;
        else if(tv.getText().toString().equals("المجلد السابع"))
            indexnum  = 6;
        else if(tv.getText().toString().equals("المجلد الثامن"))
            indexnum  = 7;
        else if(tv.getText().toString().equals("المجلد التاسع"))
            indexnum  = 8;
        else if(tv.getText().toString().equals("المجلد العاشر"))
            indexnum  = 9;
        else if(tv.getText().toString().equals("المجلد الحادي عشر"))
            indexnum  = 10;
        else if(tv.getText().toString().equals("المجلد الثاني عشر"))
            indexnum  = 11;
        else if(tv.getText().toString().equals("المجلد الثالث عشر"))
            indexnum  = 12;
        else if(tv.getText().toString().equals("المجلد الرابع عشر"))
            indexnum  = 13;

        // Example: resource value "/Book/" and volume 3 give "/Book/3/".
        getLocation = getActivity().getResources().getString(R.string.ProgLocation)+indexnum+"/";
        // The second text view holds the page number that RefreshFav took from the preference key;
        // text that is not numeric throws NumberFormatException here.
        int SetPage = Integer.parseInt(((TextView)view.findViewById(R.id.textView2)).getText().toString());

        // Each branch passes the same four extras to the browser. The first volume starts at page
        // 2, every other volume at page 4, and EndP is that volume's last page.
        if(indexnum == 0 ){
            intent.putExtra("indexnum", indexnum);
            intent.putExtra("startP", 2);
            intent.putExtra("EndP", 548);
            intent.putExtra("SetPage", SetPage);

            // The page is looked for as <external storage>/<getLocation><page>.bok; for example,
            // volume 3 and page 57 give ".../3/57.bok".
            file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +getLocation+
                    SetPage + ".bok");
            // A downloader for the volume's zip archive is prepared only when the page file is
            // absent; it unpacks into the same getLocation folder.
            if(!file_R.exists()) {
                downloadTask = new Downloader(getActivity(),getLocation,"kateer0.zip");
                Urls = "https://files.example/s/kateer0.zip";
            }
        }
        else if(indexnum == 1) {
            intent.putExtra("indexnum", indexnum);
            intent.putExtra("startP", 4);
            intent.putExtra("EndP", 528);
            intent.putExtra("SetPage", SetPage);
            file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getLocation+
                    SetPage + ".bok");
            if(!file_R.exists()) {
                downloadTask = new Downloader(getActivity(),getLocation,"kateer1.zip");
                Urls = "https://files.example/s/kateer1.zip";
            }
        }
        else if(indexnum == 2) {
            intent.putExtra("indexnum", indexnum);
            intent.putExtra("startP", 4);
            intent.putExtra("EndP", 481);
            intent.putExtra("SetPage", SetPage);

            file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getLocation+
                    SetPage + ".bok");
            if(!file_R.exists()) {
                downloadTask = new Downloader(getActivity(),getLocation, "kateer2.zip");
                Urls = "https://files.example/s/kateer2.zip";
            }
        }
        else if(indexnum == 3) {
            intent.putExtra("indexnum", indexnum);
            intent.putExtra("startP", 4);
            intent.putExtra("EndP", 402);
            intent.putExtra("SetPage", SetPage);
            file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getLocation+
                    SetPage + ".bok");
            if(!file_R.exists()) {
                downloadTask = new Downloader(getActivity(),getLocation, "kateer3.zip");
                Urls = "https://files.example/s/kateer3.zip";
            }
        }
        else if(indexnum == 4) {
            intent.putExtra("indexnum", indexnum);
            intent.putExtra("startP", 4);
            intent.putExtra("EndP", 431);
            intent.putExtra("SetPage", SetPage);
            file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getLocation+
                    SetPage + ".bok");
            if(!file_R.exists()) {
                downloadTask = new Downloader(getActivity(),getLocation, "kateer4.zip");
                Urls = "https://files.example/s/kateer4.zip";
            }
        }
        else if(indexnum == 5) {
            intent.putExtra("indexnum", indexnum);
            intent.putExtra("startP", 4);
            intent.putExtra("EndP", 508);
            intent.putExtra("SetPage", SetPage);
            file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getLocation+
                    SetPage + ".bok");
            if(!file_R.exists()) {
                downloadTask = new Downloader(getActivity(),getLocation , "kateer5.zip");
                Urls = "https://files.example/s/kateer5.zip";
            }
        }
        else if(indexnum == 6) {
            intent.putExtra("indexnum", indexnum);
            intent.putExtra("startP", 4);
            intent.putExtra("EndP", 492);
            intent.putExtra("SetPage", SetPage);
            file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getLocation+
                    SetPage + ".bok");
            if(!file_R.exists()) {
                downloadTask = new Downloader(getActivity(), getLocation, "kateer6.zip");
                Urls = "https://files.example/s/kateer6.zip";
            }
        }
        else if(indexnum == 7) {
            intent.putExtra("indexnum", indexnum);
            intent.putExtra("startP", 4);
            intent.putExtra("EndP", 479);
            intent.putExtra("SetPage", SetPage);
            file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getLocation+
                    SetPage + ".bok");
            if(!file_R.exists()) {
                downloadTask = new Downloader(getActivity(), getLocation, "kateer7.zip");
                Urls = "https://files.example/s/kateer7.zip";
            }
        }
        else if(indexnum == 8) {
            intent.putExtra("indexnum", indexnum);
            intent.putExtra("startP", 4);
            intent.putExtra("EndP", 462);
            intent.putExtra("SetPage", SetPage);
            file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getLocation+
                    SetPage + ".bok");
            if(!file_R.exists()) {
                downloadTask = new Downloader(getActivity(), getLocation, "kateer8.zip");
                Urls = "https://files.example/s/kateer8.zip";
            }
        }
        else if(indexnum == 9) {
            intent.putExtra("indexnum", indexnum);
            intent.putExtra("startP", 4);
            intent.putExtra("EndP", 531);
            intent.putExtra("SetPage", SetPage);
            file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getLocation+
                    SetPage + ".bok");
            if(!file_R.exists()) {
                downloadTask = new Downloader(getActivity(), getLocation, "kateer9.zip");
                Urls = "https://files.example/s/kateer9.zip";
            }
        }
        else if(indexnum == 10) {
            intent.putExtra("indexnum", indexnum);
            intent.putExtra("startP", 4);
            intent.putExtra("EndP", 388);
            intent.putExtra("SetPage", SetPage);
            file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getLocation+
                    SetPage + ".bok");
            if(!file_R.exists()) {
                downloadTask = new Downloader(getActivity(), getLocation, "kateer10.zip");
                Urls = "https://files.example/s/kateer10.zip";
            }
        }
        else if(indexnum == 11) {
            intent.putExtra("indexnum", indexnum);
            intent.putExtra("startP", 4);
            intent.putExtra("EndP", 368);
            intent.putExtra("SetPage", SetPage);
            file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getLocation+
                    SetPage + ".bok");
            if(!file_R.exists()) {
                downloadTask = new Downloader(getActivity(), getLocation, "kateer11.zip");
                Urls = "https://files.example/s/kateer11.zip";
            }
        }
        else if(indexnum == 12) {
            intent.putExtra("indexnum", indexnum);
            intent.putExtra("startP", 4);
            intent.putExtra("EndP", 566);
            intent.putExtra("SetPage", SetPage);
            file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getLocation+
                    SetPage + ".bok");
            if(!file_R.exists()) {
                downloadTask = new Downloader(getActivity(), getLocation, "kateer12.zip");
                Urls = "https://files.example/s/kateer12.zip";
            }
        }
        else if(indexnum == 13) {
            intent.putExtra("indexnum", indexnum);
            intent.putExtra("startP", 4);
            intent.putExtra("EndP", 534);
            intent.putExtra("SetPage", SetPage);
            file_R = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getLocation+
                    SetPage + ".bok");
            if(!file_R.exists()) {
                downloadTask = new Downloader(getActivity(), getLocation, "kateer13.zip");
                Urls = "https://files.example/s/kateer13.zip";
            }
        }
        // A missing file leads to a confirmation dialog instead of the browser. The downloadTask
        // and Urls it uses were assigned in the branch above during this same tap.
        if(!file_R.exists()) {
            final AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_DARK);
            builder1.setMessage("سوف يقوم البرنامج بتحميل ملفات هذا الفصل من الانترنت. هل تريد الاستمرار؟");
            builder1.setCancelable(true);
            builder1.setPositiveButton("نعم",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Runs the Downloader prepared during this tap with that volume's
                            // address; the browser is not started here, so the user taps the row
                            // again once the files are present.
                            downloadTask.execute(Urls);
                        }
                    });
            builder1.setNegativeButton("لا",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancelling only closes the dialog; the prepared downloader stays in
                            // the field unused until a later tap replaces it.
                            dialog.cancel();
                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.setTitle("تحميل ملفات");
            alert11.setIcon(android.R.drawable.ic_dialog_info);
            alert11.show();

        }else startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Rebuilding on each becoming-visible makes pages saved from elsewhere while this tab was
        // hidden appear without recreating the view.
        if (isVisibleToUser) {
            RefreshFav();
        }
        else
            Log.e("isvi","isv: "+isVisibleToUser);
    }
    /**
     * Rebuilds the favorites list from every preference entry and redraws the list. It depends on
     * onCreateView having set prefs, fav_array and gd. Example: key "p_57" with value "3" becomes
     * a row with the fourth volume label and page "57".
     */
    public static void RefreshFav(){
        // Clearing first keeps repeated refreshes from adding the same entries again.
        fav_array.clear();
        Map<String, ?> keys = prefs.getAll();
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            // Values are compared as strings; a value outside "0" to "13", or one that is not a
            // String, matches no branch and is skipped. A matching key with no underscore makes
            // split(...)[1] throw ArrayIndexOutOfBoundsException.
            if (entry.getValue().equals("0")) {
                fav_array.add(new fav_class("المجلد الاول", entry.getKey().split("_")[1]));
            }
            else if (entry.getValue().equals("1")) {
                fav_array.add(new fav_class("المجلد الثاني", entry.getKey().split("_")[1]));
            }
            else if (entry.getValue().equals("2")) {
                fav_array.add(new fav_class("المجلد الثالث", entry.getKey().split("_")[1]));
            }
            else if (entry.getValue().equals("3")) {
                fav_array.add(new fav_class("المجلد الرابع", entry.getKey().split("_")[1]));
            }
            else if (entry.getValue().equals("4")) {
                fav_array.add(new fav_class("المجلد الخامس", entry.getKey().split("_")[1]));
            }
            else if (entry.getValue().equals("5")) {
                fav_array.add(new fav_class("المجلد السادس", entry.getKey().split("_")[1]));
            }
            else if (entry.getValue().equals("6")) {
                fav_array.add(new fav_class("المجلد السابع", entry.getKey().split("_")[1]));
            }
            else if (entry.getValue().equals("7")) {
                fav_array.add(new fav_class("المجلد الثامن", entry.getKey().split("_")[1]));
            }
            else if (entry.getValue().equals("8")) {
                fav_array.add(new fav_class("المجلد التاسع", entry.getKey().split("_")[1]));
            }
            else if (entry.getValue().equals("9")) {
                fav_array.add(new fav_class("المجلد العاشر", entry.getKey().split("_")[1]));
            }
            else if (entry.getValue().equals("10")) {
                fav_array.add(new fav_class("المجلد الحادي عشر", entry.getKey().split("_")[1]));
            }
            else if (entry.getValue().equals("11")) {
                fav_array.add(new fav_class("المجلد الثاني عشر", entry.getKey().split("_")[1]));
            }
            else if (entry.getValue().equals("12")) {
                fav_array.add(new fav_class("المجلد الثالث عشر", entry.getKey().split("_")[1]));
            }
            else if (entry.getValue().equals("13")) {
                fav_array.add(new fav_class("المجلد الرابع عشر", entry.getKey().split("_")[1]));
            }
        }
        // Tells the ListView that fav_array changed, so it re-reads the count and rebinds the
        // visible rows.
        gd.notifyDataSetChanged();
    }
    /**
     * Inner adapter over the static fav_array; as a non-static inner class, it calls the
     * fragment's getActivity for assets, so it must be created while the fragment is attached.
     */
    class getdataadapter extends BaseAdapter {

        private Context context;
        TextView txt_titels ,txt_index;
        Typeface tf;

        getdataadapter(Context ctx){
            context = ctx;
            // The Thuluth font is loaded from assets once per adapter and reused for every row.
            tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/a-thuluth.ttf");
            // Same mapping as RefreshFav, but without clearing; it relies on onCreateView having
            // just made a new, empty fav_array.
            Map<String, ?> keys = prefs.getAll();
            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                if (entry.getValue().equals("0")) {
                    fav_array.add(new fav_class("المجلد الاول", entry.getKey().split("_")[1]));
                }
                else if (entry.getValue().equals("1")) {
                    fav_array.add(new fav_class("المجلد الثاني", entry.getKey().split("_")[1]));
                }
                else if (entry.getValue().equals("2")) {
                    fav_array.add(new fav_class("المجلد الثالث", entry.getKey().split("_")[1]));
                }
                else if (entry.getValue().equals("3")) {
                    fav_array.add(new fav_class("المجلد الرابع", entry.getKey().split("_")[1]));
                }
                else if (entry.getValue().equals("4")) {
                    fav_array.add(new fav_class("المجلد الخامس", entry.getKey().split("_")[1]));
                }
                else if (entry.getValue().equals("5")) {
                    fav_array.add(new fav_class("المجلد السادس", entry.getKey().split("_")[1]));
                }
                else if (entry.getValue().equals("6")) {
                    fav_array.add(new fav_class("المجلد السابع", entry.getKey().split("_")[1]));
                }
                else if (entry.getValue().equals("7")) {
                    fav_array.add(new fav_class("المجلد الثامن", entry.getKey().split("_")[1]));
                }
                else if (entry.getValue().equals("8")) {
                    fav_array.add(new fav_class("المجلد التاسع", entry.getKey().split("_")[1]));
                }
                else if (entry.getValue().equals("9")) {
                    fav_array.add(new fav_class("المجلد العاشر", entry.getKey().split("_")[1]));
                }
                else if (entry.getValue().equals("10")) {
                    fav_array.add(new fav_class("المجلد الحادي عشر", entry.getKey().split("_")[1]));
                }
                else if (entry.getValue().equals("11")) {
                    fav_array.add(new fav_class("المجلد الثاني عشر", entry.getKey().split("_")[1]));
                }
                else if (entry.getValue().equals("12")) {
                    fav_array.add(new fav_class("المجلد الثالث عشر", entry.getKey().split("_")[1]));
                }
                else if (entry.getValue().equals("13")) {
                    fav_array.add(new fav_class("المجلد الرابع عشر", entry.getKey().split("_")[1]));
                }
            }
        }
        @Override
        public int getCount() {
            // Row count follows the shared list directly, so it changes right away whenever
            // RefreshFav rebuilds it.
            return fav_array.size();
        }

        @Override
        public Object getItem(int item) {
            return fav_array.get(item);
        }

        @Override
        public long getItemId(int id) {
            // The row position is its ID; the list has no stable IDs of its own.
            return id;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused as is and only inflated when the ListView supplies none;
            // both text views are rebound below either way.
            if (view == null) {
                LayoutInflater inflter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflter.inflate(R.layout.singlerow_3, parent, false);
            }

            // The first text view gets the volume label, which onItemClick later reads back to
            // find the volume index.
            txt_titels = (TextView) view.findViewById(R.id.textView);
            txt_titels.setText(fav_array.get(position).Page_name);
            txt_titels.setTypeface(tf);

            txt_index = (TextView) view.findViewById(R.id.textView2);
            // The second text view gets the page-number string, which onItemClick parses as the
            // page to open.
            txt_index.setText(fav_array.get(position).Page_num);
            txt_index.setTypeface(tf);

            return view;
        }
    }
    /**
     * One favorite row: the volume label shown to the user and the page number kept as text,
     * exactly as cut from the preference key.
     */
    static class fav_class{
        String Page_name , Page_num;
        fav_class(String name , String num){
            Page_name = name;
            Page_num = num;
        }

    }
}
