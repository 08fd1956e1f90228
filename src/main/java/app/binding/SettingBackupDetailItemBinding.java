/*
 * Wraps the setting_backup_detail_item layout, whose root is itself a VerticalTitleDescriptionView
 * with no child views bound. bind does no id lookups; it only checks the root for null and casts
 * it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.VerticalTitleDescriptionView;

import androidx.viewbinding.ViewBinding;

public final class SettingBackupDetailItemBinding implements ViewBinding {
  @NonNull
  private final VerticalTitleDescriptionView rootView;

  private SettingBackupDetailItemBinding(@NonNull VerticalTitleDescriptionView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public VerticalTitleDescriptionView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBackupDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBackupDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the inflated VerticalTitleDescriptionView itself rather
    // than the parent.
    View root = inflater.inflate(R.layout.setting_backup_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBackupDetailItemBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, so this explicit check gives a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class makes this cast throw ClassCastException.
    return new SettingBackupDetailItemBinding((VerticalTitleDescriptionView) rootView);
  }
}
