/*
 * Contract for list adapters that toggle an edit mode, take a set of checked rows and report which
 * rows are selectable.
 */
package com.xiaomi.router.file.adapter;

import java.util.HashSet;

public interface IEditableListViewAdapter {
	public void setFilesOnly(boolean filesOnly);
	public void startEditing();
	public void stopEditing();
	public void setCheckedPositions(HashSet<Integer> checkedPositions);
	public int getSelectableCount();
	public HashSet<Integer> getSelectablePositions();
}
