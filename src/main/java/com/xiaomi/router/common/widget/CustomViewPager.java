/*
 * A ViewPager whose swiping can be switched off with setPagingEnabled.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

	private boolean pagingEnabled = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When disabled, both touch handling and interception return false, so touches go to the
		// children and no page drag starts.
		if (this.pagingEnabled) {
			return super.onTouchEvent(event);
		}

		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.pagingEnabled) {
			try {
				return super.onInterceptTouchEvent(event);
			} catch (IllegalArgumentException ignore) {
				// treated as not intercepted
			}

		}
		return false;
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}
}
