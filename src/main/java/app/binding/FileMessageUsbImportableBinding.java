/*
 * Binds the USB-import message layout: a LinearLayout root holding a Button and two TextViews.
 * bind looks up the button and the two texts by id and builds the binding.
 * fileImageEmptyBackupGuideBar is not looked up; it is the root itself, so the same LinearLayout
 * is exposed both through getRoot and through that field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xiaomi.router.R;

/**
 * View binding for {@code file_message_usb_importable.xml} resources.
 */
public final class FileMessageUsbImportableBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button fileBtnImport;

    /**
     * Refers to the same object as rootView. Code that holds both must not treat them as different
     * views, for example by adding one to the other.
     */
    @NonNull
    public final LinearLayout fileImageEmptyBackupGuideBar;

    @NonNull
    public final TextView fileUsbImportMessageDesc;

    @NonNull
    public final TextView fileUsbImportMessageTitle;

    private FileMessageUsbImportableBinding(@NonNull LinearLayout rootView,
            @NonNull Button fileBtnImport, @NonNull LinearLayout fileImageEmptyBackupGuideBar,
            @NonNull TextView fileUsbImportMessageDesc,
            @NonNull TextView fileUsbImportMessageTitle) {
        this.rootView = rootView;
        this.fileBtnImport = fileBtnImport;
        this.fileImageEmptyBackupGuideBar = fileImageEmptyBackupGuideBar;
        this.fileUsbImportMessageDesc = fileUsbImportMessageDesc;
        this.fileUsbImportMessageTitle = fileUsbImportMessageTitle;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FileMessageUsbImportableBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FileMessageUsbImportableBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. The root is added manually when attachToParent
        // is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.file_message_usb_importable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FileMessageUsbImportableBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.file_btn_import;
            Button fileBtnImport = ViewBindings.findChildViewById(rootView, id);
            if (fileBtnImport == null) {
                break missingId;
            }

            // The guide bar is the root view itself.
            LinearLayout fileImageEmptyBackupGuideBar = (LinearLayout) rootView;

            // The guide-bar cast above runs after the button check but before these lookups. A
            // root that is not a LinearLayout therefore fails with ClassCastException even when
            // the text views are missing.
            id = R.id.file_usb_import_message_desc;
            TextView fileUsbImportMessageDesc = ViewBindings.findChildViewById(rootView, id);
            if (fileUsbImportMessageDesc == null) {
                break missingId;
            }

            id = R.id.file_usb_import_message_title;
            TextView fileUsbImportMessageTitle = ViewBindings.findChildViewById(rootView, id);
            if (fileUsbImportMessageTitle == null) {
                break missingId;
            }

            // The root is cast again and passed as both rootView and fileImageEmptyBackupGuideBar.
            return new FileMessageUsbImportableBinding((LinearLayout) rootView, fileBtnImport,
                    fileImageEmptyBackupGuideBar, fileUsbImportMessageDesc, fileUsbImportMessageTitle);
        }
        // id holds file_btn_import, file_usb_import_message_desc or file_usb_import_message_title,
        // whichever lookup first returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
