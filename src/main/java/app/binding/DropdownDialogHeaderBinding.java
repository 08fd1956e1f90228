/*
 * Binds the dropdown_dialog_immersion_list_header layout, a FrameLayout root with one required
 * close ImageView, by inflating it and then resolving that view by ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DropdownDialogHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * ImageView under dropdown_dialog_close; the single child this header binding requires.
   */
  @NonNull
  public final ImageView closeButton;

  private DropdownDialogHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DropdownDialogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DropdownDialogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that attaching happens only through the addView below,
    // and only on request; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dropdown_dialog_immersion_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DropdownDialogHeaderBinding bind(@NonNull View rootView) {
    int id;
    // There is one lookup: success returns at once, while a missing close view leaves the block
    // with id set for the error below.
    missingId: {
      id = R.id.dropdown_dialog_close;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed; otherwise a ClassCastException is
      // thrown here.
      return new DropdownDialogHeaderBinding((FrameLayout) rootView, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
