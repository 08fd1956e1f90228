/*
 * Binds the edit-mode top action bar layout, whose root is itself an ActionBarEditTop holding
 * three TextViews: select-all, cancel and title. bind takes the root as the bar without any
 * lookup, then finds the three text views below it and throws on the first one that is absent.
 * Both inflate paths end in bind, so the root of the inflated layout must be an ActionBarEditTop.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CommonActionBarEditTopBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ActionBarEditTop rootView;

    /**
     * Holds the same object as rootView; the root is the action bar, so this field has no separate
     * id lookup.
     */
    @NonNull
    public final ActionBarEditTop remoteDownloadActionBar;

    @NonNull
    public final TextView remoteDownloadActionBarSelectAll;

    @NonNull
    public final TextView remoteDownloadActionBarSelectCancel;

    @NonNull
    public final TextView remoteDownloadActionBarTitle;

    private CommonActionBarEditTopBinding(@NonNull ActionBarEditTop rootView,
                                          @NonNull ActionBarEditTop remoteDownloadActionBar,
                                          @NonNull TextView remoteDownloadActionBarSelectAll,
                                          @NonNull TextView remoteDownloadActionBarSelectCancel,
                                          @NonNull TextView remoteDownloadActionBarTitle) {
        this.rootView = rootView;
        this.remoteDownloadActionBar = remoteDownloadActionBar;
        this.remoteDownloadActionBarSelectAll = remoteDownloadActionBarSelectAll;
        this.remoteDownloadActionBarSelectCancel = remoteDownloadActionBarSelectCancel;
        this.remoteDownloadActionBarTitle = remoteDownloadActionBarTitle;
    }

    @Override
    @NonNull
    public ActionBarEditTop getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonActionBarEditTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonActionBarEditTopBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching gives the bar layout params that suit the
        // parent; the attach happens below only when attachToParent is true, and then parent must
        // not be null.
        View root = inflater.inflate(R.layout.common_action_bar_edit_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonActionBarEditTopBinding bind(@NonNull View rootView) {
        // On a missing view, id holds the one that was not found.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root of another type throws
            // ClassCastException before the missing-id path can run. id has not been assigned yet,
            // which is why no break may come before the first lookup.
            ActionBarEditTop remoteDownloadActionBar = (ActionBarEditTop) rootView;

            // Lookups run select all, then cancel, then title; the first one that returns null
            // decides which id the exception names.
            id = R.id.remote_download_action_bar_select_all;
            TextView remoteDownloadActionBarSelectAll = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (remoteDownloadActionBarSelectAll == null) {
                break missingId;
            }

            id = R.id.remote_download_action_bar_select_cancel;
            TextView remoteDownloadActionBarSelectCancel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (remoteDownloadActionBarSelectCancel == null) {
                break missingId;
            }

            id = R.id.remote_download_action_bar_title;
            TextView remoteDownloadActionBarTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (remoteDownloadActionBarTitle == null) {
                break missingId;
            }

            // rootView is cast a second time here for the root field, so both fields end up
            // pointing to one view.
            return new CommonActionBarEditTopBinding((ActionBarEditTop) rootView,
                    remoteDownloadActionBar, remoteDownloadActionBarSelectAll,
                    remoteDownloadActionBarSelectCancel, remoteDownloadActionBarTitle);
        }
        // Only a break reaches this; getResourceName expands the failing id to its full name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
