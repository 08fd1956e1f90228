/*
 * Binds the bottom-menu-item layout, whose root is a ButtonStyleBottomMenuItem, and exposes its
 * one TextView child as menuBtn. inflate() creates the view tree and hands it to bind(). bind()
 * finds that child by id and throws, naming the id, if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ButtonStyleBottomMenuItem;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonStyleBottomMenuItemBinding implements ViewBinding {
  @NonNull
  private final ButtonStyleBottomMenuItem rootView;

  @NonNull
  public final TextView menuBtn;

  private ButtonStyleBottomMenuItemBinding(@NonNull ButtonStyleBottomMenuItem rootView,
      @NonNull TextView menuBtn) {
    this.rootView = rootView;
    this.menuBtn = menuBtn;
  }

  @Override
  @NonNull
  public ButtonStyleBottomMenuItem getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonStyleBottomMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonStyleBottomMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_style_action_bar_edit_bottom_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonStyleBottomMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block to the error path, with id still holding
    // the id that was not found. On success, the return inside the block is taken instead.
    missingId: {
      id = R.id.menu_btn;
      TextView menuBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      // If rootView is not a ButtonStyleBottomMenuItem, this cast throws ClassCastException rather
      // than the missing-view error.
      return new ButtonStyleBottomMenuItemBinding((ButtonStyleBottomMenuItem) rootView, menuBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
