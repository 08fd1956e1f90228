/*
 * Wraps the client_device_detail_item layout, a relative-layout row built from a left line area
 * with a circle and lines above and below it, message and time texts, and a view-or-goto area with
 * a jump icon and text. bind resolves the nine children by id in a fixed order and stops at the
 * first missing one, naming it in the exception. The inflate overloads build the row from the
 * layout and then always go through bind, so each returned instance holds non-null references to
 * all nine children and to the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the {@code client_device_detail_item} layout resource file.
 * Provides direct access to the views defined in the layout with the class fields.
 */
public final class ClientDeviceDetailItemBinding implements ViewBinding {
    @NonNull
    public final ImageView circleAnchor;

    @NonNull
    public final MLTextView deviceMessage;

    @NonNull
    public final ImageView jumpIcon;

    @NonNull
    public final MLTextView jumpText;

    @NonNull
    public final RelativeLayout leftLineArea;

    @NonNull
    public final ImageView lineAboveCircle;

    @NonNull
    public final ImageView lineBelowCircle;

    @NonNull
    public final MLTextView messageTime;

    @NonNull
    public final RelativeLayout viewOrGoto;

    /**
     * Returned by getRoot. The root is typed as RelativeLayout because bind casts the supplied
     * view to that type.
     */
    @NonNull
    private final RelativeLayout root;

    /**
     * Parameters follow the same order as the lookups in bind, which passes them positionally.
     * Reordering either one without the other would silently put views into the wrong fields where
     * their types match.
     */
    private ClientDeviceDetailItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView circleAnchor,
            @NonNull MLTextView deviceMessage, @NonNull ImageView jumpIcon,
            @NonNull MLTextView jumpText,
            @NonNull RelativeLayout leftLineArea,
            @NonNull ImageView lineAboveCircle,
            @NonNull ImageView lineBelowCircle,
            @NonNull MLTextView messageTime,
            @NonNull RelativeLayout viewOrGoto) {
        this.root = rootView;
        this.circleAnchor = circleAnchor;
        this.deviceMessage = deviceMessage;
        this.jumpIcon = jumpIcon;
        this.jumpText = jumpText;
        this.leftLineArea = leftLineArea;
        this.lineAboveCircle = lineAboveCircle;
        this.lineBelowCircle = lineBelowCircle;
        this.messageTime = messageTime;
        this.viewOrGoto = viewOrGoto;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Checks the nine ids in declaration order: circle anchor, device message, jump icon, jump
     * text, left line area, the two circle lines, message time, view-or-goto. The first null
     * lookup ends the labelled block with id still set to that id. Example: if only
     * line_below_circle and message_time are absent, the error names line_below_circle, because it
     * is checked first.
     */
    @NonNull
    public static ClientDeviceDetailItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.circle_anchor;
            ImageView circleAnchor = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (circleAnchor == null) {
                break missingId;
            }

            id = R.id.device_message;
            MLTextView deviceMessage = (MLTextView) ViewBindings.findChildViewById(rootView, id);
            if (deviceMessage == null) {
                break missingId;
            }

            id = R.id.jump_icon;
            ImageView jumpIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (jumpIcon == null) {
                break missingId;
            }

            id = R.id.jump_text;
            MLTextView jumpText = (MLTextView) ViewBindings.findChildViewById(rootView, id);
            if (jumpText == null) {
                break missingId;
            }

            // Container views are looked up like leaf views. They are searched from the root, so a
            // child inside this area is still found by the other lookups.
            id = R.id.left_line_area;
            RelativeLayout leftLineArea = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (leftLineArea == null) {
                break missingId;
            }

            id = R.id.line_above_circle;
            ImageView lineAboveCircle = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (lineAboveCircle == null) {
                break missingId;
            }

            id = R.id.line_below_circle;
            ImageView lineBelowCircle = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (lineBelowCircle == null) {
                break missingId;
            }

            id = R.id.message_time;
            MLTextView messageTime = (MLTextView) ViewBindings.findChildViewById(rootView, id);
            if (messageTime == null) {
                break missingId;
            }

            // Last lookup; if this succeeds, all nine required views are present.
            id = R.id.view_or_goto;
            RelativeLayout viewOrGoto = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (viewOrGoto == null) {
                break missingId;
            }

            // Needs rootView itself to be a RelativeLayout; a layout whose root is another type
            // fails with ClassCastException at this cast.
            return new ClientDeviceDetailItemBinding((RelativeLayout) rootView, circleAnchor,
                    deviceMessage, jumpIcon, jumpText, leftLineArea, lineAboveCircle,
                    lineBelowCircle, messageTime, viewOrGoto);
        }
        // Reached only through break, so id can never be a value that was not looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ClientDeviceDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form without a parent. Nothing is attached, and the root's layout params
        // from the XML are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClientDeviceDetailItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the row's own root, which bind
        // needs. A parent passed here still shapes the root's layout params.
        View root = inflater.inflate(R.layout.client_device_detail_item, parent, false);
        // Attaching happens only after inflation and needs a non-null parent; addView on a null
        // parent throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
