/*
 * Binds a progress layout whose FrameLayout root holds one required ProgressBar,
 * commonProgressbar. Both inflate methods lead to bind. bind either returns a binding holding both
 * views or throws a NullPointerException naming the progress bar's ID when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonProgressbarLayoutBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final FrameLayout rootView;

    @androidx.annotation.NonNull
    public final ProgressBar commonProgressbar;

    /**
     * Private; bind is the only caller, and it supplies a progress bar found beneath the root.
     */
    private CommonProgressbarLayoutBinding(@androidx.annotation.NonNull FrameLayout rootView,
            @androidx.annotation.NonNull ProgressBar commonProgressbar) {
        this.rootView = rootView;
        this.commonProgressbar = commonProgressbar;
    }

    @Override
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static CommonProgressbarLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CommonProgressbarLayoutBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, and parent only supplies layout params.
        View root = inflater.inflate(R.layout.common_progressbar_layout, parent, false);
        if (attachToParent) {
            // Attaching is a separate step and needs a non-null parent when requested.
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static CommonProgressbarLayoutBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Only one ID is checked, so a break here always means common_progressbar is missing from
        // beneath the root.
        missingId: {
            id = R.id.common_progressbar;
            ProgressBar commonProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (commonProgressbar == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new CommonProgressbarLayoutBinding((FrameLayout) rootView, commonProgressbar);
        }
        // Turns the failed ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
