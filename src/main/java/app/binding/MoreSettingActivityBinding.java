/*
 * Binds the more_setting_activity layout, a LinearLayout root, to its eight setting views: six
 * LinearLayout rows, one TitleStatusAndMore and one TextView. Callers inflate through either
 * overload, which passes the new tree to bind. bind resolves every id in turn and returns an
 * instance only if all eight are present, so every public field is non-null on a returned binding.
 * getRoot gives back the LinearLayout for the caller to display or attach.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleStatusAndMore;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MoreSettingActivityBinding implements ViewBinding {
  /**
   * The inflated top view itself. getRoot returns it, and bind gets it by casting, not by lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout settingBackup;

  @NonNull
  public final LinearLayout settingExperience;

  @NonNull
  public final LinearLayout settingLanguage;

  @NonNull
  public final TitleStatusAndMore settingLogout;

  @NonNull
  public final LinearLayout settingNotification;

  @NonNull
  public final LinearLayout settingParentControl;

  @NonNull
  public final LinearLayout settingUnbind;

  @NonNull
  public final TextView settingUnbindText;

  private MoreSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout settingBackup, @NonNull LinearLayout settingExperience,
      @NonNull LinearLayout settingLanguage, @NonNull TitleStatusAndMore settingLogout,
      @NonNull LinearLayout settingNotification, @NonNull LinearLayout settingParentControl,
      @NonNull LinearLayout settingUnbind, @NonNull TextView settingUnbindText) {
    this.rootView = rootView;
    this.settingBackup = settingBackup;
    this.settingExperience = settingExperience;
    this.settingLanguage = settingLanguage;
    this.settingLogout = settingLogout;
    this.settingNotification = settingNotification;
    this.settingParentControl = settingParentControl;
    this.settingUnbind = settingUnbind;
    this.settingUnbindText = settingUnbindText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoreSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent, when given, only supplies layout params. Attaching happens on the next line, so
    // the return value is the inflated root, not the parent.
    View root = inflater.inflate(R.layout.more_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreSettingActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The eight lookups run in a fixed order, from setting_backup down to setting_unbind_text. The
    // first absent one ends the block, so a layout missing both setting_language and
    // setting_unbind reports only setting_language.
    missingId: {
      id = R.id.setting_backup;
      LinearLayout settingBackup = ViewBindings.findChildViewById(rootView, id);
      if (settingBackup == null) {
        break missingId;
      }

      id = R.id.setting_experience;
      LinearLayout settingExperience = ViewBindings.findChildViewById(rootView, id);
      if (settingExperience == null) {
        break missingId;
      }

      id = R.id.setting_language;
      LinearLayout settingLanguage = ViewBindings.findChildViewById(rootView, id);
      if (settingLanguage == null) {
        break missingId;
      }

      id = R.id.setting_logout;
      // findChildViewById is generic, so the type comes from this variable. A view of another
      // class under setting_logout would fail with a ClassCastException, not the missing-view
      // error.
      TitleStatusAndMore settingLogout = ViewBindings.findChildViewById(rootView, id);
      if (settingLogout == null) {
        break missingId;
      }

      id = R.id.setting_notification;
      LinearLayout settingNotification = ViewBindings.findChildViewById(rootView, id);
      if (settingNotification == null) {
        break missingId;
      }

      id = R.id.setting_parent_control;
      LinearLayout settingParentControl = ViewBindings.findChildViewById(rootView, id);
      if (settingParentControl == null) {
        break missingId;
      }

      id = R.id.setting_unbind;
      LinearLayout settingUnbind = ViewBindings.findChildViewById(rootView, id);
      if (settingUnbind == null) {
        break missingId;
      }

      id = R.id.setting_unbind_text;
      TextView settingUnbindText = ViewBindings.findChildViewById(rootView, id);
      if (settingUnbindText == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point. The root is cast to LinearLayout, which must be
      // the layout's top view.
      return new MoreSettingActivityBinding((LinearLayout) rootView, settingBackup, settingExperience,
          settingLanguage, settingLogout, settingNotification, settingParentControl, settingUnbind,
          settingUnbindText);
    }
    // id is the first absent view; getResourceName turns it into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
