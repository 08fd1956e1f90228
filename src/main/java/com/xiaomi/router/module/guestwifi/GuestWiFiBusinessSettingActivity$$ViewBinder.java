/*
 * Binds the business setting screen. It fills the title bar, SSID field and shop label on the
 * target and attaches debounced click listeners that call onShopSelect, onSave and onUnbind. The
 * three clickable views are kept only in the holder, not on the activity, so that unbind can later
 * remove their listeners. unbind also nulls the three target fields and can run only once.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class GuestWiFiBusinessSettingActivity$$ViewBinder<T extends GuestWiFiBusinessSettingActivity> implements ViewBinder<T> {
    public Unbinder bind(Finder finder, final T target, Object source) {
        GuestWiFiBusinessSettingActivity$$ViewBinder.BusinessSettingBindingHolder holder = this.createHolder(target);
        // findRequiredView fails when the id is missing from the layout, and castView checks the
        // view's type; the quoted text names the field in the error message.
        View view = (View)finder.castView((View)finder.findRequiredView(source, R.id.title_bar, "field \'mTitleBar\'"), R.id.title_bar, "field \'mTitleBar\'");
        target.mTitleBar = (TitleBar)view;
        view = (View)finder.castView((View)finder.findRequiredView(source, R.id.guest_wifi_business_mode_ssid, "field \'mSsid\'"), R.id.guest_wifi_business_mode_ssid, "field \'mSsid\'");
        target.mSsid = (EditText)view;
        view = (View)finder.castView((View)finder.findRequiredView(source, R.id.guest_wifi_business_mode_shop, "field \'mShop\'"), R.id.guest_wifi_business_mode_shop, "field \'mShop\'");
        target.mShop = (TextView)view;
        // The shop-select row has no field on the activity, so its view is held only here.
        view = (View)finder.findRequiredView(source, R.id.guest_wifi_business_mode_shop_select, "method \'onShopSelect\'");
        holder.shopSelectView = view;
        // DebouncingOnClickListener ignores clicks that arrive right after one it has just
        // handled, so a quick double tap runs onShopSelect once.
        holder.shopSelectView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onShopSelect();
            }
        });
        holder.saveView = (View)finder.findRequiredView(source, R.id.guest_wifi_business_setting_save_button, "method \'onSave\'");
        holder.saveView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onSave();
            }
        });
        holder.unbindView = (View)finder.findRequiredView(source, R.id.guest_wifi_business_setting_unbind_button, "method \'onUnbind\'");
        holder.unbindView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onUnbind();
            }
        });
        return holder;
    }

    protected GuestWiFiBusinessSettingActivity$$ViewBinder.BusinessSettingBindingHolder<T> createHolder(T target) {
        return new GuestWiFiBusinessSettingActivity$$ViewBinder.BusinessSettingBindingHolder(target);
    }

    protected static class BusinessSettingBindingHolder<T extends GuestWiFiBusinessSettingActivity> implements Unbinder {
        private T target;
        View shopSelectView;
        View saveView;
        View unbindView;

        protected BusinessSettingBindingHolder(T target) {
            this.target = target;
        }

        /**
         * target is nulled after the first unbind, so a second call throws instead of clearing
         * fields again.
         */
        public final void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindViews(this.target);
                this.target = null;
            }
        }

        protected void unbindViews(T target) {
            target.mTitleBar = null;
            target.mSsid = null;
            target.mShop = null;
            this.shopSelectView.setOnClickListener(null);
            this.saveView.setOnClickListener(null);
            this.unbindView.setOnClickListener(null);
        }
    }
}
