/*
 * Wraps a row view and adds no behaviour to AbsViewHolder.
 */
package com.xiaomi.router.client.list;

import android.view.View;

public class EmptyViewHolder extends AbsViewHolder {

    public EmptyViewHolder(View view) {
        super(view);
    }
}
