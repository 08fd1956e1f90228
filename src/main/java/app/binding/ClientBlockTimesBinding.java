/*
 * Binds the client_block_times_view layout, whose RelativeLayout root holds the blocked
 * description, device icon, times and times unit views. inflate builds the tree and passes its
 * root to bind. bind resolves the four children in that order and either returns a holder with all
 * of them set or throws, so callers never get a partly filled binding.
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

public final class ClientBlockTimesBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView blockedDescription;

    @NonNull
    public final ImageView deviceIcon;

    @NonNull
    public final TextView times;

    @NonNull
    public final TextView timesUnit;

    /**
     * Private, so bind is the only way in. Three parameters are TextViews, so only the argument
     * order in bind's call maps times to times and timesUnit to timesUnit; swapping them would
     * still compile.
     */
    private ClientBlockTimesBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView blockedDescription, @NonNull ImageView deviceIcon,
            @NonNull TextView times, @NonNull TextView timesUnit) {
        this.rootView = rootView;
        this.blockedDescription = blockedDescription;
        this.deviceIcon = deviceIcon;
        this.times = times;
        this.timesUnit = timesUnit;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClientBlockTimesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClientBlockTimesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.client_block_times_view, parent, false);
        if (attachToParent) {
            // Only reached when the caller asks to attach; parent must then be non-null, otherwise
            // this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ClientBlockTimesBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the id of the first missing one is reported.
        int id;
        missingId: {
            id = R.id.blocked_description;
            TextView blockedDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (blockedDescription == null) {
                break missingId;
            }

            id = R.id.device_icon;
            ImageView deviceIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (deviceIcon == null) {
                break missingId;
            }

            id = R.id.times;
            TextView times = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (times == null) {
                break missingId;
            }

            id = R.id.times_unit;
            TextView timesUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timesUnit == null) {
                break missingId;
            }

            return new ClientBlockTimesBinding((RelativeLayout) rootView, blockedDescription,
                    deviceIcon, times, timesUnit);
        }
        // id keeps the value assigned just before the break. If the first two lookups succeed and
        // times is absent, the message ends with the resource name of times, and times_unit is
        // never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
