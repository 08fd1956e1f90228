/*
 * Binds the invitation settings screen's views and click handlers, looked up through a finder from
 * a given source. inject resolves five view ids in a fixed order. Three of them are stored in the
 * activity's fields, and two get click listeners that call the activity's onReturn and onInvite.
 * reset clears the three stored view fields.
 */
package com.xiaomi.router.invitation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

public class InvitationSettingActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.xiaomi.router.invitation.InvitationSettingActivity target, Object source) {
        View view;
        // Every lookup is required: a missing id stops injection with an IllegalStateException
        // naming the field or method, and fields assigned by earlier steps keep their values.
        view = finder.findById(source, 2131165242);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131165242' for field 'mTitle' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mTitle = (android.widget.TextView) view;
        view = finder.findById(source, 2131165625);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131165625' for field 'mEmptyView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mEmptyView = (android.view.View) view;
        view = finder.findById(source, 2131165626);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131165626' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mListView = (android.widget.ListView) view;
        view = finder.findById(source, 2131165241);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131165241' for method 'onReturn' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The listener holds the target and ignores the clicked view, so each click simply
        // forwards to onReturn.
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View v
            ) {
                target.onReturn();
            }
        });
        view = finder.findById(source, 2131165627);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131165627' for method 'onInvite' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Same pattern as the return button; the click only calls onInvite, which opens the
        // invite-method chooser.
        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(
                    android.view.View v
            ) {
                target.onInvite();
            }
        });
    }

    /**
     * Only the three view fields are nulled; the click listeners set by inject stay attached to
     * their views.
     */
    public static void reset(com.xiaomi.router.invitation.InvitationSettingActivity target) {
        target.mTitle = null;
        target.mEmptyView = null;
        target.mListView = null;
    }
}
