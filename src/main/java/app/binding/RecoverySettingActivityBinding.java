/*
 * Binds the recovery settings layout: a LinearLayout root holding an anchor view, an
 * optional-reset group, a disk-format row with its text, a confirm text and a SlidingButton.
 * inflate builds the tree from recovery_setting_activity and passes the root to bind, while bind
 * can also wrap a root inflated elsewhere. Each public field is set once in the constructor and
 * cannot change afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

/**
 * ViewBinding实现类，对应布局文件recovery_setting_activity.xml
 * Build from:recovery_setting_activity.xml
 */
public final class RecoverySettingActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * Typed as plain View, so callers need a cast to reach any widget-specific methods.
     */
    @NonNull
    public final View anchor;

    @NonNull
    public final LinearLayout optionalReset;

    @NonNull
    public final RelativeLayout recoveryDiskFormat;

    @NonNull
    public final TextView recoveryFormatDisk;

    @NonNull
    public final TextView settingRecoveryConfirm;

    @NonNull
    public final SlidingButton switchButton;

    /**
     * Arguments arrive in the order bind finds them and are stored unchanged.
     */
    private RecoverySettingActivityBinding(@NonNull LinearLayout root, @NonNull View anchor,
                                           @NonNull LinearLayout optionalReset,
                                           @NonNull RelativeLayout recoveryDiskFormat,
                                           @NonNull TextView recoveryFormatDisk,
                                           @NonNull TextView settingRecoveryConfirm,
                                           @NonNull SlidingButton switchButton) {
        this.root = root;
        this.anchor = anchor;
        this.optionalReset = optionalReset;
        this.recoveryDiskFormat = recoveryDiskFormat;
        this.recoveryFormatDisk = recoveryFormatDisk;
        this.settingRecoveryConfirm = settingRecoveryConfirm;
        this.switchButton = switchButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Equivalent to inflate(inflater, null, false); the returned root is detached, and the caller
     * must add it to a container or set it as content.
     */
    @NonNull
    public static RecoverySettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecoverySettingActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Passing false here and adding the view afterwards keeps bind working on the inflated
        // root rather than on parent.
        View root = inflater.inflate(R.layout.recovery_setting_activity, parent, false);
        // A true flag with a null parent would fail at addView, so callers that want attachment
        // must supply a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecoverySettingActivityBinding bind(@NonNull View rootView) {
        // Holds the id of the view currently being looked up; the throw after the block relies on
        // it being the last one tried.
        int id;
        // break missingId jumps past the return to the shared error path below, so each lookup
        // needs only a null check and a break.
        missingId:
        {
            id = R.id.anchor;
            View anchor = ViewBindings.findChildViewById(rootView, id);
            if (anchor == null) {
                break missingId;
            }

            id = R.id.optional_reset;
            LinearLayout optionalReset = ViewBindings.findChildViewById(rootView, id);
            if (optionalReset == null) {
                break missingId;
            }

            id = R.id.recovery_disk_format;
            RelativeLayout recoveryDiskFormat = ViewBindings.findChildViewById(rootView, id);
            if (recoveryDiskFormat == null) {
                break missingId;
            }

            id = R.id.recovery_format_disk;
            TextView recoveryFormatDisk = ViewBindings.findChildViewById(rootView, id);
            if (recoveryFormatDisk == null) {
                break missingId;
            }

            id = R.id.setting_recovery_confirm;
            TextView settingRecoveryConfirm = ViewBindings.findChildViewById(rootView, id);
            if (settingRecoveryConfirm == null) {
                break missingId;
            }

            // Last lookup; if it succeeds, all six children exist and the constructor can run.
            id = R.id.switch_btn;
            SlidingButton switchButton = ViewBindings.findChildViewById(rootView, id);
            if (switchButton == null) {
                break missingId;
            }

            // Builds the binding only after every lookup has passed; a rootView that is not a
            // LinearLayout fails here with ClassCastException.
            return new RecoverySettingActivityBinding((LinearLayout) rootView, anchor,
                    optionalReset, recoveryDiskFormat, recoveryFormatDisk, settingRecoveryConfirm,
                    switchButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as NullPointerException even though nothing was dereferenced, so code handling
        // a lookup failure must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
