/*
 * Tests Pageindexs, the chapter list of the volume picked by the "indexnum" extra. The helpers
 * start the activity and wait until its list is laid out, tap a row, find the SearchView in the
 * window's view tree, and type a query, then poll until the row count matches. The test checks the
 * row count, filtering in both directions, that tapping a row whose page file exists opens
 * FragSaveStateBrower with its page extras, and that the home item finishes the activity.
 */
package mnf.thecoderx.tafseeribkatteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PageindexsTest {

	/**
	 * Idles the main looper so posted layout work runs; the height check guards tapRow, which
	 * needs laid-out child views.
	 */
	static ActivityController<Pageindexs> start(int indexnum) {
		ActivityController<Pageindexs> controller = Robolectric.buildActivity(Pageindexs.class,
				new Intent().putExtra("indexnum", indexnum)).setup();
		Pageindexs activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		assertTrue("the chapter list has room on the screen", list.getHeight() > 0);
		return controller;
	}

	static void tapRow(Pageindexs activity, int row) {
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// The position and id are both the row number; getChildAt counts visible children, so this
		// matches the position only while the list is scrolled to the top.
		list.performItemClick(list.getChildAt(row), row, row);
	}

	/**
	 * Depth-first search in child order that returns the first SearchView found, or null if the
	 * tree has none.
	 */
	private static SearchView searchView(View v) {
		if (v instanceof SearchView) {
			return (SearchView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			SearchView found = searchView(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * setQuery with false only types the text without submitting it; the filter then runs off the
	 * main thread, so the count is polled.
	 */
	private static void search(Pageindexs activity, String query, int expectedRows) throws InterruptedException {
		searchView(activity.getWindow().getDecorView()).setQuery(query, false);
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.listView)).getAdapter();
		// Up to 250 waits of 20 ms, about five seconds; if the count never matches, the assert
		// below reports the real count.
		for (int i = 0; i < 250 && adapter.getCount() != expectedRows; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expectedRows, adapter.getCount());
	}

	@Test
	public void volumeIndexSearchesTitlesAndOpensTheTappedPage() throws Exception {
		Pageindexs activity = start(2).get();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Volume 2 is checked against the indexes_names_pages_3 array.
		assertEquals(activity.getResources().getStringArray(R.array.indexes_names_pages_3).length, list.getAdapter().getCount());

		search(activity, "وسط", 1);
		// The filter's worker thread builds results; the shown rows change only when they are published.
		Pageindexs.getdataadapter adapter = (Pageindexs.getdataadapter) list.getAdapter();
		((Pageindexs.getdataadapter.filter_here) adapter.getFilter()).performFiltering("");
		assertEquals(1, adapter.getCount());
		// Clearing the query must bring back three rows, so tapRow(2) below reaches the third one.
		search(activity, "", 3);

		// An empty file is made under the volume's folder, named by page number, before the tap.
		File page = new File(Environment.getExternalStorageDirectory() + activity.getString(R.string.ProgLocation) + "2/481.bok");
		page.getParentFile().mkdirs();
		page.createNewFile();
		tapRow(activity, 2);
		Intent reader = shadowOf(activity).getNextStartedActivity();
		assertEquals(FragSaveStateBrower.class.getName(), reader.getComponent().getClassName());
		assertEquals(2, reader.getIntExtra("indexnum", -1));
		// The tapped row opens pages 4 to 481, and SetPage equals the end page.
		assertEquals(4, reader.getIntExtra("startP", -1));
		assertEquals(481, reader.getIntExtra("EndP", -1));
		assertEquals(481, reader.getIntExtra("SetPage", -1));

		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
	}
}
