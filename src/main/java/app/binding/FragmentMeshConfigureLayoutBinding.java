/*
 * Binds the mesh-configure fragment layout, a LinearLayout root whose one required child is a
 * ListView. inflate creates the tree and hands its root to bind, which finds the list by id. If
 * the list is absent, bind fails with a NullPointerException naming it; otherwise it returns a
 * binding holding both views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xiaomi.router.R;

/**
 * View binding for {@code fragment_mesh_configure_layout.xml} resources.
 */
public final class FragmentMeshConfigureLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This class sets no adapter or listener on the list; it only holds the reference found in
     * bind.
     */
    @NonNull
    public final ListView meshConfigureListView;

    private FragmentMeshConfigureLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ListView meshConfigureListView) {
        this.rootView = rootView;
        this.meshConfigureListView = meshConfigureListView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMeshConfigureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMeshConfigureLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so parent only supplies layout params, then attaches by hand when
        // asked. attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.fragment_mesh_configure_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMeshConfigureLayoutBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.mesh_configure_list_view;
            ListView meshConfigureListView = ViewBindings.findChildViewById(rootView, id);
            if (meshConfigureListView == null) {
                break missingId;
            }

            // The cast to LinearLayout runs only after the list was found, so a wrong root type
            // surfaces as ClassCastException rather than the missing-view message.
            return new FragmentMeshConfigureLayoutBinding((LinearLayout) rootView,
                    meshConfigureListView);
        }
        // There is only one lookup, so id here always equals R.id.mesh_configure_list_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
