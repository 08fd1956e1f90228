/*
 * Wires the blocked-device row's views and its two buttons onto the holder, after the base binder
 * has done the shared views. The button views are kept in the unbinder so their click listeners
 * can be detached later. Each button click is forwarded to the holder's handler.
 */
package com.xiaomi.router.client.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.xiaomi.router.R;

public class ManualBlockedDeviceViewHolder$$ViewBinder<T extends ManualBlockedDeviceViewHolder>
        extends AbsViewHolder$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        ManualBlockedDeviceViewHolder$$ViewBinder.ManualBlockedDeviceViewUnbinder unbinder = (ManualBlockedDeviceViewHolder$$ViewBinder.ManualBlockedDeviceViewUnbinder) super.bind(finder, target, source);
        // The text and icon fields are looked up twice by the same id. The description string
        // names the field in the error findRequiredView raises when the id is absent.
        target.mName = ((TextView) finder.findRequiredView((View) finder.findRequiredView(source, R.id.client_name, "field 'mName'"), R.id.client_name, "field 'mName'"));
        target.mEvent = ((TextView) finder.findRequiredView((View) finder.findRequiredView(source, R.id.event, "field 'mEvent'"), R.id.event, "field 'mEvent'"));
        target.mIcon = ((ImageView) finder.findRequiredView((View) finder.findRequiredView(source, R.id.client_icon, "field 'mIcon'"), R.id.client_icon, "field 'mIcon'"));
        // The view serves as both a field and a click target, so the description names both the
        // field and the handler method.
        View view = (View) finder.findRequiredView(source, R.id.ignore_or_trust, "field 'mIgnoreOrTrust' and method 'onIgnoreOrTrust'");
        target.mIgnoreOrTrust = ((TextView) finder.findRequiredView(view, R.id.ignore_or_trust, "field 'mIgnoreOrTrust'"));
        // Kept so that clearViews can remove this view's listener.
        unbinder.ignoreOrTrustView = view;
        // The debouncing listener drops repeated rapid taps, so the handler runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIgnoreOrTrust();
            }
        });
        // The same local variable is reused for the second button.
        view = (View) finder.findRequiredView(source, R.id.add_to_black_list, "field 'mAddToBlackTv' and method 'onAddToBlackList'");
        target.mAddToBlackTv = ((TextView) finder.findRequiredView(view, R.id.add_to_black_list, "field 'mAddToBlackTv'"));
        unbinder.addToBlackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddToBlackList();
            }
        });
        return unbinder;
    }

    @Override
    protected ManualBlockedDeviceViewHolder$$ViewBinder.ManualBlockedDeviceViewUnbinder<T> createUnbinder(T target) {
        return new ManualBlockedDeviceViewHolder$$ViewBinder.ManualBlockedDeviceViewUnbinder<T>(target);
    }

    /**
     * Holds the two clickable views in addition to the target, and is valid only after bind has
     * filled them.
     */
    protected static class ManualBlockedDeviceViewUnbinder<T extends ManualBlockedDeviceViewHolder> extends AbsViewHolder$$ViewBinder.AbsViewHolderUnbinder<T> {
        View ignoreOrTrustView;
        View addToBlackView;

        protected ManualBlockedDeviceViewUnbinder(T target) {
            super(target);
        }

        /**
         * Listeners are detached before the fields are nulled. Without this, the views would keep
         * calling a holder whose fields are already cleared.
         */
        @Override
        protected void clearViews(T target) {
            super.clearViews(target);
            target.mName = null;
            target.mEvent = null;
            target.mIcon = null;
            this.ignoreOrTrustView.setOnClickListener(null);
            target.mIgnoreOrTrust = null;
            this.addToBlackView.setOnClickListener(null);
            target.mAddToBlackTv = null;
        }
    }
}
