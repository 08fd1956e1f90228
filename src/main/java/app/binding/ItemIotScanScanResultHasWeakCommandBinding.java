/*
 * Wraps a list item layout with a LinearLayout root and six children: four TextViews, an ImageView
 * and a nested LinearLayout. bind is the one entry point that resolves them, and the inflate
 * overloads only produce the root view and delegate to it. Lookups run in the fixed order done,
 * help, iotScan, mainButtonGroup, tvScanTip, tvWeak. The first miss aborts with a
 * NullPointerException carrying that view's resource name.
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

public final class ItemIotScanScanResultHasWeakCommandBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView done;

    @NonNull
    public final TextView help;

    @NonNull
    public final ImageView iotScan;

    @NonNull
    public final LinearLayout mainButtonGroup;

    @NonNull
    public final TextView tvScanTip;

    @NonNull
    public final TextView tvWeak;

    private ItemIotScanScanResultHasWeakCommandBinding(@NonNull LinearLayout rootView,
                                                       @NonNull TextView done, @NonNull TextView help, @NonNull ImageView iotScan,
                                                       @NonNull LinearLayout mainButtonGroup, @NonNull TextView tvScanTip,
                                                       @NonNull TextView tvWeak) {
        this.rootView = rootView;
        this.done = done;
        this.help = help;
        this.iotScan = iotScan;
        this.mainButtonGroup = mainButtonGroup;
        this.tvScanTip = tvScanTip;
        this.tvWeak = tvWeak;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemIotScanScanResultHasWeakCommandBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemIotScanScanResultHasWeakCommandBinding inflate(@NonNull LayoutInflater inflater,
                                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing a parent with attachToParent false gives the root the parent's layout params
        // without adding it, so a container that manages its own children can attach it later.
        View root = inflater.inflate(R.layout.item_iot_scan_scan_result_has_weak_command, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if a child is missing, the root has already been added
        // to parent before the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static ItemIotScanScanResultHasWeakCommandBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId:
        {
            id = R.id.done;
            TextView done = ViewBindings.findChildViewById(rootView, id);
            if (done == null) {
                break missingId;
            }

            id = R.id.help;
            TextView help = ViewBindings.findChildViewById(rootView, id);
            if (help == null) {
                break missingId;
            }

            id = R.id.iot_scan;
            // findChildViewById returns a value typed by the assignment target. If the layout
            // declares a different view type under this id, the implicit cast fails with a
            // ClassCastException rather than the missing-id error.
            ImageView iotScan = ViewBindings.findChildViewById(rootView, id);
            if (iotScan == null) {
                break missingId;
            }

            id = R.id.main_button_group;
            LinearLayout mainButtonGroup = ViewBindings.findChildViewById(rootView, id);
            if (mainButtonGroup == null) {
                break missingId;
            }

            id = R.id.tv_scan_tip;
            TextView tvScanTip = ViewBindings.findChildViewById(rootView, id);
            if (tvScanTip == null) {
                break missingId;
            }

            id = R.id.tv_weak;
            TextView tvWeak = ViewBindings.findChildViewById(rootView, id);
            if (tvWeak == null) {
                break missingId;
            }

            return new ItemIotScanScanResultHasWeakCommandBinding((LinearLayout) rootView, done,
                    help, iotScan, mainButtonGroup, tvScanTip, tvWeak);
        }
        // Only the first missing id is reported, because later children are never looked up, so
        // fixing one id may expose the next.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
