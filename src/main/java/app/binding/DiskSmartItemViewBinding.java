/*
 * Holds the two TextViews, status and title, of a disk item row built on a LinearLayout. inflate
 * creates the row and passes it to bind. bind finds both text views under the root and throws with
 * the resource name of the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DiskSmartItemViewBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView title;

    private DiskSmartItemViewBinding(@NonNull LinearLayout rootView, @NonNull TextView status,
                                     @NonNull TextView title) {
        this.rootView = rootView;
        this.status = status;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DiskSmartItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DiskSmartItemViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent only shapes the layout params here; the row is added to parent separately, once,
        // and only when attachToParent is true.
        View root = inflater.inflate(R.layout.disk_smart_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DiskSmartItemViewBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the one that was not found.
        int id;
        missingId: {
            // status is looked up first, so when both views are absent the message names status.
            id = R.id.status;
            TextView status = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (status == null) {
                break missingId;
            }

            // This id is read from the butterknife R class rather than the app's own; the lookup
            // works the same way.
            id = butterknife.R.id.title;
            TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new DiskSmartItemViewBinding((LinearLayout) rootView, status, title);
        }
        // Only reached via a break; id still holds the id of the failed lookup, turned here into a
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
