/*
 * Connects a DevicesFragment's annotated view fields to the views in its inflated layout, and
 * routes clicks on the relay-tip close button to the fragment's handler. bind looks up each view
 * by id through the Finder, casting it where the field type is narrower than View. It returns a
 * FragmentBinding that keeps the target and the close button. Calling unbind on that object nulls
 * the same fields and detaches the click listener; calling it a second time throws.
 */
package com.xiaomi.router.device;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.client.header.HeaderContainer;

public class DevicesFragment$$ViewBinder<T extends DevicesFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup so the close-button view, which has no field on the target, can be
    // stored on it for unbinding.
    FragmentBinding<T> viewBinding = createBinding(target);
    target.top = (View) finder.findRequiredView(source, R.id.top, "field 'top'");
    target.mEmptyView = (View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    // The description string names the field, so a failed lookup or type cast can report which
    // binding broke.
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.client_recycler_view, "field 'mRecyclerView'"), R.id.client_recycler_view, "field 'mRecyclerView'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.client_swipe_refresh_layout, "field 'mSwipeRefreshLayout'"), R.id.client_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mZoomFooterContainerLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.top_bar_footer_container, "field 'mZoomFooterContainerLayout'"), R.id.top_bar_footer_container, "field 'mZoomFooterContainerLayout'");
    target.mHeaderContainer = (HeaderContainer) finder.castView((View) finder.findRequiredView(source, R.id.client_header, "field 'mHeaderContainer'"), R.id.client_header, "field 'mHeaderContainer'");
    target.layoutHintDevicesCError = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutHintDevicesCError, "field 'layoutHintDevicesCError'"), R.id.layoutHintDevicesCError, "field 'layoutHintDevicesCError'");
    target.tips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tips, "field 'tips'"), R.id.tv_tips, "field 'tips'");
    // Kept only on the binding, because clearFields needs this view to remove the listener set
    // below.
    viewBinding.closeTipView = (View) finder.findRequiredView(source, R.id.imgHintDevicesCErrorClose, "method 'OnRelayRouterTipsClose'");
    // The debouncing base class drops rapid repeat clicks and calls doClick for the rest.
    viewBinding.closeTipView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnRelayRouterTipsClose(view);
      }
    })
        ;
    return viewBinding;
  }

  /**
   * Protected factory, so a subclass binder can return its own binding subtype.
   */
  protected FragmentBinding<T> createBinding(T target) {
    return new FragmentBinding<>(target);
  }

  /**
   * Holds the target until unbind; a null target marks the bindings as already cleared.
   */
  protected static class FragmentBinding<T extends DevicesFragment> implements Unbinder {
    private T target;

    View closeTipView;

    protected FragmentBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Read into a local so that the null check and the clearing use the same reference.
      T target = this.target;
      // A second unbind fails loudly instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.top = null;
      target.mEmptyView = null;
      target.mRecyclerView = null;
      target.mSwipeRefreshLayout = null;
      target.mZoomFooterContainerLayout = null;
      target.mHeaderContainer = null;
      target.layoutHintDevicesCError = null;
      target.tips = null;

      // Only the listener is removed, so the close view no longer calls back into the target.
      closeTipView.setOnClickListener(null);
    }
  }
}
