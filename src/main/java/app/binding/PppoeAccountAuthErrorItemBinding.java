/*
 * Binds the detection_pppoe_account_auth_error_item layout to a nested
 * DetectionBroadbandInfoItemBinding and two TextViews. inflate builds the tree and passes its root
 * to bind. bind checks the ids in the order pppoe_item, tv_error_code, tv_operator, wraps the
 * first in its own binding, and then constructs this one. The class name does not follow the
 * layout name it inflates, so search by the layout name when matching the two.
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

/**
 * View binding for {@code detection_pppoe_account_auth_error_item.xml} resources.
 */
public final class PppoeAccountAuthErrorItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding built from the view with id pppoe_item. Its inner views are read through it
     * rather than through rootView.
     */
    @NonNull
    public final DetectionBroadbandInfoItemBinding pppoeItem;

    @NonNull
    public final TextView tvErrorCode;

    @NonNull
    public final TextView tvOperator;

    private PppoeAccountAuthErrorItemBinding(@NonNull LinearLayout rootView,
            @NonNull DetectionBroadbandInfoItemBinding pppoeItem, @NonNull TextView tvErrorCode,
            @NonNull TextView tvOperator) {
        this.rootView = rootView;
        this.pppoeItem = pppoeItem;
        this.tvErrorCode = tvErrorCode;
        this.tvOperator = tvOperator;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PppoeAccountAuthErrorItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PppoeAccountAuthErrorItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params. The root is attached by hand when asked, which needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.detection_pppoe_account_auth_error_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PppoeAccountAuthErrorItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            View pppoeItem;
            id = R.id.pppoe_item;
            pppoeItem = ViewBindings.findChildViewById(rootView, id);
            if (pppoeItem == null) {
                break missingId;
            }
            // The nested bind runs before tv_error_code and tv_operator are searched. An exception
            // from inside it therefore surfaces ahead of any missing text view.
            DetectionBroadbandInfoItemBinding binding_pppoeItem = DetectionBroadbandInfoItemBinding.bind(pppoeItem);

            id = R.id.tv_error_code;
            TextView tvErrorCode = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorCode == null) {
                break missingId;
            }

            id = R.id.tv_operator;
            TextView tvOperator = ViewBindings.findChildViewById(rootView, id);
            if (tvOperator == null) {
                break missingId;
            }

            return new PppoeAccountAuthErrorItemBinding((LinearLayout) rootView, binding_pppoeItem,
                    tvErrorCode, tvOperator);
        }
        // id holds the last id tried, pppoe_item, tv_error_code or tv_operator, whichever lookup
        // first returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
