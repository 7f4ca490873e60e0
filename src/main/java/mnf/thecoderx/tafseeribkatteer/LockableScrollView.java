/*
 * ScrollView whose scrolling can be switched off at runtime through setScrollingEnabled. While
 * locked, move and down events are neither consumed nor intercepted, and both methods return false
 * for them. Other actions still reach ScrollView, and while unlocked every event is handled as
 * usual.
 */
package mnf.thecoderx.tafseeribkatteer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {


	// true if we can scroll (not locked)
	// false if we cannot scroll (locked)
	private boolean mScrollable = true;

    public LockableScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context) {
        super(context);
    }

	// Call this method to enable/disable scrolling
	public void setScrollingEnabled(boolean enabled) {
		mScrollable = enabled;
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent ev) {
	    // Don't do anything with touch events if
	    // scrolling is disabled
	    // Else do scrolling here
		if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& ev.getAction() == MotionEvent.ACTION_DOWN) {

			// While locked this returns false, so ScrollView never sees the gesture's down or move
			// and never scrolls.
			return this.mScrollable ? super.onTouchEvent(ev) : this.mScrollable;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

			return this.mScrollable ? super.onTouchEvent(ev) : this.mScrollable;
		} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			return this.mScrollable ? super.onTouchEvent(ev) : this.mScrollable;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {

		// Returning false while locked leaves move and down events with the child views, so taps
		// on the content still reach them.
		if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& ev.getAction() == MotionEvent.ACTION_DOWN) {

			return this.mScrollable ? super.onInterceptTouchEvent(ev)
					: this.mScrollable;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

			return this.mScrollable ? super.onInterceptTouchEvent(ev)
					: this.mScrollable;
		} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			return this.mScrollable ? super.onInterceptTouchEvent(ev)
					: this.mScrollable;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
