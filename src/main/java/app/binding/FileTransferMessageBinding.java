/*
 * Binds the file_transfer_message layout: a LinearLayout root with an action text, a description,
 * an icon and a message text. inflate builds the tree and passes it to bind. bind looks up the
 * four children in order and returns a binding only if all exist, otherwise it throws naming the
 * first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileTransferMessageBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final TextView btnAction;
    @androidx.annotation.NonNull
    public final TextView fileTransferDesc;
    @androidx.annotation.NonNull
    public final ImageView fileTransferMessageIcon;
    @androidx.annotation.NonNull
    public final TextView fileTransferMessageText;
    /**
     * Returned by getRoot typed as LinearLayout.
     */
    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    private FileTransferMessageBinding(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull TextView btnAction, @androidx.annotation.NonNull TextView fileTransferDesc, @androidx.annotation.NonNull ImageView fileTransferMessageIcon, @androidx.annotation.NonNull TextView fileTransferMessageText) {
        this.rootView = rootView;
        this.btnAction = btnAction;
        this.fileTransferDesc = fileTransferDesc;
        this.fileTransferMessageIcon = fileTransferMessageIcon;
        this.fileTransferMessageText = fileTransferMessageText;
    }

    @Override // viewbinding.ViewBinding
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @androidx.annotation.NonNull
    public static FileTransferMessageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static FileTransferMessageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the inflater returns the layout root itself. The parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.file_transfer_message, parent, false);
        // If attachToParent is true, the parent must not be null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static FileTransferMessageBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is set ahead of each lookup. If file_transfer_message_icon is missing, btn_action and
        // file_transfer_desc have already resolved, id names the icon, and
        // file_transfer_message_text is not looked up.
        int id = R.id.btn_action;
        TextView btnAction = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_action);
        if (btnAction != null) {
            id = R.id.file_transfer_desc;
            TextView fileTransferDesc = (TextView) ViewBindings.findChildViewById(rootView, R.id.file_transfer_desc);
            if (fileTransferDesc != null) {
                id = R.id.file_transfer_message_icon;
                ImageView fileTransferMessageIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.file_transfer_message_icon);
                if (fileTransferMessageIcon != null) {
                    id = R.id.file_transfer_message_text;
                    TextView fileTransferMessageText = (TextView) ViewBindings.findChildViewById(rootView, R.id.file_transfer_message_text);
                    if (fileTransferMessageText != null) {
                        // The root is cast to LinearLayout, so a layout with another root type
                        // fails here.
                        return new FileTransferMessageBinding((LinearLayout) rootView, btnAction, fileTransferDesc, fileTransferMessageIcon, fileTransferMessageText);
                    }
                }
            }
        }
        // Reached after any null lookup. The message carries the resource name of the view in id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
