/*
 * Wires MarketToolItemView's child views into its fields and routes clicks to its handlers. bind
 * looks up each view by id, stores typed views in the target's fields and attaches debounced click
 * listeners. It keeps the four clickable views in an ItemViewUnbinder, so unbind can later clear
 * their listeners and null every field. The unbinder allows exactly one unbind.
 */
package com.xiaomi.router.toolbox.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MarketToolItemView$$ViewBinder<T extends MarketToolItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Creating the unbinder first lets each clickable view be recorded on it as soon as it is
    // found; subclasses can supply their own unbinder through createUnbinder.
    MarketToolItemView$$ViewBinder.ItemViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from source, and the description string names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon' and method 'onToolDetails'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    // The clickable view is kept so releaseViews can detach its listener; the typed field alone is
    // nulled on the target.
    unbinder.iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolDetails();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.install_btn, "field 'mInstallBtn' and method 'OnInstallBtnClick'");
    target.mInstallBtn = finder.castView(view, R.id.install_btn, "field 'mInstallBtn'");
    unbinder.installButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnInstallBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.uninstall_btn, "field 'mUninstallBtn' and method 'onUninstallClick'");
    target.mUninstallBtn = finder.castView(view, R.id.uninstall_btn, "field 'mUninstallBtn'");
    unbinder.uninstallButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUninstallClick();
      }
    });
    view = finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.progressbar, "field 'mProgressbar'");
    // These two are plain View fields, so no cast step is needed.
    target.mExpIndicator = finder.findRequiredView(source, R.id.exp_indicator, "field 'mExpIndicator'");
    target.mNewIndicator = finder.findRequiredView(source, R.id.new_indicator, "field 'mNewIndicator'");
    // simple_intro has no field; it is bound only as a second click target for onToolDetails, the
    // same handler as the icon.
    view = finder.findRequiredView(source, R.id.simple_intro, "method 'onToolDetails'");
    unbinder.detailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolDetails();
      }
    });
    return unbinder;
  }

  protected MarketToolItemView$$ViewBinder.ItemViewUnbinder<T> createUnbinder(T target) {
    return new MarketToolItemView$$ViewBinder.ItemViewUnbinder<>(target);
  }

  /**
   * Holds the target until unbind and the views whose listeners must be removed then.
   */
  protected static class ItemViewUnbinder<T extends MarketToolItemView> implements Unbinder {
    private T target;

    View detailsView;

    View iconView;

    View installButton;

    View uninstallButton;

    protected ItemViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.releaseViews(target);
      // Clearing target after releaseViews is what makes the next unbind call fail.
      this.target = null;
    }

    /**
     * Expects bind to have set all four view fields; it removes each listener and nulls each field
     * bind assigned.
     */
    protected void releaseViews(T target) {
      iconView.setOnClickListener(null);
      target.mIcon = null;
      target.mTitle = null;
      target.mDesc = null;
      installButton.setOnClickListener(null);
      target.mInstallBtn = null;
      uninstallButton.setOnClickListener(null);
      target.mUninstallBtn = null;
      target.mProgressbar = null;
      target.mExpIndicator = null;
      target.mNewIndicator = null;
      detailsView.setOnClickListener(null);
    }
  }
}
