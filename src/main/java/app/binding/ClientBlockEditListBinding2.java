/*
 * Holds typed references to the ListView and the confirm TextView of a list layout whose root is a
 * LinearLayout. inflate builds the view tree and hands it to bind. bind finds both children by id
 * in a fixed order and stops at the first one that is absent, so a returned binding always carries
 * both views.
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

public final class ClientBlockEditListBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView menuConfirm;

  private ClientBlockEditListBinding2(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull TextView menuConfirm) {
    this.rootView = rootView;
    this.listView = listView;
    this.menuConfirm = menuConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientBlockEditListBinding2 inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes from XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientBlockEditListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below; the parent is used only for layout params.
    // A true flag with a null parent therefore fails there.
    View root = inflater.inflate(R.layout.client_block_edit_list_activity_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientBlockEditListBinding2 bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break carries the id that failed. If list_view is
    // missing, menu_confirm is never searched and the message names list_view.
    missingId: {
      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.menu_confirm;
      TextView menuConfirm = ViewBindings.findChildViewById(rootView, id);
      if (menuConfirm == null) {
        break missingId;
      }

      // Throws a ClassCastException if the inflated root is not a LinearLayout.
      return new ClientBlockEditListBinding2((LinearLayout) rootView, listView, menuConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
