/*
 * Extends the social-mode setting binding with the rent-specific views. These are a charge header
 * and list, a speed-limit switcher, account rows for two binding services, and speed-limit
 * controls for upload, download and both together. Only the WeChat bind label takes clicks, which
 * it forwards to the fragment's onWechatUnbind. The super constructor binds the inherited views
 * first. unbind() nulls these fields, drops the listener, then calls super.unbind().
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.LimitSpeedView2;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

public class RentSettingFragment_ViewBinding extends SnsSettingFragment_ViewBinding {
    private RentSettingFragment target;

    /**
     * Held so that unbind() can detach the listener from the exact view bound here, even after the
     * fragment's field is nulled.
     */
    private View wechatBindView;

    @UiThread
    public RentSettingFragment_ViewBinding(final RentSettingFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mChargeHeader = Utils.findRequiredViewAsType(source, R.id.rent_setting_charge_header, "field 'mChargeHeader'", TextView.class);
        target.mChargeList = Utils.findRequiredViewAsType(source, R.id.rent_setting_charge_list, "field 'mChargeList'", ListView.class);
        // The switcher and the LimitSpeedView2 controls must be those exact classes or subclasses,
        // or the typed lookup throws at bind time.
        target.mSpeedLimitTds = Utils.findRequiredViewAsType(source, R.id.rent_limit_switcher, "field 'mSpeedLimitTds'", TitleDescriptionAndSwitcher.class);
        target.mNorlaTixBindTv = Utils.findRequiredViewAsType(source, R.id.guest_wifi_setting_account_mi_bind_tv, "field 'mNorlaTixBindTv'", TextView.class);
        target.mNorlaTixNameTv = Utils.findRequiredViewAsType(source, R.id.guest_wifi_setting_account_mi_name_tv, "field 'mNorlaTixNameTv'", TextView.class);
        // One lookup serves both the mWechatBindTv field and the click handler; castView then
        // checks that the view is a TextView.
        View view = Utils.findRequiredView(source, R.id.guest_wifi_setting_account_wechat_bind_tv, "field 'mWechatBindTv' and method 'onWechatUnbind'");
        target.mWechatBindTv = Utils.castView(view, R.id.guest_wifi_setting_account_wechat_bind_tv, "field 'mWechatBindTv'", TextView.class);
        wechatBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onWechatUnbind();
            }
        });
        target.mWechatNameTv = Utils.findRequiredViewAsType(source, R.id.guest_wifi_setting_account_wechat_name_tv, "field 'mWechatNameTv'", TextView.class);
        // The two QoS containers are bound as plain Views, so any view type at these ids passes.
        target.mQosLayout = Utils.findRequiredView(source, R.id.rent_qos_layout, "field 'mQosLayout'");
        target.mQosSettingLayout = Utils.findRequiredView(source, R.id.rent_qos_device_container, "field 'mQosSettingLayout'");
        target.mQosUploadView = Utils.findRequiredViewAsType(source, R.id.rent_qos_device_upload, "field 'mQosUploadView'", LimitSpeedView2.class);
        target.mQosDownloadView = Utils.findRequiredViewAsType(source, R.id.rent_qos_device_download, "field 'mQosDownloadView'", LimitSpeedView2.class);
        target.mQosUpAndDownView = Utils.findRequiredViewAsType(source, R.id.rent_qos_device_up_and_down, "field 'mQosUpAndDownView'", LimitSpeedView2.class);
    }

    @Override
    public void unbind() {
        RentSettingFragment target = this.target;
        // A second call throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChargeHeader = null;
        target.mChargeList = null;
        target.mSpeedLimitTds = null;
        target.mNorlaTixBindTv = null;
        target.mNorlaTixNameTv = null;
        target.mWechatBindTv = null;
        target.mWechatNameTv = null;
        target.mQosLayout = null;
        target.mQosSettingLayout = null;
        target.mQosUploadView = null;
        target.mQosDownloadView = null;
        target.mQosUpAndDownView = null;

        wechatBindView.setOnClickListener(null);
        wechatBindView = null;

        // Runs after this class clears its fields, so the social-mode binding then releases the
        // views it owns.
        super.unbind();
    }
}
