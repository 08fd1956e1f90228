/*
 * Finds the security center's title, status views, scan view and content list under a root view
 * and stores them in a SecurityCenterV2Activity. It routes taps on the scan area and the back
 * button to the activity's handlers. Those two views are kept only in this binding, so unbind can
 * detach their listeners after it nulls the target and the ten fields.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ScanView;

public class SecurityCenterV2Activity_ViewBinding implements Unbinder {
    private SecurityCenterV2Activity target;

    private View scanAreaView;
    private View backButton;

    @UiThread
    public SecurityCenterV2Activity_ViewBinding(SecurityCenterV2Activity target) {
        // Lookups start at the window's decor view, so the content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SecurityCenterV2Activity_ViewBinding(final SecurityCenterV2Activity target, View source) {
        this.target = target;

        // Every required lookup throws IllegalStateException naming the quoted field if its id is
        // missing or its view has another class, so the layout must hold all of these ids.
        target.tvAppbarTitle = Utils.findRequiredViewAsType(source, R.id.tvAppbarTitle, "field 'tvAppbarTitle'", TextView.class);
        target.mTopAreaView = Utils.findRequiredView(source, R.id.tool_security_top_area, "field 'mTopAreaView'");
        target.mScanView = Utils.findRequiredViewAsType(source, R.id.tool_security_scan_view, "field 'mScanView'", ScanView.class);
        target.mProtectedCountView = Utils.findRequiredViewAsType(source, R.id.tool_security_protected_count, "field 'mProtectedCountView'", TextView.class);
        target.mProtectLevelView = Utils.findRequiredViewAsType(source, R.id.tool_security_protect_level, "field 'mProtectLevelView'", TextView.class);
        target.mProtectingInfoView = Utils.findRequiredViewAsType(source, R.id.tool_security_protecting_info, "field 'mProtectingInfoView'", LinearLayout.class);
        target.mSecurityNotOpenView = Utils.findRequiredViewAsType(source, R.id.tool_security_not_open, "field 'mSecurityNotOpenView'", RelativeLayout.class);
        target.mSecurityOpenBtn = Utils.findRequiredViewAsType(source, R.id.tool_security_open_btn, "field 'mSecurityOpenBtn'", TextView.class);
        target.mTopContaner = Utils.findRequiredView(source, R.id.top_content_container, "field 'mTopContaner'");
        // Here content_container must be a RecyclerView; another view type under that id fails the
        // cast and throws.
        target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", RecyclerView.class);
        // The scan area has only a click binding and no target field, so this binding is the only
        // holder of the reference unbind needs.
        View view = Utils.findRequiredView(source, R.id.tool_security_scan_area, "method 'onTopAreaClicked'");
        scanAreaView = view;
        // Debouncing stops rapid taps from calling onTopAreaClicked more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTopAreaClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClicked'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SecurityCenterV2Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A repeat unbind throws here, because the first call cleared the target.
        this.target = null;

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

        // Removing both listeners releases the activity captured by the anonymous listener
        // classes.
        scanAreaView.setOnClickListener(null);
        scanAreaView = null;
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
