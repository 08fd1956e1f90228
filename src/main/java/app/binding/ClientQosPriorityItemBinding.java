/*
 * Binds the client_qos_priority_item layout, whose root is itself a TitleStatusAndMore widget, so
 * there are no child lookups. bind casts the given view and stores it twice, once as the root and
 * once as qosPriorityTsm.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleStatusAndMore;

public final class ClientQosPriorityItemBinding implements ViewBinding {
    @NonNull
    private final TitleStatusAndMore rootView;

    /**
     * Same object as rootView; no separate child view exists.
     */
    @NonNull
    public final TitleStatusAndMore qosPriorityTsm;

    private ClientQosPriorityItemBinding(@NonNull TitleStatusAndMore rootView2, @NonNull TitleStatusAndMore qosPriorityTsm2) {
        this.rootView = rootView2;
        this.qosPriorityTsm = qosPriorityTsm2;
    }

    @Override
    @NonNull
    public TitleStatusAndMore getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ClientQosPriorityItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClientQosPriorityItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so bind receives the inflated widget itself; attachToParent true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.client_qos_priority_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClientQosPriorityItemBinding bind(@NonNull View rootView2) {
        // Only null is checked here; a non-null view of another type fails at the cast with
        // ClassCastException.
        if (rootView2 != null) {
            TitleStatusAndMore titleStatusAndMore = (TitleStatusAndMore) rootView2;
            return new ClientQosPriorityItemBinding(titleStatusAndMore, titleStatusAndMore);
        }
        // A null view throws with the message rootView instead of a resource name, since no id
        // lookup took place.
        throw new NullPointerException("rootView");
    }
}
