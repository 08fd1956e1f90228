/*
 * Binds the wifi_detect_disconnect_dialog_layout layout, whose LinearLayout root is the only view
 * it exposes, to a typed holder. No child lookups are made, so bind cannot report a missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;

public final class WifiDetectDisconnectDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LinearLayout layout;

    private WifiDetectDisconnectDialogBinding(@NonNull LinearLayout root, @NonNull LinearLayout layout) {
        this.root = root;
        this.layout = layout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static WifiDetectDisconnectDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WifiDetectDisconnectDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflate; addView below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.wifi_detect_disconnect_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WifiDetectDisconnectDialogBinding bind(@NonNull View rootView) {
        // Casting null does not throw, so without this check a null rootView would yield a binding
        // holding null fields; instead it throws NullPointerException with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        LinearLayout layout = (LinearLayout) rootView;
        // root and layout are the same instance.
        return new WifiDetectDisconnectDialogBinding(layout, layout);
    }
}
