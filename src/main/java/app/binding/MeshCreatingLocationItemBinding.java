/*
 * Binds the fragment_mesh_creating_location_item_layout layout, whose name differs from the class
 * name. Its RelativeLayout root holds an icon image, a name text and a selection image, exposed as
 * icon, name and selectIcon. bind looks them up by their mesh_creating_location_item_* IDs, and
 * the inflate overloads pass newly inflated rows to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshCreatingLocationItemBinding implements ViewBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView name;
    @NonNull
    public final ImageView selectIcon;
    @NonNull
    private final RelativeLayout rootView;

    private MeshCreatingLocationItemBinding(@NonNull RelativeLayout relativeLayout, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull ImageView imageView2) {
        this.rootView = relativeLayout;
        this.icon = imageView;
        this.name = textView;
        this.selectIcon = imageView2;
    }

    @NonNull
    public static MeshCreatingLocationItemBinding bind(@NonNull View view) {
        // Lookups run icon, name, then select, with i set just before each, so the exception names
        // the first absent ID. For example, a row missing only mesh_creating_location_item_name_tv
        // reports that ID and never looks up the select icon.
        int i = R.id.mesh_creating_location_item_icon_iv;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.mesh_creating_location_item_icon_iv);
        if (imageView != null) {
            i = R.id.mesh_creating_location_item_name_tv;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.mesh_creating_location_item_name_tv);
            if (textView != null) {
                i = R.id.mesh_creating_location_item_select_iv;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.mesh_creating_location_item_select_iv);
                if (imageView2 != null) {
                    // The root cast comes after the three children are found, so a missing child
                    // is reported before a root of the wrong type would be.
                    return new MeshCreatingLocationItemBinding((RelativeLayout) view, imageView, textView, imageView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static MeshCreatingLocationItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static MeshCreatingLocationItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Inflates with attachToRoot false so the parent only provides layout params. When
        // attachToRoot is true the view is added manually, which requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.fragment_mesh_creating_location_item_layout, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public final RelativeLayout getRoot() {
        return this.rootView;
    }
}
