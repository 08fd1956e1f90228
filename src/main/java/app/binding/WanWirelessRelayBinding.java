/*
 * Binds a layout with a FrameLayout root and six required children: a confirm TextView, a
 * LinearLayout container, a password EditText, a ToggleButton, a plain View separator and an SSID
 * TextView. inflate inflates the layout and passes the root to bind, and callers may also call
 * bind on a view they inflated themselves. bind checks the children one by one and either builds
 * the binding or throws NullPointerException naming the first ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

/**
 * @ClassName WanWirelessRelayBinding
 * @Description 中继wifi输入密码fragment
 */
public final class WanWirelessRelayBinding implements ViewBinding {
    /**
     * The only binding here with a FrameLayout root. getRoot returns it as that class.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView confirm;

    @NonNull
    public final LinearLayout wanWirelessRelayWifiPasswordContainer;

    @NonNull
    public final EditText wanWirelessRelayWifiPasswordEditor;

    @NonNull
    public final ToggleButton wanWirelessRelayWifiPasswordToggle;

    /**
     * Typed as plain View, so bind accepts any widget class under this ID and fails only if it is
     * absent.
     */
    @NonNull
    public final View wanWirelessRelayWifiSeparatorLine;

    @NonNull
    public final TextView wanWirelessRelayWifiSsidText;

    /**
     * Only bind calls this, after all six lookups succeed. The arguments are positional, so the
     * call in bind must keep this order.
     */
    private WanWirelessRelayBinding(@NonNull FrameLayout rootView, @NonNull TextView confirm,
            @NonNull LinearLayout wanWirelessRelayWifiPasswordContainer,
            @NonNull EditText wanWirelessRelayWifiPasswordEditor,
            @NonNull ToggleButton wanWirelessRelayWifiPasswordToggle,
            @NonNull View wanWirelessRelayWifiSeparatorLine,
            @NonNull TextView wanWirelessRelayWifiSsidText) {
        this.rootView = rootView;
        this.confirm = confirm;
        this.wanWirelessRelayWifiPasswordContainer = wanWirelessRelayWifiPasswordContainer;
        this.wanWirelessRelayWifiPasswordEditor = wanWirelessRelayWifiPasswordEditor;
        this.wanWirelessRelayWifiPasswordToggle = wanWirelessRelayWifiPasswordToggle;
        this.wanWirelessRelayWifiSeparatorLine = wanWirelessRelayWifiSeparatorLine;
        this.wanWirelessRelayWifiSsidText = wanWirelessRelayWifiSsidText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WanWirelessRelayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches the root itself. With attachToParent true, parent.addView does
     * it, so parent must then be non-null.
     */
    @NonNull
    public static WanWirelessRelayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wan_wireless_relay_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WanWirelessRelayBinding bind(@NonNull View rootView) {
        // Each nested if sets id before its lookup. A null result skips every deeper level and
        // drops to the throw with id still naming that view, and only when all six are found does
        // the innermost return run.
        int id;
        id = R.id.confirm;
        TextView confirm = ViewBindings.findChildViewById(rootView, R.id.confirm);
        if (confirm != null) {
            id = R.id.wan_wireless_relay_wifi_password_container;
            LinearLayout wanWirelessRelayWifiPasswordContainer = ViewBindings.findChildViewById(rootView, R.id.wan_wireless_relay_wifi_password_container);
            if (wanWirelessRelayWifiPasswordContainer != null) {
                id = R.id.wan_wireless_relay_wifi_password_editor;
                EditText wanWirelessRelayWifiPasswordEditor = ViewBindings.findChildViewById(rootView, R.id.wan_wireless_relay_wifi_password_editor);
                if (wanWirelessRelayWifiPasswordEditor != null) {
                    id = R.id.wan_wireless_relay_wifi_password_toggle;
                    ToggleButton wanWirelessRelayWifiPasswordToggle = ViewBindings.findChildViewById(rootView, R.id.wan_wireless_relay_wifi_password_toggle);
                    if (wanWirelessRelayWifiPasswordToggle != null) {
                        id = R.id.wan_wireless_relay_wifi_separator_line;
                        View wanWirelessRelayWifiSeparatorLine = ViewBindings.findChildViewById(rootView, R.id.wan_wireless_relay_wifi_separator_line);
                        if (wanWirelessRelayWifiSeparatorLine != null) {
                            id = R.id.wan_wireless_relay_wifi_ssid_text;
                            TextView wanWirelessRelayWifiSsidText = ViewBindings.findChildViewById(rootView, R.id.wan_wireless_relay_wifi_ssid_text);
                            if (wanWirelessRelayWifiSsidText != null) {
                                // The cast requires the layout root to be a FrameLayout; any other
                                // root class throws ClassCastException.
                                return new WanWirelessRelayBinding((FrameLayout) rootView, confirm, wanWirelessRelayWifiPasswordContainer, wanWirelessRelayWifiPasswordEditor, wanWirelessRelayWifiPasswordToggle, wanWirelessRelayWifiSeparatorLine, wanWirelessRelayWifiSsidText);
                            }
                        }
                    }
                }
            }
        }
        // Reached only from a failed lookup. The message carries the package:type/entry name, for
        // example one ending in id/confirm when the first check fails.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
