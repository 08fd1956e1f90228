/*
 * Pull-to-refresh frame layout, built on PtrFrameLayout, whose header is always a
 * PullRefreshHeader. Each constructor creates one, installs it as the header view and registers it
 * for pull state callbacks. The last-update setters forward to that header.
 */
package com.xiaomi.router.common.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PullRefreshClassicFrameLayout extends PtrFrameLayout {

	private PullRefreshHeader header;

	public PullRefreshClassicFrameLayout(Context context) {
		super(context);
		initHeader();
	}

	private void initHeader() {
		header = new PullRefreshHeader(getContext());
		setHeaderView(header);
		// Registering the header as a UI handler is what sends it pull state changes; setting it
		// as the header view only places it.
		addPtrUIHandler(header);
	}

	public PullRefreshHeader getHeader() {
		return header;
	}

	public void setLastUpdateTimeKey(String lastUpdateTimeKey) {
		if (header != null) {
			header.setLastUpdateTimeKey(lastUpdateTimeKey);
		}
	}

	public void setLastUpdateTimeRelateObject(Object object) {
		if (header != null) {
			header.setLastUpdateTimeRelateObject(object);
		}
	}

	public PullRefreshClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
	}

	public PullRefreshClassicFrameLayout(Context context, AttributeSet attrs,
	                                     int defStyle) {
		super(context, attrs, defStyle);
		initHeader();
	}

}
