/*
 * Holds typed references to the views of the activity_mesh_layout layout: the root LinearLayout
 * and one required child container. Both inflate overloads funnel into bind, which rejects a tree
 * lacking the child, so a built binding never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ActivityMeshBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LinearLayout meshFragmentContainer;

    private ActivityMeshBinding(@NonNull LinearLayout root, @NonNull LinearLayout meshFragmentContainer) {
        this.root = root;
        this.meshFragmentContainer = meshFragmentContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityMeshBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMeshBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached so the parent only supplies layout params; the add below does
        // the attaching, and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_mesh_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMeshBinding bind(@NonNull View rootView) {
        LinearLayout meshFragmentContainer = ViewBindings.findChildViewById(rootView, R.id.mesh_fragment_container);
        // A missing child fails fast with its resource name in the message.
        if (meshFragmentContainer == null) {
            int id = R.id.mesh_fragment_container;
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // Throws ClassCastException if the layout root is not a LinearLayout.
        return new ActivityMeshBinding((LinearLayout) rootView, meshFragmentContainer);
    }
}
