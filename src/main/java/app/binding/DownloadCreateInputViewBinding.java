/*
 * Binds the download_create_input_view layout, whose root is a CreateDownloadInputView, to an
 * EditText, a paste ImageView, a ListView and a tip TextView. inflate builds the view tree and
 * passes its root to bind. bind checks the four children in order (edit, paste, router list, tip)
 * and builds the binding only after all are found. The first child not found ends the lookup, and
 * its resource name is put in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.download.widget.CreateDownloadInputView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DownloadCreateInputViewBinding implements ViewBinding {
  /**
   * Typed as CreateDownloadInputView, so getRoot returns it without a cast at call sites.
   */
  @NonNull
  private final CreateDownloadInputView rootView;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final ImageView inputPaste;

  @NonNull
  public final ListView routerList;

  @NonNull
  public final TextView downloadTip;

  private DownloadCreateInputViewBinding(@NonNull CreateDownloadInputView rootView,
      @NonNull EditText inputEdit, @NonNull ImageView inputPaste, @NonNull ListView routerList,
      @NonNull TextView downloadTip) {
    this.rootView = rootView;
    this.inputEdit = inputEdit;
    this.inputPaste = inputPaste;
    this.routerList = routerList;
    this.downloadTip = downloadTip;
  }

  @Override
  @NonNull
  public CreateDownloadInputView getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadCreateInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadCreateInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which bind then casts to
    // CreateDownloadInputView.
    View root = inflater.inflate(R.layout.download_create_input_view, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadCreateInputViewBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    missingId: {
      // Field names do not match the ids: inputEdit is looked up by remote_create_input_view_edit,
      // and routerList by remote_create_router_list.
      id = R.id.remote_create_input_view_edit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = R.id.remote_create_input_view_paste;
      ImageView inputPaste = ViewBindings.findChildViewById(rootView, id);
      if (inputPaste == null) {
        break missingId;
      }

      id = R.id.remote_create_router_list;
      ListView routerList = ViewBindings.findChildViewById(rootView, id);
      if (routerList == null) {
        break missingId;
      }

      id = R.id.tv_download_tip;
      TextView downloadTip = ViewBindings.findChildViewById(rootView, id);
      if (downloadTip == null) {
        break missingId;
      }

      // The root must be a CreateDownloadInputView; another root class fails this cast with
      // ClassCastException.
      return new DownloadCreateInputViewBinding((CreateDownloadInputView) rootView, inputEdit,
          inputPaste, routerList, downloadTip);
    }
    // Example: if the edit and paste views exist but the router list does not, id holds
    // R.id.remote_create_router_list and the tip is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
