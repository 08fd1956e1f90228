/*
 * Binds the xq_progress_dialog layout: a cancel button text, a CustomCircleProgressBar, a standard
 * ProgressBar, a message text and a percent text. inflate and inflateWithParent create the tree
 * and hand its root to bind. bind looks up the five ids in order and builds the binding only when
 * all are present. Its fields use shorter names than the ids, so code reaches these views by names
 * that differ from the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.progress.CustomCircleProgressBar;

public final class XqProgressDialogBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Filled from xq_progress_dialog_cancel_btn. The field drops the id's prefix.
     */
    @NonNull
    public final TextView cancelBtn;

    /**
     * Filled from xq_progress_dialog_determinate. Both this and indeterminateProgressBar must
     * exist in the layout for bind to succeed.
     */
    @NonNull
    public final CustomCircleProgressBar determinateProgressBar;

    @NonNull
    public final ProgressBar indeterminateProgressBar;

    @NonNull
    public final TextView message;

    @NonNull
    public final TextView percent;

    /**
     * The parameters keep the full id-based names, and each is stored under a shorter field name.
     * Three of them are TextViews, so the argument order in bind decides which text view becomes
     * cancelBtn, message or percent.
     */
    private XqProgressDialogBinding(@NonNull LinearLayout rootView,
                                    @NonNull TextView xqProgressDialogCancelBtn,
                                    @NonNull CustomCircleProgressBar xqProgressDialogDeterminate,
                                    @NonNull ProgressBar xqProgressDialogIndeterminate,
                                    @NonNull TextView xqProgressDialogMessage,
                                    @NonNull TextView xqProgressDialogPercent) {
        this.rootView = rootView;
        this.cancelBtn = xqProgressDialogCancelBtn;
        this.determinateProgressBar = xqProgressDialogDeterminate;
        this.indeterminateProgressBar = xqProgressDialogIndeterminate;
        this.message = xqProgressDialogMessage;
        this.percent = xqProgressDialogPercent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static XqProgressDialogBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so the error can name the one that is missing
        int id;
        // The first missing id ends the block, and later ids are not checked. If cancel_btn,
        // determinate and indeterminate exist but xq_progress_dialog_message does not, id holds
        // that message id when the break runs, and the percent lookup never happens.
        missingId: {
            id = R.id.xq_progress_dialog_cancel_btn;
            TextView xqProgressDialogCancelBtn = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (xqProgressDialogCancelBtn == null) {
                break missingId;
            }

            id = R.id.xq_progress_dialog_determinate;
            // The lookup is typed to CustomCircleProgressBar, so the view with this id must be of
            // that class for the assignment to hold.
            CustomCircleProgressBar xqProgressDialogDeterminate = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (xqProgressDialogDeterminate == null) {
                break missingId;
            }

            id = R.id.xq_progress_dialog_indeterminate;
            ProgressBar xqProgressDialogIndeterminate = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (xqProgressDialogIndeterminate == null) {
                break missingId;
            }

            id = R.id.xq_progress_dialog_message;
            TextView xqProgressDialogMessage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (xqProgressDialogMessage == null) {
                break missingId;
            }

            id = R.id.xq_progress_dialog_percent;
            TextView xqProgressDialogPercent = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (xqProgressDialogPercent == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout. The arguments follow the
            // constructor order.
            return new XqProgressDialogBinding((LinearLayout) rootView, xqProgressDialogCancelBtn,
                    xqProgressDialogDeterminate, xqProgressDialogIndeterminate,
                    xqProgressDialogMessage, xqProgressDialogPercent);
        }
        // The id is converted to its package:type/entry name so the message identifies the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static XqProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static XqProgressDialogBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // The root is inflated detached so that inflate returns the dialog root that bind needs,
        // and it is attached only when attachToParent is true.
        View root = inflater.inflate(R.layout.xq_progress_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
