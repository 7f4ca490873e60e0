package mnf.thecoderx.tafseeribkatteer;

import android.app.Activity;

/**
 * A notice for the people of Gaza, shown once, the first time the reader opens.
 */
public class org_help_gaza {

	public static void showGuide(Activity activity) {
		org_guidlines.showOnce(activity, "org_help_gaza", "تذكير",
				"لا تنسوا أهلنا في غزة من دعائكم ودعمكم.");
	}
}
