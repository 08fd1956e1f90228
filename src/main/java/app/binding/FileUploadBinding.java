/*
 * Wraps the upload layout, whose root is a LinearLayout, and holds typed references to an action
 * text, a path text and two path-selector layouts. Either inflate overload inflates the layout and
 * passes the new root to bind, and bind can also be called on a view inflated elsewhere. bind
 * looks up each child by id in a fixed order. It stops at the first one that is absent and throws
 * with that resource name, so a built instance holds all its views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class FileUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final TextView fileUpdateToPath;

  @NonNull
  public final LinearLayout fileUploadPathSelectorContainer;

  @NonNull
  public final LinearLayout fileUploadToPathSelector;

  private FileUploadBinding(@NonNull LinearLayout rootView, @NonNull TextView btnAction,
      @NonNull TextView fileUpdateToPath,
      @NonNull LinearLayout fileUploadPathSelectorContainer,
      @NonNull LinearLayout fileUploadToPathSelector) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.fileUpdateToPath = fileUpdateToPath;
    this.fileUploadPathSelectorContainer = fileUploadPathSelectorContainer;
    this.fileUploadToPathSelector = fileUploadToPathSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still handing over parent lets the parent supply layout params, and
    // attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.file_upload_layout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileUploadBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.file_update_to_path;
      TextView fileUpdateToPath = ViewBindings.findChildViewById(rootView, id);
      if (fileUpdateToPath == null) {
        break missingId;
      }

      // There is no lookup here: this field is the root view itself, so it cannot be missing and
      // is the same object that getRoot returns.
      LinearLayout fileUploadPathSelectorContainer = (LinearLayout) rootView;

      id = R.id.file_upload_to_path_selector;
      LinearLayout fileUploadToPathSelector = ViewBindings.findChildViewById(rootView, id);
      if (fileUploadToPathSelector == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new FileUploadBinding((LinearLayout) rootView, btnAction, fileUpdateToPath,
          fileUploadPathSelectorContainer, fileUploadToPathSelector);
    }
    // id holds the first lookup that failed; for example, if btn_action exists but
    // file_update_to_path does not, the message carries the latter's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
