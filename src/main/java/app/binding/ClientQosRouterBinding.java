/*
 * Inflates or wraps the client_qos_router_activity layout and exposes its LinearLayout root with
 * two LimitSpeedView children, one for download and one for upload. Both inflate overloads end in
 * bind, which finds the download view first and then the upload view. bind throws a
 * NullPointerException naming the first id it cannot find, so a returned binding always has both
 * fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.LimitSpeedView;

public final class ClientQosRouterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LimitSpeedView clientQosRouterDownload;

    @NonNull
    public final LimitSpeedView clientQosRouterUpload;

    /**
     * Both views are LimitSpeedView, so swapped arguments would compile and silently exchange
     * download and upload.
     */
    private ClientQosRouterBinding(@NonNull LinearLayout rootView,
            @NonNull LimitSpeedView clientQosRouterDownload,
            @NonNull LimitSpeedView clientQosRouterUpload) {
        this.root = rootView;
        this.clientQosRouterDownload = clientQosRouterDownload;
        this.clientQosRouterUpload = clientQosRouterUpload;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ClientQosRouterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClientQosRouterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns this layout's root for bind; attaching,
        // when requested, uses addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.client_qos_router_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClientQosRouterBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.client_qos_router_download;
            LimitSpeedView clientQosRouterDownload = ViewBindings.findChildViewById(rootView, id);
            if (clientQosRouterDownload == null) {
                break missingId;
            }

            id = R.id.client_qos_router_upload;
            LimitSpeedView clientQosRouterUpload = ViewBindings.findChildViewById(rootView, id);
            if (clientQosRouterUpload == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded. The cast throws ClassCastException if the
            // bound root is not a LinearLayout.
            return new ClientQosRouterBinding((LinearLayout) rootView, clientQosRouterDownload,
                    clientQosRouterUpload);
        }
        // When both views are missing, only client_qos_router_download is named, because the block
        // is left at the first failure.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
