/*
 * Wraps the inflated bootstrap_select_backup_activity layout as a LinearLayout root plus typed
 * references to a ListView and two TextViews. Callers get an instance only through inflate, which
 * inflates the layout and hands it to bind, or through bind on a view that already holds this
 * layout. bind resolves every child ID before it constructs anything, so a returned binding has
 * all three fields set. A missing child aborts with a NullPointerException that names its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for R.layout.bootstrap_select_backup_activity
 */
public final class BootstrapSelectBackupActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ListView bootstrapSelectBackupListView;

  @NonNull
  public final TextView bootstrapSelectBackupNextButton;

  @NonNull
  public final TextView bootstrapSelectBackupUnuse;

  private BootstrapSelectBackupActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ListView bootstrapSelectBackupListView,
      @NonNull TextView bootstrapSelectBackupNextButton,
      @NonNull TextView bootstrapSelectBackupUnuse) {
    this.root = rootView;
    this.bootstrapSelectBackupListView = bootstrapSelectBackupListView;
    this.bootstrapSelectBackupNextButton = bootstrapSelectBackupNextButton;
    this.bootstrapSelectBackupUnuse = bootstrapSelectBackupUnuse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BootstrapSelectBackupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BootstrapSelectBackupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout params from it, and the
    // inflater is told not to attach. Attaching happens on the next line, and there a true
    // attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.bootstrap_select_backup_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BootstrapSelectBackupActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name
    int id;
    // Each failed lookup breaks out of this block to the throw below. For example, if the list
    // view is found but the next button is not, id still holds
    // R.id.bootstrap_select_backup_next_button and the message names it.
    missingId: {
      id = R.id.bootstrap_select_backup_list_view;
      ListView bootstrapSelectBackupListView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (bootstrapSelectBackupListView == null) {
        break missingId;
      }

      id = R.id.bootstrap_select_backup_next_button;
      TextView bootstrapSelectBackupNextButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bootstrapSelectBackupNextButton == null) {
        break missingId;
      }

      id = R.id.bootstrap_select_backup_unuse;
      TextView bootstrapSelectBackupUnuse = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bootstrapSelectBackupUnuse == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a LinearLayout. Any other root type throws
      // ClassCastException here rather than a missing-ID error.
      return new BootstrapSelectBackupActivityBinding((LinearLayout) rootView,
          bootstrapSelectBackupListView, bootstrapSelectBackupNextButton, bootstrapSelectBackupUnuse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
