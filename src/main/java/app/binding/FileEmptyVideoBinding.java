/*
 * Wraps a small layout whose LinearLayout root holds one required text view, exposed as
 * btnSearchResource. inflate builds the tree and passes it to bind, which looks up that child and
 * throws NullPointerException naming its id if it is absent.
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

public final class FileEmptyVideoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    
    @NonNull
    public final TextView btnSearchResource;
    
    private FileEmptyVideoBinding(@NonNull LinearLayout rootView,
            @NonNull TextView _btnSearchResource) {
        this.rootView = rootView;
        this.btnSearchResource = _btnSearchResource;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static FileEmptyVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static FileEmptyVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching and then adding below keeps layout params derived from the
        // parent while attaching only once. A null parent with attachToParent true fails at
        // addView.
        View root = inflater.inflate(R.layout.file_empty_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static FileEmptyVideoBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.btn_search_resource;
            TextView btnSearchResource = ViewBindings.findChildViewById(rootView, id);
            if (btnSearchResource == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new FileEmptyVideoBinding((LinearLayout) rootView, btnSearchResource);
        }
        // Reached only when btn_search_resource was not found, so the message always names that
        // id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
