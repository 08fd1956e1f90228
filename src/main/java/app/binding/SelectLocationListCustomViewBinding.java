/*
 * Binds the custom-location list row, whose root is a CustomLocationView, to a name TextView and a
 * CheckedTextView. The row itself is exposed twice: as the private root and as customItem. bind
 * looks up only the two children and takes the row directly from its argument.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.setting.CustomLocationView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SelectLocationListCustomViewBinding implements ViewBinding {
  @NonNull
  private final CustomLocationView rootView;

  @NonNull
  public final CustomLocationView customItem;

  @NonNull
  public final TextView customName;

  @NonNull
  public final CheckedTextView mlAlertdialogText1;

  private SelectLocationListCustomViewBinding(@NonNull CustomLocationView rootView,
      @NonNull CustomLocationView customItem, @NonNull TextView customName,
      @NonNull CheckedTextView mlAlertdialogText1) {
    this.rootView = rootView;
    this.customItem = customItem;
    this.customName = customName;
    this.mlAlertdialogText1 = mlAlertdialogText1;
  }

  @Override
  @NonNull
  public CustomLocationView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectLocationListCustomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectLocationListCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.select_location_list_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast rather than searched for, because findChildViewById looks only under the
   * root's children and never at the root. A root of another type throws ClassCastException before
   * any lookup.
   */
  @NonNull
  public static SelectLocationListCustomViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    CustomLocationView customItem = (CustomLocationView) rootView;

    int id;
    missingId: {
      id = R.id.custom_name;
      // If custom_name is missing, the block exits with id set to it. ml_alertdialog_text1 is then
      // never checked, and the message names custom_name.
      TextView customName = ViewBindings.findChildViewById(rootView, id);
      if (customName == null) {
        break missingId;
      }

      id = R.id.ml_alertdialog_text1;
      CheckedTextView mlAlertdialogText1 = ViewBindings.findChildViewById(rootView, id);
      if (mlAlertdialogText1 == null) {
        break missingId;
      }

      // Reached only when both children are found. rootView and customItem end up as the same
      // object.
      return new SelectLocationListCustomViewBinding((CustomLocationView) rootView, customItem,
          customName, mlAlertdialogText1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
