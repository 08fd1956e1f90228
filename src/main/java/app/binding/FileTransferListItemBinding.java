/*
 * Holds typed references to the thirteen child views of one transfer list row, whose root is a
 * LinearLayout. inflate builds the row and passes it to bind, and bind can also be called on a row
 * that is already inflated. bind resolves the children one at a time in declaration order. At the
 * first missing child it leaves the labeled block and throws NullPointerException naming that id,
 * so no binding is ever built with a null field. The fields are final, so a binding keeps
 * referring to the views it was built with.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import butterknife.R;

import com.xiaomi.router.common.widget.WrapTextView;
import com.xiaomi.router.common.widget.XmProgressBar;

public final class FileTransferListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    
    @NonNull
    public final FrameLayout actionContainer;
    
    @NonNull
    public final TextView btnOne;
    
    @NonNull
    public final LinearLayout btnOneWrapper;
    
    @NonNull
    public final TextView btnTwo;
    
    @NonNull
    public final LinearLayout btnTwoWrapper;
    
    @NonNull
    public final LinearLayout expandContainer;
    
    @NonNull
    public final CheckBox fileListItemSelector;
    
    /**
     * Typed as the custom XmProgressBar, so the layout must declare that class at this id. A
     * different class makes the typed assignment in bind throw ClassCastException.
     */
    @NonNull
    public final XmProgressBar fileTransferProgress;
    
    @NonNull
    public final TextView fileTransferState;
    
    @NonNull
    public final ImageView iconExpand;
    
    @NonNull
    public final RelativeLayout topContainer;
    
    @NonNull
    public final TextView transferLength;
    
    /**
     * Also a custom type: a plain TextView at this id would fail the typed assignment in bind.
     */
    @NonNull
    public final WrapTextView transferName;
    
    /**
     * Private, so every instance comes from bind, which has already checked each argument for
     * null.
     */
    private FileTransferListItemBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout _actionContainer, @NonNull TextView _btnOne,
            @NonNull LinearLayout _btnOneWrapper, @NonNull TextView _btnTwo,
            @NonNull LinearLayout _btnTwoWrapper, @NonNull LinearLayout _expandContainer,
            @NonNull CheckBox _fileListItemSelector,
            @NonNull XmProgressBar _fileTransferProgress, @NonNull TextView _fileTransferState,
            @NonNull ImageView _iconExpand, @NonNull RelativeLayout _topContainer,
            @NonNull TextView _transferLength, @NonNull WrapTextView _transferName) {
        this.rootView = rootView;
        this.actionContainer = _actionContainer;
        this.btnOne = _btnOne;
        this.btnOneWrapper = _btnOneWrapper;
        this.btnTwo = _btnTwo;
        this.btnTwoWrapper = _btnTwoWrapper;
        this.expandContainer = _expandContainer;
        this.fileListItemSelector = _fileListItemSelector;
        this.fileTransferProgress = _fileTransferProgress;
        this.fileTransferState = _fileTransferState;
        this.iconExpand = _iconExpand;
        this.topContainer = _topContainer;
        this.transferLength = _transferLength;
        this.transferName = _transferName;
    }
    
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static FileTransferListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static FileTransferListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout params. Attaching is done separately below so the
        // row is never added twice.
        View root = inflater.inflate(com.xiaomi.router.R.layout.file_transfer_list_item, parent, false);
        // attachToParent true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static FileTransferListItemBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id so a missing view can be reported by name.
        int id;
        missingId: {
            // The action_container id is resolved through the imported R class, while every later
            // id is written with the fully qualified R class.
            id = R.id.action_container;
            FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionContainer == null) {
                break missingId;
            }
            id = com.xiaomi.router.R.id.btn_one;
            TextView btnOne = ViewBindings.findChildViewById(rootView, id);
            if (btnOne == null) {
                break missingId;
            }
            id = com.xiaomi.router.R.id.btn_one_wrapper;
            // For example, if btn_one is found but btn_one_wrapper is not, the break comes right
            // after id was set to btn_one_wrapper, so the message names that id and not btn_one.
            LinearLayout btnOneWrapper = ViewBindings.findChildViewById(rootView, id);
            if (btnOneWrapper == null) {
                break missingId;
            }
            id = com.xiaomi.router.R.id.btn_two;
            TextView btnTwo = ViewBindings.findChildViewById(rootView, id);
            if (btnTwo == null) {
                break missingId;
            }
            id = com.xiaomi.router.R.id.btn_two_wrapper;
            LinearLayout btnTwoWrapper = ViewBindings.findChildViewById(rootView, id);
            if (btnTwoWrapper == null) {
                break missingId;
            }
            id = com.xiaomi.router.R.id.expand_container;
            LinearLayout expandContainer = ViewBindings.findChildViewById(rootView, id);
            if (expandContainer == null) {
                break missingId;
            }
            id = com.xiaomi.router.R.id.file_list_item_selector;
            CheckBox fileListItemSelector = ViewBindings.findChildViewById(rootView, id);
            if (fileListItemSelector == null) {
                break missingId;
            }
            id = com.xiaomi.router.R.id.file_transfer_progress;
            XmProgressBar fileTransferProgress = ViewBindings.findChildViewById(rootView, id);
            if (fileTransferProgress == null) {
                break missingId;
            }
            id = com.xiaomi.router.R.id.file_transfer_state;
            TextView fileTransferState = ViewBindings.findChildViewById(rootView, id);
            if (fileTransferState == null) {
                break missingId;
            }
            id = com.xiaomi.router.R.id.icon_expand;
            ImageView iconExpand = ViewBindings.findChildViewById(rootView, id);
            if (iconExpand == null) {
                break missingId;
            }
            id = com.xiaomi.router.R.id.top_container;
            RelativeLayout topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }
            id = com.xiaomi.router.R.id.transfer_length;
            TextView transferLength = ViewBindings.findChildViewById(rootView, id);
            if (transferLength == null) {
                break missingId;
            }
            id = com.xiaomi.router.R.id.transfer_name;
            WrapTextView transferName = ViewBindings.findChildViewById(rootView, id);
            if (transferName == null) {
                break missingId;
            }
            // The argument order must match the constructor parameters. Several arguments share
            // the TextView or LinearLayout type, so a swap would still compile but bind the wrong
            // views.
            return new FileTransferListItemBinding((LinearLayout) rootView, actionContainer, btnOne,
                    btnOneWrapper, btnTwo, btnTwoWrapper, expandContainer, fileListItemSelector,
                    fileTransferProgress, fileTransferState, iconExpand, topContainer,
                    transferLength, transferName);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
