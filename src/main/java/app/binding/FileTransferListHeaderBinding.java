/*
 * Binds the transfer-list header layout to its root LinearLayout and its single header TextView.
 * inflate creates the tree and passes it to bind, which throws a NullPointerException naming the
 * id if the TextView is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileTransferListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView fileTransferListHeader;

  /**
   * Private; bind is the only caller and has already checked the header view for null.
   */
  private FileTransferListHeaderBinding(@NonNull LinearLayout root,
      @NonNull TextView fileTransferListHeader) {
    this.root = root;
    this.fileTransferListHeader = fileTransferListHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FileTransferListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileTransferListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached. Attaching is done below only when asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.file_transfer_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileTransferListHeaderBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, breaking out always means file_transfer_list_header was missing.
    missingId: {
      id = R.id.file_transfer_list_header;
      TextView fileTransferListHeader = ViewBindings.findChildViewById(rootView, id);
      if (fileTransferListHeader == null) {
        break missingId;
      }

      return new FileTransferListHeaderBinding((LinearLayout) rootView, fileTransferListHeader);
    }
    // Resolves the numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
