/*
 * Binds a LinearLayout-rooted layout with one required TextView child and also exposes the root
 * under a second field name. bind finds the TextView by ID and throws a NullPointerException
 * naming the ID if it is absent. Otherwise it reuses the root view for fileUploadToPathSelector
 * instead of searching for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileDownloadSavePathBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final TextView fileDownloadSavePath;

  /**
   * Holds the same object as rootView, so changes made through either reference affect the same
   * view.
   */
  @androidx.annotation.NonNull
  public final LinearLayout fileUploadToPathSelector;

  private FileDownloadSavePathBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull TextView fileDownloadSavePath,
      @androidx.annotation.NonNull LinearLayout fileUploadToPathSelector) {
    this.rootView = rootView;
    this.fileDownloadSavePath = fileDownloadSavePath;
    this.fileUploadToPathSelector = fileUploadToPathSelector;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FileDownloadSavePathBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FileDownloadSavePathBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind runs on the new root; attaching on request needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.file_download_save_path_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FileDownloadSavePathBinding bind(@androidx.annotation.NonNull View rootView) {

    int id;
    missingId: {
      id = R.id.file_download_save_path;
      TextView fileDownloadSavePath = ViewBindings.findChildViewById(rootView, id);
      if (fileDownloadSavePath == null) {
        break missingId;
      }

      // The root is reused here rather than looked up, so this field can never be the reason bind
      // throws.
      LinearLayout fileUploadToPathSelector = (LinearLayout) rootView;

      return new FileDownloadSavePathBinding((LinearLayout) rootView, fileDownloadSavePath, fileUploadToPathSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
