/*
 * Gives typed access to a list view and two text menu items in a layout rooted at a LinearLayout.
 * Instances are built only by bind, which inflate calls after creating the tree. bind checks the
 * three IDs in turn and stops at the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ClientBlockListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView menuAdd;

  @NonNull
  public final TextView menuEdit;

  private ClientBlockListBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull TextView menuAdd, @NonNull TextView menuEdit) {
    this.root = rootView;
    this.listView = listView;
    this.menuAdd = menuAdd;
    this.menuEdit = menuEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ClientBlockListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientBlockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout parameters from it, even when the
    // view is not attached here.
    View root = inflater.inflate(R.layout.client_block_list_activity_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientBlockListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.menu_add;
      TextView menuAdd = ViewBindings.findChildViewById(rootView, id);
      if (menuAdd == null) {
        break missingId;
      }

      id = R.id.menu_edit;
      TextView menuEdit = ViewBindings.findChildViewById(rootView, id);
      if (menuEdit == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type makes this throw
      // ClassCastException instead of the missing-view error.
      return new ClientBlockListBinding((LinearLayout) rootView, listView, menuAdd, menuEdit);
    }
    // Reaching this line means one of the three lookups returned null; getResourceName turns its
    // numeric ID into a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
