/*
 * Binds the source-choice layout to a holder with two LinearLayout rows, each paired with a
 * TextView. The constructor is private, so instances come only from inflate or bind. bind checks
 * the four children in a fixed order before any holder exists, so a returned binding never has
 * null fields.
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

public final class DiskBackupChooseSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout selectAll;

  @NonNull
  public final TextView selectAllText;

  @NonNull
  public final LinearLayout selectSome;

  @NonNull
  public final TextView selectSomeText;

  private DiskBackupChooseSourceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout selectAll, @NonNull TextView selectAllText,
      @NonNull LinearLayout selectSome, @NonNull TextView selectSomeText) {
    this.rootView = rootView;
    this.selectAll = selectAll;
    this.selectAllText = selectAllText;
    this.selectSome = selectSome;
    this.selectSomeText = selectSomeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiskBackupChooseSourceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false gives a detached view that the caller must add to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiskBackupChooseSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.diskbackup_choose_source_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiskBackupChooseSourceBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // id is updated before each lookup, so on break it holds the first id that failed. For
    // example, if select_all is present and select_all_text is missing, the message names
    // select_all_text and select_some is never searched.
    missingId: {
      id = R.id.select_all;
      LinearLayout selectAll = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.select_all_text;
      TextView selectAllText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectAllText == null) {
        break missingId;
      }

      id = R.id.select_some;
      LinearLayout selectSome = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (selectSome == null) {
        break missingId;
      }

      id = R.id.select_some_text;
      TextView selectSomeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (selectSomeText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view whose root is another type throws
      // ClassCastException even when all four children are found.
      return new DiskBackupChooseSourceBinding((LinearLayout) rootView, selectAll, selectAllText,
          selectSome, selectSomeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
