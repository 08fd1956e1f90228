/*
 * Binds the diskbackup_choose_target_activity layout, a LinearLayout root with a back button image
 * and a list view. inflate builds the tree, and bind looks up back_btn and then listview, throwing
 * for the first one missing, so a returned binding holds both.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class DiskbackupChooseTargetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView backBtn;

    /**
     * List view found by id listview; the field name capitalises it as listView.
     */
    @NonNull
    public final ListView listView;

    private DiskbackupChooseTargetBinding(@NonNull LinearLayout rootView2, @NonNull ImageView backBtn2, @NonNull ListView listview) {
        this.rootView = rootView2;
        this.backBtn = backBtn2;
        this.listView = listview;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DiskbackupChooseTargetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DiskbackupChooseTargetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so bind gets the layout's own root; attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.diskbackup_choose_target_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DiskbackupChooseTargetBinding bind(@NonNull View rootView2) {
        // id tracks the current lookup; if back_btn is found but listview is not, the message
        // names listview.
        int id = R.id.back_btn;
        ImageView backBtn2 = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.back_btn);
        if (backBtn2 != null) {
            id = R.id.listview;
            ListView listview = (ListView) ViewBindings.findChildViewById(rootView2, R.id.listview);
            if (listview != null) {
                // Root is cast to LinearLayout; another root type throws ClassCastException.
                return new DiskbackupChooseTargetBinding((LinearLayout) rootView2, backBtn2, listview);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
