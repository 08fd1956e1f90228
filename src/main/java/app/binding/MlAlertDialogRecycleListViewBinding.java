/*
 * Wraps ml_alertdialog_recyclelistview_v6, whose root is a RecycleListView from the dialog
 * controller, so bind does no ID lookup. The same object is stored as rootView and listView. Both
 * inflate overloads produce it detached and add it to a parent only when attachToParent is true.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertController.RecycleListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class MlAlertDialogRecycleListViewBinding implements ViewBinding {
  @NonNull
  private final RecycleListView rootView;

  @NonNull
  public final RecycleListView listView;

  private MlAlertDialogRecycleListViewBinding(@NonNull RecycleListView rootView,
      @NonNull RecycleListView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public RecycleListView getRoot() {
    return rootView;
  }

  @NonNull
  public static MlAlertDialogRecycleListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MlAlertDialogRecycleListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ml_alertdialog_recyclelistview_v6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MlAlertDialogRecycleListViewBinding bind(@NonNull View rootView) {
    // Null is rejected with a NullPointerException labelled rootView; a root of any other view
    // type fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecycleListView listView = (RecycleListView) rootView;

    return new MlAlertDialogRecycleListViewBinding((RecycleListView) rootView, listView);
  }
}
