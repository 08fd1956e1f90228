/*
 * Binds the rent settings screen's views into the fragment's fields and releases them again.
 * `bind` first lets the parent binder do its own fields and return its unbinder. It then looks up
 * each required view, casts it and stores it on the target. For the WeChat bind view it also
 * attaches a click handler that calls `onWechatUnbind`. `FragmentBindingHolder` keeps that view so
 * that `releaseViews` can later detach the handler and null every field this binder set.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.LimitSpeedView2;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

public class RentSettingFragment$$ViewBinder<T extends RentSettingFragment> extends SnsSettingFragment$$ViewBinder<T>
{

    @Override
    public Unbinder bind(Finder finder, final T target, Object source)
    {
        View view;
        FragmentBindingHolder holder;
        // The cast needs the parent `bind` to return the object made by `createUnbinder` below,
        // which is a `FragmentBindingHolder`. Running the parent first also fills the inherited
        // fields before this class adds its own.
        holder = (FragmentBindingHolder)super.bind(finder, target, source);
        // ButterKnife's `findRequiredView` throws when the id is missing from the layout, and
        // `castView` throws when the view has another type. The quoted field name is only used in
        // that error message.
        target.mChargeHeader = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.rent_setting_charge_header, "field 'mChargeHeader'"), R.id.rent_setting_charge_header, "field 'mChargeHeader'");
        target.mChargeList = (ListView)finder.castView((View)finder.findRequiredView(source, R.id.rent_setting_charge_list, "field 'mChargeList'"), R.id.rent_setting_charge_list, "field 'mChargeList'");
        target.mSpeedLimitTds = (TitleDescriptionAndSwitcher)finder.castView((View)finder.findRequiredView(source, R.id.rent_limit_switcher, "field 'mSpeedLimitTds'"), R.id.rent_limit_switcher, "field 'mSpeedLimitTds'");
        target.mNorlaTixBindTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.guest_wifi_setting_account_mi_bind_tv, "field 'mNorlaTixBindTv'"), R.id.guest_wifi_setting_account_mi_bind_tv, "field 'mNorlaTixBindTv'");
        target.mNorlaTixNameTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.guest_wifi_setting_account_mi_name_tv, "field 'mNorlaTixNameTv'"), R.id.guest_wifi_setting_account_mi_name_tv, "field 'mNorlaTixNameTv'");
        // The WeChat view is looked up once because it is used twice: it fills `mWechatBindTv` and
        // it receives the click handler.
        view = (View)finder.findRequiredView(source, R.id.guest_wifi_setting_account_wechat_bind_tv, "field 'mWechatBindTv' and method 'onWechatUnbind'");
        target.mWechatBindTv = (TextView)finder.castView(view, R.id.guest_wifi_setting_account_wechat_bind_tv, "field 'mWechatBindTv'");
        // The view is kept on the holder so that `releaseViews` can remove the click handler after
        // the fragment's fields are cleared.
        holder.wechatBindView = view;
        // ButterKnife's `DebouncingOnClickListener` drops clicks that arrive right after one it
        // has handled, so a quick double tap opens the unbind dialog only once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View clickedView)
            {
                target.onWechatUnbind();
            }
        });
        target.mWechatNameTv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.guest_wifi_setting_account_wechat_name_tv, "field 'mWechatNameTv'"), R.id.guest_wifi_setting_account_wechat_name_tv, "field 'mWechatNameTv'");
        target.mQosLayout = (View)finder.findRequiredView(source, R.id.rent_qos_layout, "field 'mQosLayout'");
        target.mQosSettingLayout = (View)finder.findRequiredView(source, R.id.rent_qos_device_container, "field 'mQosSettingLayout'");
        target.mQosUploadView = (LimitSpeedView2)finder.castView((View)finder.findRequiredView(source, R.id.rent_qos_device_upload, "field 'mQosUploadView'"), R.id.rent_qos_device_upload, "field 'mQosUploadView'");
        target.mQosDownloadView = (LimitSpeedView2)finder.castView((View)finder.findRequiredView(source, R.id.rent_qos_device_download, "field 'mQosDownloadView'"), R.id.rent_qos_device_download, "field 'mQosDownloadView'");
        target.mQosUpAndDownView = (LimitSpeedView2)finder.castView((View)finder.findRequiredView(source, R.id.rent_qos_device_up_and_down, "field 'mQosUpAndDownView'"), R.id.rent_qos_device_up_and_down, "field 'mQosUpAndDownView'");
        return holder;
    }

    @Override
    protected FragmentBindingHolder<T> createUnbinder(T target)
    {
        // The parent binder uses this override to make its unbinder, which lets `bind` and
        // `releaseViews` work with the subclass holder.
        return new FragmentBindingHolder<>(target);
    }

    /**
     * Adds the views of this binder to the parent unbinder's cleanup and holds the one view that
     * got a click handler.
     */
    protected static class FragmentBindingHolder<T extends RentSettingFragment> extends SnsSettingFragment$$ViewBinder.BindingUnbinder<T>
    {
        View wechatBindView;

        protected FragmentBindingHolder(T target)
        {
            super(target);
        }

        @Override
        protected void releaseViews(T target)
        {
            // The parent clears its own fields first. The fields below are the exact set that
            // `bind` assigned.
            super.releaseViews(target);
            target.mChargeHeader = null;
            target.mChargeList = null;
            target.mSpeedLimitTds = null;
            target.mNorlaTixBindTv = null;
            target.mNorlaTixNameTv = null;
            // The handler is detached on the stored view itself because `mWechatBindTv` is nulled
            // on the next line.
            wechatBindView.setOnClickListener(null);
            target.mWechatBindTv = null;
            target.mWechatNameTv = null;
            target.mQosLayout = null;
            target.mQosSettingLayout = null;
            target.mQosUploadView = null;
            target.mQosDownloadView = null;
            target.mQosUpAndDownView = null;
        }
    }
}
