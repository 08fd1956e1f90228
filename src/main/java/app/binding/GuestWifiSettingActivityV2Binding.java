/*
 * Binds a layout whose LinearLayout root wraps a FrameLayout with id container. inflate builds the
 * tree and passes it to bind, which finds the container and then builds the binding. Only the
 * container needs a lookup, because the second field is the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class GuestWifiSettingActivityV2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    
    @NonNull
    public final FrameLayout container;
    
    /**
     * Same object as rootView: bind fills it by casting the root, not by an id search.
     */
    @NonNull
    public final LinearLayout guestWifiSettingActivityV2Layout;
    
    private GuestWifiSettingActivityV2Binding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout container, @NonNull LinearLayout guestWifiSettingActivityV2Layout) {
        this.rootView = rootView;
        this.container = container;
        this.guestWifiSettingActivityV2Layout = guestWifiSettingActivityV2Layout;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static GuestWifiSettingActivityV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static GuestWifiSettingActivityV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only for layout params. Attaching is left to the step below
        // so the view is added once.
        View root = inflater.inflate(R.layout.guest_wifi_setting_activity_v2, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static GuestWifiSettingActivityV2Binding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.container;
            // If no container is found, the block is left and the exception below names container;
            // its FrameLayout type is taken from the variable.
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            // Reached only after container was found. Both this cast and the one in the next call
            // require the root to be a LinearLayout.
            LinearLayout guestWifiSettingActivityV2Layout = (LinearLayout) rootView;
            return new GuestWifiSettingActivityV2Binding((LinearLayout) rootView, container,
                    guestWifiSettingActivityV2Layout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
