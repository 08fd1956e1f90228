/*
 * Binds the error panel for a failed mesh add: a finish button, a retry button and the
 * LinearLayout grouping them, all under a LinearLayout root. bind is the single place where views
 * are resolved. Both inflate overloads funnel into it after inflating the item layout. It throws
 * if any of the three children is missing, naming the first failed lookup.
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

public final class MeshNetworkAddErrorBinding implements ViewBinding {
    @NonNull
    public final TextView btnFinish;

    @NonNull
    public final TextView btnRetry;

    @NonNull
    public final LinearLayout mainButtonGroup;

    @NonNull
    private final LinearLayout root;

    private MeshNetworkAddErrorBinding(@NonNull LinearLayout rootView, @NonNull TextView btnFinish, @NonNull TextView btnRetry, @NonNull LinearLayout mainButtonGroup) {
        this.root = rootView;
        this.btnFinish = btnFinish;
        this.btnRetry = btnRetry;
        this.mainButtonGroup = mainButtonGroup;
    }

    @NonNull
    public static MeshNetworkAddErrorBinding bind(@NonNull View rootView) {
        // Lookups run in a fixed order (finish, retry, then the group), and i is advanced before
        // each one, so the error message reports exactly the first absent id.
        int i = R.id.btn_finish;
        TextView btnFinish = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_finish);
        if (btnFinish != null) {
            i = R.id.btn_retry;
            TextView btnRetry = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_retry);
            if (btnRetry != null) {
                i = R.id.main_button_group;
                LinearLayout mainButtonGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.main_button_group);
                if (mainButtonGroup != null) {
                    // The root is cast to LinearLayout; mainButtonGroup is a separate LinearLayout
                    // found below it, not the root itself.
                    return new MeshNetworkAddErrorBinding((LinearLayout) rootView, btnFinish, btnRetry, mainButtonGroup);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static MeshNetworkAddErrorBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root gets no layout params from a container and is left
        // detached.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override // ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static MeshNetworkAddErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view by hand keeps the inflated view as the value
        // returned, whereas attaching during inflation would return parent, which bind could not
        // use.
        View root = inflater.inflate(R.layout.item_mesh_network_add_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
