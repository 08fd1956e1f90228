/*
 * Binds setting_backup_activity, a LinearLayout root holding two project widgets: a
 * TitleStatusAndMore exposed as backupDetail and a TitleDescriptionAndSwitcher exposed as
 * backupSwitcher. bind looks them up under setting_backup_detail and setting_backup_switcher, in
 * that order, and returns the binding only when both exist. Either inflate overload goes through
 * bind, so a layout lacking one raises a NullPointerException with its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleStatusAndMore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingBackupActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleStatusAndMore backupDetail;

  @NonNull
  public final TitleDescriptionAndSwitcher backupSwitcher;

  private SettingBackupActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TitleStatusAndMore backupDetail,
      @NonNull TitleDescriptionAndSwitcher backupSwitcher) {
    this.rootView = rootView;
    this.backupDetail = backupDetail;
    this.backupSwitcher = backupSwitcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBackupActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBackupActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the LinearLayout root as the returned view; attachToParent true
    // needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.setting_backup_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBackupActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.setting_backup_detail;
      TitleStatusAndMore backupDetail = ViewBindings.findChildViewById(rootView, id);
      if (backupDetail == null) {
        break missingId;
      }

      // Reached only if setting_backup_detail was found, so when both are absent the message names
      // setting_backup_detail, not this ID.
      id = R.id.setting_backup_switcher;
      TitleDescriptionAndSwitcher backupSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (backupSwitcher == null) {
        break missingId;
      }

      return new SettingBackupActivityBinding((LinearLayout) rootView, backupDetail,
          backupSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
