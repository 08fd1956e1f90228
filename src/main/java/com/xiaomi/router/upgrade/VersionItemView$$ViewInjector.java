/*
 * Binds the six view fields of a VersionItemView by looking each one up through the ButterKnife
 * finder and casting it, and wires a click on the item layout to the view's onClick. reset clears
 * the same fields again. inject must run before any method of the view touches those fields.
 */
package com.xiaomi.router.upgrade;

import android.view.View;

import butterknife.ButterKnife;

public class VersionItemView$$ViewInjector {
    /**
     * Each lookup is checked before its cast, so a layout lacking any of these ids stops binding
     * with an IllegalStateException that names the field. Fields bound before that failure stay
     * set, because nothing rolls them back.
     */
    public static void inject(ButterKnife.Finder finder, final VersionItemView target, Object source) {
        View view;
        view = finder.findById(source, 2131166436);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166436' for field 'mChangesIndicator' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mChangesIndicator = (android.widget.ImageView) view;
        view = finder.findById(source, 2131166416);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166416' for field 'mIcon' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mIcon = (android.widget.ImageView) view;
        view = finder.findById(source, 2131166433);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166433' for field 'mName' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mName = (android.widget.TextView) view;
        view = finder.findById(source, 2131166434);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166434' for field 'mStatus' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mStatus = (android.widget.TextView) view;
        view = finder.findById(source, 2131166435);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166435' for field 'mUpgradeHasUpdateIndicator' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mUpgradeHasUpdateIndicator = (android.widget.TextView) view;
        // The item layout is bound both as a field and as a click source. Its listener ignores
        // which view was clicked and calls target.onClick with no argument.
        view = finder.findById(source, 2131166415);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166415' for field 'mUpgradeItem' and method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mUpgradeItem = (android.widget.LinearLayout) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clicked
                    ) {
                        target.onClick();
                    }

                }
        );
    }

    /**
     * Nulls exactly the six fields that inject sets. The click listener attached in inject stays
     * on the layout view.
     */
    public static void reset(VersionItemView target) {
        target.mChangesIndicator = null;
        target.mIcon = null;
        target.mName = null;
        target.mStatus = null;
        target.mUpgradeHasUpdateIndicator = null;
        target.mUpgradeItem = null;
    }
}
