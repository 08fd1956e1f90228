/*
 * Wraps the activity_system_permission_manager layout as a LinearLayout root with a RecyclerView
 * and a TextView. inflate produces the view tree and passes it to bind, which resolves both
 * children by ID before constructing the binding, so neither field is null on a returned instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for R.layout.activity_system_permission_manager
 */
public final class SystemPermissionManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView tvPermissionDirections;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private SystemPermissionManagerBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recycleView, @NonNull TextView tvPermissionDirections) {
    this.root = rootView;
    this.recycleView = recycleView;
    this.tvPermissionDirections = tvPermissionDirections;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SystemPermissionManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SystemPermissionManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_system_permission_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SystemPermissionManagerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name
    int id;
    missingId: {
      // The RecyclerView is checked first. If it is missing, the text view is never looked up, and
      // the error names recycle_view even when both views are absent.
      id = R.id.recycle_view;
      RecyclerView recycleView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.tv_permission_directions;
      TextView tvPermissionDirections = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionDirections == null) {
        break missingId;
      }

      return new SystemPermissionManagerBinding((LinearLayout) rootView, recycleView,
          tvPermissionDirections);
    }
    // Reached only through a break, with id holding the first ID that resolved to null. The method
    // therefore never returns a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
