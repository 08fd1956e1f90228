/*
 * Binds the two text views of one action row, found in the given source view, to the adapter's
 * mContent and mOffline fields for ButterKnife. inject throws IllegalStateException when either id
 * is absent, so the row layout must contain both. reset sets both fields back to null.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class SmartHomeSceneOperationActivityV2$ActionsAdapter$$ViewInjector {

    public SmartHomeSceneOperationActivityV2$ActionsAdapter$$ViewInjector() {
    }

    public static void inject(Finder finder, SmartHomeSceneOperationActivityV2$ActionsAdapter target, Object source) {
        View view = finder.findById(source, 2131165333);
        if (view == null) {
            throw new IllegalStateException(
                    "Required view with id \'2131165333\' for field \'mContent\' was not found. If this view is optional add \'@Optional\' annotation.");
        }
        // mContent is assigned before the second lookup, so a failure on mOffline leaves mContent
        // bound.
        target.mContent = (TextView) view;
        view = finder.findById(source, 2131166322);
        if (view == null) {
            throw new IllegalStateException(
                    "Required view with id \'2131166322\' for field \'mOffline\' was not found. If this view is optional add \'@Optional\' annotation.");
        }
        target.mOffline = (TextView) view;
    }

    public static void reset(SmartHomeSceneOperationActivityV2$ActionsAdapter target) {
        target.mContent = null;
        target.mOffline = null;
    }
}
