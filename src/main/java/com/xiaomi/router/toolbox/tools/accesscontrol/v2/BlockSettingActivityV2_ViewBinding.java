/*
 * Binds the security settings screen. It looks up the header, the mechanism status, the animated
 * circle area and six clickable rows, and connects nine views to handler methods on the activity.
 * Each clickable view is stored in a private field; unbind() clears the activity's twelve bound
 * fields, then removes all nine listeners and drops the stored views. Lookups throw at bind time
 * if an id is missing or a view has an unexpected type, so the layout must define every id used
 * here.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

public class BlockSettingActivityV2_ViewBinding implements Unbinder {
    private BlockSettingActivityV2 target;

    /**
     * One private field per click target, kept only so unbind() can call setOnClickListener(null)
     * on it. Only returnView has no matching activity field.
     */
    private View moreView;
    private View switchView;
    private View securityLevelView;
    private View blackListView;
    private View whiteListView;
    private View recordView;
    private View wifiPasswordView;
    private View managementPasswordView;
    private View returnView;

    @UiThread
    public BlockSettingActivityV2_ViewBinding(BlockSettingActivityV2 target) {
        // Uses the window's decor view as the search root, which works only once the activity has
        // set its content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlockSettingActivityV2_ViewBinding(final BlockSettingActivityV2 target, View source) {
        this.target = target;

        // The top area and circle area are cast to RelativeLayout. Changing their root type in the
        // layout would make binding throw.
        target.topArea = Utils.findRequiredViewAsType(source, R.id.top_area, "field 'topArea'", RelativeLayout.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        View view;
        // This lookup feeds both the moreButton field and the click binding. castView only checks
        // the type of the view already found.
        view = Utils.findRequiredView(source, R.id.more_btn, "field 'moreButton' and method 'onMore'");
        target.moreButton = Utils.castView(view, R.id.more_btn, "field 'moreButton'", ImageView.class);
        moreView = view;
        // DebouncingOnClickListener drops clicks that arrive before the pending one is handled, so
        // rapid taps call onMore() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMore();
            }
        });

        // The switch is bound as a TextView named mechanismStatus, and clicking it calls
        // onSwitchBtnClick(). The same view therefore both shows the status and toggles it.
        view = Utils.findRequiredView(source, R.id.block_wifi_switcher, "field 'mechanismStatus' and method 'onSwitchBtnClick'");
        target.mechanismStatus = Utils.castView(view, R.id.block_wifi_switcher, "field 'mechanismStatus'", TextView.class);
        switchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwitchBtnClick();
            }
        });

        // The circle area and the protecting animation image are bound only as fields, with no
        // click handling.
        target.circleArea = Utils.findRequiredViewAsType(source, R.id.circle_area, "field 'circleArea'", RelativeLayout.class);
        target.protectingAnimationView = Utils.findRequiredViewAsType(source, R.id.protecting_animation_view, "field 'protectingAnimationView'", ImageView.class);
        // Five rows use the custom TitleDescriptionStatusAndMore widget. Each row is bound to a
        // field and to its own handler. This one reports the device security level and calls
        // onBlockDeviceSecurityLevel() when clicked.
        view = Utils.findRequiredView(source, R.id.block_device_security_level, "field 'blockDeviceSecurityLevel' and method 'onBlockDeviceSecurityLevel'");
        target.blockDeviceSecurityLevel = Utils.castView(view, R.id.block_device_security_level, "field 'blockDeviceSecurityLevel'", TitleDescriptionStatusAndMore.class);
        securityLevelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBlockDeviceSecurityLevel();
            }
        });

        // The black-list row opens through onBlackList(). Its view is remembered in blackListView
        // for listener removal.
        view = Utils.findRequiredView(source, R.id.block_device_black_list, "field 'blockDeviceBlackList' and method 'onBlackList'");
        target.blockDeviceBlackList = Utils.castView(view, R.id.block_device_black_list, "field 'blockDeviceBlackList'", TitleDescriptionStatusAndMore.class);
        blackListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBlackList();
            }
        });

        // The white-list row dispatches to onWhiteList(). It follows the same field-plus-listener
        // pattern as the rows around it.
        view = Utils.findRequiredView(source, R.id.block_device_white_list, "field 'blockDeviceWhiteList' and method 'onWhiteList'");
        target.blockDeviceWhiteList = Utils.castView(view, R.id.block_device_white_list, "field 'blockDeviceWhiteList'", TitleDescriptionStatusAndMore.class);
        whiteListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWhiteList();
            }
        });

        // The record row calls onRecord() when clicked.
        view = Utils.findRequiredView(source, R.id.block_device_record, "field 'blockDeviceRecord' and method 'onRecord'");
        target.blockDeviceRecord = Utils.castView(view, R.id.block_device_record, "field 'blockDeviceRecord'", TitleDescriptionStatusAndMore.class);
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRecord();
            }
        });

        // The Wi-Fi password security row calls onWifiPasswordSecurityLevel(). Its layout id is
        // outside the block_device group, but it uses the same widget type.
        view = Utils.findRequiredView(source, R.id.wifi_password_security_level, "field 'wifiPasswordSecurityLevel' and method 'onWifiPasswordSecurityLevel'");
        target.wifiPasswordSecurityLevel = Utils.castView(view, R.id.wifi_password_security_level, "field 'wifiPasswordSecurityLevel'", TitleDescriptionStatusAndMore.class);
        wifiPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWifiPasswordSecurityLevel();
            }
        });

        // The management password row is bound to managementPasswordSecurityLevel and dispatches
        // to onRouterManagementPasswordSecurityLevel().
        view = Utils.findRequiredView(source, R.id.router_management_password_security_level, "field 'managementPasswordSecurityLevel' and method 'onRouterManagementPasswordSecurityLevel'");
        target.managementPasswordSecurityLevel = Utils.castView(view, R.id.router_management_password_security_level, "field 'managementPasswordSecurityLevel'", TitleDescriptionStatusAndMore.class);
        managementPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRouterManagementPasswordSecurityLevel();
            }
        });

        // The return button only triggers onReturn(). The activity gets no field for it.
        view = Utils.findRequiredView(source, R.id.return_btn, "method 'onReturn'");
        returnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReturn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BlockSettingActivityV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling this.target first turns a repeated unbind() into an IllegalStateException,
        // before any stored view, already null by then, is dereferenced.
        this.target = null;

        // Clears all twelve fields set in the constructor. The return button is not among them
        // because it was never assigned to the activity.
        target.topArea = null;
        target.titleView = null;
        target.moreButton = null;
        target.mechanismStatus = null;
        target.circleArea = null;
        target.protectingAnimationView = null;
        target.blockDeviceSecurityLevel = null;
        target.blockDeviceBlackList = null;
        target.blockDeviceWhiteList = null;
        target.blockDeviceRecord = null;
        target.wifiPasswordSecurityLevel = null;
        target.managementPasswordSecurityLevel = null;

        // Listener removal runs for all nine stored views. Without it, the views would keep the
        // activity reachable through each listener's captured target.
        moreView.setOnClickListener(null);
        moreView = null;
        switchView.setOnClickListener(null);
        switchView = null;
        securityLevelView.setOnClickListener(null);
        securityLevelView = null;
        blackListView.setOnClickListener(null);
        blackListView = null;
        whiteListView.setOnClickListener(null);
        whiteListView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        wifiPasswordView.setOnClickListener(null);
        wifiPasswordView = null;
        managementPasswordView.setOnClickListener(null);
        managementPasswordView = null;
        returnView.setOnClickListener(null);
        returnView = null;
    }
}
