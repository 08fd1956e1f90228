/*
 * Binds one row layout for choosing a backup. The inflate overloads build the view tree from
 * bootstrap_select_backup_item and pass it to bind, which looks up the checker image and two text
 * views and keeps them as final fields. bind also works on a view inflated elsewhere, and either
 * path fails with a NullPointerException naming the first required child it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BootstrapSelectBackupItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checker;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  private BootstrapSelectBackupItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checker, @NonNull TextView nameText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.checker = checker;
    this.nameText = nameText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BootstrapSelectBackupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BootstrapSelectBackupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout parameters; attaching
    // is done by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.bootstrap_select_backup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BootstrapSelectBackupItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Lookups run in field order, so the reported id is the earliest missing one: if checker is
    // found but name is absent, id still holds R.id.name when the block is left, and that name
    // goes into the message.
    missingId: {
      id = R.id.checker;
      ImageView checker = ViewBindings.findChildViewById(rootView, id);
      if (checker == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = butterknife.R.id.time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a root of another type throws ClassCastException.
      return new BootstrapSelectBackupItemBinding((RelativeLayout) rootView, checker, nameText,
          timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
