/*
 * Binds one drop-menu item layout, a LinearLayout row, to typed fields. The fields are three
 * ImageViews (selected indicator, button, icon) and two TextViews (label and description). inflate
 * creates the row from the layout resource and bind resolves all five children in a fixed order.
 * Any missing child stops binding with an exception that names its id, so a returned binding
 * always has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FileDropMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView iconSelectedIndicator;

  @NonNull
  public final ImageView menuBtn;

  @NonNull
  public final TextView menuDesc;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final TextView menuLabel;

  private FileDropMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconSelectedIndicator, @NonNull ImageView menuBtn,
      @NonNull TextView menuDesc, @NonNull ImageView menuIcon, @NonNull TextView menuLabel) {
    this.root = rootView;
    this.iconSelectedIndicator = iconSelectedIndicator;
    this.menuBtn = menuBtn;
    this.menuDesc = menuDesc;
    this.menuIcon = menuIcon;
    this.menuLabel = menuLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FileDropMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileDropMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to shape layout params; attachment happens below, and only on
    // request.
    View root = inflater.inflate(R.layout.file_drop_menu_item, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileDropMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. For example, if menu_desc is absent, the break leaves id set
    // to menu_desc, and the message reports that view and no other.
    missingId: {
      id = R.id.icon_selected_indicator;
      ImageView iconSelectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (iconSelectedIndicator == null) {
        break missingId;
      }

      id = R.id.menu_btn;
      ImageView menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.menu_desc;
      TextView menuDesc = ViewBindings.findChildViewById(rootView, id);
      if (menuDesc == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menu_label;
      TextView menuLabel = ViewBindings.findChildViewById(rootView, id);
      if (menuLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new FileDropMenuItemBinding((LinearLayout) rootView, iconSelectedIndicator, menuBtn,
          menuDesc, menuIcon, menuLabel);
    }
    // getResourceName converts the failed id into its full resource name, in package:type/entry
    // form, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
