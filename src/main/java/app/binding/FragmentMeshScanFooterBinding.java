/*
 * Builds a typed holder for a footer layout whose root is a LinearLayout with one required
 * TextView. Inflation goes through bind, which finds the TextView below the root and throws a
 * NullPointerException naming its id if it is absent. The public field is therefore never null
 * once the binding is constructed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class FragmentMeshScanFooterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView meshScanHelpTv;

    private FragmentMeshScanFooterBinding(@NonNull LinearLayout rootView,
                                          @NonNull TextView meshScanHelpTv) {
        this.rootView = rootView;
        this.meshScanHelpTv = meshScanHelpTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMeshScanFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMeshScanFooterBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The view is attached separately below, and
        // only when asked, so the single-argument overload yields a detached root.
        View root = inflater.inflate(R.layout.fragment_mesh_scan_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMeshScanFooterBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId:
        {
            id = R.id.mesh_scan_help_tv;
            TextView meshScanHelpTv = ViewBindings.findChildViewById(rootView, id);
            if (meshScanHelpTv == null) {
                break missingId;
            }

            // The cast assumes the view given to bind is this layout's LinearLayout root. Any
            // other root type fails here with a ClassCastException rather than the missing-id
            // error.
            return new FragmentMeshScanFooterBinding((LinearLayout) rootView, meshScanHelpTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
