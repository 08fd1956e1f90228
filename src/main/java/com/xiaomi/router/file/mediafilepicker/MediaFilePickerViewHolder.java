/*
 * Fills one cell of the media-groups grid. bind stores the context, data, grid width and split
 * index and sets the cell's height to the grid width. setPosition then looks up the bucket at its
 * position, sets the outline view's width and padding, and binds the bucket to it. bind must run
 * before setPosition, which reads every field bind sets.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ImageGroupOutlineView;

public class MediaFilePickerViewHolder implements MediaGroupsViewAdapter$ViewHolder {

    protected ImageGroupOutlineView groupView;

    private MediaFilesData filesData;
    private int gridWidth;
    private Context context;
    private int splitIndex;
    int position;

    @Override
    public void bind(Context context, MediaFilesData filesData, int gridWidth, int splitIndex, View view) {
        this.gridWidth = gridWidth;
        this.splitIndex = splitIndex;
        this.filesData = filesData;
        this.context = context;

        groupView = (ImageGroupOutlineView) view;

        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.gridWidth);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
        Object object = filesData.getBuckets().get(position);
        MediaFileRetriever.BucketInfo bucketInfo = (MediaFileRetriever.BucketInfo) object;

        groupView.setGridWidth(gridWidth);

        int pureLineHeight = context.getResources().getDimensionPixelSize(R.dimen.media_group_pure_line_height);
        // Cells before splitIndex get the pure-line height as both top and bottom padding, and
        // later cells get it only as bottom padding; with splitIndex 2, positions 0 and 1 get
        // both.
        if (position < splitIndex) {
            groupView.setVerticalPadding(pureLineHeight, pureLineHeight);
        } else {
            groupView.setVerticalPadding(0, pureLineHeight);
        }

        groupView.bindBucket(filesData, bucketInfo);
    }

    @Override
    public void setSelected(boolean selected) {
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public View getView() {
        return groupView;
    }
}
