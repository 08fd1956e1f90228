/*
 * Binds a layout with a RelativeLayout root to three children: a custom MultiButton, an ImageView
 * and a TextView. bind resolves them in the order button, image, status text. The constructor
 * receives them only when all three exist; otherwise, a NullPointerException names the first
 * absent id. The inflate overloads differ only in whether a parent is supplied and whether the
 * inflated root is added to it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;

public final class MigrateSyncSyncingFragmentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Declared with the custom widget type, so the view under migrate_sync_syncing_button must be
     * a MultiButton or a subclass, or bind fails with a ClassCastException.
     */
    @NonNull
    public final MultiButton migrateSyncSyncingButton;

    @NonNull
    public final ImageView migrateSyncSyncingLoading;

    @NonNull
    public final TextView migrateSyncSyncingStatus;

    private MigrateSyncSyncingFragmentBinding(@NonNull RelativeLayout rootView,
                                              @NonNull MultiButton migrateSyncSyncingButton,
                                              @NonNull ImageView migrateSyncSyncingLoading,
                                              @NonNull TextView migrateSyncSyncingStatus) {
        this.rootView = rootView;
        this.migrateSyncSyncingButton = migrateSyncSyncingButton;
        this.migrateSyncSyncingLoading = migrateSyncSyncingLoading;
        this.migrateSyncSyncingStatus = migrateSyncSyncingStatus;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MigrateSyncSyncingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MigrateSyncSyncingFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps the returned view equal to the inflated root. Had
        // attachToRoot been true, the inflater would return the parent and the cast in bind would
        // target the wrong view.
        View root = inflater.inflate(R.layout.migrate_sync_syncing_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view, but only this layout's RelativeLayout root works: its children are
     * searched below it, and it is cast when building the binding.
     */
    @NonNull
    public static MigrateSyncSyncingFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId:
        {
            id = R.id.migrate_sync_syncing_button;
            MultiButton migrateSyncSyncingButton = ViewBindings.findChildViewById(rootView, id);
            if (migrateSyncSyncingButton == null) {
                break missingId;
            }

            id = R.id.migrate_sync_syncing_loading;
            ImageView migrateSyncSyncingLoading = ViewBindings.findChildViewById(rootView, id);
            if (migrateSyncSyncingLoading == null) {
                break missingId;
            }

            id = R.id.migrate_sync_syncing_status;
            TextView migrateSyncSyncingStatus = ViewBindings.findChildViewById(rootView, id);
            if (migrateSyncSyncingStatus == null) {
                break missingId;
            }

            return new MigrateSyncSyncingFragmentBinding((RelativeLayout) rootView,
                    migrateSyncSyncingButton, migrateSyncSyncingLoading, migrateSyncSyncingStatus);
        }
        // getResourceName yields the full package:type/entry form, for example the package
        // followed by :id/migrate_sync_syncing_status when the status text is the view that is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
