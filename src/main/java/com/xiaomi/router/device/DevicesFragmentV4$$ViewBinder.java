/*
 * Binds the fragment's layout views into the target fragment's fields and wires the hint banner
 * and its close icon to the fragment's onViewClicked through debounced click listeners. bind looks
 * up each required view by id, casts it where the field is a specific type, and records the two
 * clickable views in the returned unbinder. Calling unbind on that unbinder later nulls every
 * bound field and detaches both listeners, after which the target is released.
 */
package com.xiaomi.router.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DevicesFragmentV4$$ViewBinder<T extends DevicesFragmentV4> implements ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, so every view listed here must exist
   * in the inflated layout; the returned unbinder is what the fragment must keep to undo these
   * bindings.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    target.top = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.mSwipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.client_swipe_refresh_layout, "field 'mSwipeRefreshLayout'"), R.id.client_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mZoomFooterContainerLayout = finder.castView(finder.findRequiredView(source, R.id.top_bar_footer_container, "field 'mZoomFooterContainerLayout'"), R.id.top_bar_footer_container, "field 'mZoomFooterContainerLayout'");
    target.mHeaderContainer = finder.castView(finder.findRequiredView(source, R.id.client_header, "field 'mHeaderContainer'"), R.id.client_header, "field 'mHeaderContainer'");
    target.mTabLayout = finder.castView(finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'"), R.id.tab_layout, "field 'mTabLayout'");
    target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'"), R.id.viewpager, "field 'mViewPager'");
    // One lookup serves both the hint banner field and its click handler, so the same view is cast
    // into the field and also given the listener.
    View view = finder.findRequiredView(source, R.id.layoutHintDevicesCError, "field 'layoutHintDevicesCError' and method 'onViewClicked'");
    target.layoutHintDevicesCError = finder.castView(view, R.id.layoutHintDevicesCError, "field 'layoutHintDevicesCError'");
    unbinder.hintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tips = finder.castView(finder.findRequiredView(source, R.id.tv_tips, "field 'tips'"), R.id.tv_tips, "field 'tips'");
    target.mStorageView = finder.findRequiredView(source, R.id.top_router_view, "field 'mStorageView'");
    target.stone = finder.castView(finder.findRequiredView(source, R.id.cv_stone, "field 'stone'"), R.id.cv_stone, "field 'stone'");
    target.mesh = finder.castView(finder.findRequiredView(source, R.id.cv_mesh, "field 'mesh'"), R.id.cv_mesh, "field 'mesh'");
    // The close icon is not stored on the target; it only gets a listener, so the unbinder keeps
    // its own reference to clear it later.
    view = finder.findRequiredView(source, R.id.imgHintDevicesCErrorClose, "method 'onViewClicked'");
    unbinder.closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can supply an unbinder that clears extra fields.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  /**
   * Holds the target only until unbind, plus the two views that carry listeners.
   */
  protected static class FragmentUnbinder<T extends DevicesFragmentV4> implements Unbinder {
    private T target;

    /**
     * Kept so clearFields can remove the click listener this binder installed.
     */
    View hintView;

    View closeView;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    /**
     * Single use: the target is nulled after clearing, so a second call throws
     * IllegalStateException instead of touching released views.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.top = null;
      target.mSwipeRefreshLayout = null;
      target.mZoomFooterContainerLayout = null;
      target.mHeaderContainer = null;
      target.mTabLayout = null;
      target.mViewPager = null;
      hintView.setOnClickListener(null);
      target.layoutHintDevicesCError = null;
      target.tips = null;
      target.mStorageView = null;
      target.stone = null;
      target.mesh = null;
      closeView.setOnClickListener(null);
    }
  }
}
