/*
 * Binds the guest_wifi_password_setting_fragment layout: a LinearLayout root with an encryption
 * container and type label, a password container, a password editor, a toggle button and an SSID
 * editor. bind looks up the six children by their password_setting_* IDs and keeps them in public
 * final fields, so callers can read and write the SSID and password editors and the encryption
 * type text without further lookups. The inflate overloads inflate the layout and hand the root to
 * bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuestWifiPasswordSettingFragmentBinding implements ViewBinding {
    @NonNull
    public final LinearLayout encryptionContainer;
    @NonNull
    public final TextView encryptionType;
    @NonNull
    public final LinearLayout passwordContainer;
    @NonNull
    public final EditText passwordEditor;
    @NonNull
    public final ToggleButton passwordToggle;
    @NonNull
    public final EditText ssidEditor;
    @NonNull
    private final LinearLayout rootView;

    /**
     * Takes the children in the same order bind looks them up, with the root first. Because the
     * constructor is private, bind is its only caller.
     */
    private GuestWifiPasswordSettingFragmentBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull TextView textView, @NonNull LinearLayout linearLayout3, @NonNull EditText editText, @NonNull ToggleButton toggleButton, @NonNull EditText editText2) {
        this.rootView = linearLayout;
        this.encryptionContainer = linearLayout2;
        this.encryptionType = textView;
        this.passwordContainer = linearLayout3;
        this.passwordEditor = editText;
        this.passwordToggle = toggleButton;
        this.ssidEditor = editText2;
    }

    @NonNull
    public static GuestWifiPasswordSettingFragmentBinding bind(@NonNull View view) {
        // Each lookup first stores its ID in i, and the nested checks stop at the first null, so i
        // is left on the missing ID. For example, if the encryption container and type are present
        // but password_setting_password_container is absent, i ends as that ID and the remaining
        // three views are never looked up.
        int i = R.id.password_setting_encryption_container;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.password_setting_encryption_container);
        if (linearLayout != null) {
            i = R.id.password_setting_encryption_type;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.password_setting_encryption_type);
            if (textView != null) {
                i = R.id.password_setting_password_container;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.password_setting_password_container);
                if (linearLayout2 != null) {
                    i = R.id.password_setting_password_editor;
                    EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.password_setting_password_editor);
                    if (editText != null) {
                        i = R.id.password_setting_password_toggle;
                        ToggleButton toggleButton = (ToggleButton) ViewBindings.findChildViewById(view, R.id.password_setting_password_toggle);
                        if (toggleButton != null) {
                            i = R.id.password_setting_ssid_editor;
                            EditText editText2 = (EditText) ViewBindings.findChildViewById(view, R.id.password_setting_ssid_editor);
                            if (editText2 != null) {
                                // The root is cast to LinearLayout only once all six children
                                // exist.
                                return new GuestWifiPasswordSettingFragmentBinding((LinearLayout) view, linearLayout, textView, linearLayout2, editText, toggleButton, editText2);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer ID back into its full name for the message. It runs
        // only on this failure path.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static GuestWifiPasswordSettingFragmentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static GuestWifiPasswordSettingFragmentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Inflates with attachToRoot false even when attaching, so the parent supplies only layout
        // params. The manual addView then does the attaching, which requires viewGroup to be
        // non-null whenever attachToRoot is true.
        View inflate = layoutInflater.inflate(R.layout.guest_wifi_password_setting_fragment, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public final LinearLayout getRoot() {
        return this.rootView;
    }
}
