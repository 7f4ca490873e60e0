/*
 * Opens the reader with native graphics on volume index 3 at page 57, after writing generated
 * files for pages 55 to 59. The tests check which page is shown, backward paging, the action bar's
 * auto-hide and toggles, the zoom lock, favourites, night inversion, sharing and the last-visited
 * record. Each page image is exactly as wide as its page number, so a decoded bitmap's width shows
 * which page was loaded.
 */
package mnf.thecoderx.tafseeribkatteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragSaveStateBrowerTest {
	private File folder;
	private ActivityController<FragSaveStateBrower> controller;
	private FragSaveStateBrower activity;

	/** Volume index 3 runs from page 5 to 402; each page is a dark image as wide as its number. */
	@Before
	public void openTheReaderOnPage57() throws Exception {
		// The flag is static and outlives a test, so it is reset here to make pages decode in day
		// mode.
		FragSaveStateBrower.nightread = false;
		folder = new File(Environment.getExternalStorageDirectory()
				+ RuntimeEnvironment.getApplication().getString(R.string.ProgLocation) + "3/");
		folder.mkdirs();
		// Pages are dark grey at 20 per channel, so by day the red value reads below 50, and once
		// inverted it reads 235, above 200.
		for (int page = 55; page <= 59; page++) {
			Bitmap image = Bitmap.createBitmap(page, 80, Bitmap.Config.ARGB_8888);
			image.eraseColor(Color.rgb(20, 20, 20));
			FileOutputStream out = new FileOutputStream(new File(folder, page + ".bok"));
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragSaveStateBrower.class)
				.putExtra("indexnum", 3).putExtra("startP", 4).putExtra("EndP", 402).putExtra("SetPage", 57);
		controller = Robolectric.buildActivity(FragSaveStateBrower.class, intent).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The decoded page shown for a page number, once its task has run. */
	private Bitmap shownPage(int page, Bitmap previous) throws InterruptedException {
		// The reader tags each page view with its page number.
		PhotoView view = (PhotoView) FragSaveStateBrower.mPager.findViewWithTag(page);
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Drawable shown = view.getDrawable();
			// Also waits for a bitmap different from previous, so a caller can wait for a redraw
			// after toggling night mode; it gives up after 250 × 20 ms = 5 s.
			if (!(shown instanceof AsyncDrawable) && ((BitmapDrawable) shown).getBitmap() != previous) {
				return ((BitmapDrawable) shown).getBitmap();
			}
			Thread.sleep(20);
		}
		throw new AssertionError("page " + page + " was not shown");
	}

	private void swipeTo(int page) {
		// The adapter position is 402 − page, so page 57 is position 345 and page 56 is position
		// 346.
		FragSaveStateBrower.mPager.setCurrentItem(402 - page, false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean takesTouches(View view) {
		long now = SystemClock.uptimeMillis();
		// A single DOWN event; true means the view would consume touches, which a locked pager or
		// scroll view refuses.
		return view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	private int favouriteIcon() {
		// Identifies the icon by the drawable resource it was created from.
		return shadowOf(FragSaveStateBrower.item.getIcon()).getCreatedFromResId();
	}

	@Test
	public void readerOpensOnTheGivenPageAndTurnsPagesBackwards() throws Exception {
		// A width of 57 proves page 57's file was decoded.
		assertEquals(57, shownPage(57, null).getWidth());
		assertTrue("the page has room on the screen", FragSaveStateBrower.mPager.getHeight() > 0);
		swipeTo(56);
		assertEquals(56, FragSaveStateBrower.CurrentpageNumberTemp);
		assertEquals(56, shownPage(56, null).getWidth());

		// The two first-run guides appear on the first open; a second reader open adds none,
		// because their keys are already remembered.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		Robolectric.buildActivity(FragSaveStateBrower.class, activity.getIntent()).setup();
		assertEquals("the guides show once", 2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void barHidesItselfAndTapOrMenuKeyToggleIt() throws Exception {
		assertTrue(activity.getSupportActionBar().isShowing());
		// The bar is still showing at first and is expected to have hidden itself after 3 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(activity.getSupportActionBar().isShowing());

		PhotoView page = (PhotoView) FragSaveStateBrower.mPager.findViewWithTag(57);
		// A tap on the page shows the bar again, and the menu key then hides it.
		page.getOnPhotoTapListener().onPhotoTap(page, 0.5f, 0.5f);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.getSupportActionBar().isShowing());
		activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(activity.getSupportActionBar().isShowing());
	}

	@Test
	public void zoomLocksPagingUntilScaleOneOrRotation() throws Exception {
		shownPage(57, null);
		PhotoView page = (PhotoView) FragSaveStateBrower.mPager.findViewWithTag(57);
		// The scroll view around page 57 carries the tag "57l".
		LockableScrollView scroll = (LockableScrollView) FragSaveStateBrower.mPager.findViewWithTag("57l");

		// At scale 2 neither the pager nor the scroll view takes touches; back at scale 1 both do.
		page.setScale(2f);
		assertFalse(takesTouches(FragSaveStateBrower.mPager));
		assertFalse(takesTouches(scroll));
		page.setScale(1f);
		assertTrue(takesTouches(FragSaveStateBrower.mPager));
		assertTrue(takesTouches(scroll));

		page.setScale(2f);
		// A configuration change is expected to reset the zoom to 1 and unlock paging.
		activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
		assertEquals(1f, page.getScale(), 0.01f);
		assertTrue(takesTouches(FragSaveStateBrower.mPager));
	}

	@Test
	public void favouriteTogglesThePageAndItsIconFollowsThePage() {
		SharedPreferences favourites = activity.getSharedPreferences("favorite", 0);
		// A favourite is stored under "volume_page" with the volume index as its value, here
		// "3_57" → "3".
		activity.onOptionsItemSelected(FragSaveStateBrower.item);
		assertEquals("3", favourites.getString("3_57", null));
		assertEquals(R.drawable.ic_action_important, favouriteIcon());

		// The icon is recomputed for each page: 56 is not a favourite, 57 is.
		swipeTo(56);
		assertEquals(R.drawable.ic_action_not_important, favouriteIcon());
		swipeTo(57);
		assertEquals(R.drawable.ic_action_important, favouriteIcon());

		activity.onOptionsItemSelected(FragSaveStateBrower.item);
		assertFalse(favourites.contains("3_57"));
		assertEquals(R.drawable.ic_action_not_important, favouriteIcon());
	}

	@Test
	public void nightReadingInvertsTheShownPageAndBack() throws Exception {
		Bitmap day = shownPage(57, null);
		// Pixel (3,3) lies inside the 57 × 80 image.
		assertTrue(Color.red(day.getPixel(3, 3)) < 50);

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.nightread));
		// Passing the day bitmap makes the wait last until the inverted copy replaces it.
		Bitmap night = shownPage(57, day);
		assertTrue(Color.red(night.getPixel(3, 3)) > 200);

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.nightread));
		assertTrue(Color.red(shownPage(57, night).getPixel(3, 3)) < 50);
	}

	@Test
	public void shareSendsACopyOfThePageWhichClosingRemoves() {
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		// Sharing writes a PNG copy under the volume folder's temp directory, named after the
		// page.
		File copy = new File(folder, "temp/57.png");
		assertTrue(copy.isFile());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// Closing the reader is expected to delete the shared copy.
		controller.pause().stop().destroy();
		assertFalse(copy.exists());
	}

	@Test
	public void closingRemembersOnlyTheLastPageShown() {
		SharedPreferences lastvisited = activity.getSharedPreferences("lastvisited", 0);
		// A stale entry is seeded to show that closing replaces every entry, not just adds one.
		lastvisited.edit().putString("1_9", "1").apply();
		swipeTo(56);
		controller.pause().stop().destroy();
		Map<String, ?> all = lastvisited.getAll();
		// Only the page shown last survives, as "3_56" → "3".
		assertEquals(1, all.size());
		assertEquals("3", all.get("3_56"));
	}
}
