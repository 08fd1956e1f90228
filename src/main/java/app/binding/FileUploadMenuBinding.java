/*
 * Inflates or wraps a menu layout whose root is a FrameLayout holding two TextViews, and exposes
 * those views as final fields. Both inflate overloads lead into bind, which looks up the children
 * and builds the binding through the private constructor. A binding therefore exists only when
 * every required child was found. A failed lookup ends in a NullPointerException naming the
 * missing id rather than producing a half-filled object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class FileUploadMenuBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView uploadImagesAndVideos;

    @NonNull
    public final TextView uploadOthers;

    private FileUploadMenuBinding(@NonNull FrameLayout rootView,
                                  @NonNull TextView uploadImagesAndVideos,
                                  @NonNull TextView uploadOthers) {
        this.rootView = rootView;
        this.uploadImagesAndVideos = uploadImagesAndVideos;
        this.uploadOthers = uploadOthers;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FileUploadMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FileUploadMenuBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater build layout params from it
        // without adding the view. Attaching is done by hand below, so the view returned here is
        // always the inflated root itself.
        View root = inflater.inflate(R.layout.file_upload_menu, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FileUploadMenuBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId:
        {
            id = R.id.upload_images_and_videos;
            TextView uploadImagesAndVideos = ViewBindings.findChildViewById(rootView, id);
            if (uploadImagesAndVideos == null) {
                break missingId;
            }

            id = R.id.upload_others;
            TextView uploadOthers = ViewBindings.findChildViewById(rootView, id);
            if (uploadOthers == null) {
                break missingId;
            }

            return new FileUploadMenuBinding((FrameLayout) rootView, uploadImagesAndVideos,
                    uploadOthers);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
