/*
 * Makes a list row checkable by passing the checked state to its item view. The item must itself
 * implement Checkable.
 */
package com.xiaomi.router.common.widget.sticklistheaders;

import android.content.Context;
import android.widget.Checkable;

class CheckableListItemLayout extends StickyListItemLayout implements Checkable {

	public CheckableListItemLayout(Context context) {
		super(context);
	}

	@Override
	public boolean isChecked() {
		// The cast runs on every call, so an item view that is not Checkable throws
		// ClassCastException here.
		return ((Checkable) item).isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		((Checkable) item).setChecked(checked);
	}

	@Override
	public void toggle() {
		setChecked(!isChecked());
	}

}
