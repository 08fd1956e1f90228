/*
 * Wraps the backup_guide_activity layout. inflate builds the view tree and passes its root to
 * bind, which finds the two guide texts and the skip and start TextViews under that root. bind
 * stores them, with the RelativeLayout root, in one immutable holder. Callers reach the views only
 * through the public final fields, and place getRoot() in their screen.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BackupGuideBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView guideText0;

    @NonNull
    public final TextView guideText1;

    @NonNull
    public final TextView skipBackup;

    @NonNull
    public final TextView startBackup;

    /**
     * Private, so every instance comes from bind, which passes only views it has found; that is
     * what makes each field non-null for the life of the binding.
     */
    private BackupGuideBinding(@NonNull RelativeLayout rootView, @NonNull TextView guideText0,
            @NonNull TextView guideText1, @NonNull TextView skipBackup,
            @NonNull TextView startBackup) {
        this.rootView = rootView;
        this.guideText0 = guideText0;
        this.guideText1 = guideText1;
        this.skipBackup = skipBackup;
        this.startBackup = startBackup;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BackupGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BackupGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always called with attach false and attachment happens separately below;
        // passing parent still lets it build layout params that match that container. When
        // attachToParent is true, parent must be non-null, since addView is then called on it.
        View root = inflater.inflate(R.layout.backup_guide_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BackupGuideBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the id of the first missing one is reported.
        int id;
        missingId: {
            id = R.id.guide_text_0;
            TextView guideText0 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (guideText0 == null) {
                break missingId;
            }

            id = R.id.guide_text_1;
            TextView guideText1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (guideText1 == null) {
                break missingId;
            }

            id = R.id.skip_backup;
            TextView skipBackup = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (skipBackup == null) {
                break missingId;
            }

            id = R.id.start_backup;
            TextView startBackup = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (startBackup == null) {
                break missingId;
            }

            return new BackupGuideBinding((RelativeLayout) rootView, guideText0, guideText1,
                    skipBackup, startBackup);
        }
        // Reached only through a break, so id still holds the lookup that failed. For example, if
        // both guide texts are found but skip_backup is not, the message names skip_backup's full
        // resource name and the start_backup lookup never runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
