/*
 * Binds the client_block_list_item_v2 item layout. inflate creates it from the app's R.layout, and
 * bind looks up an icon, a name text and a selector checkbox under the root. The icon id is taken
 * from butterknife.R while the other two ids come from com.xiaomi.router.R, so bind depends on
 * both resource classes. All three views must be present or bind throws and no binding is built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import butterknife.R;

public final class ClientBlockListItemBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView name;

    @NonNull
    public final CheckBox selector;

    private ClientBlockListItemBinding2(@NonNull LinearLayout rootView2, @NonNull ImageView icon2, @NonNull TextView name2, @NonNull CheckBox selector2) {
        this.rootView = rootView2;
        this.icon = icon2;
        this.name = name2;
        this.selector = selector2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ClientBlockListItemBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClientBlockListItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout id is fully qualified from com.xiaomi.router.R because the R imported in this
        // file is butterknife.R.
        View root = inflater.inflate(com.xiaomi.router.R.layout.client_block_list_item_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClientBlockListItemBinding2 bind(@NonNull View rootView2) {
        // id follows each lookup so the thrown message names the view that was not found; this
        // first lookup uses butterknife.R.id.icon.
        int id = R.id.icon;
        ImageView icon2 = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.icon);
        if (icon2 != null) {
            id = com.xiaomi.router.R.id.name;
            TextView name2 = (TextView) ViewBindings.findChildViewById(rootView2, com.xiaomi.router.R.id.name);
            if (name2 != null) {
                id = com.xiaomi.router.R.id.selector;
                CheckBox selector2 = (CheckBox) ViewBindings.findChildViewById(rootView2, com.xiaomi.router.R.id.selector);
                if (selector2 != null) {
                    // Root is cast to LinearLayout; any other root type throws ClassCastException.
                    return new ClientBlockListItemBinding2((LinearLayout) rootView2, icon2, name2, selector2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
