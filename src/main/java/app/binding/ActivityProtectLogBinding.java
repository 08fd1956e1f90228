/*
 * Wraps the views of the activity_protect_log layout in typed final fields so callers avoid
 * repeated id lookups. inflate and inflateWithParent build the view tree and pass its root to
 * bind. bind finds the back button, empty-state text, sticky-header list and title-bar container
 * in that order, and builds the binding only when all four exist. Once built, the binding never
 * changes, and getRoot returns the LinearLayout that was bound.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.sticklistheaders.StickyListHeadersListView;

public final class ActivityProtectLogBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final StickyListHeadersListView list;

    @NonNull
    public final RelativeLayout titleBarContainer;

    private ActivityProtectLogBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
                                      @NonNull TextView emptyText,
                                      @NonNull StickyListHeadersListView list,
                                      @NonNull RelativeLayout titleBarContainer) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.emptyText = emptyText;
        this.list = list;
        this.titleBarContainer = titleBarContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in this order and stop at the first view that is missing, so only that one is
     * reported. For example, if btn_back is found but empty_text is not, id still holds
     * R.id.empty_text when the break leaves the block. The cast on return assumes the layout root
     * is a LinearLayout.
     */
    @NonNull
    public static ActivityProtectLogBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the error can name the one that is missing
        int id;
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.empty_text;
            TextView emptyText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.list;
            StickyListHeadersListView list = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.title_bar_container;
            RelativeLayout titleBarContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleBarContainer == null) {
                break missingId;
            }

            return new ActivityProtectLogBinding((LinearLayout) rootView, btnBack, emptyText, list,
                    titleBarContainer);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // names the missing view instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityProtectLogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ActivityProtectLogBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent,
                                                              boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the parent supply layout params, while
        // inflate still returns the layout's own root, which bind needs. Attaching here would
        // return the parent instead.
        View root = inflater.inflate(R.layout.activity_protect_log, parent, false);
        // The root is added by hand only when asked, so a parent must be supplied whenever
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
