/*
 * Binds the app_list_selector_item layout, a LinearLayout root holding an icon and a name label,
 * to a typed holder. inflate creates the tree and hands it to bind, which looks up each child in
 * order and builds the holder only when both are present.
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

import butterknife.R;

public final class AppListSelectorItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView name;

    private AppListSelectorItemBinding(@NonNull LinearLayout root, @NonNull ImageView icon, @NonNull TextView name) {
        this.root = root;
        this.icon = icon;
        this.name = name;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AppListSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppListSelectorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false; attaching is done by addView below, which requires a
        // non-null parent.
        View root = inflater.inflate(com.xiaomi.router.R.layout.app_list_selector_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppListSelectorItemBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: id always holds the ID being looked up, so breaking out lets the shared
        // throw below name the first missing view; for example, icon found but name absent leaves
        // id on name.
        missingId:
        {
            // The icon ID is read from the butterknife R class, while name uses the same R class
            // as the layout.
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
            if (icon != null) {
                id = com.xiaomi.router.R.id.name;
                TextView name = ViewBindings.findChildViewById(rootView, com.xiaomi.router.R.id.name);
                if (name != null) {
                    return new AppListSelectorItemBinding((LinearLayout) rootView, icon, name);
                }
            }
            break missingId;
        }
        // getResourceName turns the int ID into its full resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
