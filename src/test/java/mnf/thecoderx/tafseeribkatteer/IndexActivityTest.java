/*
 * Tests the index screen. The share item sends the store link and Up finishes the activity.
 * Continue either reopens the last visited page, when its file exists, or asks to download it. The
 * volumes tab lists 14 volumes and opens a volume's index, while the favourites tab labels each
 * saved page with its volume's name, opens the reader, and shows an empty view when nothing is
 * saved.
 */
package mnf.thecoderx.tafseeribkatteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
	/**
	 * The application context shares preferences and external storage with the activity under
	 * test.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private IndexActivity start() {
		IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// Idling lets the pager create and lay out its tab fragments.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private ListView tab(IndexActivity activity, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// Switches without animation; the idle lets the chosen tab lay out.
		pager.setCurrentItem(position, false);
		shadowOf(Looper.getMainLooper()).idle();
		// The volumes tab is a ListFragment and uses android.R.id.list; the favourites list has
		// its own id.
		return (ListView) activity.findViewById(position == 0 ? android.R.id.list : R.id.listView1);
	}

	private static void tapRow(ListView list, int row) {
		// Position and id are both the row index.
		list.performItemClick(list.getChildAt(row), row, row);
	}

	@Test
	public void shareSendsTheStoreLinkAndUpFinishes() {
		IndexActivity activity = start();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Only the ending "?id=" + applink is checked, not the rest of the link.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + context.getString(R.string.applink)));

		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void continueReopensTheLastPageOrAsksToDownloadIt() throws Exception {
		// Last visited uses the same "volume_page" → volume format as favourites.
		context.getSharedPreferences("lastvisited", 0).edit().putString("3_57", "3").apply();
		IndexActivity activity = start();

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_continue));
		// Page 57 of volume index 3 has no file yet, so a dialog shows and no activity starts.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// An empty file is enough for continue to open the reader.
		File page = new File(Environment.getExternalStorageDirectory() + context.getString(R.string.ProgLocation) + "3/57.bok");
		page.getParentFile().mkdirs();
		page.createNewFile();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_continue));
		Intent reader = shadowOf(activity).getNextStartedActivity();
		assertEquals(FragSaveStateBrower.class.getName(), reader.getComponent().getClassName());
		assertEquals(3, reader.getIntExtra("indexnum", -1));
		// For volume index 3 the reader gets the range 4 to 402, the same values the reader test
		// uses.
		assertEquals(4, reader.getIntExtra("startP", -1));
		assertEquals(402, reader.getIntExtra("EndP", -1));
		assertEquals(57, reader.getIntExtra("SetPage", -1));
	}

	@Test
	public void volumesTabOpensTheTappedVolumesIndex() {
		IndexActivity activity = start();
		ListView volumes = tab(activity, 0);
		// Fourteen volumes; index 13 is the last one.
		assertEquals(14, volumes.getAdapter().getCount());
		assertEquals("المجلد الرابع عشر", volumes.getAdapter().getItem(13));
		assertTrue("the volumes list has room on the screen", volumes.getHeight() > 0);

		// Tapping the third row sends indexnum 2.
		tapRow(volumes, 2);
		Intent index = shadowOf(activity).getNextStartedActivity();
		assertEquals(Pageindexs.class.getName(), index.getComponent().getClassName());
		assertEquals(2, index.getIntExtra("indexnum", -1));
	}

	@Test
	public void favouritesTabListsEachPageUnderItsVolumeAndOpensIt() throws Exception {
		// Two favourites: page 120 of volume index 8, which gets a file, and page 33 of volume
		// index 0.
		context.getSharedPreferences("favorite", 0).edit().putString("8_120", "8").putString("0_33", "0").apply();
		File page = new File(Environment.getExternalStorageDirectory() + context.getString(R.string.ProgLocation) + "8/120.bok");
		page.getParentFile().mkdirs();
		page.createNewFile();
		IndexActivity activity = start();
		// The pager lays the tab out beside the volumes before it is chosen, so a swipe shows it.
		rowOfPage120((ListView) activity.findViewById(R.id.listView1));
		ListView favourites = tab(activity, 1);

		// The row is looked up by its page number, not assumed from the order in which the entries
		// were saved.
		int row = rowOfPage120(favourites);
		favourites.performItemClick(favourites.getChildAt(row), row, row);
		Intent reader = shadowOf(activity).getNextStartedActivity();
		assertEquals(FragSaveStateBrower.class.getName(), reader.getComponent().getClassName());
		assertEquals(8, reader.getIntExtra("indexnum", -1));
		assertEquals(120, reader.getIntExtra("SetPage", -1));
	}

	/** Checks that both favourites show under their volume's name, and gives the row of page 120. */
	private static int rowOfPage120(ListView favourites) {
		// Both favourites must be laid out as the list's children.
		assertEquals(2, favourites.getChildCount());
		int row = -1;
		for (int i = 0; i < 2; i++) {
			View v = favourites.getChildAt(i);
			String label = ((TextView) v.findViewById(R.id.textView)).getText().toString();
			String number = ((TextView) v.findViewById(R.id.textView2)).getText().toString();
			// Each row's label must be the name of its own volume, chosen by the page number shown
			// in the row.
			assertEquals(number.equals("120") ? "المجلد التاسع" : "المجلد الاول", label);
			if (number.equals("120")) {
				row = i;
			}
		}
		return row;
	}

	@Test
	public void favouritesTabShowsTheEmptyViewWithoutFavourites() {
		ListView favourites = tab(start(), 1);
		assertEquals(0, favourites.getAdapter().getCount());
		// With no favourites the list has zero items and its empty view is visible.
		assertEquals(View.VISIBLE, favourites.getEmptyView().getVisibility());
	}
}
