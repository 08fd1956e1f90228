/*
 * Binds an empty-state title bar view with a LinearLayout root and one required text view,
 * tvGotoHelp. inflate builds the layout, may add it to a parent, and then calls bind. bind either
 * returns a binding holding that text view or throws a NullPointerException naming its missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientTitlebarInfoEmptyBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final TextView tvGotoHelp;

    /**
     * Reached only from bind after tvGotoHelp has been found.
     */
    private ClientTitlebarInfoEmptyBinding(@androidx.annotation.NonNull LinearLayout rootView,
            @androidx.annotation.NonNull TextView tvGotoHelp) {
        this.rootView = rootView;
        this.tvGotoHelp = tvGotoHelp;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ClientTitlebarInfoEmptyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ClientTitlebarInfoEmptyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false applies its layout params without attaching the
        // view, so the returned view is the layout root.
        View root = inflater.inflate(R.layout.client_titlebar_info_empty_view, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ClientTitlebarInfoEmptyBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // With one lookup, a break here can only mean tv_goto_help was not found beneath the root.
        missingId: {
            id = R.id.tv_goto_help;
            TextView tvGotoHelp = ViewBindings.findChildViewById(rootView, id);
            if (tvGotoHelp == null) {
                break missingId;
            }

            // Throws ClassCastException if the root view is not a LinearLayout.
            return new ClientTitlebarInfoEmptyBinding((LinearLayout) rootView, tvGotoHelp);
        }
        // Converts the ID into its package:type/entry name so the exception says which view was
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
