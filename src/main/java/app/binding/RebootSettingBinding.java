/*
 * Binds the reboot_setting_activity layout, a LinearLayout root with a confirm label and an icon,
 * to a typed holder. Inflated trees and caller-supplied views both pass through bind, which
 * requires both children before building the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

/**
 * All fields are final and point into one view tree, fixed for the holder's lifetime.
 */
public final class RebootSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView settingRebootConfirm;

    @NonNull
    public final ImageView upgradeIcon;

    private RebootSettingBinding(@NonNull LinearLayout root, @NonNull TextView settingRebootConfirm, @NonNull ImageView upgradeIcon) {
        this.root = root;
        this.settingRebootConfirm = settingRebootConfirm;
        this.upgradeIcon = upgradeIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static RebootSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate: null parent and no attach, so the caller attaches the root later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RebootSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.reboot_setting_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RebootSettingBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block gives one exit path for both failed lookups; id is updated before
        // each find so the message names the missing one.
        missingId:
        {
            id = R.id.setting_reboot_confirm;
            TextView settingRebootConfirm = ViewBindings.findChildViewById(rootView, R.id.setting_reboot_confirm);
            if (settingRebootConfirm != null) {
                id = R.id.upgrade_icon;
                ImageView upgradeIcon = ViewBindings.findChildViewById(rootView, R.id.upgrade_icon);
                if (upgradeIcon != null) {
                    // Reached only when setting_reboot_confirm and upgrade_icon were both found.
                    return new RebootSettingBinding((LinearLayout) rootView, settingRebootConfirm, upgradeIcon);
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // A tree with setting_reboot_confirm but no upgrade_icon, for example, throws with
        // upgrade_icon's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
