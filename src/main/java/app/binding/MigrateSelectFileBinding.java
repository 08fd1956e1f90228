/*
 * Gives typed access to the R.layout.migrate_select_file_activity tree: a root LinearLayout, a
 * ListView and a TextView named menuConfirm. Instances come only from bind, reached directly or
 * through either inflate overload, and exist only if both children were found.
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

public final class MigrateSelectFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the id list_view; because the field is a ListView, a view of another class under
   * that id throws ClassCastException during bind.
   */
  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView menuConfirm;

  private MigrateSelectFileBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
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
  public static MigrateSelectFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrateSelectFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.migrate_select_file_activity, parent, false);
    // attachToParent true with a null parent fails at addView; the one-argument inflate always
    // passes false, so it never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrateSelectFileBinding bind(@NonNull View rootView) {
    int id;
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

      // Reached only when both views are found; the root is cast without a check, so it must be a
      // LinearLayout.
      return new MigrateSelectFileBinding((LinearLayout) rootView, listView, menuConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
