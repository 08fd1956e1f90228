/*
 * Binds the five required views of the client_block_list_item_v1 layout to typed fields under a
 * RelativeLayout root. inflate creates the layout and passes its root to bind, which looks the
 * views up by id and casts them. bind builds the instance only when all five are found; otherwise
 * it throws a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientBlockListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as plain View, so bind applies no cast to it and accepts any view class carrying the
     * anchor id.
     */
    @NonNull
    public final View anchor;

    @NonNull
    public final TextView clientBlockedHint;

    @NonNull
    public final ImageView clientIcon;

    @NonNull
    public final TextView clientName;

    @NonNull
    public final TextView clientStatusInfo;

    /**
     * Only bind calls this, so each field is non-null once an instance exists.
     */
    private ClientBlockListItemBinding(@NonNull RelativeLayout rootView, @NonNull View anchor,
            @NonNull TextView clientBlockedHint, @NonNull ImageView clientIcon, @NonNull TextView clientName,
            @NonNull TextView clientStatusInfo) {
        this.rootView = rootView;
        this.anchor = anchor;
        this.clientBlockedHint = clientBlockedHint;
        this.clientIcon = clientIcon;
        this.clientName = clientName;
        this.clientStatusInfo = clientStatusInfo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClientBlockListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClientBlockListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attaching off and attaches manually below. This way bind runs on
        // the item's own root; with attaching on, the inflater would return parent instead.
        View root = inflater.inflate(R.layout.client_block_list_item_v1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClientBlockListItemBinding bind(@NonNull View rootView) {
        int id;
        // Any missing view breaks out with its id for the error below.
        missingId: {
            // The lookup order decides which id is reported when several are missing. With both
            // client_icon and client_name absent, the break happens at client_icon, the third
            // lookup.
            id = R.id.anchor;
            View anchor = ViewBindings.findChildViewById(rootView, id);
            if (anchor == null) {
                break missingId;
            }

            id = R.id.client_blocked_hint;
            TextView clientBlockedHint = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (clientBlockedHint == null) {
                break missingId;
            }

            id = R.id.client_icon;
            ImageView clientIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (clientIcon == null) {
                break missingId;
            }

            id = R.id.client_name;
            TextView clientName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (clientName == null) {
                break missingId;
            }

            id = R.id.client_status_info;
            TextView clientStatusInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (clientStatusInfo == null) {
                break missingId;
            }

            // Casts the root to RelativeLayout, the type getRoot returns. A root of another class
            // fails here even after all five lookups succeed.
            return new ClientBlockListItemBinding((RelativeLayout) rootView, anchor,
                    clientBlockedHint, clientIcon, clientName, clientStatusInfo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
