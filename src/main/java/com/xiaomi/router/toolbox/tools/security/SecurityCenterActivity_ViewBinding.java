/*
 * Attaches SecurityCenterActivity to its inflated layout: the constructor resolves each view id
 * under source, assigns typed views into the activity's fields and installs debounced click
 * listeners that forward to the activity's handlers. Four views are also kept here so unbind can
 * detach their listeners after nulling the activity's fields and this binding's target reference.
 * unbind is single-use, because the cleared target makes a second call throw.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ScanView;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

/**
 * Binds sixteen fields and four click handlers on SecurityCenterActivity. Every lookup is
 * required, so a layout missing any of these ids fails in the constructor.
 */
public class SecurityCenterActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the null check on it is the only guard against unbinding twice.
     */
    private SecurityCenterActivity target;

    /**
     * Listener-bearing views, held so unbind can remove their listeners; the phone virus clean,
     * scan area and back views are kept only here, with no activity field.
     */
    private View viewScanArea;

    private View viewDiskVirusClean;

    private View viewPhoneVirusClean;

    private View viewBack;

    @UiThread
    public SecurityCenterActivity_ViewBinding(final SecurityCenterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView returns a plain View, so mTopAreaView is untyped; it is a different id
        // from the scan area view that gets onTopAreaClicked below.
        target.mTopAreaView = Utils.findRequiredView(source, R.id.tool_security_top_area, "field 'mTopAreaView'");
        // findRequiredViewAsType also throws when the found view is not an instance of the given
        // class, instead of assigning it.
        target.mScanView = Utils.findRequiredViewAsType(source, R.id.tool_security_scan_view, "field 'mScanView'", ScanView.class);
        target.mProtectedCountView = Utils.findRequiredViewAsType(source, R.id.tool_security_protected_count, "field 'mProtectedCountView'", TextView.class);
        target.mProtectLevelView = Utils.findRequiredViewAsType(source, R.id.tool_security_protect_level, "field 'mProtectLevelView'", TextView.class);
        target.mProtectingInfoView = Utils.findRequiredViewAsType(source, R.id.tool_security_protecting_info, "field 'mProtectingInfoView'", LinearLayout.class);
        target.mSecurityNotOpenView = Utils.findRequiredViewAsType(source, R.id.tool_security_not_open, "field 'mSecurityNotOpenView'", RelativeLayout.class);
        target.mSecuritySupportInfoView = Utils.findRequiredViewAsType(source, R.id.tool_security_support_info, "field 'mSecuritySupportInfoView'", TextView.class);
        target.mSecurityOpenBtn = Utils.findRequiredViewAsType(source, R.id.tool_security_open_btn, "field 'mSecurityOpenBtn'", TextView.class);
        target.mPreventHijackItem = Utils.findRequiredViewAsType(source, R.id.tool_security_prevent_hijack_item, "field 'mPreventHijackItem'", TitleDescriptionAndSwitcher.class);
        target.mWebFirewallItem = Utils.findRequiredViewAsType(source, R.id.tool_security_web_firewall_item, "field 'mWebFirewallItem'", TitleDescriptionAndSwitcher.class);
        target.mVirusFirewallItem = Utils.findRequiredViewAsType(source, R.id.tool_security_virus_firewall_item, "field 'mVirusFirewallItem'", TitleDescriptionAndSwitcher.class);
        target.mPrivateProtectItem = Utils.findRequiredViewAsType(source, R.id.tool_security_private_protect_item, "field 'mPrivateProtectItem'", TitleDescriptionAndSwitcher.class);
        target.mAppSecurityItem = Utils.findRequiredViewAsType(source, R.id.tool_security_app_download_item, "field 'mAppSecurityItem'", TitleDescriptionAndSwitcher.class);
        // The view is looked up once as View and then cast, so the same instance serves both the
        // typed field and the listener.
        view = Utils.findRequiredView(source, R.id.tool_security_disk_virus_clean_item, "field 'mDiskVirusClenItem' and method 'onItemClicked'");
        target.mDiskVirusClenItem = Utils.castView(view, R.id.tool_security_disk_virus_clean_item, "field 'mDiskVirusClenItem'", TitleDescriptionStatusAndMore.class);
        viewDiskVirusClean = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view, so onItemClicked can tell the disk item from the phone
                // item, which shares this handler.
                target.onItemClicked(v);
            }
        });
        // Method-only binding: the view gets a listener but is stored nowhere on the activity.
        view = Utils.findRequiredView(source, R.id.tool_security_phone_virus_clean_item, "method 'onItemClicked'");
        viewPhoneVirusClean = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClicked(v);
            }
        });
        target.mTopContaner = Utils.findRequiredView(source, R.id.top_content_container, "field 'mTopContaner'");
        target.mContentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
        view = Utils.findRequiredView(source, R.id.tool_security_scan_area, "method 'onTopAreaClicked'");
        viewScanArea = view;
        // Taps that arrive before the debouncing listener re-enables itself are ignored, so a
        // burst of taps does not queue repeated onTopAreaClicked calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTopAreaClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SecurityCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its view references; activity code that reads
        // these fields after unbind gets null.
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
        target.mDiskVirusClenItem = null;
        target.mTopContaner = null;
        target.mContentContainer = null;

        // Removing listeners drops the anonymous classes that hold the activity, so views that
        // outlive the activity do not keep it reachable.
        viewDiskVirusClean.setOnClickListener(null);
        viewDiskVirusClean = null;
        viewPhoneVirusClean.setOnClickListener(null);
        viewPhoneVirusClean = null;
        viewScanArea.setOnClickListener(null);
        viewScanArea = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
