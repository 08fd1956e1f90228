/*
 * Click listener that moves input focus to a stored view whenever the view it is attached to is
 * clicked.
 */
package com.xiaomi.router.ui;

import android.view.View;

final class UiUtil$1 implements View.OnClickListener {
    final View viewToFocus;

    UiUtil$1(View viewToFocus) {
        this.viewToFocus = viewToFocus;
    }

    @Override
    public void onClick(View view) {
        this.viewToFocus.requestFocus();
    }
}
