/*
 * Gives typed access to the views of the bootstrap_find_pppoe_activity layout: three text views,
 * an image, and two LinearLayout groups, all under a LinearLayout root. inflate builds the tree
 * and always sends it through bind. bind fetches each child by id in a fixed order and hands them
 * to the private constructor. A missing child stops the lookups and raises a NullPointerException
 * carrying that child's resource name, so a binding never holds a null field.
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

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BootstrapFindPppoeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView pppoeAccount;

    @NonNull
    public final TextView pppoeButton;

    @NonNull
    public final ImageView pppoeImage;

    @NonNull
    public final TextView pppoePassword;

    @NonNull
    public final LinearLayout pppoeSuccess;

    @NonNull
    public final LinearLayout pppoeTip;

    /**
     * Three parameters are TextView and two are LinearLayout, so the compiler cannot catch a
     * swapped argument; the call in bind passes them in lookup order.
     */
    private BootstrapFindPppoeBinding(@NonNull LinearLayout rootView,
            @NonNull TextView bootstrapFindPppoeAccount,
            @NonNull TextView bootstrapFindPppoeButton, @NonNull ImageView bootstrapFindPppoeImage,
            @NonNull TextView bootstrapFindPppoePassword,
            @NonNull LinearLayout bootstrapFindPppoeSuccess,
            @NonNull LinearLayout bootstrapFindPppoeTip) {
        this.root = rootView;
        this.pppoeAccount = bootstrapFindPppoeAccount;
        this.pppoeButton = bootstrapFindPppoeButton;
        this.pppoeImage = bootstrapFindPppoeImage;
        this.pppoePassword = bootstrapFindPppoePassword;
        this.pppoeSuccess = bootstrapFindPppoeSuccess;
        this.pppoeTip = bootstrapFindPppoeTip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static BootstrapFindPppoeBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent; the returned root has no layout params
        // tied to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BootstrapFindPppoeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root rather than the parent,
        // which bind needs because it casts that view to LinearLayout.
        View root = inflater.inflate(R.layout.bootstrap_find_pppoe_activity, parent, false);
        // attachToParent true with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BootstrapFindPppoeBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported.
        int id;
        // id is reassigned before each lookup, so after a break it names exactly the child that
        // was not found.
        missingId: {
            id = R.id.bootstrap_find_pppoe_account;
            TextView bootstrapFindPppoeAccount = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapFindPppoeAccount == null) {
                break missingId;
            }

            id = R.id.bootstrap_find_pppoe_button;
            TextView bootstrapFindPppoeButton = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapFindPppoeButton == null) {
                break missingId;
            }

            id = R.id.bootstrap_find_pppoe_image;
            ImageView bootstrapFindPppoeImage = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapFindPppoeImage == null) {
                break missingId;
            }

            id = R.id.bootstrap_find_pppoe_password;
            TextView bootstrapFindPppoePassword = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapFindPppoePassword == null) {
                break missingId;
            }

            id = R.id.bootstrap_find_pppoe_success;
            // A LinearLayout is expected here; a view of a different class under this id throws
            // ClassCastException at the assignment instead of taking the missing-view path.
            LinearLayout bootstrapFindPppoeSuccess = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapFindPppoeSuccess == null) {
                break missingId;
            }

            id = R.id.bootstrap_find_pppoe_tip;
            LinearLayout bootstrapFindPppoeTip = ViewBindings.findChildViewById(rootView, id);
            if (bootstrapFindPppoeTip == null) {
                break missingId;
            }

            // rootView must itself be a LinearLayout, or this cast throws ClassCastException.
            return new BootstrapFindPppoeBinding((LinearLayout) rootView,
                    bootstrapFindPppoeAccount, bootstrapFindPppoeButton, bootstrapFindPppoeImage,
                    bootstrapFindPppoePassword, bootstrapFindPppoeSuccess, bootstrapFindPppoeTip);
        }
        // Example: if only bootstrap_find_pppoe_image is absent, the first two lookups succeed, id
        // holds R.id.bootstrap_find_pppoe_image, and its resource name is appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
