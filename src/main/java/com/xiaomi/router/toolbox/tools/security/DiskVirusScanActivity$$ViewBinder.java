/*
 * Binds the scan activity's view fields and click handlers from a layout source through Butter
 * Knife's Finder, and returns an unbinder that later clears them. bind looks up each required view
 * by id, casts it to the field's type and assigns it; the description strings name the field or
 * method for the error raised when a view is missing. The two clickable views are also stored on
 * the unbinder so their listeners can still be detached after the target's fields are nulled.
 * unbind may run once per binding.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ScanProgressView;

public class DiskVirusScanActivity$$ViewBinder<T extends DiskVirusScanActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the clickable views can be recorded on it as
    // they are bound.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.mVirusScanInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tool_security_disk_virus_scan_info, "field 'mVirusScanInfo'"), R.id.tool_security_disk_virus_scan_info, "field 'mVirusScanInfo'");
    target.mVirusScanSubInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tool_security_disk_virus_scan_sub_info, "field 'mVirusScanSubInfo'"), R.id.tool_security_disk_virus_scan_sub_info, "field 'mVirusScanSubInfo'");
    target.mWaittingIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.tool_security_virus_clean_waitting_icon, "field 'mWaittingIcon'"), R.id.tool_security_virus_clean_waitting_icon, "field 'mWaittingIcon'");
    target.mScanningProgress = (ScanProgressView) finder.castView((View) finder.findRequiredView(source, R.id.tool_security_virus_clean_detecting_progress, "field 'mScanningProgress'"), R.id.tool_security_virus_clean_detecting_progress, "field 'mScanningProgress'");
    View view;
    // A single lookup serves both the field and the click method, which is why the description
    // names both.
    view = (View) finder.findRequiredView(source, R.id.tool_security_btn_start_cancel_detect, "field 'mBtnStartCancel' and method 'onBtnDetectStartCancelClicked'");
    target.mBtnStartCancel = (TextView) finder.castView(view, R.id.tool_security_btn_start_cancel_detect, "field 'mBtnStartCancel'");
    // Kept here because clearViews nulls mBtnStartCancel and would otherwise lose the reference it
    // needs to remove the listener.
    unbinder.startCancelButton = view;
    // Butter Knife's debouncing listener drops a repeat click arriving before the previous one has
    // been handled, so a double tap toggles the scan only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnDetectStartCancelClicked();
      }
    });
    target.mContentContainer = (View) finder.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
    target.mLoadingView = (View) finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
    target.mSwitchingView = (View) finder.findRequiredView(source, R.id.switching_container, "field 'mSwitchingView'");
    target.mSwitchingText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.switching_text, "field 'mSwitchingText'"), R.id.switching_text, "field 'mSwitchingText'");
    // The back button is bound only for its click method; the unbinder is the sole holder of this
    // view.
    view = (View) finder.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClicked'");
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBtnBackClicked();
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can supply its own unbinder with extra views to clear.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends DiskVirusScanActivity> implements Unbinder {
    private T target;

    View startCancelButton;
    View backButton;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target after clearing makes a second unbind throw instead of clearing an already
     * released activity.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Every field set by bind is nulled here, and both stored click views have their listeners
     * removed.
     */
    protected void clearViews(T target) {
      target.mVirusScanInfo = null;
      target.mVirusScanSubInfo = null;
      target.mWaittingIcon = null;
      target.mScanningProgress = null;
      startCancelButton.setOnClickListener(null);
      target.mBtnStartCancel = null;
      target.mContentContainer = null;
      target.mLoadingView = null;
      target.mSwitchingView = null;
      target.mSwitchingText = null;
      backButton.setOnClickListener(null);
    }
  }
}
