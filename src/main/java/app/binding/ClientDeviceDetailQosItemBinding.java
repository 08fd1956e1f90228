/*
 * Binds the client_device_detail_qos_item_manual layout. The inflate methods build the tree, and
 * bind looks up five required children, four text views and one image view, then stores them with
 * the root. Lookups run description, download band, more icon, title, upload band, each nested
 * inside the success of the one before, so the first missing view ends the search. A returned
 * binding therefore has all five fields set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ClientDeviceDetailQosItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView downloadMaxBand;

    @NonNull
    public final ImageView moreIcon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView uploadMaxBand;

    private ClientDeviceDetailQosItemBinding(@NonNull LinearLayout rootView2, @NonNull TextView description2, @NonNull TextView downloadMaxBand2, @NonNull ImageView moreIcon2, @NonNull TextView title2, @NonNull TextView uploadMaxBand2) {
        this.rootView = rootView2;
        this.description = description2;
        this.downloadMaxBand = downloadMaxBand2;
        this.moreIcon = moreIcon2;
        this.title = title2;
        this.uploadMaxBand = uploadMaxBand2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ClientDeviceDetailQosItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClientDeviceDetailQosItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the returned view is this layout's root; the parent, when given, only
        // supplies layout params and is added to by hand next.
        View root = inflater.inflate(R.layout.client_device_detail_qos_item_manual, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClientDeviceDetailQosItemBinding bind(@NonNull View rootView2) {
        // id is updated before each lookup; with description, download band and icon present but
        // title absent, id is left at butterknife.R.id.title and the message names it.
        int id = R.id.description;
        TextView description2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.description);
        if (description2 != null) {
            id = R.id.download_max_band;
            TextView downloadMaxBand2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.download_max_band);
            if (downloadMaxBand2 != null) {
                id = R.id.more_icon;
                ImageView moreIcon2 = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.more_icon);
                if (moreIcon2 != null) {
                    // The title id is taken from butterknife.R while every other id in this method
                    // comes from the app's R.
                    id = butterknife.R.id.title;
                    TextView title2 = (TextView) ViewBindings.findChildViewById(rootView2, butterknife.R.id.title);
                    if (title2 != null) {
                        id = R.id.upload_max_band;
                        TextView uploadMaxBand2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.upload_max_band);
                        if (uploadMaxBand2 != null) {
                            // Root is cast to LinearLayout, so the layout's top element must be
                            // that type or this throws ClassCastException.
                            return new ClientDeviceDetailQosItemBinding((LinearLayout) rootView2, description2, downloadMaxBand2, moreIcon2, title2, uploadMaxBand2);
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; getResourceName turns the stored id into its
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
