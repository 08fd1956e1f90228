/*
 * Binds one row of a network check list whose root is a custom NetworkOptimizeItemView, exposing
 * its checkbox, description, icon, progress bar, status text and title. bind resolves the six
 * children in a fixed order, stops at the first missing one and throws with that child's resource
 * name. The inflate overloads inflate the row layout and then hand it to bind. Because getRoot
 * returns the custom type, callers can reach that view's methods without a cast.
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

public final class NetworkStatusItemViewBinding implements ViewBinding {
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
    private final NetworkOptimizeItemView root;

    @NonNull
    public final TextView title;

    private NetworkStatusItemViewBinding(@NonNull NetworkOptimizeItemView rootView, @NonNull CheckBox checkbox, @NonNull TextView desc, @NonNull ImageView icon, @NonNull ProgressBar progressbar, @NonNull TextView status, @NonNull TextView title) {
        this.root = rootView;
        this.checkbox = checkbox;
        this.desc = desc;
        this.icon = icon;
        this.progressbar = progressbar;
        this.status = status;
        this.title = title;
    }

    @NonNull
    public static NetworkStatusItemViewBinding bind(@NonNull View rootView) {
        // i is reassigned before every lookup, so when the nested checks fall through, the
        // exception reports the one id that was not found; e.g. a missing status view yields the
        // status id's name.
        int i = R.id.checkbox;
        CheckBox checkbox = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.checkbox);
        if (checkbox != null) {
            i = R.id.desc;
            TextView desc = (TextView) ViewBindings.findChildViewById(rootView, R.id.desc);
            if (desc != null) {
                // The icon and title ids come from another module's R class rather than the app's
                // own, so the layout's icon and title views have to carry those shared ids for
                // these lookups to succeed.
                i = butterknife.R.id.icon;
                ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, butterknife.R.id.icon);
                if (icon != null) {
                    i = R.id.progressbar;
                    ProgressBar progressbar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressbar);
                    if (progressbar != null) {
                        i = R.id.status;
                        TextView status = (TextView) ViewBindings.findChildViewById(rootView, R.id.status);
                        if (status != null) {
                            i = butterknife.R.id.title;
                            TextView title = (TextView) ViewBindings.findChildViewById(rootView, butterknife.R.id.title);
                            if (title != null) {
                                // The root cast requires the layout's top-level element to be a
                                // NetworkOptimizeItemView; anything else throws
                                // ClassCastException.
                                return new NetworkStatusItemViewBinding((NetworkOptimizeItemView) rootView, checkbox, desc, icon, progressbar, status, title);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static NetworkStatusItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override // ViewBinding
    @NonNull
    public NetworkOptimizeItemView getRoot() {
        return this.root;
    }

    @NonNull
    public static NetworkStatusItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching during inflation keeps the returned view as the row itself rather than
        // parent, which bind needs; attachment then happens only on request, with parent required
        // to be non-null.
        View root = inflater.inflate(R.layout.network_status_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
