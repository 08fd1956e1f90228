/*
 * Binds the security center screen's views and click handlers to its fields, and returns a holder
 * that undoes those bindings. bind looks up each required view by resource id, checks it against
 * the field's declared type and assigns it to the activity. Four clickable views get debounced
 * listeners that call back into the activity. Those four views are also stored on the holder so
 * that unbind can detach their listeners later. unbind works once: the holder drops its target
 * after clearing, so a second call throws.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SecurityCenterActivity$$ViewBinder<T extends SecurityCenterActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created first so that each view given a listener can be recorded on it as soon
    // as it is bound.
    BindingHolder<T> result = createHolder(target);
    // findRequiredView fails when the id is absent from the inflated layout, and the description
    // string names the field in that error. This view is assigned without a cast because the field
    // is a plain View.
    target.mTopAreaView = finder.findRequiredView(source, R.id.tool_security_top_area, "field \'mTopAreaView\'");
    // castView checks the found view against the field's declared type (ScanView here) before the
    // assignment.
    target.mScanView = finder.castView((View) finder.findRequiredView(source, R.id.tool_security_scan_view, "field \'mScanView\'"), R.id.tool_security_scan_view, "field \'mScanView\'");
    target.mProtectedCountView = finder.castView((View) finder.findRequiredView(source, R.id.tool_security_protected_count, "field \'mProtectedCountView\'"), R.id.tool_security_protected_count, "field \'mProtectedCountView\'");
    target.mProtectLevelView = finder.castView((View) finder.findRequiredView(source, R.id.tool_security_protect_level, "field \'mProtectLevelView\'"), R.id.tool_security_protect_level, "field \'mProtectLevelView\'");
    target.mProtectingInfoView = finder.castView((View) finder.findRequiredView(source, R.id.tool_security_protecting_info, "field \'mProtectingInfoView\'"), R.id.tool_security_protecting_info, "field \'mProtectingInfoView\'");
    target.mSecurityNotOpenView = finder.castView((View) finder.findRequiredView(source, R.id.tool_security_not_open, "field \'mSecurityNotOpenView\'"), R.id.tool_security_not_open, "field \'mSecurityNotOpenView\'");
    target.mSecuritySupportInfoView = finder.castView((View) finder.findRequiredView(source, R.id.tool_security_support_info, "field \'mSecuritySupportInfoView\'"), R.id.tool_security_support_info, "field \'mSecuritySupportInfoView\'");
    target.mSecurityOpenBtn = finder.castView((View) finder.findRequiredView(source, R.id.tool_security_open_btn, "field \'mSecurityOpenBtn\'"), R.id.tool_security_open_btn, "field \'mSecurityOpenBtn\'");
    target.mPreventHijackItem = finder.castView((View) finder.findRequiredView(source, R.id.tool_security_prevent_hijack_item, "field \'mPreventHijackItem\'"), R.id.tool_security_prevent_hijack_item, "field \'mPreventHijackItem\'");
    target.mWebFirewallItem = finder.castView((View) finder.findRequiredView(source, R.id.tool_security_web_firewall_item, "field \'mWebFirewallItem\'"), R.id.tool_security_web_firewall_item, "field \'mWebFirewallItem\'");
    target.mVirusFirewallItem = finder.castView((View) finder.findRequiredView(source, R.id.tool_security_virus_firewall_item, "field \'mVirusFirewallItem\'"), R.id.tool_security_virus_firewall_item, "field \'mVirusFirewallItem\'");
    target.mPrivateProtectItem = finder.castView((View) finder.findRequiredView(source, R.id.tool_security_private_protect_item, "field \'mPrivateProtectItem\'"), R.id.tool_security_private_protect_item, "field \'mPrivateProtectItem\'");
    target.mAppSecurityItem = finder.castView((View) finder.findRequiredView(source, R.id.tool_security_app_download_item, "field \'mAppSecurityItem\'"), R.id.tool_security_app_download_item, "field \'mAppSecurityItem\'");
    View view;
    // This id feeds both a field and a click binding, which is why its description names both.
    view = (View) finder.findRequiredView(source, R.id.tool_security_disk_virus_clean_item, "field \'mDiskVirusClenItem\' and method \'onItemClicked\'");
    target.mDiskVirusClenItem = finder.castView(view, R.id.tool_security_disk_virus_clean_item, "field \'mDiskVirusClenItem\'");
    result.diskVirusView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap runs onItemClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(v);
      }
    });
    target.mTopContaner = finder.findRequiredView(source, R.id.top_content_container, "field \'mTopContaner\'");
    target.mContentContainer = finder.findRequiredView(source, R.id.content_container, "field \'mContentContainer\'");
    // The phone item has no field in the activity; the holder is the only place this view is kept.
    view = (View) finder.findRequiredView(source, R.id.tool_security_phone_virus_clean_item, "method \'onItemClicked\'");
    result.phoneVirusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClicked(v);
      }
    });
    // This listener sits on the scan area id, not on the id bound to mTopAreaView above.
    view = (View) finder.findRequiredView(source, R.id.tool_security_scan_area, "method \'onTopAreaClicked\'");
    result.topAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopAreaClicked();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_back, "method \'onBtnBackClicked\'");
    result.backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnBackClicked();
      }
    });
    // The caller must keep this holder to call unbind; nothing else holds the listener views.
    return result;
  }

  /**
   * Protected so that a subclass binder can supply its own holder type.
   */
  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  /**
   * Remembers the target and the four views given listeners, so bindings can be cleared without
   * searching the layout again.
   */
  protected static class BindingHolder<T extends SecurityCenterActivity> implements Unbinder {
    private T target;

    View diskVirusView;

    View phoneVirusView;

    View topAreaView;

    View backButtonView;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A target of null marks bindings that have already been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls every bound field and removes every listener added in bind, so no view keeps a
     * callback into the activity.
     */
    protected void clearFields(T target) {
      target.mTopAreaView = null;
      target.mScanView = null;
      target.mProtectedCountView = null;
      target.mProtectLevelView = null;
      target.mProtectingInfoView = null;
      target.mSecurityNotOpenView = null;
      target.mSecuritySupportInfoView = null;
      target.mSecurityOpenBtn = null;
      target.mPreventHijackItem = null;
      target.mWebFirewallItem = null;
      target.mVirusFirewallItem = null;
      target.mPrivateProtectItem = null;
      target.mAppSecurityItem = null;
      diskVirusView.setOnClickListener(null);
      target.mDiskVirusClenItem = null;
      target.mTopContaner = null;
      target.mContentContainer = null;
      phoneVirusView.setOnClickListener(null);
      topAreaView.setOnClickListener(null);
      backButtonView.setOnClickListener(null);
    }
  }
}
