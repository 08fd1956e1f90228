/*
 * Binds the detection_dhcp_gateway_error_item layout, a LinearLayout root with a single text view.
 * With only one lookup, bind needs no running id variable: it finds tv_dhcp_operator and builds
 * the binding, or throws naming that id.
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

public final class DetectionDhcpGatewayErrorItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Text view found by id tv_dhcp_operator; the field name drops the tv prefix.
     */
    @NonNull
    public final TextView dhcpOperator;

    private DetectionDhcpGatewayErrorItemBinding(@NonNull LinearLayout rootView2, @NonNull TextView dhcpOperator2) {
        this.rootView = rootView2;
        this.dhcpOperator = dhcpOperator2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DetectionDhcpGatewayErrorItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetectionDhcpGatewayErrorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params because attach is false; passing true with a null
        // parent throws at addView.
        View root = inflater.inflate(R.layout.detection_dhcp_gateway_error_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetectionDhcpGatewayErrorItemBinding bind(@NonNull View rootView2) {
        TextView dhcpOperator2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.tv_dhcp_operator);
        if (dhcpOperator2 != null) {
            return new DetectionDhcpGatewayErrorItemBinding((LinearLayout) rootView2, dhcpOperator2);
        }
        // The only view that can be missing is tv_dhcp_operator, so its id is named directly in
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.tv_dhcp_operator)));
    }
}
