/*
 * Gives typed access to a header row for a mesh-node scan list: a RelativeLayout root with one
 * text label. Any inflate call, or a direct bind on an existing row, resolves the label by id and
 * returns a binding that holds both views. A row lacking the label throws immediately, so a
 * binding is never returned half-filled.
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

public final class MeshScanMeshNodeItemHeadViewBinding implements ViewBinding {
    @NonNull
    public final TextView itemText;

    @NonNull
    private final RelativeLayout root;

    private MeshScanMeshNodeItemHeadViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemText) {
        this.root = rootView;
        this.itemText = itemText;
    }

    @NonNull
    public static MeshScanMeshNodeItemHeadViewBinding bind(@NonNull View rootView) {
        // Only one child is required, so no id tracker is kept; the missing-view message always
        // names item_text.
        TextView itemText = (TextView) ViewBindings.findChildViewById(rootView, R.id.item_text);
        if (itemText != null) {
            // The root must be a RelativeLayout or the cast throws ClassCastException.
            return new MeshScanMeshNodeItemHeadViewBinding((RelativeLayout) rootView, itemText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.item_text)));
    }

    @NonNull
    public static MeshScanMeshNodeItemHeadViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override // ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static MeshScanMeshNodeItemHeadViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        View root = inflater.inflate(R.layout.mesh_scan_mesh_node_item_head_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
