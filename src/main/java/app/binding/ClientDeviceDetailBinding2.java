/*
 * Inflates or wraps the client_device_detail_setting layout, whose root is a ScrollView, and
 * exposes eight child views of mostly app-specific widget types. Both inflate overloads pass the
 * root to bind, which looks up each child by id in declaration order. The object is built only
 * after all eight lookups succeed; otherwise bind throws a NullPointerException naming the first
 * missing id. Every public field is therefore non-null once a binding exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.dialog.MLTextView;
import com.xiaomi.router.module.parentcontrol.ParentControlEntryContainer;

/**
 * Private constructor; instances are made only by bind.
 */
public final class ClientDeviceDetailBinding2 implements ViewBinding {
    @NonNull
    private final ScrollView root;

    @NonNull
    public final TitleDescriptionStatusAndMore bsdSetting;

    @NonNull
    public final TitleDescriptionAndSwitcher filterDeviceWifi;

    @NonNull
    public final TitleDescriptionAndSwitcher forbidNetwork;

    @NonNull
    public final TitleDescriptionAndSwitcher onlineNotification;

    @NonNull
    public final ParentControlEntryContainer parentControlContainer;

    @NonNull
    public final RelativeLayout qosSetting;

    @NonNull
    public final MLTextView renameDevice;

    @NonNull
    public final TitleDescriptionAndSwitcher storageAuthorized;

    /**
     * Four parameters are TitleDescriptionAndSwitcher, so swapped arguments among
     * filterDeviceWifi, forbidNetwork, onlineNotification and storageAuthorized would compile and
     * bind the wrong switcher.
     */
    private ClientDeviceDetailBinding2(@NonNull ScrollView rootView,
            @NonNull TitleDescriptionStatusAndMore bsdSetting,
            @NonNull TitleDescriptionAndSwitcher filterDeviceWifi,
            @NonNull TitleDescriptionAndSwitcher forbidNetwork,
            @NonNull TitleDescriptionAndSwitcher onlineNotification,
            @NonNull ParentControlEntryContainer parentControlContainer,
            @NonNull RelativeLayout qosSetting, @NonNull MLTextView renameDevice,
            @NonNull TitleDescriptionAndSwitcher storageAuthorized) {
        this.root = rootView;
        this.bsdSetting = bsdSetting;
        this.filterDeviceWifi = filterDeviceWifi;
        this.forbidNetwork = forbidNetwork;
        this.onlineNotification = onlineNotification;
        this.parentControlContainer = parentControlContainer;
        this.qosSetting = qosSetting;
        this.renameDevice = renameDevice;
        this.storageAuthorized = storageAuthorized;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    /**
     * With no parent, the root's layout_ attributes have no parent type to become LayoutParams
     * until the caller adds the view.
     */
    @NonNull
    public static ClientDeviceDetailBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClientDeviceDetailBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the ScrollView itself, which bind needs;
        // attaching is then done with addView, so parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.client_device_detail_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ScrollView, or the cast before returning throws ClassCastException.
     * Lookups search its descendants, not rootView itself.
     */
    @NonNull
    public static ClientDeviceDetailBinding2 bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // id is updated before each lookup so that, for example, a missing
            // parent_control_container stops the block with id equal to
            // R.id.parent_control_container and skips the three later lookups.
            id = R.id.bsd_setting;
            TitleDescriptionStatusAndMore bsdSetting = ViewBindings.findChildViewById(rootView, id);
            if (bsdSetting == null) {
                break missingId;
            }

            id = R.id.filter_device_wifi;
            TitleDescriptionAndSwitcher filterDeviceWifi = ViewBindings.findChildViewById(rootView, id);
            if (filterDeviceWifi == null) {
                break missingId;
            }

            id = R.id.forbid_network;
            TitleDescriptionAndSwitcher forbidNetwork = ViewBindings.findChildViewById(rootView, id);
            if (forbidNetwork == null) {
                break missingId;
            }

            id = R.id.online_notification;
            TitleDescriptionAndSwitcher onlineNotification = ViewBindings.findChildViewById(rootView, id);
            if (onlineNotification == null) {
                break missingId;
            }

            id = R.id.parent_control_container;
            // The lookup casts its result to the declared type, so a view of another type carrying
            // this id throws ClassCastException rather than being treated as missing.
            ParentControlEntryContainer parentControlContainer = ViewBindings.findChildViewById(rootView, id);
            if (parentControlContainer == null) {
                break missingId;
            }

            id = R.id.qos_setting;
            RelativeLayout qosSetting = ViewBindings.findChildViewById(rootView, id);
            if (qosSetting == null) {
                break missingId;
            }

            id = R.id.rename_device;
            MLTextView renameDevice = ViewBindings.findChildViewById(rootView, id);
            if (renameDevice == null) {
                break missingId;
            }

            id = R.id.storage_authorized;
            TitleDescriptionAndSwitcher storageAuthorized = ViewBindings.findChildViewById(rootView, id);
            if (storageAuthorized == null) {
                break missingId;
            }

            // Reached only after all eight lookups returned non-null.
            return new ClientDeviceDetailBinding2((ScrollView) rootView, bsdSetting, filterDeviceWifi,
                    forbidNetwork, onlineNotification, parentControlContainer, qosSetting,
                    renameDevice, storageAuthorized);
        }
        // The reported name comes from the root's own Resources, in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
