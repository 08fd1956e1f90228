/*
 * Binds SelectModeActivity's title bar and its three selectable rows to views, and sends each
 * row's clicks to the matching activity handler. bind looks up every view in the source, casts it
 * into the target's field when the activity has one, records each clickable view in an unbinder,
 * and returns that unbinder. Calling unbind on the unbinder later removes the listeners and nulls
 * the fields. Each binding can be undone exactly once.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SelectModeActivity$$ViewBinder<T extends SelectModeActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so each clickable view can be recorded as soon
        // as it is found; createUnbinder is protected so a subclass can return its own unbinder
        // type.
        ModeViewUnbinder<T> unbinder = createUnbinder(target);
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        View view = (View) finder.findRequiredView(source, R.id.bootstrap_select_mode_wireless_relay, "field 'mWirelessRelayMode' and method 'onWirelessRelay'");
        target.mWirelessRelayMode = (LinearLayout) finder.castView(view, R.id.bootstrap_select_mode_wireless_relay, "field 'mWirelessRelayMode'");
        // The raw view is kept separately so its listener can still be removed during unbinding.
        unbinder.wirelessRelayView = view;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so one burst of
        // taps triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWirelessRelay();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bootstrap_select_mode_wired_relay, "field 'mWiredRelayMode' and method 'onWiredRelay'");
        target.mWiredRelayMode = (LinearLayout) finder.castView(view, R.id.bootstrap_select_mode_wired_relay, "field 'mWiredRelayMode'");
        unbinder.wiredRelayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWiredRelay();
            }
        });
        // The default row has no field on the activity, only a click handler, so the unbinder
        // holds the only reference to it.
        view = (View) finder.findRequiredView(source, R.id.bootstrap_select_mode_default, "method 'onDefault'");
        unbinder.defaultView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDefault();
            }
        });
        return unbinder;
    }

    protected ModeViewUnbinder<T> createUnbinder(T target) {
        return new ModeViewUnbinder<>(target);
    }

    /**
     * Holds the clickable views and the bound activity until unbind runs.
     */
    protected static class ModeViewUnbinder<T extends SelectModeActivity> implements Unbinder {
        View defaultView;
        View wiredRelayView;
        View wirelessRelayView;
        private T target;

        protected ModeViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after the first unbind, so a second call fails with
            // IllegalStateException instead of clearing twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearViews(this.target);
            this.target = null;
        }

        /**
         * Nulls the three activity fields and detaches all three click listeners; the default row
         * has no field, so only its listener is cleared.
         */
        protected void clearViews(T target) {
            target.mTitleBar = null;
            this.wirelessRelayView.setOnClickListener(null);
            target.mWirelessRelayMode = null;
            this.wiredRelayView.setOnClickListener(null);
            target.mWiredRelayMode = null;
            this.defaultView.setOnClickListener(null);
        }
    }
}
