/*
 * A list that reports edit mode at all times and routes taps to a listener that opens folders or
 * toggles files. It overrides the long-click setup with an empty method.
 */
package com.xiaomi.router.file.ui;

import android.content.Context;
import android.util.AttributeSet;

public class StableEditableListView extends EditableListView {
	
	public StableEditableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public StableEditableListView(Context context) {
		super(context);
	}
	
	@Override
	public boolean isEditMode() {
		return true;
	}
	
	@Override
	protected void initItemClick() {
		setOnItemClickListener(new StableEditableListView$1(this));
	}
	
	@Override
	protected void initItemLongClick() {
	}
	
}
