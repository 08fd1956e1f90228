/*
 * Connects the about screen's fields and click handlers to views looked up from a source,
 * following ButterKnife's Finder and ViewBinder contract. bind finds each required view by
 * resource id and casts it into the matching field. For the name row, the location row and the
 * check-update row it also installs a DebouncingOnClickListener that calls the activity's handler.
 * Those three clickable views are kept in the holder that bind returns, so that unbind can later
 * remove their listeners and null the target's fields. unbind may run only once per bind; a second
 * call throws.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class AboutSettingActivity$$ViewBinder<T extends AboutSettingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The holder is created before any lookup so each clickable view can be recorded in it
        // right after its listener is attached.
        ViewBinderHolder<T> holder = createHolder(target);
        View view;
        // findRequiredView fails when the id is missing from the source; the description string
        // names the field, and the handler where there is one, for that failure, and castView
        // reuses it for a wrong view type.
        view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = (View) finder.findRequiredView(source, R.id.router_name, "field 'mRouterName'");
        target.mRouterName = (TextView) finder.castView(view, R.id.router_name, "field 'mRouterName'");
        // This one view is both the mRouterNameItem field and the click source for onNameClick, so
        // it is cast for the field and also kept in the holder for listener removal.
        view = (View) finder.findRequiredView(source, R.id.router_name_item, "field 'mRouterNameItem' and method 'onNameClick'");
        target.mRouterNameItem = (LinearLayout) finder.castView(view, R.id.router_name_item, "field 'mRouterNameItem'");
        holder.nameItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNameClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.router_location, "field 'mRouterLocation'");
        target.mRouterLocation = (TextView) finder.castView(view, R.id.router_location, "field 'mRouterLocation'");
        view = (View) finder.findRequiredView(source, R.id.router_location_item, "field 'mRouterLocationItem' and method 'onLocationClick'");
        target.mRouterLocationItem = (LinearLayout) finder.castView(view, R.id.router_location_item, "field 'mRouterLocationItem'");
        holder.locationItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLocationClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.router_rom_version, "field 'mRouterRomVersion'");
        target.mRouterRomVersion = (TextView) finder.castView(view, R.id.router_rom_version, "field 'mRouterRomVersion'");
        view = (View) finder.findRequiredView(source, R.id.setting_protocol, "field 'mProtocolView'");
        target.mProtocolView = (TextView) finder.castView(view, R.id.setting_protocol, "field 'mProtocolView'");
        // The check-update row has no field on the target; it is looked up only to hook
        // onCheckUpdate, so the holder reference is the only handle to it.
        view = (View) finder.findRequiredView(source, R.id.setting_check_update, "method 'onCheckUpdate'");
        holder.checkUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCheckUpdate();
            }
        });
        return holder;

    }

    /**
     * Simple convenience method for subclasses to create the {@link Unbinder} implementation
     * returned by {@link #bind(Finder, AboutSettingActivity, Object)}.
     */
    protected ViewBinderHolder<T> createHolder(T target) {
        return new ViewBinderHolder<T>(target);
    }

    /** Simple unbinder implementation that can be used as the return type of {@link #bind(Finder, AboutSettingActivity, Object)}. */
    protected static class ViewBinderHolder<T extends AboutSettingActivity> implements Unbinder {
        /**
         * Set to null by unbind; a null value is how a repeated unbind is detected.
         */
        private T target;

        View nameItemView;
        View locationItemView;

        View checkUpdateView;

        protected ViewBinderHolder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // Views are cleared before the target reference is dropped, because clearViews needs
            // the target to null its fields.
            clearViews(target);
            this.target = null;
        }

        protected void clearViews(T target) {
            target.mTitleBar = null;
            target.mRouterName = null;
            // Listeners are removed through the holder's own view references, since the matching
            // target fields are nulled here and checkUpdateView has no target field at all.
            nameItemView.setOnClickListener(null);
            target.mRouterNameItem = null;
            target.mRouterLocation = null;
            locationItemView.setOnClickListener(null);
            target.mRouterLocationItem = null;
            target.mRouterRomVersion = null;
            target.mProtocolView = null;
            checkUpdateView.setOnClickListener(null);
        }
    }
}
