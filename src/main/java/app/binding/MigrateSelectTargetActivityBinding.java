/*
 * Binds the migrate_select_target_activity layout, exposing its back and refresh images, its list
 * and its title text as public final fields. The inflate overloads create the view tree and hand
 * its root to bind, which finds the four children in a fixed order and builds the binding only
 * after all are found. Field names drop the bootstrap_select_target_ prefix of the ids they come
 * from, so back holds the view with id bootstrap_select_target_back.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MigrateSelectTargetActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ListView list;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final TextView title;

  /**
   * Receives views that bind has already checked for null; because it is private, bind is the only
   * path that constructs a binding.
   */
  private MigrateSelectTargetActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bootstrapSelectTargetBack, @NonNull ListView bootstrapSelectTargetList,
      @NonNull ImageView bootstrapSelectTargetRefresh,
      @NonNull TextView bootstrapSelectTargetTitle) {
    this.rootView = rootView;
    this.back = bootstrapSelectTargetBack;
    this.list = bootstrapSelectTargetList;
    this.refresh = bootstrapSelectTargetRefresh;
    this.title = bootstrapSelectTargetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrateSelectTargetActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrateSelectTargetActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so this returns the layout root rather than the
    // parent; the parent is added to by hand below, which requires it to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.migrate_select_target_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrateSelectTargetActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can report which view is missing.
    int id;
    missingId: {
      id = R.id.bootstrap_select_target_back;
      ImageView bootstrapSelectTargetBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bootstrapSelectTargetBack == null) {
        break missingId;
      }

      id = R.id.bootstrap_select_target_list;
      ListView bootstrapSelectTargetList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (bootstrapSelectTargetList == null) {
        break missingId;
      }

      id = R.id.bootstrap_select_target_refresh;
      ImageView bootstrapSelectTargetRefresh = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bootstrapSelectTargetRefresh == null) {
        break missingId;
      }

      id = R.id.bootstrap_select_target_title;
      TextView bootstrapSelectTargetTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bootstrapSelectTargetTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all children were found.
      return new MigrateSelectTargetActivityBinding((LinearLayout) rootView,
          bootstrapSelectTargetBack, bootstrapSelectTargetList, bootstrapSelectTargetRefresh,
          bootstrapSelectTargetTitle);
    }
    // With back, list and refresh found but the title missing, id still holds
    // bootstrap_select_target_title, and that resource name appears in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
