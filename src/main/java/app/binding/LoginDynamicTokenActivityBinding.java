/*
 * Binds the dynamic-token login layout: a LinearLayout root holding two TextViews (the login
 * trigger and the error message), an EditText for the token and a CheckBox. Callers obtain it from
 * inflate, or from bind when they already have the inflated view. Every field is final and
 * non-null, set once by bind through the private constructor. The binding has no state beyond
 * these references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout {@code login_dynamic_token_activity.xml}
 */
public final class LoginDynamicTokenActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loginDynamicTokenLoginButton;

  @NonNull
  public final TextView loginDynamicTokenLoginError;

  @NonNull
  public final EditText loginDynamicTokenTokenEditor;

  @NonNull
  public final CheckBox loginDynamicTokenTrustCheckbox;

  /**
   * Arguments arrive in the same order in which bind looks the views up.
   */
  private LoginDynamicTokenActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loginDynamicTokenLoginButton,
      @NonNull TextView loginDynamicTokenLoginError,
      @NonNull EditText loginDynamicTokenTokenEditor,
      @NonNull CheckBox loginDynamicTokenTrustCheckbox) {
    this.rootView = rootView;
    this.loginDynamicTokenLoginButton = loginDynamicTokenLoginButton;
    this.loginDynamicTokenLoginError = loginDynamicTokenLoginError;
    this.loginDynamicTokenTokenEditor = loginDynamicTokenTokenEditor;
    this.loginDynamicTokenTrustCheckbox = loginDynamicTokenTrustCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginDynamicTokenActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root stays detached and has no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginDynamicTokenActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_dynamic_token_activity, parent, false);
    // A true attachToParent requires a non-null parent; the root is then appended as the parent's
    // last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginDynamicTokenActivityBinding bind(@NonNull View rootView) {
    int id;
    // Four lookups run in the order button, error, editor, checkbox. A null at any step skips the
    // rest and leaves the block with id set to that step's id. For example, a layout lacking only
    // the checkbox passes three lookups and reports the checkbox id.
    missingId: {
      id = R.id.login_dynamic_token_login_button;
      TextView loginDynamicTokenLoginButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginDynamicTokenLoginButton == null) {
        break missingId;
      }

      id = R.id.login_dynamic_token_login_error;
      TextView loginDynamicTokenLoginError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginDynamicTokenLoginError == null) {
        break missingId;
      }

      id = R.id.login_dynamic_token_token_editor;
      EditText loginDynamicTokenTokenEditor = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (loginDynamicTokenTokenEditor == null) {
        break missingId;
      }

      id = R.id.login_dynamic_token_trust_checkbox;
      CheckBox loginDynamicTokenTrustCheckbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (loginDynamicTokenTrustCheckbox == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a missing child is reported before
      // a root of the wrong class would be.
      return new LoginDynamicTokenActivityBinding((LinearLayout) rootView,
          loginDynamicTokenLoginButton, loginDynamicTokenLoginError, loginDynamicTokenTokenEditor,
          loginDynamicTokenTrustCheckbox);
    }
    // Failure is signalled by a NullPointerException carrying the fixed prefix plus the resource
    // name; bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
