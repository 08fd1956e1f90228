/*
 * Binds the common_faked_circular_image_view layout, a FrameLayout root holding two image views.
 * inflate builds the tree, and bind finds the content image and then the foreground image by id,
 * throwing for the first one missing. The constructor's parameters are named after the resource
 * ids while the fields use the shorter names content and foreground.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class CommonFakedCircularImageViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Image found by id common_faked_circular_image_content.
     */
    @NonNull
    public final ImageView content;

    /**
     * Image found by id common_faked_circular_image_foreground.
     */
    @NonNull
    public final ImageView foreground;

    private CommonFakedCircularImageViewBinding(@NonNull FrameLayout rootView2, @NonNull ImageView commonFakedCircularImageContent, @NonNull ImageView commonFakedCircularImageForeground) {
        this.rootView = rootView2;
        this.content = commonFakedCircularImageContent;
        this.foreground = commonFakedCircularImageForeground;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CommonFakedCircularImageViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonFakedCircularImageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the FrameLayout root, not the parent, reaches bind; addView below
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.common_faked_circular_image_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonFakedCircularImageViewBinding bind(@NonNull View rootView2) {
        // id holds the current lookup, so if the content image exists and the foreground does not,
        // the message names common_faked_circular_image_foreground.
        int id = R.id.common_faked_circular_image_content;
        ImageView commonFakedCircularImageContent = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.common_faked_circular_image_content);
        if (commonFakedCircularImageContent != null) {
            id = R.id.common_faked_circular_image_foreground;
            ImageView commonFakedCircularImageForeground = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.common_faked_circular_image_foreground);
            if (commonFakedCircularImageForeground != null) {
                // Root is cast to FrameLayout; a different root type throws ClassCastException.
                return new CommonFakedCircularImageViewBinding((FrameLayout) rootView2, commonFakedCircularImageContent, commonFakedCircularImageForeground);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
