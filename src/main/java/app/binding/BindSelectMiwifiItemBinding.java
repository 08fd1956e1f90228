/*
 * Holds the one required child of the bind_select_miwifi_item layout, a text view exposed as
 * ssidText. inflate and inflateWithParent create the view tree and hand its root to bind. bind
 * looks up the text view and either returns the binding or throws naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

public final class BindSelectMiwifiItemBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView ssidText;

    /**
     * The parameter is named after the layout id, while the field it fills is ssidText. Callers
     * only ever see the field name.
     */
    private BindSelectMiwifiItemBinding(@NonNull LinearLayout rootView,
                                        @NonNull TextView bindSelectMiwifiItemSsid) {
        this.rootView = rootView;
        this.ssidText = bindSelectMiwifiItemSsid;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BindSelectMiwifiItemBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the error can name the one that is missing
        int id;
        // With a single lookup, a break can only come from bind_select_miwifi_item_ssid, so that
        // is the id every error from this method names.
        missingId: {
            id = R.id.bind_select_miwifi_item_ssid;
            TextView bindSelectMiwifiItemSsid = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (bindSelectMiwifiItemSsid == null) {
                break missingId;
            }

            // The cast assumes the item layout's root is a LinearLayout.
            return new BindSelectMiwifiItemBinding((LinearLayout) rootView, bindSelectMiwifiItemSsid);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static BindSelectMiwifiItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static BindSelectMiwifiItemBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent,
                                                                boolean attachToParent) {
        // As in the other bindings, the root is inflated detached and attached afterwards, so that
        // bind receives the item root rather than the parent.
        View root = inflater.inflate(R.layout.bind_select_miwifi_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
