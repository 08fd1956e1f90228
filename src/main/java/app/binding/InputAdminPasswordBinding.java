/*
 * Binds a layout whose root is a custom InputAdminPasswordView to six typed child fields: an edit
 * text, a toggle button, an image view and three text views. inflate produces the tree and hands
 * it to bind, which looks up each child by id in a fixed order. It builds the binding only when
 * all six exist; otherwise it throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.client.view.InputAdminPasswordView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InputAdminPasswordBinding implements ViewBinding {
  @NonNull
  private final InputAdminPasswordView rootView;

  @NonNull
  public final EditText adminPasswordEditor;

  @NonNull
  public final ToggleButton detectionAdminPasswordToggle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvForget;

  @NonNull
  public final TextView tvSure;

  private InputAdminPasswordBinding(@NonNull InputAdminPasswordView rootView,
      @NonNull EditText adminPasswordEditor,
      @NonNull ToggleButton detectionAdminPasswordToggle, @NonNull ImageView ivClose,
      @NonNull TextView tvErrorTip, @NonNull TextView tvForget, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.adminPasswordEditor = adminPasswordEditor;
    this.detectionAdminPasswordToggle = detectionAdminPasswordToggle;
    this.ivClose = ivClose;
    this.tvErrorTip = tvErrorTip;
    this.tvForget = tvForget;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public InputAdminPasswordView getRoot() {
    return rootView;
  }

  @NonNull
  public static InputAdminPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputAdminPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching is left to the next step, so a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.input_admin_padssword_center_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputAdminPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The six lookups run one after another, each assigning id before searching so that a break
    // leaves the failing id in place. For example, if iv_close is absent, the two earlier views
    // are found, id equals R.id.iv_close, and the message names that entry.
    missingId: {
      id = R.id.admin_password_editor;
      EditText adminPasswordEditor = ViewBindings.findChildViewById(rootView, id);
      if (adminPasswordEditor == null) {
        break missingId;
      }

      id = R.id.detection_admin_password_toggle;
      ToggleButton detectionAdminPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (detectionAdminPasswordToggle == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      TextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_forget;
      TextView tvForget = ViewBindings.findChildViewById(rootView, id);
      if (tvForget == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's root is an InputAdminPasswordView; any other root
      // throws ClassCastException here even when all children exist.
      return new InputAdminPasswordBinding((InputAdminPasswordView) rootView, adminPasswordEditor,
          detectionAdminPasswordToggle, ivClose, tvErrorTip, tvForget, tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
