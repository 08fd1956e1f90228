/*
 * Binds a list group header row whose root is a RelativeLayout, exposing three text views and one
 * plain view by field. inflate builds the row from its layout, optionally adds it to a parent, and
 * then hands it to bind. bind checks the four IDs in declaration order. It returns a binding only
 * when all four are found; otherwise it throws a NullPointerException naming the first ID it could
 * not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientBlockedRecordGroupItemBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final RelativeLayout rootView;

    @androidx.annotation.NonNull
    public final TextView recordGroupDay;

    @androidx.annotation.NonNull
    public final TextView recordGroupMonth;

    /**
     * Typed as plain View because the lookup below asks for no subclass, so only View methods are
     * available without a cast.
     */
    @androidx.annotation.NonNull
    public final View recordGroupPlaceholder;

    @androidx.annotation.NonNull
    public final TextView recordGroupWeek;

    /**
     * Called from bind alone, once every lookup has returned non-null.
     */
    private ClientBlockedRecordGroupItemBinding(@androidx.annotation.NonNull RelativeLayout rootView,
            @androidx.annotation.NonNull TextView recordGroupDay,
            @androidx.annotation.NonNull TextView recordGroupMonth,
            @androidx.annotation.NonNull View recordGroupPlaceholder,
            @androidx.annotation.NonNull TextView recordGroupWeek) {
        this.rootView = rootView;
        this.recordGroupDay = recordGroupDay;
        this.recordGroupMonth = recordGroupMonth;
        this.recordGroupPlaceholder = recordGroupPlaceholder;
        this.recordGroupWeek = recordGroupWeek;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ClientBlockedRecordGroupItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Shortcut for a detached row with no parent layout params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ClientBlockedRecordGroupItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so the row receives that parent's layout
        // params without being added yet.
        View root = inflater.inflate(R.layout.client_block_blocked_record_group_item, parent, false);
        if (attachToParent) {
            // The row is added only on request, and that needs a non-null parent; a null parent
            // with attachToParent true fails here.
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ClientBlockedRecordGroupItemBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Each lookup writes its ID to id first. A break therefore leaves behind exactly the ID
        // that failed: if record_group_month is missing, the error names it and the placeholder
        // and week views are not searched.
        missingId: {
            id = R.id.record_group_day;
            TextView recordGroupDay = ViewBindings.findChildViewById(rootView, id);
            if (recordGroupDay == null) {
                break missingId;
            }

            id = R.id.record_group_month;
            TextView recordGroupMonth = ViewBindings.findChildViewById(rootView, id);
            if (recordGroupMonth == null) {
                break missingId;
            }

            id = R.id.record_group_placeholder;
            // Any view type matches here, since the result is kept as View.
            View recordGroupPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (recordGroupPlaceholder == null) {
                break missingId;
            }

            id = R.id.record_group_week;
            TextView recordGroupWeek = ViewBindings.findChildViewById(rootView, id);
            if (recordGroupWeek == null) {
                break missingId;
            }

            // The root must be a RelativeLayout for this cast to succeed.
            return new ClientBlockedRecordGroupItemBinding((RelativeLayout) rootView, recordGroupDay,
                    recordGroupMonth, recordGroupPlaceholder, recordGroupWeek);
        }
        // Runs only after a break, turning the failed ID into its resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
