/*
 * Connects AboutSettingV2Activity's view fields to views found under source and sends clicks on
 * the router-name row to onNameClick. bind fills the fields and returns a holder. Calling unbind
 * on that holder later nulls the same fields and removes the row's click listener, and a second
 * unbind throws. The holder keeps the row view itself, so unbind can still reach its listener
 * after the activity field is cleared.
 */
package com.xiaomi.router.setting;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class AboutSettingV2Activity$$ViewBinder<T extends AboutSettingV2Activity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The holder is made first so the clickable row can be stored on it during binding. A
        // subclass can override createUnbinder to supply its own holder.
        AboutSettingV2ViewBinderHolder viewBinderHolder = createUnbinder(target);

        // findRequiredView throws, naming the field, when the id is missing, and castView throws
        // the same way when the view has another type. A layout change therefore fails here, at
        // bind time.
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.routerInfoList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.router_info_grid, "field 'routerInfoList'"), R.id.router_info_grid, "field 'routerInfoList'");
        target.iconRouter = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_icon, "field 'iconRouter'"), R.id.iv_icon, "field 'iconRouter'");
        target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
        target.protocol = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wifi_protocol, "field 'protocol'"), R.id.wifi_protocol, "field 'protocol'");
        target.mRouterName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.router_name, "field 'mRouterName'"), R.id.router_name, "field 'mRouterName'");
        // The row is looked up once and used for both the field and the click listener, which is
        // why the description names both.
        View view = (View) finder.findRequiredView(source, R.id.router_name_item, "field 'mRouterNameItem' and method 'onNameClick'");
        target.mRouterNameItem = (LinearLayout) finder.castView(view, R.id.router_name_item, "field 'mRouterNameItem'");
        viewBinderHolder.nameItemView = view;
        // The debouncing listener ignores a click that follows the previous one too quickly, so a
        // double tap calls onNameClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNameClick();
            }
        });
        target.mRouterRomVersion = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.router_rom_version, "field 'mRouterRomVersion'"), R.id.router_rom_version, "field 'mRouterRomVersion'");
        return viewBinderHolder;
    }

    protected AboutSettingV2ViewBinderHolder<T> createUnbinder(T target) {
        return new AboutSettingV2ViewBinderHolder(target);
    }

    protected static class AboutSettingV2ViewBinderHolder<T extends AboutSettingV2Activity> implements Unbinder {
        View nameItemView;
        private T target;

        protected AboutSettingV2ViewBinderHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks the holder as already unbound. It becomes null only after
            // unbindViews returns.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.target);
            this.target = null;
        }

        protected void unbindViews(T target) {
            target.mTitleBar = null;
            target.routerInfoList = null;
            target.iconRouter = null;
            target.name = null;
            target.protocol = null;
            target.mRouterName = null;
            // Clearing the listener drops the reference the row view holds to the activity through
            // the anonymous class.
            this.nameItemView.setOnClickListener(null);
            target.mRouterNameItem = null;
            target.mRouterRomVersion = null;
        }
    }
}
