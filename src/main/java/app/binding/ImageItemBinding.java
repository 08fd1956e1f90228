/*
 * Wraps the view_image_item layout, a FrameLayout holding a PhotoView and a CircleProgress, in a
 * binding with one typed field per child. inflate creates the tree and passes it to bind. bind
 * looks up both children and throws a NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.CircleProgress;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import uk.co.senab.photoview.PhotoView;

public final class ImageItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final PhotoView image;

    @NonNull
    public final CircleProgress progress;

    private ImageItemBinding(@NonNull FrameLayout rootView, @NonNull PhotoView image,
            @NonNull CircleProgress progress) {
        this.root = rootView;
        this.image = image;
        this.progress = progress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the FrameLayout itself, which the cast in bind
        // needs; a true attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.view_image_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageItemBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported.
        int id;
        missingId: {
            id = R.id.image;
            PhotoView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // Checked only after image is found, so if both children are missing the error names
            // image.
            id = R.id.progress;
            CircleProgress progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // Throws ClassCastException when the layout root is not a FrameLayout.
            return new ImageItemBinding((FrameLayout) rootView, image, progress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
