package com.xiaomi.router.common.util;

import android.view.View;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

/**
 * Clicks on a view delivered to an action until the returned subscription is ended, which takes
 * the listener off the view again.
 */
public class ViewClicks {

    private ViewClicks() {
    }

    public static Subscription click(final View view, final Action1<Void> action) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.call(null);
            }
        });
        return Subscriptions.create(new Action0() {
            @Override
            public void call() {
                view.setOnClickListener(null);
            }
        });
    }

    /** Long clicks, each counted as handled. */
    public static Subscription longClick(final View view, final Action1<Void> action) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                action.call(null);
                return true;
            }
        });
        return Subscriptions.create(new Action0() {
            @Override
            public void call() {
                view.setOnLongClickListener(null);
            }
        });
    }
}
