/*
 * Binds a layout whose FrameLayout root is itself the one view exposed by name,
 * settingStatusLayout. inflate builds the layout and calls bind. bind checks the root for null and
 * then stores the same view in both rootView and settingStatusLayout, without searching for any
 * child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;

public final class SettingStatusLayoutBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final FrameLayout rootView;

    /**
     * Refers to the same object that getRoot returns, not to a child view.
     */
    @androidx.annotation.NonNull
    public final FrameLayout settingStatusLayout;

    private SettingStatusLayoutBinding(@androidx.annotation.NonNull FrameLayout rootView,
            @androidx.annotation.NonNull FrameLayout settingStatusLayout) {
        this.rootView = rootView;
        this.settingStatusLayout = settingStatusLayout;
    }

    @Override
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static SettingStatusLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static SettingStatusLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, with any parent used only for its layout params. A later attach
        // requires that parent to be non-null.
        View root = inflater.inflate(R.layout.activity_setting_status_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static SettingStatusLayoutBinding bind(@androidx.annotation.NonNull View rootView) {
        // Rejects a null root explicitly, even though the parameter is annotated NonNull.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No lookup is needed because the named view is the root itself; a root that is not a
        // FrameLayout fails this cast.
        FrameLayout settingStatusLayout = (FrameLayout) rootView;

        // Passes the same view twice, so rootView and settingStatusLayout always refer to one
        // object.
        return new SettingStatusLayoutBinding((FrameLayout) rootView, settingStatusLayout);
    }
}
