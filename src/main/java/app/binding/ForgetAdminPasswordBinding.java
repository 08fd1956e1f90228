/*
 * Binds a layout whose LinearLayout root has no child views that this binding requires, so the
 * binding holds nothing but that root. inflate builds the layout and passes it to bind. bind skips
 * all ID lookups and only checks the root for null before casting it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;

public final class ForgetAdminPasswordBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    /**
     * Takes the root alone, because the binding has no child fields to fill.
     */
    private ForgetAdminPasswordBinding(@androidx.annotation.NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ForgetAdminPasswordBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ForgetAdminPasswordBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, and parent only supplies layout params. The root is attached
        // below on request, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_forget_admin_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ForgetAdminPasswordBinding bind(@androidx.annotation.NonNull View rootView) {
        // The parameter is marked NonNull, but callers that ignore the annotation still get a
        // NullPointerException here before the cast is attempted.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // There are no lookups; the root only has to be a LinearLayout, or the cast throws.
        return new ForgetAdminPasswordBinding((LinearLayout) rootView);
    }
}
