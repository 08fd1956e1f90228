/*
 * Binds the select_miwifi_mix_empty layout, a RelativeLayout root holding an icon and a tip title,
 * to a typed holder. The root itself is exposed twice, through getRoot and as emptyList, while
 * bind looks up the two children and throws naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class SelectMiwifiMixEmptyBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    /**
     * Always the same object as root, taken from rootView by a cast rather than by a lookup.
     */
    @NonNull
    public final RelativeLayout emptyList;

    @NonNull
    public final ImageView meshEmptyIcon;

    @NonNull
    public final TextView tipTitle;

    private SelectMiwifiMixEmptyBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout emptyList, @NonNull ImageView meshEmptyIcon, @NonNull TextView tipTitle) {
        this.root = root;
        this.emptyList = emptyList;
        this.meshEmptyIcon = meshEmptyIcon;
        this.tipTitle = tipTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static SelectMiwifiMixEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectMiwifiMixEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflate; addView below handles attaching and requires parent to be non-null
        // in that case.
        View root = inflater.inflate(R.layout.select_miwifi_mix_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectMiwifiMixEmptyBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // The cast happens before any lookup, so a root that is not a RelativeLayout fails
            // with ClassCastException before a missing child can be reported.
            RelativeLayout emptyList = (RelativeLayout) rootView;
            // id is set before each lookup so that breaking out leaves it on the view not found,
            // for example mesh_empty_icon if that one is absent.
            id = R.id.mesh_empty_icon;
            ImageView meshEmptyIcon = ViewBindings.findChildViewById(rootView, R.id.mesh_empty_icon);
            if (meshEmptyIcon != null) {
                id = R.id.tip_title;
                TextView tipTitle = ViewBindings.findChildViewById(rootView, R.id.tip_title);
                if (tipTitle != null) {
                    return new SelectMiwifiMixEmptyBinding((RelativeLayout) rootView, emptyList, meshEmptyIcon, tipTitle);
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
