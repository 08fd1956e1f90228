/*
 * Gives typed access to a settings layout whose LinearLayout root contains one custom
 * TitleDescriptionAndSwitcher view. Both inflate overloads end in bind, which finds that view
 * beneath the root. bind either builds the binding or throws a NullPointerException with the
 * view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

public final class LedSettingActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as the app's own widget class, so the layout entry under led_switcher must be that
     * class or a subclass for the assignment in bind to succeed.
     */
    @NonNull
    public final TitleDescriptionAndSwitcher ledSwitcher;

    private LedSettingActivityBinding(@NonNull LinearLayout rootView,
                                      @NonNull TitleDescriptionAndSwitcher ledSwitcher) {
        this.rootView = rootView;
        this.ledSwitcher = ledSwitcher;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LedSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_width and layout_height attributes are not
        // applied, and the caller must supply layout params if it adds the view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LedSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.led_setting_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LedSettingActivityBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId:
        {
            id = R.id.led_switcher;
            TitleDescriptionAndSwitcher ledSwitcher = ViewBindings.findChildViewById(rootView, id);
            if (ledSwitcher == null) {
                break missingId;
            }

            return new LedSettingActivityBinding((LinearLayout) rootView, ledSwitcher);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
