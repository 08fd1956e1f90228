/*
 * Holds the child views of one selection row, so getView can fill a recycled row without looking
 * its views up again.
 */
package com.xiaomi.router.file.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class RouterShareSelectView$ViewHolder {
    final RouterShareSelectView owner;

    public ImageView icon;
    public TextView name;
    public TextView date;
    public CheckBox checkBox;

    RouterShareSelectView$ViewHolder(RouterShareSelectView view) {
        owner = view;
    }
}
