/*
 * Inflates or wraps the detection_dns_analysis_error_item layout and exposes its LinearLayout root
 * with three TextView children. Both inflate overloads end in bind, which looks up tv_dns,
 * tv_goto_change_dns and tv_operator in that order. bind throws a NullPointerException naming the
 * first missing id, so every field of a returned binding is non-null.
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

public final class DetectionDnsAnalysisErrorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView tvDns;

    @NonNull
    public final TextView tvGotoChangeDns;

    @NonNull
    public final TextView tvOperator;

    /**
     * All three children are TextView, so swapped arguments would compile and put each text in the
     * wrong view.
     */
    private DetectionDnsAnalysisErrorBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvDns, @NonNull TextView tvGotoChangeDns,
            @NonNull TextView tvOperator) {
        this.root = rootView;
        this.tvDns = tvDns;
        this.tvGotoChangeDns = tvGotoChangeDns;
        this.tvOperator = tvOperator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With a null parent, the root's layout_ attributes are not turned into LayoutParams until the
     * caller adds the view to a parent.
     */
    @NonNull
    public static DetectionDnsAnalysisErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetectionDnsAnalysisErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind gets this layout's own root; attaching, when requested,
        // is done afterwards with addView and requires a non-null parent.
        View root = inflater.inflate(R.layout.detection_dns_analysis_error_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetectionDnsAnalysisErrorBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.tv_dns;
            TextView tvDns = ViewBindings.findChildViewById(rootView, id);
            if (tvDns == null) {
                break missingId;
            }

            id = R.id.tv_goto_change_dns;
            TextView tvGotoChangeDns = ViewBindings.findChildViewById(rootView, id);
            if (tvGotoChangeDns == null) {
                break missingId;
            }

            // If tv_dns and tv_goto_change_dns are found but this view is not, id remains
            // R.id.tv_operator and that name appears in the error.
            id = R.id.tv_operator;
            TextView tvOperator = ViewBindings.findChildViewById(rootView, id);
            if (tvOperator == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the bound root is not a LinearLayout.
            return new DetectionDnsAnalysisErrorBinding((LinearLayout) rootView, tvDns,
                    tvGotoChangeDns, tvOperator);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
