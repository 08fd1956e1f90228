/*
 * Binds the tool_reboot_offline_view layout, whose root must be a ToolRebootOfflineView, to its
 * two required TextView children. inflate creates the tree, attaches it to a parent if asked, and
 * hands the root to bind. bind looks up ok_button, then reboot_offline_content_tv, and builds the
 * instance only if both exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.toolbox.view.ToolRebootOfflineView;

public final class ToolRebootOfflineBinding implements ViewBinding {
    private final @NonNull ToolRebootOfflineView root;

    public final @NonNull TextView okButton;
    public final @NonNull TextView rebootOfflineContentTv;

    private ToolRebootOfflineBinding(
            @NonNull ToolRebootOfflineView root,
            @NonNull TextView okButton,
            @NonNull TextView rebootOfflineContentTv) {
        this.root = root;
        this.okButton = okButton;
        this.rebootOfflineContentTv = rebootOfflineContentTv;
    }

    @NonNull
    @Override
    public ToolRebootOfflineView getRoot() {
        return root;
    }

    @NonNull
    public static ToolRebootOfflineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolRebootOfflineBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // False is passed so the inflater returns this layout's root; parent only supplies layout
        // params, and attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.tool_reboot_offline_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required child view; the first one missing aborts with its resource name.
     */
    @NonNull
    public static ToolRebootOfflineBinding bind(@NonNull View root) {
        // id starts at ok_button and moves to the second ID only after the first lookup succeeds,
        // so the thrown name is always the first missing view.
        int id = R.id.ok_button;
        TextView okButton = ViewBindings.findChildViewById(root, R.id.ok_button);
        if (okButton != null) {
            id = R.id.reboot_offline_content_tv;
            TextView rebootOfflineContentTv = ViewBindings.findChildViewById(root, R.id.reboot_offline_content_tv);
            if (rebootOfflineContentTv != null) {
                // The cast throws ClassCastException if the root is not a ToolRebootOfflineView,
                // even when both children were found.
                return new ToolRebootOfflineBinding(
                        (ToolRebootOfflineView) root,
                        okButton,
                        rebootOfflineContentTv);
            }
        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
