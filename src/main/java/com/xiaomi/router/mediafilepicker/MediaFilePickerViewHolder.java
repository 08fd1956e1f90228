/*
 * Binds one media bucket to a grid cell for the non-backup picker. initialize stores the shared
 * data and sizing once per view, and setPosition then points the outline view at the bucket found
 * at that index of the sorted bucket list.
 */
package com.xiaomi.router.mediafilepicker;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.xiaomi.router.R;
import com.xiaomi.router.file.mediafilepicker.MediaFileRetriever;
import com.xiaomi.router.widget.ImageGroupOutlineView;

public class MediaFilePickerViewHolder implements MediaGroupsViewAdapter$ViewHolder {

	protected ImageGroupOutlineView outlineView;
	int position;

	private Context context;
	private MediaFilesData filesData;
	private int itemHeight;
	private int firstRowEnd;
	
	@Override
	public void initialize(Context context, MediaFilesData filesData, int itemHeight, int firstRowEnd, View view) {
		this.itemHeight = itemHeight;
		this.firstRowEnd = firstRowEnd;
		this.filesData = filesData;
		this.context = context;
		outlineView = (ImageGroupOutlineView) view;
		// -1 is MATCH_PARENT, so the cell fills its column's width while its height is fixed to
		// itemHeight.
		view.setLayoutParams(new AbsListView.LayoutParams(-1, this.itemHeight));
	}

	@Override
	public void setPosition(int position) {
		this.position = position;
		final MediaFileRetriever.BucketInfo bucketInfo = filesData.getBuckets().get(position);
		
		outlineView.setGridWidth(itemHeight);
		
		int nPadding = context.getResources().getDimensionPixelSize(R.dimen.margin_small);
		// Cells before firstRowEnd (the first row) get padding above and below; later rows get
		// only bottom padding, so the gap between rows is not doubled.
		if (position < firstRowEnd) {
			outlineView.setVerticalPadding(nPadding, nPadding);
		} else {
			outlineView.setVerticalPadding(0, nPadding);
		}
		
		outlineView.setBucket(filesData, bucketInfo);
	}

	@Override
	public void setSelected(boolean s) {
		// do nothing
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public View getItemView() {
		return outlineView;
	}

}
