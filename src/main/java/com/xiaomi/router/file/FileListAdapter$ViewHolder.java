/*
 * Holds a file row's child views, filled by ButterKnife from the row view at construction, so
 * getView can reuse them through the view's tag without looking them up again.
 */
package com.xiaomi.router.file;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FileListAdapter$ViewHolder {
    public ProgressBar openProgress;
    public CheckBox checkBox;
    public ImageView fileIcon;
    public TextView  nameView;
    public TextView  descView;
    public TextView  infoView;
    public View      checkActionArea;
    public View      arrorView;

    public FileListAdapter$ViewHolder(View view) {
        ButterKnife.inject(this, view);
    }
}
