/*
 * Binds a SelectModeActivity to its layout. The constructor looks up the title bar and the two
 * relay-mode rows by id and stores them in the activity's fields. It then wires the wireless
 * relay, wired relay and default-mode views to the matching activity callbacks through debouncing
 * click listeners. The three clicked views are kept here so that unbind can later detach their
 * listeners. unbind clears the fields and listeners and may run only once per binding; a second
 * call throws.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SelectModeActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
     */
    private SelectModeActivity target;
    private View viewDefault;
    private View viewWirelessRelay;
    private View viewWiredRelay;

    @UiThread
    public SelectModeActivity_ViewBinding(SelectModeActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups fail with an exception.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectModeActivity_ViewBinding(final SelectModeActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // This view is both the mWirelessRelayMode field and the click source for onWirelessRelay,
        // so it is fetched once and then cast to LinearLayout for the field.
        view = Utils.findRequiredView(source, R.id.bootstrap_select_mode_wireless_relay, "field 'mWirelessRelayMode' and method 'onWirelessRelay'");
        target.mWirelessRelayMode = Utils.castView(view, R.id.bootstrap_select_mode_wireless_relay, "field 'mWirelessRelayMode'", LinearLayout.class);
        this.viewWirelessRelay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWirelessRelay();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.bootstrap_select_mode_wired_relay, "field 'mWiredRelayMode' and method 'onWiredRelay'");
        target.mWiredRelayMode = Utils.castView(view2, R.id.bootstrap_select_mode_wired_relay, "field 'mWiredRelayMode'", LinearLayout.class);
        this.viewWiredRelay = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWiredRelay();
            }
        });
        // The default-mode view gets only a click handler and no activity field, so this binding
        // holds the only reference needed to detach it later.
        View view3 = Utils.findRequiredView(source, R.id.bootstrap_select_mode_default, "method 'onDefault'");
        this.viewDefault = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDefault();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectModeActivity selectModeActivity = this.target;
        // target is cleared before anything else, so it marks that unbinding has happened and
        // makes a repeat call reach the throw.
        if (selectModeActivity != null) {
            this.target = null;
            selectModeActivity.mTitleBar = null;
            selectModeActivity.mWirelessRelayMode = null;
            selectModeActivity.mWiredRelayMode = null;
            this.viewWirelessRelay.setOnClickListener(null);
            this.viewWirelessRelay = null;
            this.viewWiredRelay.setOnClickListener(null);
            this.viewWiredRelay = null;
            this.viewDefault.setOnClickListener(null);
            this.viewDefault = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
