/*
 * Wraps the PPPoE setup screen's layout and gives typed, non-null handles to its two text editors,
 * its password toggle and two text views. Both inflate methods end in bind, and a caller may also
 * pass an already inflated root to bind directly. bind looks up each required view by ID in a
 * fixed order and stops at the first one that is absent, throwing a NullPointerException that
 * names it. Otherwise the private constructor sets every field once, and no field changes after
 * that.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BootstrapPppoeBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final EditText bootstrapPppoeAccountEditor;

    @androidx.annotation.NonNull
    public final TextView bootstrapPppoeFind;

    @androidx.annotation.NonNull
    public final TextView bootstrapPppoeNextButton;

    @androidx.annotation.NonNull
    public final EditText bootstrapPppoePasswordEditor;

    @androidx.annotation.NonNull
    public final ToggleButton bootstrapPppoePasswordToggle;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so none of the public
     * fields can hold null.
     */
    private BootstrapPppoeBinding(@androidx.annotation.NonNull LinearLayout rootView,
            @androidx.annotation.NonNull EditText bootstrapPppoeAccountEditor,
            @androidx.annotation.NonNull TextView bootstrapPppoeFind,
            @androidx.annotation.NonNull TextView bootstrapPppoeNextButton,
            @androidx.annotation.NonNull EditText bootstrapPppoePasswordEditor,
            @androidx.annotation.NonNull ToggleButton bootstrapPppoePasswordToggle) {
        this.rootView = rootView;
        this.bootstrapPppoeAccountEditor = bootstrapPppoeAccountEditor;
        this.bootstrapPppoeFind = bootstrapPppoeFind;
        this.bootstrapPppoeNextButton = bootstrapPppoeNextButton;
        this.bootstrapPppoePasswordEditor = bootstrapPppoePasswordEditor;
        this.bootstrapPppoePasswordToggle = bootstrapPppoePasswordToggle;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static BootstrapPppoeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static BootstrapPppoeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. The parent only supplies layout params, and attaching
        // is done separately below, so inflate returns the layout's own root rather than the
        // parent.
        View root = inflater.inflate(R.layout.bootstrap_pppoe_activity, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent; with a null parent this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static BootstrapPppoeBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each step stores the ID before it searches. When a lookup breaks out of this block, id
        // still holds the first missing view. For example, if the account editor is found but
        // bootstrap_pppoe_find is not, the error names bootstrap_pppoe_find and the last three
        // views are never searched.
        missingId: {
            id = R.id.bootstrap_pppoe_account_editor;
            // findChildViewById searches beneath rootView and returns null when nothing matches,
            // which is the only failure this block checks.
            EditText bootstrapPppoeAccountEditor = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapPppoeAccountEditor == null) {
                break missingId;
            }

            id = R.id.bootstrap_pppoe_find;
            TextView bootstrapPppoeFind = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapPppoeFind == null) {
                break missingId;
            }

            id = R.id.bootstrap_pppoe_next_button;
            TextView bootstrapPppoeNextButton = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapPppoeNextButton == null) {
                break missingId;
            }

            id = R.id.bootstrap_pppoe_password_editor;
            EditText bootstrapPppoePasswordEditor = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapPppoePasswordEditor == null) {
                break missingId;
            }

            id = R.id.bootstrap_pppoe_password_toggle;
            ToggleButton bootstrapPppoePasswordToggle = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapPppoePasswordToggle == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here.
            return new BootstrapPppoeBinding((LinearLayout) rootView, bootstrapPppoeAccountEditor,
                    bootstrapPppoeFind, bootstrapPppoeNextButton, bootstrapPppoePasswordEditor,
                    bootstrapPppoePasswordToggle);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its
        // package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
