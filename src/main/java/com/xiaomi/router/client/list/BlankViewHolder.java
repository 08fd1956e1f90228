/*
 * Holds a row view with no behaviour beyond AbsViewHolder's.
 */
package com.xiaomi.router.client.list;

import android.view.View;

public class BlankViewHolder extends AbsViewHolder {

    public BlankViewHolder(View view) {
        super(view);
    }
}
