/*
 * Binds a layout whose LinearLayout root holds one PinnedSectionListView. inflate builds the tree
 * and bind looks up that single list, throwing if it is missing. The list is reached through the
 * public listView field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.PinnedSectionListView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileTransferListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final PinnedSectionListView listView;

  private FileTransferListBinding(@NonNull LinearLayout rootView,
      @NonNull PinnedSectionListView listView) {
    this.root = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FileTransferListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileTransferListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the inflated view is returned and is attached
    // below only when asked.
    View root = inflater.inflate(R.layout.file_transfer_list_fragment_v3, parent, false);
    // A true attachToParent requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileTransferListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child. If it is missing, id stays on list_view, and the
      // exception below names it.
      id = R.id.list_view;
      PinnedSectionListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new FileTransferListBinding((LinearLayout) rootView, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
