/*
 * Wraps an inflated custom-location list item so callers reach its parts through typed fields
 * instead of repeated lookups. The inflate overloads build the view tree from the layout resource
 * and pass its root to bind. bind resolves each required child by id, then either returns a
 * binding holding them or throws naming the first one absent. The root view doubles as the custom
 * item, so those two fields share one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.setting.CustomLocationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AboutSettingListCustomBinding implements ViewBinding {
  @NonNull
  private final CustomLocationView rootView;

  @NonNull
  public final CustomLocationView customItem;

  @NonNull
  public final TextView customName;

  @NonNull
  public final CheckedTextView mlAlertDialogText;

  private AboutSettingListCustomBinding(@NonNull CustomLocationView rootView,
      @NonNull CustomLocationView customItem, @NonNull TextView customName,
      @NonNull CheckedTextView mlAlertdialogText1) {
    this.rootView = rootView;
    this.customItem = customItem;
    this.customName = customName;
    this.mlAlertDialogText = mlAlertdialogText1;
  }

  @Override
  @NonNull
  public CustomLocationView getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutSettingListCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutSettingListCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only lets the inflater derive layout params for the root. Attaching is left
    // to the flag below, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.about_setting_list_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutSettingListCustomBinding bind(@NonNull View rootView) {
    // Each break leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root view itself is the custom item.
      CustomLocationView customItem = (CustomLocationView) rootView;
      id = R.id.custom_name;
      TextView customName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (customName == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_text1;
      CheckedTextView mlAlertdialogText1 = (CheckedTextView) ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogText1 == null) {
        break missingId;
      }

      return new AboutSettingListCustomBinding((CustomLocationView) rootView, customItem,
          customName, mlAlertdialogText1);
    }
    // Names the id held when the block was left; with both children absent, custom_name is
    // reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
