/*
 * Binds the three text views that BlockWifiAccessActivity reads and writes, looking each one up by
 * numeric id in the given source and storing it on the target's fields; reset clears those fields
 * again.
 */
package com.xiaomi.router.client.accesscontrol;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class BlockWifiAccessActivity$$ViewInjector {
    public static void inject(Finder finder, final com.xiaomi.router.client.accesscontrol.BlockWifiAccessActivity target, Object source) {
        View view;
        // Each lookup fails fast: a missing view throws IllegalStateException naming both the id
        // and the field, so after a normal return none of the three fields is null.
        view = finder.findById(source, 2131165411);
        if (view == null) {
            throw new java.lang.IllegalStateException("Required view with id '2131165411' for field 'mBlockThisDevice' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mBlockThisDevice = (TextView) view;
        view = finder.findById(source, 2131165407);
        if (view == null) {
            throw new java.lang.IllegalStateException("Required view with id '2131165407' for field 'mMacAddress' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mMacAddress = (TextView) view;
        view = finder.findById(source, 2131165410);
        if (view == null) {
            throw new java.lang.IllegalStateException("Required view with id '2131165410' for field 'mTriedTimes' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mTriedTimes = (TextView) view;
    }

    /**
     * Drops the view references; inject must run again before the activity touches these fields.
     */
    public static void reset(com.xiaomi.router.client.accesscontrol.BlockWifiAccessActivity target) {
        target.mBlockThisDevice = null;
        target.mMacAddress = null;
        target.mTriedTimes = null;
    }
}
