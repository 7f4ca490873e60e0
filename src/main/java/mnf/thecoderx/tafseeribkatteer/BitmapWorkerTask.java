/*
 * Decodes a page file on a background thread and caches it in the reader's shared memory cache
 * under its path plus a day or night suffix. It downsamples to the reader's static width and
 * height and inverts the colours when night reading is on. The bitmap is set on the view only if
 * the AsyncDrawable that view still shows points back to this task. cancelPotentialWork lets a
 * caller skip a load already running for the same file, or cancel an older one for a different
 * file.
 */
package mnf.thecoderx.tafseeribkatteer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Decodes a page file off the UI thread, scaled to the screen and inverted for night reading,
 * through the reader's memory cache, and sets it on its view if the view still waits for it.
 */
public class BitmapWorkerTask extends AsyncTask<File, Void, Bitmap> {
	/**
	 * Held weakly so a pending task does not keep a scrolled-away view from being collected.
	 */
	private final WeakReference<ImageView> imageViewReference;
	/**
	 * Set only when doInBackground starts; until then it is null, so cancelPotentialWork treats a
	 * task that has not yet run as loading another file and cancels it.
	 */
	private File data;

	public BitmapWorkerTask(ImageView imageView) {
		imageViewReference = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected Bitmap doInBackground(File... params) {
		data = params[0];
		// Read once, so the cache key and the inversion agree even if the flag changes while
		// decoding.
		boolean night = FragSaveStateBrower.nightread;
		// For example ".../57.bok_night": day and night versions of a page are cached as separate
		// entries.
		String key = data.getAbsolutePath() + (night ? "_night" : "_day");
		Bitmap bitmap = FragSaveStateBrower.getBitmapFromMemCache(key);
		if (bitmap == null) {
			bitmap = decodeSampledBitmap(data, FragSaveStateBrower.width, FragSaveStateBrower.height);
			// An undecodable file yields null: nothing is cached and onPostExecute leaves the view
			// unchanged.
			if (bitmap == null) {
				return null;
			}
			if (night) {
				bitmap = invert(bitmap);
			}
			FragSaveStateBrower.addBitmapToMemoryCache(key, bitmap);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		ImageView imageView = imageViewReference.get();
		// The identity check stops a late task from overwriting a view that has since been given
		// another page's task.
		if (!isCancelled() && bitmap != null && imageView != null && getBitmapWorkerTask(imageView) == this) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/** False when the view already loads this file; else cancels its older task. */
	public static boolean cancelPotentialWork(File data, ImageView imageView) {
		BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
		if (bitmapWorkerTask != null) {
			if (data.equals(bitmapWorkerTask.data)) {
				return false;
			}
			bitmapWorkerTask.cancel(true);
		}
		return true;
	}

	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		Drawable drawable = imageView == null ? null : imageView.getDrawable();
		return drawable instanceof AsyncDrawable ? ((AsyncDrawable) drawable).getBitmapWorkerTask() : null;
	}

	private static Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int inSampleSize = 1;
		// Doubles the factor while both halved dimensions still reach the request: a 2000×3000
		// file with a 480×800 request stops at 2, because 3000/4 = 750 is below 800.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	private static Bitmap invert(Bitmap page) {
		Bitmap inverted = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// Each colour channel c becomes 255 − c and alpha is kept, so a dark grey of 20 becomes
		// 235.
		paint.setColorFilter(new ColorMatrixColorFilter(new float[] {
				-1, 0, 0, 0, 255,
				0, -1, 0, 0, 255,
				0, 0, -1, 0, 255,
				0, 0, 0, 1, 0 }));
		new Canvas(inverted).drawBitmap(page, 0, 0, paint);
		return inverted;
	}
}
