/*
 * Binds the views of the admin password layout to typed, final fields: three EditText editors,
 * three ToggleButton toggles and two TextViews under a LinearLayout root. Callers get an instance
 * either from inflate, which inflates the layout and passes the result to bind, or by calling bind
 * directly on an already inflated view. bind looks up each child by ID and either builds the
 * binding or throws, naming the first ID it could not find. Once built, the root and fields never
 * change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

/**
 * Holds one LinearLayout root and eight child views. Instances come only from bind, because the
 * constructor is private, so every field has been checked non-null.
 */
public final class AdminPasswordSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows ViewBinding's View return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText newPasswordConfirmEditor;

  @NonNull
  public final ToggleButton newPasswordConfirmToggle;

  @NonNull
  public final EditText newPasswordEditor;

  @NonNull
  public final ToggleButton newPasswordToggle;

  @NonNull
  public final EditText oldPasswordEditor;

  @NonNull
  public final TextView routerSettingConfirm;

  @NonNull
  public final TextView routerSettingNewPasswordCaption;

  @NonNull
  public final ToggleButton routerSettingOldPasswordToggle;

  private AdminPasswordSettingBinding(@NonNull LinearLayout rootView,
      @NonNull EditText newPasswordConfirmEditor,
      @NonNull ToggleButton newPasswordConfirmToggle, @NonNull EditText newPasswordEditor,
      @NonNull ToggleButton newPasswordToggle, @NonNull EditText oldPasswordEditor,
      @NonNull TextView routerSettingConfirm,
      @NonNull TextView routerSettingNewPasswordCaption,
      @NonNull ToggleButton routerSettingOldPasswordToggle) {
    this.rootView = rootView;
    this.newPasswordConfirmEditor = newPasswordConfirmEditor;
    this.newPasswordConfirmToggle = newPasswordConfirmToggle;
    this.newPasswordEditor = newPasswordEditor;
    this.newPasswordToggle = newPasswordToggle;
    this.oldPasswordEditor = oldPasswordEditor;
    this.routerSettingConfirm = routerSettingConfirm;
    this.routerSettingNewPasswordCaption = routerSettingNewPasswordCaption;
    this.routerSettingOldPasswordToggle = routerSettingOldPasswordToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent. The root gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static AdminPasswordSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and a non-null parent still supplies layout params.
   * With attachToParent true the root is added by parent.addView instead, so parent must then be
   * non-null or that call throws NullPointerException.
   */
  @NonNull
  public static AdminPasswordSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.admin_password_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminPasswordSettingBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup. When a lookup fails and breaks out of the labeled block,
    // id still holds the ID that was not found.
    int id;
    // Leaving this block by break skips the return and falls through to the throw. Finishing it
    // returns the binding.
    missingId: {
      id = R.id.new_password_confirm_editor;
      // The EditText-typed local makes a different widget class under this ID fail with
      // ClassCastException rather than null.
      EditText newPasswordConfirmEditor = ViewBindings.findChildViewById(rootView, R.id.new_password_confirm_editor);
      if (newPasswordConfirmEditor == null) {
        break missingId;
      }

      id = R.id.new_password_confirm_toggle;
      ToggleButton newPasswordConfirmToggle = ViewBindings.findChildViewById(rootView, R.id.new_password_confirm_toggle);
      if (newPasswordConfirmToggle == null) {
        break missingId;
      }

      id = R.id.new_password_editor;
      EditText newPasswordEditor = ViewBindings.findChildViewById(rootView, R.id.new_password_editor);
      if (newPasswordEditor == null) {
        break missingId;
      }

      id = R.id.new_password_toggle;
      ToggleButton newPasswordToggle = ViewBindings.findChildViewById(rootView, R.id.new_password_toggle);
      if (newPasswordToggle == null) {
        break missingId;
      }

      id = R.id.old_password_editor;
      EditText oldPasswordEditor = ViewBindings.findChildViewById(rootView, R.id.old_password_editor);
      if (oldPasswordEditor == null) {
        break missingId;
      }

      id = R.id.router_setting_confirm;
      TextView routerSettingConfirm = ViewBindings.findChildViewById(rootView, R.id.router_setting_confirm);
      if (routerSettingConfirm == null) {
        break missingId;
      }

      id = R.id.router_setting_new_password_caption;
      TextView routerSettingNewPasswordCaption = ViewBindings.findChildViewById(rootView, R.id.router_setting_new_password_caption);
      if (routerSettingNewPasswordCaption == null) {
        break missingId;
      }

      id = R.id.router_setting_old_password_toggle;
      ToggleButton routerSettingOldPasswordToggle = ViewBindings.findChildViewById(rootView, R.id.router_setting_old_password_toggle);
      if (routerSettingOldPasswordToggle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root class throws
      // ClassCastException here.
      return new AdminPasswordSettingBinding((LinearLayout) rootView, newPasswordConfirmEditor,
          newPasswordConfirmToggle, newPasswordEditor, newPasswordToggle, oldPasswordEditor,
          routerSettingConfirm, routerSettingNewPasswordCaption, routerSettingOldPasswordToggle);
    }
    // getResourceName gives the full package:type/entry name. For example, a missing
    // old_password_editor yields a message ending in id/old_password_editor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
