/*
 * Wraps the activity_media_picker layout and exposes its single content frame, which bind looks up
 * and requires, alongside the LinearLayout root. The inflate overloads create the layout and pass
 * it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the {@code activity_media_picker} layout resource file.
 * Provides direct access to the views defined in the layout with the class fields.
 */
public final class MediaPickerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout content;

    @NonNull
    private final LinearLayout root;

    private MediaPickerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout content) {
        this.root = rootView;
        this.content = content;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With only one required view, the error path can only report the content id.
     */
    @NonNull
    public static MediaPickerBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.content;
            FrameLayout content = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            // Requires the root of the given view to be a LinearLayout; the cast fails otherwise.
            return new MediaPickerBinding((LinearLayout) rootView, content);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MediaPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root, not the parent.
        View root = inflater.inflate(R.layout.activity_media_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
