/*
 * Wraps a list-row layout whose root is the custom NetworkOptimizeItemView, exposing a CheckBox,
 * an ImageView, a ProgressBar and three TextViews. bind resolves the six children in declaration
 * order, mixing ids from the app's R class with ids from butterknife's R class. It builds the
 * binding only when all six are present. Because the root type is itself a custom view, the cast
 * in bind also requires the layout's root element to be that class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.toolbox.tools.networkoptimize.NetworkOptimizeItemView;

public final class NetworkOptimizeItemViewBinding implements ViewBinding {
    @NonNull
    private final NetworkOptimizeItemView rootView;

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final TextView desc;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ProgressBar progressbar;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView title;

    private NetworkOptimizeItemViewBinding(@NonNull NetworkOptimizeItemView rootView,
                                           @NonNull CheckBox checkbox, @NonNull TextView desc, @NonNull ImageView icon,
                                           @NonNull ProgressBar progressbar, @NonNull TextView status, @NonNull TextView title) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.desc = desc;
        this.icon = icon;
        this.progressbar = progressbar;
        this.status = status;
        this.title = title;
    }

    @Override
    @NonNull
    public NetworkOptimizeItemView getRoot() {
        return rootView;
    }

    @NonNull
    public static NetworkOptimizeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NetworkOptimizeItemViewBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.network_optimize_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NetworkOptimizeItemViewBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId:
        {
            id = R.id.checkbox;
            CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            // The icon id is read from butterknife.R, not the app's R, so the layout must declare
            // the view under the id this constant holds for the lookup to succeed.
            id = butterknife.R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }

            id = R.id.status;
            TextView status = ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            // The same applies to the title: a layout that uses a different title id would make
            // this lookup fail, and the message would name this id.
            id = butterknife.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast fails with a ClassCastException if bind is given a root of any other type,
            // even when all six children were found.
            return new NetworkOptimizeItemViewBinding((NetworkOptimizeItemView) rootView, checkbox,
                    desc, icon, progressbar, status, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
