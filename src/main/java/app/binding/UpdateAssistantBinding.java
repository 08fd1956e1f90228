/*
 * Binds the update_assistant_activity layout, a LinearLayout root holding check and update
 * buttons, a hint, an icon and a ListView, to a typed holder. inflate creates the tree and passes
 * it to bind, which looks up the five children in order and returns the binding only when all are
 * found; otherwise it throws a NullPointerException naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class UpdateAssistantBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView checkBtn;

    @NonNull
    public final TextView updateBtn;

    @NonNull
    public final TextView upgradeHint;

    @NonNull
    public final ImageView upgradeIcon;

    /**
     * Filled from the upgrade_listview lookup; the field spelling differs from the resource entry
     * name.
     */
    @NonNull
    public final ListView upgradeListView;

    /**
     * Three parameters share type TextView, so bind's argument order is what keeps checkBtn,
     * updateBtn and upgradeHint matched to their IDs.
     */
    private UpdateAssistantBinding(@NonNull LinearLayout root, @NonNull TextView checkBtn, @NonNull TextView updateBtn, @NonNull TextView upgradeHint, @NonNull ImageView upgradeIcon, @NonNull ListView upgradeListview) {
        this.root = root;
        this.checkBtn = checkBtn;
        this.updateBtn = updateBtn;
        this.upgradeHint = upgradeHint;
        this.upgradeIcon = upgradeIcon;
        this.upgradeListView = upgradeListview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static UpdateAssistantBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UpdateAssistantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent only supplies layout params; attachment, if
        // asked for, is the addView below and needs a non-null parent.
        View root = inflater.inflate(R.layout.update_assistant_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UpdateAssistantBinding bind(@NonNull View rootView) {
        int id;
        // Order is check_btn, update_btn, upgrade_hint, upgrade_icon, upgrade_listview; for
        // example, when upgrade_hint is absent, id is left at its ID and the last two are not
        // searched.
        missingId:
        {
            id = R.id.check_btn;
            TextView checkBtn = ViewBindings.findChildViewById(rootView, R.id.check_btn);
            if (checkBtn != null) {
                id = R.id.update_btn;
                TextView updateBtn = ViewBindings.findChildViewById(rootView, R.id.update_btn);
                if (updateBtn != null) {
                    id = R.id.upgrade_hint;
                    TextView upgradeHint = ViewBindings.findChildViewById(rootView, R.id.upgrade_hint);
                    if (upgradeHint != null) {
                        id = R.id.upgrade_icon;
                        ImageView upgradeIcon = ViewBindings.findChildViewById(rootView, R.id.upgrade_icon);
                        if (upgradeIcon != null) {
                            id = R.id.upgrade_listview;
                            ListView upgradeListview = ViewBindings.findChildViewById(rootView, R.id.upgrade_listview);
                            if (upgradeListview != null) {
                                // Throws ClassCastException here if the root is not a
                                // LinearLayout.
                                return new UpdateAssistantBinding((LinearLayout) rootView, checkBtn, updateBtn, upgradeHint, upgradeIcon, upgradeListview);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
