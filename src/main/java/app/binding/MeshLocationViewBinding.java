/*
 * Binds the fragment_mesh_location_view layout: a LinearLayout root holding a GridView and a
 * TextView. The layout field and the root are one view. inflate builds the tree and passes it to
 * bind, which looks up only the grid and the button by ID. It returns a binding when both are
 * found and otherwise throws naming the missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshLocationViewBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final GridView meshLocationGridView;
    @androidx.annotation.NonNull
    public final LinearLayout meshLocationLayout;
    @androidx.annotation.NonNull
    public final TextView meshLocationNextBtn;
    /**
     * The same object as meshLocationLayout, since bind passes the root in both places.
     */
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    private MeshLocationViewBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull GridView meshLocationGridView, @androidx.annotation.NonNull LinearLayout meshLocationLayout, @androidx.annotation.NonNull TextView meshLocationNextBtn) {
        this.rootView = rootView;
        this.meshLocationGridView = meshLocationGridView;
        this.meshLocationLayout = meshLocationLayout;
        this.meshLocationNextBtn = meshLocationNextBtn;
    }

    @Override // viewbinding.ViewBinding
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @androidx.annotation.NonNull
    public static MeshLocationViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static MeshLocationViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so bind receives the inflated root, which must be the
        // LinearLayout.
        View root = inflater.inflate(R.layout.fragment_mesh_location_view, parent, false);
        // A true flag needs a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static MeshLocationViewBinding bind(@androidx.annotation.NonNull View rootView) {
        // If the grid lookup fails, id still holds the grid's ID for the message.
        int id = R.id.mesh_location_grid_view;
        GridView meshLocationGridView = (GridView) ViewBindings.findChildViewById(rootView, R.id.mesh_location_grid_view);
        if (meshLocationGridView != null) {
            // the root view itself is the mesh location layout
            LinearLayout meshLocationLayout = (LinearLayout) rootView;
            // The layout is not looked up because findChildViewById searches only among the root's
            // children and would not return the root itself.
            TextView meshLocationNextBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.mesh_location_next_btn);
            if (meshLocationNextBtn != null) {
                // Passing the root twice makes getRoot() and meshLocationLayout the same view.
                return new MeshLocationViewBinding(meshLocationLayout, meshLocationGridView, meshLocationLayout, meshLocationNextBtn);
            }
            // Set after the failed button lookup rather than before it, so id names the button by
            // the time control reaches the throw. For example, if the grid is found but the button
            // is absent, the message names mesh_location_next_btn.
            id = R.id.mesh_location_next_btn;
        }
        // The message names whichever ID id holds: the grid's when the grid is missing, otherwise
        // the button's.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
