/*
 * Inflates and wraps the activity_dns_change_config layout, whose root must be a LinearLayout. It
 * exposes no child views, only that root through getRoot. Both inflate overloads end in bind,
 * which casts the root and stores it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ActivityDnsChangeConfigBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ActivityDnsChangeConfigBinding(@NonNull LinearLayout linearLayout) {
        this.rootView = linearLayout;
    }

    @NonNull
    public static ActivityDnsChangeConfigBinding bind(@NonNull View view) {
        // Casting null would succeed and store a null root, so this check fails early with a
        // NullPointerException naming rootView. A root that is not a LinearLayout fails the cast
        // with ClassCastException instead.
        if (view != null) {
            return new ActivityDnsChangeConfigBinding((LinearLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static ActivityDnsChangeConfigBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static ActivityDnsChangeConfigBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        View inflate = layoutInflater.inflate(R.layout.activity_dns_change_config, viewGroup, false);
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
