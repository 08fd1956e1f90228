/*
 * Binds the activity's views from a layout source into its fields and wires click handlers for the
 * scan area and the back button. It returns an Unbinder that undoes the binding later. bind looks
 * up each required view by id through the Finder and casts it where the field type needs that. It
 * keeps the two clickable views in an ActivityBindings object so their listeners can be detached
 * on unbind. unbind clears the fields once, and any second call throws.
 */
package com.xiaomi.router.toolbox.tools.security;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ScanView;

public class SecurityCenterV2Activity$$ViewBinder<T extends com.xiaomi.router.toolbox.tools.security.SecurityCenterV2Activity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The bindings object is created before any lookup so it can collect the clickable views as
    // they are found. It holds the target until unbind.
    com.xiaomi.router.toolbox.tools.security.SecurityCenterV2Activity$$ViewBinder.ActivityBindings<T> viewBinding = createBindings(target);
    View view;
    // The description string names the field in the error Butter Knife raises when the id is
    // missing from the source or the view has another type.
    target.tvAppbarTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvAppbarTitle, "field 'tvAppbarTitle'"), R.id.tvAppbarTitle, "field 'tvAppbarTitle'");
    // No cast is needed here because the field is a plain View.
    target.mTopAreaView = (View) finder.findRequiredView(source, R.id.tool_security_top_area, "field 'mTopAreaView'");
    target.mScanView = (ScanView) finder.castView((View) finder.findRequiredView(source, R.id.tool_security_scan_view, "field 'mScanView'"), R.id.tool_security_scan_view, "field 'mScanView'");
    target.mProtectedCountView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tool_security_protected_count, "field 'mProtectedCountView'"), R.id.tool_security_protected_count, "field 'mProtectedCountView'");
    target.mProtectLevelView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tool_security_protect_level, "field 'mProtectLevelView'"), R.id.tool_security_protect_level, "field 'mProtectLevelView'");
    target.mProtectingInfoView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.tool_security_protecting_info, "field 'mProtectingInfoView'"), R.id.tool_security_protecting_info, "field 'mProtectingInfoView'");
    target.mSecurityNotOpenView = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.tool_security_not_open, "field 'mSecurityNotOpenView'"), R.id.tool_security_not_open, "field 'mSecurityNotOpenView'");
    target.mSecurityOpenBtn = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tool_security_open_btn, "field 'mSecurityOpenBtn'"), R.id.tool_security_open_btn, "field 'mSecurityOpenBtn'");
    target.mTopContaner = (View) finder.findRequiredView(source, R.id.top_content_container, "field 'mTopContaner'");
    target.mContentContainer = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.content_container, "field 'mContentContainer'"), R.id.content_container, "field 'mContentContainer'");
    // The clickable views are stored only in the bindings object, not in target fields, because
    // clearBindings needs them to remove the listeners.
    view = (View) finder.findRequiredView(source, R.id.tool_security_scan_area, "method 'onTopAreaClicked'");
    viewBinding.scanAreaView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so the handler runs once per burst
    // instead of once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopAreaClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClicked'");
    viewBinding.backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBackClicked();
      }
    });
    return viewBinding;
  }

  /**
   * A protected factory, so a subclass binder can return its own bindings type with extra cleanup
   * in clearBindings.
   */
  protected com.xiaomi.router.toolbox.tools.security.SecurityCenterV2Activity$$ViewBinder.ActivityBindings<T> createBindings(T target) {
    return new ActivityBindings<T>(target);
  }

  /**
   * Holds what unbind needs: the target and the two views that carry listeners.
   */
  protected static class ActivityBindings<T extends com.xiaomi.router.toolbox.tools.security.SecurityCenterV2Activity> implements Unbinder {
    View scanAreaView;

    View backButtonView;

    private T target;

    protected ActivityBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as a cleared flag. It is null after the first unbind, so a second call
      // throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      this.target = null;
    }

    /**
     * Nulls every field that bind filled, so the activity stops referencing its views, then
     * detaches both click listeners.
     */
    protected void clearBindings(T target) {
      target.tvAppbarTitle = null;
      target.mTopAreaView = null;
      target.mScanView = null;
      target.mProtectedCountView = null;
      target.mProtectLevelView = null;
      target.mProtectingInfoView = null;
      target.mSecurityNotOpenView = null;
      target.mSecurityOpenBtn = null;
      target.mTopContaner = null;
      target.mContentContainer = null;
      scanAreaView.setOnClickListener(null);
      backButtonView.setOnClickListener(null);
    }
  }
}
