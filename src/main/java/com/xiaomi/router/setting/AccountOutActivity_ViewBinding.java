/*
 * Connects AccountOutActivity to its layout by putting the title bar and the account text view
 * into fields. Two controls that have no fields, the back view and the service row, get debounced
 * click handlers that call onThingSoon and onOutMiWifiService. Unbind reverses this and may run
 * only once.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class AccountOutActivity_ViewBinding implements Unbinder {
    private AccountOutActivity target;

    /**
     * Neither clickable view is stored on the activity, so these are the only references unbind
     * has for removing their listeners.
     */
    private View viewBack;
    private View viewOutMiwifiService;

    @UiThread
    public AccountOutActivity_ViewBinding(AccountOutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountOutActivity_ViewBinding(final AccountOutActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mAccount = Utils.findRequiredViewAsType(source, R.id.account_xiaomi, "field 'mAccount'", TextView.class);
        // The description names only the method because no field receives this view.
        view = Utils.findRequiredView(source, R.id.back, "method 'onThingSoon'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onThingSoon();
            }
        });
        view = Utils.findRequiredView(source, R.id.out_miwifi_service, "method 'onOutMiWifiService'");
        viewOutMiwifiService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOutMiWifiService();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountOutActivity target = this.target;
        // A second call throws here instead of repeating the cleanup on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mAccount = null;

        // The listeners hold the activity, and clearing them lets it be collected even if the
        // views live on.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewOutMiwifiService.setOnClickListener(null);
        viewOutMiwifiService = null;
    }
}
