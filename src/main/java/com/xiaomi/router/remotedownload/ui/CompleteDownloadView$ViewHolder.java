/*
 * Holds the child views of one completed-download row, so getView looks them up once per inflated
 * row and reuses them through the view tag; it also keeps the owning view.
 */
package com.xiaomi.router.remotedownload.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CompleteDownloadView$ViewHolder
{
    public View container;
    public TextView nameText;
    public TextView infoText;
    public ImageView arrowImage;
    public CheckBox checkBox;
    public View actionPanel;
    public View openButton;
    public View downloadButton;
    public View deleteButton;

    final CompleteDownloadView view;

    CompleteDownloadView$ViewHolder(CompleteDownloadView v) {
        view = v;
    }
}
