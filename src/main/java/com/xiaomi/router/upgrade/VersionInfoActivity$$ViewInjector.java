/*
 * Binds the activity's widgets to its fields by looking each one up by numeric resource id through
 * the ButterKnife Finder, casting it to the field's type and storing it on the target. Three of
 * the views also get click listeners that forward to onClose, onCheckUpdate and onUpgradeNow.
 * inject has to run after the layout exists; the activity calls ButterKnife.inject right after
 * setContentView. reset clears the same seventeen fields that inject fills.
 */
package com.xiaomi.router.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class VersionInfoActivity$$ViewInjector {
  /**
   * Lookups run in a fixed order against source, which in the shown call is the activity itself.
   * If any view is missing, an IllegalStateException stops binding at that point, so earlier
   * fields are assigned and later ones stay unset.
   */
  public static void inject(final ButterKnife.Finder finder, final VersionInfoActivity target, Object source) {
    View view;
    // The single local view is reused for every lookup, so each block must finish with the field
    // assignment before the next findById overwrites it.
    view = finder.findById(source, 2131165888);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165888' for field 'mReturnBtn' and method 'onClose' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout puts a different widget type under this id.
    // The same applies to every cast assignment below.
    target.mReturnBtn = (ImageView) view;
    // The listener ignores the clicked view v and always calls onClose on the captured target. It
    // therefore keeps working whatever the field is later set to.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClose();
        }
      });
    view = finder.findById(source, 2131165889);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165889' for field 'mTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTitle = (TextView) view;
    view = finder.findById(source, 2131166426);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166426' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mListView = (ListView) view;
    view = finder.findById(source, 2131166425);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166425' for field 'mCheckResult' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCheckResult = (TextView) view;
    view = finder.findById(source, 2131166428);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166428' for field 'mCheckUpgradeBtn' and method 'onCheckUpdate' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This field and mUpgradeBtn and mBottomBar are stored as plain View without a cast, so any
    // widget type under these ids binds successfully.
    target.mCheckUpgradeBtn = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onCheckUpdate();
        }
      });
    view = finder.findById(source, 2131166430);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166430' for field 'mUpgradeBtn' and method 'onUpgradeNow' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUpgradeBtn = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onUpgradeNow();
        }
      });
    view = finder.findById(source, 2131166427);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166427' for field 'mBottomBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mBottomBar = view;
    view = finder.findById(source, 2131166418);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166418' for field 'mIconNormal' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mIconNormal = (ImageView) view;
    view = finder.findById(source, 2131166419);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166419' for field 'mIconConflict' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mIconConflict = (ImageView) view;
    view = finder.findById(source, 2131166420);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166420' for field 'mIconUpgrading' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mIconUpgrading = (ImageView) view;
    view = finder.findById(source, 2131166421);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166421' for field 'mIconUpgradingHighlight' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mIconUpgradingHighlight = (ImageView) view;
    view = finder.findById(source, 2131166429);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166429' for field 'mUpgradeCheckUpdateHint1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUpgradeCheckUpdateHint1 = (TextView) view;
    view = finder.findById(source, 2131166431);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166431' for field 'mUpgradeUpdateNow' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUpgradeUpdateNow = (ImageView) view;
    view = finder.findById(source, 2131166432);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166432' for field 'mUpgradeBtnHint' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUpgradeBtnHint = (TextView) view;
    view = finder.findById(source, 2131166422);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166422' for field 'mConflictHint' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mConflictHint = (TextView) view;
    view = finder.findById(source, 2131166423);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166423' for field 'mCheckFailed' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCheckFailed = (LinearLayout) view;
    view = finder.findById(source, 2131166424);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166424' for field 'mCheckNormal' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCheckNormal = (LinearLayout) view;
  }

  /**
   * Only the field references are cleared. The click listeners set by inject stay on the views and
   * still call into target if those views are clicked.
   */
  public static void reset(VersionInfoActivity target) {
    target.mReturnBtn = null;
    target.mTitle = null;
    target.mListView = null;
    target.mCheckResult = null;
    target.mCheckUpgradeBtn = null;
    target.mUpgradeBtn = null;
    target.mBottomBar = null;
    target.mIconNormal = null;
    target.mIconConflict = null;
    target.mIconUpgrading = null;
    target.mIconUpgradingHighlight = null;
    target.mUpgradeCheckUpdateHint1 = null;
    target.mUpgradeUpdateNow = null;
    target.mUpgradeBtnHint = null;
    target.mConflictHint = null;
    target.mCheckFailed = null;
    target.mCheckNormal = null;
  }
}
