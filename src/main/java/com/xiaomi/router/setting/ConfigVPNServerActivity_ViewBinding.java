/*
 * Binds ConfigVPNServerActivity to its layout: the title bar, editors for name, server, username
 * and password, a TextView for the protocol type, and a password-visibility toggle. A confirm view
 * and a protocol row both forward debounced taps to the activity. The confirm view is also stored
 * as a field, while the protocol row has only its onProtoTypeItemClick handler. Unbind clears all
 * eight fields and both listeners, and may run only once.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ConfigVPNServerActivity_ViewBinding implements Unbinder {
    private ConfigVPNServerActivity target;
    /**
     * These two views hold listeners that capture the activity, so unbind needs them to detach
     * those listeners.
     */
    private View viewConfirmBtn;
    private View viewProtoTypeItem;

    @UiThread
    public ConfigVPNServerActivity_ViewBinding(ConfigVPNServerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfigVPNServerActivity_ViewBinding(final ConfigVPNServerActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // No cast is made, so confirm_btn may be any View type.
        view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onConfirmClick'");
        target.mConfirmBtn = view;
        viewConfirmBtn = view;
        // Debouncing means a rapid double tap on confirm calls onConfirmClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EditText.class);
        target.mServer = Utils.findRequiredViewAsType(source, R.id.server, "field 'mServer'", EditText.class);
        // Bound as a TextView, unlike the name, server, username and password inputs, which are
        // EditTexts.
        target.mProtoType = Utils.findRequiredViewAsType(source, R.id.proto_type, "field 'mProtoType'", TextView.class);
        target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", EditText.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
        target.mToggleWifiPassword = Utils.findRequiredViewAsType(source, R.id.toggle_wifi_password, "field 'mToggleWifiPassword'", ToggleButton.class);
        // The description names only the method because this row is not stored on the activity.
        view = Utils.findRequiredView(source, R.id.proto_type_item, "method 'onProtoTypeItemClick'");
        viewProtoTypeItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onProtoTypeItemClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfigVPNServerActivity target = this.target;
        // Throws if unbind already ran, since this.target is then null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mConfirmBtn = null;
        target.mName = null;
        target.mServer = null;
        target.mProtoType = null;
        target.mUsername = null;
        target.mPassword = null;
        target.mToggleWifiPassword = null;

        // Both listeners are removed so neither view keeps the activity reachable.
        viewConfirmBtn.setOnClickListener(null);
        viewConfirmBtn = null;
        viewProtoTypeItem.setOnClickListener(null);
        viewProtoTypeItem = null;
    }
}
