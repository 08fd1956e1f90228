/*
 * Binds the views of the block-setting screen into fields of a BlockSettingActivityV3 and routes
 * clicks on eight of them to the activity's handler methods, following ButterKnife's Unbinder
 * contract. The two-argument constructor looks up each id under a root view and casts it to the
 * field's type. For each clickable view it also keeps its own reference and attaches a
 * DebouncingOnClickListener that calls one handler. unbind reverses all of this exactly once: it
 * clears the activity's fields, detaches every listener and drops the kept views.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

public class BlockSettingActivityV3_ViewBinding implements Unbinder {
    /**
     * Each View field below keeps a clickable view found during binding, apart from the activity's
     * typed fields, so unbind can remove its listener; the return button has no activity field at
     * all and is reachable only through one of these.
     */
    private View blockDeviceBlackListView;
    private View blockDeviceRecordView;
    private View blockDeviceSecurityLevelView;
    private View blockDeviceWhiteListView;
    private View managementPasswordSecurityLevelView;
    private View moreButtonView;
    private View returnButtonView;
    /**
     * Activity being bound; it is set in the constructor and nulled by unbind, where a null value
     * marks the bindings as already cleared.
     */
    private BlockSettingActivityV3 target;
    private View wifiPasswordSecurityLevelView;

    @UiThread
    public BlockSettingActivityV3_ViewBinding(BlockSettingActivityV3 blockSettingActivityV3) {
        // Uses the window's decor view as the lookup root, so every id is searched across the
        // whole window; the activity's content view must already be set or the required lookups
        // fail.
        this(blockSettingActivityV3, blockSettingActivityV3.getWindow().getDecorView());
    }

    @UiThread
    public BlockSettingActivityV3_ViewBinding(final BlockSettingActivityV3 blockSettingActivityV3, View view) {
        this.target = blockSettingActivityV3;
        // findRequiredViewAsType throws an IllegalStateException carrying the quoted description
        // when the id is missing or the view has another type, so a layout change breaks binding
        // at once instead of leaving a null field.
        blockSettingActivityV3.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView.class);
        // Clickable views are found once as a plain View, so the same instance is cast into the
        // activity's field, given the listener and kept for detachment in unbind.
        View view2 = Utils.findRequiredView(view, R.id.more_btn, "field 'moreButton' and method 'onMore'");
        blockSettingActivityV3.moreButton = Utils.castView(view2, R.id.more_btn, "field 'moreButton'", ImageView.class);
        this.moreButtonView = view2;
        // The anonymous listener captures the activity; DebouncingOnClickListener ignores further
        // debounced clicks until a runnable posted after the first one runs, so a quick double tap
        // calls onMore once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                blockSettingActivityV3.onMore();
            }
        });
        // The Wi-Fi block switch is bound as a field only, with no click handler attached here.
        blockSettingActivityV3.mWifiBlockSwitcher = Utils.findRequiredViewAsType(view, R.id.block_device_wifi_block_switch, "field 'mWifiBlockSwitcher'", TitleDescriptionAndSwitcher.class);
        View view3 = Utils.findRequiredView(view, R.id.block_device_security_level, "field 'blockDeviceSecurityLevel' and method 'onBlockDeviceSecurityLevel'");
        blockSettingActivityV3.blockDeviceSecurityLevel = Utils.castView(view3, R.id.block_device_security_level, "field 'blockDeviceSecurityLevel'", TitleDescriptionStatusAndMore.class);
        this.blockDeviceSecurityLevelView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view4) {
                blockSettingActivityV3.onBlockDeviceSecurityLevel();
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.block_device_black_list, "field 'blockDeviceBlackList' and method 'onBlackList'");
        blockSettingActivityV3.blockDeviceBlackList = Utils.castView(view4, R.id.block_device_black_list, "field 'blockDeviceBlackList'", TitleDescriptionStatusAndMore.class);
        this.blockDeviceBlackListView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view5) {
                blockSettingActivityV3.onBlackList();
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.block_device_white_list, "field 'blockDeviceWhiteList' and method 'onWhiteList'");
        blockSettingActivityV3.blockDeviceWhiteList = Utils.castView(view5, R.id.block_device_white_list, "field 'blockDeviceWhiteList'", TitleDescriptionStatusAndMore.class);
        this.blockDeviceWhiteListView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view6) {
                blockSettingActivityV3.onWhiteList();
            }
        });
        View view6 = Utils.findRequiredView(view, R.id.block_device_record, "field 'blockDeviceRecord' and method 'onRecord'");
        blockSettingActivityV3.blockDeviceRecord = Utils.castView(view6, R.id.block_device_record, "field 'blockDeviceRecord'", TitleDescriptionStatusAndMore.class);
        this.blockDeviceRecordView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view7) {
                blockSettingActivityV3.onRecord();
            }
        });
        View view7 = Utils.findRequiredView(view, R.id.wifi_password_security_level, "field 'wifiPasswordSecurityLevel' and method 'onWifiPasswordSecurityLevel'");
        blockSettingActivityV3.wifiPasswordSecurityLevel = Utils.castView(view7, R.id.wifi_password_security_level, "field 'wifiPasswordSecurityLevel'", TitleDescriptionStatusAndMore.class);
        this.wifiPasswordSecurityLevelView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view8) {
                blockSettingActivityV3.onWifiPasswordSecurityLevel();
            }
        });
        View view8 = Utils.findRequiredView(view, R.id.router_management_password_security_level, "field 'managementPasswordSecurityLevel' and method 'onRouterManagementPasswordSecurityLevel'");
        blockSettingActivityV3.managementPasswordSecurityLevel = Utils.castView(view8, R.id.router_management_password_security_level, "field 'managementPasswordSecurityLevel'", TitleDescriptionStatusAndMore.class);
        this.managementPasswordSecurityLevelView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view9) {
                blockSettingActivityV3.onRouterManagementPasswordSecurityLevel();
            }
        });
        // The return button gets only a listener, not an activity field.
        View view9 = Utils.findRequiredView(view, R.id.return_btn, "method 'onReturn'");
        this.returnButtonView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view10) {
                blockSettingActivityV3.onReturn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Checking target first makes a second unbind call throw rather than silently doing
        // nothing.
        BlockSettingActivityV3 blockSettingActivityV3 = this.target;
        if (blockSettingActivityV3 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the activity's fields stops it holding these views after unbinding; any later
        // use of them sees null.
        blockSettingActivityV3.titleView = null;
        blockSettingActivityV3.moreButton = null;
        blockSettingActivityV3.mWifiBlockSwitcher = null;
        blockSettingActivityV3.blockDeviceSecurityLevel = null;
        blockSettingActivityV3.blockDeviceBlackList = null;
        blockSettingActivityV3.blockDeviceWhiteList = null;
        blockSettingActivityV3.blockDeviceRecord = null;
        blockSettingActivityV3.wifiPasswordSecurityLevel = null;
        blockSettingActivityV3.managementPasswordSecurityLevel = null;
        // Each listener is detached before its reference is dropped, since the anonymous listeners
        // hold the activity and would otherwise keep it reachable from the views.
        this.moreButtonView.setOnClickListener(null);
        this.moreButtonView = null;
        this.blockDeviceSecurityLevelView.setOnClickListener(null);
        this.blockDeviceSecurityLevelView = null;
        this.blockDeviceBlackListView.setOnClickListener(null);
        this.blockDeviceBlackListView = null;
        this.blockDeviceWhiteListView.setOnClickListener(null);
        this.blockDeviceWhiteListView = null;
        this.blockDeviceRecordView.setOnClickListener(null);
        this.blockDeviceRecordView = null;
        this.wifiPasswordSecurityLevelView.setOnClickListener(null);
        this.wifiPasswordSecurityLevelView = null;
        this.managementPasswordSecurityLevelView.setOnClickListener(null);
        this.managementPasswordSecurityLevelView = null;
        this.returnButtonView.setOnClickListener(null);
        this.returnButtonView = null;
    }
}
