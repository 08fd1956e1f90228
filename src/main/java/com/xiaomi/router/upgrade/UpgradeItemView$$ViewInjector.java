/*
 * Binds UpgradeItemView's icon, name and version child views by resource id and attaches the click
 * listener for the whole row. Each lookup runs in order. A missing view throws
 * IllegalStateException at that point, and fields bound earlier stay assigned. reset clears only
 * the three view fields.
 */
package com.xiaomi.router.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class UpgradeItemView$$ViewInjector {
    /**
     * UpgradeItemView calls inject with itself as both target and source, so every id is looked up
     * inside that view's own child hierarchy.
     */
    public static void inject(ButterKnife.Finder finder, final UpgradeItemView target, Object source) {
        View view;
        view = finder.findById(source, R.id.upgrade_icon);
        // The row is required, so a null lookup aborts binding here. mIcon stays unassigned and
        // later setUpgradeInfo calls would fail.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131100262' for field 'mIcon' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mIcon = (ImageView) view;
        view = finder.findById(source, R.id.upgrade_router_name);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131100263' for field 'mName' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mName = (TextView) view;
        view = finder.findById(source, R.id.upgrade_version);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131100264' for field 'mVersion' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mVersion = (TextView) view;
        view = finder.findById(source, R.id.upgrade_item);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131100261' for method 'onClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The listener is built around target, so row clicks reach the target's onClick.
        view.setOnClickListener(
                new UpgradeItemClickListener(target)
        );
    }

    /**
     * The click listener set on the upgrade_item view during inject is not removed here.
     */
    public static void reset(UpgradeItemView target) {
        target.mIcon = null;
        target.mName = null;
        target.mVersion = null;
    }
}
