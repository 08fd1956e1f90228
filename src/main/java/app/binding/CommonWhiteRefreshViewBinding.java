/*
 * Binds a layout whose root is a LinearLayout holding one ImageView. inflate builds the tree from
 * the layout resource and passes its root to bind. bind finds the icon by ID and exposes the root
 * twice, through getRoot and as a named field. A missing icon ends binding with a
 * NullPointerException naming its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class CommonWhiteRefreshViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView commonWhiteRefreshIcon;

  /**
   * The same object as rootView, not a child of it. Changes made through this field and through
   * getRoot affect one view.
   */
  @NonNull
  public final LinearLayout commonWhiteRefreshView;

  private CommonWhiteRefreshViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView commonWhiteRefreshIcon, @NonNull LinearLayout commonWhiteRefreshView) {
    this.rootView = rootView;
    this.commonWhiteRefreshIcon = commonWhiteRefreshIcon;
    this.commonWhiteRefreshView = commonWhiteRefreshView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWhiteRefreshViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWhiteRefreshViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the LinearLayout root is returned. It is added to parent only when
    // asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.common_white_refresh_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWhiteRefreshViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Only the icon is looked up, so the error path below can report only the icon's ID.
    // ViewBindings.findChildViewById searches the root's descendants, which is why the root view
    // is taken by cast instead.
    missingId: {
      id = R.id.common_white_refresh_icon;
      ImageView commonWhiteRefreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (commonWhiteRefreshIcon == null) {
        break missingId;
      }

      // The root layout is itself the refresh view.
      LinearLayout commonWhiteRefreshView = (LinearLayout) rootView;

      // The cast just above already throws ClassCastException for a root that is not a
      // LinearLayout, so this second cast of the same object cannot fail.
      return new CommonWhiteRefreshViewBinding((LinearLayout) rootView, commonWhiteRefreshIcon,
          commonWhiteRefreshView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
