/*
 * Binds an empty-state view: a RelativeLayout root that also serves as the emptyList container,
 * with an icon, a retry label and a title. bind resolves the three children in order and throws on
 * the first absent one. The inflate overloads inflate the layout and delegate to bind. Because
 * root and emptyList are the same object, anything done to one field's view shows up through the
 * other.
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

public final class SelectMiwifiEmptyBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout emptyList;

    @NonNull
    public final ImageView meshEmptyIcon;

    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TextView selectMiwifiRetry;

    @NonNull
    public final TextView tipTitle;

    private SelectMiwifiEmptyBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout emptyList, @NonNull ImageView meshEmptyIcon, @NonNull TextView selectMiwifiRetry, @NonNull TextView tipTitle) {
        this.root = rootView;
        this.emptyList = emptyList;
        this.meshEmptyIcon = meshEmptyIcon;
        this.selectMiwifiRetry = selectMiwifiRetry;
        this.tipTitle = tipTitle;
    }

    @NonNull
    public static SelectMiwifiEmptyBinding bind(@NonNull View rootView) {
        // The root layout itself is the empty list container.
        RelativeLayout emptyList = (RelativeLayout) rootView;
        // emptyList is not looked up, since findChildViewById searches only below the root and
        // would never return the root itself. The cast above already throws ClassCastException for
        // a non-RelativeLayout root before any child check runs. The children are then checked in
        // the order icon, retry, title.
        int i = R.id.mesh_empty_icon;
        ImageView meshEmptyIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.mesh_empty_icon);
        if (meshEmptyIcon != null) {
            i = R.id.select_miwifi_retry;
            TextView selectMiwifiRetry = (TextView) ViewBindings.findChildViewById(rootView, R.id.select_miwifi_retry);
            if (selectMiwifiRetry != null) {
                i = R.id.tip_title;
                TextView tipTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tip_title);
                if (tipTitle != null) {
                    // The same RelativeLayout is passed as both root and emptyList, so getRoot()
                    // and emptyList refer to one view.
                    return new SelectMiwifiEmptyBinding(emptyList, emptyList, meshEmptyIcon, selectMiwifiRetry, tipTitle);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static SelectMiwifiEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override // ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static SelectMiwifiEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout root that bind casts to
        // RelativeLayout; it joins parent only when attachToParent is true, which then requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.select_miwifi_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
