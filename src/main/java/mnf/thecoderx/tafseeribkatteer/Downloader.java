/*
 * Downloads a volume's archive from the first URL into a zip file inside the target folder,
 * reporting a percentage whenever the content length is known. It then writes every file entry,
 * flattened to its base name, into that same folder. The zip file is deleted in every outcome.
 * doInBackground returns null on success or an error string, and onPostExecute turns that into a
 * success or failure toast. stop() and onCancelled dismiss the progress dialog, because
 * onPostExecute does not run after a cancel.
 */
package mnf.thecoderx.tafseeribkatteer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

/**
 * Downloads a volume's zip archive into <external storage><getLocation>, unpacks its page files
 * into the same folder and removes the zip. The result is null on success, else the error.
 */
public class Downloader extends AsyncTask<String, Integer, String> {
	private final Context context;
	private final File folder, zipFile;
	private ProgressDialog progressDialog;

	public Downloader(Context context, String getLocation, String zipName) {
		this.context = context;
		// The path is joined by plain string concatenation, so getLocation needs its own leading
		// separator.
		folder = new File(Environment.getExternalStorageDirectory() + getLocation);
		zipFile = new File(folder, zipName);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("جاري تحميل ملفات الفصل...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The bar stays indeterminate until the first progress update arrives, and stays so if the
		// length is unknown.
		progressDialog.setIndeterminate(true);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(String... urls) {
		HttpURLConnection connection = null;
		File entryFile = null;
		try {
			connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			// A non-200 reply returns early, e.g. "HTTP 404", before the folder is created; the
			// outer finally still deletes the zip and disconnects.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "HTTP " + connection.getResponseCode();
			}
			folder.mkdirs();
			int length = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(zipFile);
			try {
				byte[] buf = new byte[8192];
				long total = 0;
				int len;
				while ((len = in.read(buf)) != -1) {
					// Cancellation is checked once per 8 KB chunk; returning here closes both
					// streams, and the outer finally deletes the partial zip.
					if (isCancelled()) {
						return "cancelled";
					}
					out.write(buf, 0, len);
					total += len;
					if (length > 0) {
						// Computed in long arithmetic: 8192 bytes of a 16384-byte body gives 50.
						publishProgress((int) (total * 100 / length));
					}
				}
			} finally {
				in.close();
				out.close();
			}

			ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile));
			try {
				int pages = 0;
				ZipEntry entry;
				while ((entry = zip.getNextEntry()) != null) {
					if (entry.isDirectory()) {
						continue;
					}
					// Only the last path segment is kept, so an entry "pages/5.bok" lands as
					// folder/5.bok.
					entryFile = new File(folder, new File(entry.getName()).getName());
					OutputStream page = new FileOutputStream(entryFile);
					try {
						byte[] buf = new byte[8192];
						int len;
						while ((len = zip.read(buf)) != -1) {
							page.write(buf, 0, len);
						}
					} finally {
						page.close();
					}
					// Cleared once the entry is fully written, so the catch deletes only a
					// half-written page.
					entryFile = null;
					pages++;
				}
				// An input that yields no entries, such as a body that is not an archive, becomes
				// a failure here instead of a silent success.
				if (pages == 0) {
					throw new ZipException("not a zip archive");
				}
			} finally {
				zip.close();
			}
			return null;
		} catch (IOException e) {
			if (entryFile != null) {
				entryFile.delete();
			}
			return e.toString();
		} finally {
			zipFile.delete();
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// The first update switches the bar from indeterminate to a real percentage.
		progressDialog.setIndeterminate(false);
		progressDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String error) {
		progressDialog.dismiss();
		Toast.makeText(context, error == null ? "تم تحميل الملفات بنجاح" : "فشل تحميل الملفات، حاول مرة اخرى",
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCancelled() {
		// A cancel that comes before onPreExecute leaves no dialog to dismiss.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/** Cancels a running download and closes its dialog; harmless when nothing runs. */
	public void stop() {
		// cancel(true) also interrupts the worker; the copy loop then exits at its next
		// isCancelled check.
		cancel(true);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
