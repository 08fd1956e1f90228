/*
 * Binds the three views that DevicesListActivity declares with @InjectView. inject finds each id
 * in source and stores the view in the matching field, failing with IllegalStateException if one
 * is absent; reset nulls all three. inject must run after the layout holding these ids has been
 * set.
 */
package com.xiaomi.router.client.accesscontrol;

import android.view.View;

import butterknife.ButterKnife;

public class DevicesListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.xiaomi.router.client.accesscontrol.DevicesListActivity target, Object source) {
        View view;
        view = finder.findById(source, com.xiaomi.router.R.id.client_list_view);
        // Each required view is checked before its cast, so a layout without the id fails here,
        // with both the id and the field named in the message.
        if (view == null) {
            throw new IllegalStateException("Required view with id 'client_list_view' for field 'mDevicesListView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mDevicesListView = (android.widget.ListView) view;
        view = finder.findById(source, com.xiaomi.router.R.id.empty);
        if (view == null) {
            throw new IllegalStateException("Required view with id 'empty' for field 'mEmptyView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mEmptyView = view;
        view = finder.findById(source, com.xiaomi.router.R.id.empty_text);
        if (view == null) {
            throw new IllegalStateException("Required view with id 'empty_text' for field 'mEmptyText' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mEmptyText = (android.widget.TextView) view;
    }

    /**
     * Clears the fields so the activity no longer points at its views.
     */
    public static void reset(com.xiaomi.router.client.accesscontrol.DevicesListActivity target) {
        target.mDevicesListView = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
    }
}
