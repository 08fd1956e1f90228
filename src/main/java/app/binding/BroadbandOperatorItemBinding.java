/*
 * Binds the broadband_opterator_item layout, whose LinearLayout root holds two labels for an
 * operator name and telephone, to a typed holder. bind checks operator_name first, then
 * operator_tel, and constructs the binding only once both are found; otherwise it throws a
 * NullPointerException naming the first absent one.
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

public final class BroadbandOperatorItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView operatorName;

    @NonNull
    public final TextView operatorTel;

    private BroadbandOperatorItemBinding(@NonNull LinearLayout root, @NonNull TextView operatorName, @NonNull TextView operatorTel) {
        this.root = root;
        this.operatorName = operatorName;
        this.operatorTel = operatorTel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static BroadbandOperatorItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root is inflated detached and gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BroadbandOperatorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.broadband_opterator_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BroadbandOperatorItemBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup so that on failure it points at the view that was
        // not found.
        missingId:
        {
            id = R.id.operator_name;
            TextView operatorName = ViewBindings.findChildViewById(rootView, R.id.operator_name);
            if (operatorName != null) {
                id = R.id.operator_tel;
                TextView operatorTel = ViewBindings.findChildViewById(rootView, R.id.operator_tel);
                if (operatorTel != null) {
                    // The root cast throws ClassCastException if the inflated root is not a
                    // LinearLayout.
                    return new BroadbandOperatorItemBinding((LinearLayout) rootView, operatorName, operatorTel);
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        // With operator_tel missing, for example, the message reads "Missing required view with
        // ID: " followed by that ID's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
