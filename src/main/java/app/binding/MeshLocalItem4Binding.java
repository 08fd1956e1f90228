/*
 * Binds a layout whose RelativeLayout root holds two TextViews, which bind resolves in the order
 * title, then tip. The inflate overloads create the root and pass it to bind. bind can also be
 * called on a root inflated elsewhere, as long as it is this layout's RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class MeshLocalItem4Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tvCommonTitle;

    @NonNull
    public final TextView tvItem4Tip;

    private MeshLocalItem4Binding(@NonNull RelativeLayout rootView, @NonNull TextView tvCommonTitle,
                                  @NonNull TextView tvItem4Tip) {
        this.rootView = rootView;
        this.tvCommonTitle = tvCommonTitle;
        this.tvItem4Tip = tvItem4Tip;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeshLocalItem4Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeshLocalItem4Binding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is handed to the inflater only for layout params, and it stays unchanged
        // unless attachToParent is true.
        View root = inflater.inflate(R.layout.mesh_local_item4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeshLocalItem4Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId:
        {
            // The lookup searches all descendants of the root, not only direct children, and takes
            // the first view with this id, so a nested layout reusing the id can match instead.
            id = R.id.tv_common_title;
            TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCommonTitle == null) {
                break missingId;
            }

            id = R.id.tv_item_4_tip;
            TextView tvItem4Tip = ViewBindings.findChildViewById(rootView, id);
            if (tvItem4Tip == null) {
                break missingId;
            }

            return new MeshLocalItem4Binding((RelativeLayout) rootView, tvCommonTitle, tvItem4Tip);
        }
        // Example: a root that has tv_common_title but lacks tv_item_4_tip leaves id at
        // R.id.tv_item_4_tip, and the message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
