/*
 * Binds the list view, empty view and empty-state text of BlockedClientListActivity by looking
 * each up by numeric id in the source and assigning it to the target; reset clears them.
 */
package com.xiaomi.router.client.accesscontrol;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class BlockedClientListActivity$$ViewInjector {
    public static void inject(Finder finder, final com.xiaomi.router.client.accesscontrol.BlockedClientListActivity target, Object source) {
        View view;
        // A missing view throws IllegalStateException naming both the id and the field, so after a
        // normal return none of the three fields is null.
        view = finder.findById(source, 2131165382);
        if (view == null) {
            throw new java.lang.IllegalStateException("Required view with id '2131165382' for field 'mBlacksListView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mBlacksListView = (ListView) view;
        view = finder.findById(source, 2131165455);
        if (view == null) {
            throw new java.lang.IllegalStateException("Required view with id '2131165455' for field 'mEmptyView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mEmptyView = view;
        view = finder.findById(source, 2131165456);
        if (view == null) {
            throw new java.lang.IllegalStateException("Required view with id '2131165456' for field 'mEmptyText' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mEmptyText = (TextView) view;
    }

    /**
     * Clears the three view fields; inject must run again before the activity touches them.
     */
    public static void reset(com.xiaomi.router.client.accesscontrol.BlockedClientListActivity target) {
        target.mBlacksListView = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
    }
}
