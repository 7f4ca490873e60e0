/*
 * Runs the download through the Pageindexs screen for volume index 5, against a local HttpServer
 * on a loopback port chosen at start. The server has three routes: a two-page archive, a four-byte
 * body that is not an archive, and a slow reply that holds back until a latch is released. The
 * tests check that pages are unpacked and the success toast shows, that failures leave an empty
 * folder and the failure toast, and that leaving the screen cancels a running download and removes
 * its zip.
 */
package mnf.thecoderx.tafseeribkatteer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
	private HttpServer server;
	/**
	 * Lets the slow handler send its second chunk only after the test has destroyed the activity.
	 */
	private final CountDownLatch release = new CountDownLatch(1);

	@Before
	public void serveArchive() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		// Flat entry names, so the unpacked files are expected directly in the volume folder.
		for (String name : new String[] { "5.bok", "255.bok" }) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(("page " + name).getBytes("UTF-8"));
		}
		zip.close();
		final byte[] archive = bytes.toByteArray();
		// Port 0 takes any free port; startDownload reads it back through getAddress().
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/kateer5.zip", exchange -> {
			exchange.sendResponseHeaders(200, archive.length);
			OutputStream out = exchange.getResponseBody();
			out.write(archive);
			out.close();
		});
		server.createContext("/broken.zip", exchange -> {
			// A complete 200 reply of 4 bytes that is not an archive, so the failure comes from
			// the zero-entry check rather than from HTTP.
			exchange.sendResponseHeaders(200, 4);
			exchange.getResponseBody().write("page".getBytes("UTF-8"));
			exchange.close();
		});
		server.createContext("/slow.zip", exchange -> {
			// Announces 1 MiB but sends only 8192 bytes before blocking for up to 20 s, keeping
			// the download inside its read loop with the zip file already created.
			exchange.sendResponseHeaders(200, 1 << 20);
			exchange.getResponseBody().write(new byte[8192]);
			exchange.getResponseBody().flush();
			try {
				release.await(20, TimeUnit.SECONDS);
				exchange.getResponseBody().write(new byte[8192]);
			} catch (InterruptedException e) {
			}
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private ActivityController<Pageindexs> startDownload(String path) {
		ActivityController<Pageindexs> controller = PageindexsTest.start(5);
		Pageindexs activity = controller.get();
		PageindexsTest.tapRow(activity, 0);
		// Tapping the first row of a volume with no files is expected to show the download prompt.
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());

		// Urls is replaced before Yes is pressed, so the task fetches from the local server.
		activity.Urls = "http://127.0.0.1:" + server.getAddress().getPort() + path;
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs onPreExecute and any queued UI work before the caller continues.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private File downloadThroughTheIndex(String path) throws Exception {
		Pageindexs activity = startDownload(path).get();
		// Waits up to 20 s for the background result; the idle that follows runs onPostExecute and
		// its toast.
		activity.downloadTask.get(20, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return new File(Environment.getExternalStorageDirectory() + activity.getString(R.string.ProgLocation) + "5/");
	}

	@Test
	public void yesDownloadsTheVolumeAndUnpacksItsPages() throws Exception {
		File folder = downloadThroughTheIndex("/kateer5.zip");
		assertTrue(new File(folder, "5.bok").isFile());
		assertTrue(new File(folder, "255.bok").isFile());
		assertFalse(new File(folder, "kateer5.zip").exists());
		assertEquals("تم تحميل الملفات بنجاح", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMissingOrBrokenArchiveEndsWithTheFailureMessageAndNoFiles() throws Exception {
		// No route is registered for /missing.zip, so the server answers 404.
		for (String path : new String[] { "/missing.zip", "/broken.zip" }) {
			File folder = downloadThroughTheIndex(path);
			String[] left = folder.list();
			// list() is null when the folder was never created, which is what happens on the 404
			// path.
			assertTrue(path, left == null || left.length == 0);
			assertEquals("فشل تحميل الملفات، حاول مرة اخرى", ShadowToast.getTextOfLatestToast());
			// Reset so the second iteration cannot pass on the first one's toast.
			ShadowToast.reset();
		}
	}

	@Test
	public void leavingTheIndexStopsARunningDownload() throws Exception {
		ActivityController<Pageindexs> controller = startDownload("/slow.zip");
		Pageindexs activity = controller.get();
		File zip = new File(Environment.getExternalStorageDirectory() + activity.getString(R.string.ProgLocation) + "5/kateer5.zip");
		// Polls up to 250 × 20 ms = 5 s until the zip exists, meaning bytes have started arriving.
		for (int i = 0; i < 250 && !zip.exists(); i++) {
			Thread.sleep(20);
		}
		assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());

		controller.pause().stop().destroy();
		assertTrue(activity.downloadTask.isCancelled());
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		// Once released, the server sends more bytes, the blocked read returns, the loop sees the
		// cancel, and the finally deletes the zip; this is polled for up to 5 s.
		release.countDown();
		for (int i = 0; i < 250 && zip.exists(); i++) {
			Thread.sleep(20);
		}
		assertFalse(zip.exists());
	}
}
