/*
 * Binds the file_usb_import_progress layout: a RelativeLayout root holding a cancel TextView, an
 * XmProgressBar, a LinearLayout container and a state TextView. The inflate overloads inflate the
 * layout and delegate to bind, which looks up each child by id in a fixed order. bind either
 * builds an instance holding all of them or throws, naming the first id it could not find.
 * transferStatebar gets no lookup of its own; it is the root view cast a second time.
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

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.XmProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileUsbImportProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView fileBtnCancel;

  @NonNull
  public final XmProgressBar fileImportProgress;

  @NonNull
  public final LinearLayout fileImportProgressContainer;

  @NonNull
  public final TextView fileImportState;

  @NonNull
  public final RelativeLayout transferStatebar;

  private FileUsbImportProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView fileBtnCancel, @NonNull XmProgressBar fileImportProgress,
      @NonNull LinearLayout fileImportProgressContainer, @NonNull TextView fileImportState,
      @NonNull RelativeLayout transferStatebar) {
    this.rootView = rootView;
    this.fileBtnCancel = fileBtnCancel;
    this.fileImportProgress = fileImportProgress;
    this.fileImportProgressContainer = fileImportProgressContainer;
    this.fileImportState = fileImportState;
    this.transferStatebar = transferStatebar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileUsbImportProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileUsbImportProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root. Attaching
    // is done by hand below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.file_usb_import_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileUsbImportProgressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup stores its id first, so a break leaves id pointing at the missing view. For
    // example, if file_import_progress is absent, the cancel view is still found, id becomes
    // R.id.file_import_progress, and the message names that resource.
    missingId: {
      id = R.id.file_btn_cancel;
      TextView fileBtnCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileBtnCancel == null) {
        break missingId;
      }

      id = R.id.file_import_progress;
      XmProgressBar fileImportProgress = (XmProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (fileImportProgress == null) {
        break missingId;
      }

      id = R.id.file_import_progress_container;
      LinearLayout fileImportProgressContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fileImportProgressContainer == null) {
        break missingId;
      }

      id = R.id.file_import_state;
      TextView fileImportState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileImportState == null) {
        break missingId;
      }

      // No lookup is needed because this is the root, so getRoot() and transferStatebar return the
      // same object.
      RelativeLayout transferStatebar = (RelativeLayout) rootView;

      return new FileUsbImportProgressBinding((RelativeLayout) rootView, fileBtnCancel,
          fileImportProgress, fileImportProgressContainer, fileImportState, transferStatebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
