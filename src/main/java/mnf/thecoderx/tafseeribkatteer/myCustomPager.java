package mnf.thecoderx.tafseeribkatteer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging can be switched off. While locked, touches neither turn the page nor are
 * intercepted, so a zoomed page can be panned.
 */
public class myCustomPager extends ViewPager {
	private boolean locked;

	public myCustomPager(Context context) {
		super(context);
	}

	public myCustomPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !locked && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !locked && super.onTouchEvent(ev);
	}
}
