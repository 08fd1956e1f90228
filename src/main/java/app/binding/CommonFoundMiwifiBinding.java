/*
 * Inflates or wraps the common_found_miwifi_view layout and exposes its LinearLayout root with two
 * TextView and two ImageView children. Both inflate overloads pass the new root to bind, which
 * looks up the four children by id in a fixed order. If any lookup returns null, bind throws a
 * NullPointerException naming that id instead of building the object, so every field of a returned
 * binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class CommonFoundMiwifiBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView commonFoundMiwifiButton;

    @NonNull
    public final ImageView commonFoundMiwifiCloseBtn;

    @NonNull
    public final ImageView commonFoundMiwifiImage;

    @NonNull
    public final TextView commonFoundMiwifiName;

    /**
     * Each type appears twice (two TextView, two ImageView), so swapped arguments, such as the
     * close button and the image, would compile and bind the wrong view.
     */
    private CommonFoundMiwifiBinding(@NonNull LinearLayout rootView,
            @NonNull TextView commonFoundMiwifiButton,
            @NonNull ImageView commonFoundMiwifiCloseBtn, @NonNull ImageView commonFoundMiwifiImage,
            @NonNull TextView commonFoundMiwifiName) {
        this.root = rootView;
        this.commonFoundMiwifiButton = commonFoundMiwifiButton;
        this.commonFoundMiwifiCloseBtn = commonFoundMiwifiCloseBtn;
        this.commonFoundMiwifiImage = commonFoundMiwifiImage;
        this.commonFoundMiwifiName = commonFoundMiwifiName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static CommonFoundMiwifiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only shapes the layout params; inflation never attaches, and addView runs
     * afterwards when attachToParent is true, which then requires a non-null parent.
     */
    @NonNull
    public static CommonFoundMiwifiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_found_miwifi_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonFoundMiwifiBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // id is set before each lookup. If the button and close button are found but
            // common_found_miwifi_image is not, id stays R.id.common_found_miwifi_image and the
            // name lookup is skipped.
            id = R.id.common_found_miwifi_button;
            TextView commonFoundMiwifiButton = ViewBindings.findChildViewById(rootView, id);
            if (commonFoundMiwifiButton == null) {
                break missingId;
            }

            id = R.id.common_found_miwifi_close_btn;
            ImageView commonFoundMiwifiCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (commonFoundMiwifiCloseBtn == null) {
                break missingId;
            }

            id = R.id.common_found_miwifi_image;
            ImageView commonFoundMiwifiImage = ViewBindings.findChildViewById(rootView, id);
            if (commonFoundMiwifiImage == null) {
                break missingId;
            }

            id = R.id.common_found_miwifi_name;
            TextView commonFoundMiwifiName = ViewBindings.findChildViewById(rootView, id);
            if (commonFoundMiwifiName == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root, or it throws ClassCastException.
            return new CommonFoundMiwifiBinding((LinearLayout) rootView, commonFoundMiwifiButton,
                    commonFoundMiwifiCloseBtn, commonFoundMiwifiImage, commonFoundMiwifiName);
        }
        // The resource name is in package:type/entry form and is looked up only on failure.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
