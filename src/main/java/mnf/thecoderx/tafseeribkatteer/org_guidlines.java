package mnf.thecoderx.tafseeribkatteer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * How to use the reader, shown once, the first time the reader opens.
 */
public class org_guidlines {

	public static void showGuide(Activity activity) {
		showOnce(activity, "org_guidlines", "طريقة الاستخدام",
				"- اسحب الصفحة يميناً أو يساراً للانتقال بين الصفحات.\n"
						+ "- للتكبير باعد بين إصبعيك أو انقر مرتين على الصفحة.\n"
						+ "- انقر على الصفحة لإظهار الشريط العلوي أو إخفائه.\n"
						+ "- من الشريط: أضف الصفحة إلى المفضلة، أو فعّل القراءة الليلية، أو شارك الصفحة.");
	}

	/** Shows the dialog unless the key is already remembered, and remembers it. */
	static void showOnce(Activity activity, String key, String title, String message) {
		SharedPreferences prefs = activity.getSharedPreferences("guides", Context.MODE_PRIVATE);
		if (prefs.getBoolean(key, false)) {
			return;
		}
		prefs.edit().putBoolean(key, true).apply();
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("حسناً", null).show();
	}
}
