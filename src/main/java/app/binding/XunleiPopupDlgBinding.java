/*
 * Binds the xunlei_popup_dlg layout, which has one required TextView child under
 * enable_accelerate_btn. bind returns a holder with that view and the LinearLayout root, or throws
 * a NullPointerException naming the id when the child is absent; both inflate overloads end in
 * bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class XunleiPopupDlgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView enableAccelerateBtn;

  private XunleiPopupDlgBinding(@NonNull LinearLayout rootView,
      @NonNull TextView enableAccelerateBtn) {
    this.rootView = rootView;
    this.enableAccelerateBtn = enableAccelerateBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XunleiPopupDlgBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the labeled block has a single exit, so the error message can name
    // only enable_accelerate_btn.
    missingId: {
      id = R.id.enable_accelerate_btn;
      TextView enableAccelerateBtn = ViewBindings.findChildViewById(rootView, id);
      if (enableAccelerateBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new XunleiPopupDlgBinding((LinearLayout) rootView, enableAccelerateBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static XunleiPopupDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XunleiPopupDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; attachToParent true then adds
    // it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.xunlei_popup_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
