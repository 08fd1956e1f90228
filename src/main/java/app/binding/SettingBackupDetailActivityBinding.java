/*
 * Exposes the setting_backup_detail_activity layout's one required ListView, found by ID, beside
 * the LinearLayout root. Both inflate overloads end in bind. bind throws if the list is absent or
 * the root is not a LinearLayout, so every instance holds both views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class SettingBackupDetailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ListView settingBackupDetailListView;

  private SettingBackupDetailActivityBinding(@NonNull LinearLayout root,
      @NonNull ListView settingBackupDetailListView) {
    this.root = root;
    this.settingBackupDetailListView = settingBackupDetailListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SettingBackupDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and nothing is attached, so the caller must add the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBackupDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setting_backup_detail_activity, parent, false);
    // Attaching needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBackupDetailActivityBinding bind(@NonNull View rootView) {
    // Any missing required child breaks out to the error below.
    int id;
    missingId: {
      // The list is the only lookup, so a miss always reports setting_backup_detail_list_view.
      id = R.id.setting_backup_detail_list_view;
      // The result is assigned as ListView, so a view of another type under this ID throws
      // ClassCastException.
      ListView settingBackupDetailListView = ViewBindings.findChildViewById(rootView, id);
      if (settingBackupDetailListView == null) {
        break missingId;
      }

      return new SettingBackupDetailActivityBinding((LinearLayout) rootView, settingBackupDetailListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
