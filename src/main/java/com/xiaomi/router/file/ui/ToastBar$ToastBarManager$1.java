/*
 * Runs when a shown bar is tapped: it calls the bar's own listener if one is set, and for a type 2
 * bar it schedules dismissal after the bar's duration, for example 3000 ms.
 */
package com.xiaomi.router.file.ui;

import android.view.View;

class ToastBar$ToastBarManager$1 implements View.OnClickListener {
    final ToastBar$ToastBarManager manager;
    final ToastBar bar;

    ToastBar$ToastBarManager$1(ToastBar$ToastBarManager manager, ToastBar bar) {
        this.manager = manager;
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        if (bar.clickListener != null) {
            bar.clickListener.onClick(bar);
        }

        // Type 2 bars are dismissed only after a click.
        if (bar.type == 2) {
            manager.sendToast(bar, 3, bar.duration);
        }
    }
}
