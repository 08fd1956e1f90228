/*
 * Binds the views of the client_block_blocked_device_detail_activity layout to typed fields, so
 * callers read them without doing their own id lookups. Both inflate overloads build the view tree
 * and hand its root to bind. bind finds six required children and passes them to the private
 * constructor. bind can also be called on a tree inflated elsewhere, and it throws a
 * NullPointerException naming the first id it cannot find. All fields are final and set once, so a
 * binding keeps pointing at the tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.HorizontalTitleDescriptionView;
import com.xiaomi.router.common.widget.dialog.BottomButtonV6;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds a LinearLayout root and six children, four HorizontalTitleDescriptionView rows and two
 * BottomButtonV6 views; instances come only from bind, since the constructor is private.
 */
public final class BlockedDeviceDetailBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot as a LinearLayout, the same class bind casts the root
     * view to.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final HorizontalTitleDescriptionView blockReason;

    @NonNull
    public final HorizontalTitleDescriptionView blockType;

    @NonNull
    public final HorizontalTitleDescriptionView deviceType;

    @NonNull
    public final BottomButtonV6 exposeInvadeDevice;

    @NonNull
    public final HorizontalTitleDescriptionView lastBlockTime;

    @NonNull
    public final BottomButtonV6 unblockDevice;

    /**
     * Parameters arrive in the order bind looks them up. Four share the
     * HorizontalTitleDescriptionView type, so swapping two of them in the call would still compile
     * and attach the wrong view to a field.
     */
    private BlockedDeviceDetailBinding(@NonNull LinearLayout rootView,
            @NonNull HorizontalTitleDescriptionView blockDeviceBlockReason,
            @NonNull HorizontalTitleDescriptionView blockDeviceBlockType,
            @NonNull HorizontalTitleDescriptionView blockDeviceDeviceType,
            @NonNull BottomButtonV6 blockDeviceExposeInvadeDevice,
            @NonNull HorizontalTitleDescriptionView blockDeviceLastBlockTime,
            @NonNull BottomButtonV6 blockDeviceUnblockDevice) {
        this.root = rootView;
        this.blockReason = blockDeviceBlockReason;
        this.blockType = blockDeviceBlockType;
        this.deviceType = blockDeviceDeviceType;
        this.exposeInvadeDevice = blockDeviceExposeInvadeDevice;
        this.lastBlockTime = blockDeviceLastBlockTime;
        this.unblockDevice = blockDeviceUnblockDevice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static BlockedDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root stays detached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BlockedDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params that match it.
        // Attaching is done by the addView below, so passing false here keeps the view from being
        // added twice.
        View root = inflater.inflate(R.layout.client_block_blocked_device_detail_activity, parent, false);
        // When attachToParent is true the parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BlockedDeviceDetailBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported.
        int id;
        // The labeled block lets any failed lookup jump past the return to the error path, with id
        // still holding the id that failed.
        missingId: {
            id = R.id.block_device_block_reason;
            // findChildViewById is generic, so a view found under this id but of another class
            // throws ClassCastException at this assignment instead of returning null.
            HorizontalTitleDescriptionView blockDeviceBlockReason = ViewBindings.findChildViewById(rootView, id);
            if (blockDeviceBlockReason == null) {
                break missingId;
            }

            id = R.id.block_device_block_type;
            HorizontalTitleDescriptionView blockDeviceBlockType = ViewBindings.findChildViewById(rootView, id);
            if (blockDeviceBlockType == null) {
                break missingId;
            }

            id = R.id.block_device_device_type;
            HorizontalTitleDescriptionView blockDeviceDeviceType = ViewBindings.findChildViewById(rootView, id);
            if (blockDeviceDeviceType == null) {
                break missingId;
            }

            id = R.id.block_device_expose_invade_device;
            BottomButtonV6 blockDeviceExposeInvadeDevice = ViewBindings.findChildViewById(rootView, id);
            if (blockDeviceExposeInvadeDevice == null) {
                break missingId;
            }

            id = R.id.block_device_last_block_time;
            HorizontalTitleDescriptionView blockDeviceLastBlockTime = ViewBindings.findChildViewById(rootView, id);
            if (blockDeviceLastBlockTime == null) {
                break missingId;
            }

            id = R.id.block_device_unblock_device;
            BottomButtonV6 blockDeviceUnblockDevice = ViewBindings.findChildViewById(rootView, id);
            if (blockDeviceUnblockDevice == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed; the cast throws ClassCastException if the
            // layout's root is not a LinearLayout.
            return new BlockedDeviceDetailBinding((LinearLayout) rootView, blockDeviceBlockReason,
                    blockDeviceBlockType, blockDeviceDeviceType, blockDeviceExposeInvadeDevice,
                    blockDeviceLastBlockTime, blockDeviceUnblockDevice);
        }
        // getResourceName gives the full package:type/entry form; if block_device_block_type were
        // absent, the message would end with id/block_device_block_type.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
