/*
 * Binds a list row that shows the name of a connected device: a LinearLayout root holding a single
 * TextView. The inflate overloads build the row from its layout and pass it to bind. bind looks up
 * the name label below the root and throws a NullPointerException naming the id if it is absent,
 * so a returned binding always has a non-null label.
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

public final class MinetConnectItemViewBinding implements ViewBinding {
    @NonNull
    public final TextView minetConnectDeviceName;

    @NonNull
    private final LinearLayout root;

    private MinetConnectItemViewBinding(@NonNull LinearLayout rootView, @NonNull TextView minetConnectDeviceName) {
        this.root = rootView;
        this.minetConnectDeviceName = minetConnectDeviceName;
    }

    @NonNull
    public static MinetConnectItemViewBinding bind(@NonNull View rootView) {
        // findChildViewById searches only below rootView, so an id set on the root itself would
        // not match.
        TextView deviceName = (TextView) ViewBindings.findChildViewById(rootView, R.id.minet_connect_device_name);
        if (deviceName != null) {
            return new MinetConnectItemViewBinding((LinearLayout) rootView, deviceName);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.minet_connect_device_name)));
    }

    @NonNull
    public static MinetConnectItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied until some container adds
        // the row.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override // ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static MinetConnectItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the returned view is the row itself; it is added to parent
        // only on request, and parent must then be non-null.
        View root = inflater.inflate(R.layout.minet_connect_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
