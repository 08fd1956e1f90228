/*
 * Inflates or wraps the bootstrap_wifi_activity layout and returns its root LinearLayout with
 * thirteen child views as typed final fields. Both inflate overloads end in bind, which looks up
 * every child by id in a fixed order and builds the object only after all lookups succeed. If any
 * child is absent, bind throws a NullPointerException naming that id instead of returning a partly
 * filled binding, so callers can use every field without null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

/**
 * Instances come only from bind, because the constructor is private; each field keeps the view
 * found for its id for the life of the binding.
 */
public final class BootstrapWifiBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final CheckBox bootstrapWifiAdminCheckbox;

    @NonNull
    public final LinearLayout bootstrapWifiAdminContainer;

    @NonNull
    public final EditText bootstrapWifiAdminPasswordEditor;

    @NonNull
    public final ToggleButton bootstrapWifiAdminPasswordToggle;

    @NonNull
    public final TextView bootstrapWifiButton;

    @NonNull
    public final TextView bootstrapWifiError;

    @NonNull
    public final LinearLayout bootstrapWifiInputContainer;

    @NonNull
    public final EditText bootstrapWifiPasswordEditor;

    @NonNull
    public final ToggleButton bootstrapWifiPasswordToggle;

    @NonNull
    public final View bootstrapWifiSeparatorLine;

    @NonNull
    public final EditText bootstrapWifiSsidEditor;

    @NonNull
    public final CheckBox bootstrapWifiWifi6Checkbox;

    @NonNull
    public final LinearLayout wifi160;

    /**
     * Several parameters share a type (two CheckBox, three EditText, two ToggleButton, two
     * TextView, three LinearLayout), so swapping arguments here or in bind would still compile but
     * would silently attach the wrong view to a field.
     */
    private BootstrapWifiBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox bootstrapWifiAdminCheckbox,
            @NonNull LinearLayout bootstrapWifiAdminContainer,
            @NonNull EditText bootstrapWifiAdminPasswordEditor,
            @NonNull ToggleButton bootstrapWifiAdminPasswordToggle,
            @NonNull TextView bootstrapWifiButton,
            @NonNull TextView bootstrapWifiError,
            @NonNull LinearLayout bootstrapWifiInputContainer,
            @NonNull EditText bootstrapWifiPasswordEditor,
            @NonNull ToggleButton bootstrapWifiPasswordToggle,
            @NonNull View bootstrapWifiSeparatorLine, @NonNull EditText bootstrapWifiSsidEditor,
            @NonNull CheckBox bootstrapWifiWifi6Checkbox, @NonNull LinearLayout wifi160) {
        this.root = rootView;
        this.bootstrapWifiAdminCheckbox = bootstrapWifiAdminCheckbox;
        this.bootstrapWifiAdminContainer = bootstrapWifiAdminContainer;
        this.bootstrapWifiAdminPasswordEditor = bootstrapWifiAdminPasswordEditor;
        this.bootstrapWifiAdminPasswordToggle = bootstrapWifiAdminPasswordToggle;
        this.bootstrapWifiButton = bootstrapWifiButton;
        this.bootstrapWifiError = bootstrapWifiError;
        this.bootstrapWifiInputContainer = bootstrapWifiInputContainer;
        this.bootstrapWifiPasswordEditor = bootstrapWifiPasswordEditor;
        this.bootstrapWifiPasswordToggle = bootstrapWifiPasswordToggle;
        this.bootstrapWifiSeparatorLine = bootstrapWifiSeparatorLine;
        this.bootstrapWifiSsidEditor = bootstrapWifiSsidEditor;
        this.bootstrapWifiWifi6Checkbox = bootstrapWifiWifi6Checkbox;
        this.wifi160 = wifi160;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attaching. With a null parent, LayoutInflater has no parent
     * type to build layout params from, so the root's layout_ attributes are not turned into
     * LayoutParams until the caller adds the view somewhere.
     */
    @NonNull
    public static BootstrapWifiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Giving a parent lets the inflater create layout params of the parent's type, while attaching
     * is done here with addView rather than by the inflater. When attachToParent is true, parent
     * must be non-null because addView is called on it.
     */
    @NonNull
    public static BootstrapWifiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so that the inflater returns the layout's own root, which
        // bind searches and casts; with true, LayoutInflater would return the parent instead.
        View root = inflater.inflate(R.layout.bootstrap_wifi_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If a child is missing, bind throws after the root may already have been added to the
        // parent.
        return bind(root);
    }

    /**
     * Accepts any already inflated view, not only one from inflate. rootView must be a
     * LinearLayout or the cast at the end throws ClassCastException, and all thirteen ids must be
     * found beneath it.
     */
    @NonNull
    public static BootstrapWifiBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // id is set before each lookup, so a null result leaves it holding the failing id. For
            // example, if the admin checkbox is found but bootstrap_wifi_admin_container is not,
            // the block ends with id equal to R.id.bootstrap_wifi_admin_container and the eleven
            // later lookups never run.
            id = R.id.bootstrap_wifi_admin_checkbox;
            // findChildViewById searches the root's descendants, not the root itself. Its generic
            // result is cast to the declared type, so a view of another type under this id throws
            // ClassCastException here.
            CheckBox bootstrapWifiAdminCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWifiAdminCheckbox == null) {
                break missingId;
            }

            id = R.id.bootstrap_wifi_admin_container;
            LinearLayout bootstrapWifiAdminContainer = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWifiAdminContainer == null) {
                break missingId;
            }

            id = R.id.bootstrap_wifi_admin_password_editor;
            EditText bootstrapWifiAdminPasswordEditor = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWifiAdminPasswordEditor == null) {
                break missingId;
            }

            id = R.id.bootstrap_wifi_admin_password_toggle;
            ToggleButton bootstrapWifiAdminPasswordToggle = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWifiAdminPasswordToggle == null) {
                break missingId;
            }

            id = R.id.bootstrap_wifi_button;
            TextView bootstrapWifiButton = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWifiButton == null) {
                break missingId;
            }

            id = R.id.bootstrap_wifi_error;
            TextView bootstrapWifiError = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWifiError == null) {
                break missingId;
            }

            id = R.id.bootstrap_wifi_input_container;
            LinearLayout bootstrapWifiInputContainer = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWifiInputContainer == null) {
                break missingId;
            }

            id = R.id.bootstrap_wifi_password_editor;
            EditText bootstrapWifiPasswordEditor = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWifiPasswordEditor == null) {
                break missingId;
            }

            id = R.id.bootstrap_wifi_password_toggle;
            ToggleButton bootstrapWifiPasswordToggle = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWifiPasswordToggle == null) {
                break missingId;
            }

            id = R.id.bootstrap_wifi_separator_line;
            View bootstrapWifiSeparatorLine = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWifiSeparatorLine == null) {
                break missingId;
            }

            id = R.id.bootstrap_wifi_ssid_editor;
            EditText bootstrapWifiSsidEditor = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWifiSsidEditor == null) {
                break missingId;
            }

            id = R.id.bootstrap_wifi_wifi6_checkbox;
            CheckBox bootstrapWifiWifi6Checkbox = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapWifiWifi6Checkbox == null) {
                break missingId;
            }

            id = R.id.wifi_160;
            LinearLayout wifi160 = ViewBindings.findChildViewById(rootView, id);
            if (wifi160 == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null.
            return new BootstrapWifiBinding((LinearLayout) rootView, bootstrapWifiAdminCheckbox,
                    bootstrapWifiAdminContainer, bootstrapWifiAdminPasswordEditor,
                    bootstrapWifiAdminPasswordToggle, bootstrapWifiButton, bootstrapWifiError,
                    bootstrapWifiInputContainer, bootstrapWifiPasswordEditor,
                    bootstrapWifiPasswordToggle, bootstrapWifiSeparatorLine, bootstrapWifiSsidEditor,
                    bootstrapWifiWifi6Checkbox, wifi160);
        }
        // getResourceName gives the full package:type/entry form, so the message ends in something
        // like id/bootstrap_wifi_ssid_editor rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
