/*
 * Binds a login layout rooted in a LinearLayout to fourteen child views: three EditTexts, two
 * nested LinearLayouts, an ImageView, a FrameLayout, five TextViews, a ToggleButton and one plain
 * View. inflate builds the layout and hands it to bind, which is also the entry point for a view
 * tree that already exists. bind resolves every id in declaration order and constructs the binding
 * only when all fourteen are found, so the public fields are never null. When an id cannot be
 * found, bind reports the first such id in a NullPointerException instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

/**
 * A view binding class for the layout R.layout.login_account_password_activity.
 */
public final class LoginAccountPasswordActivityBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns it typed as LinearLayout, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText loginAccountPasswordAccountEditor;

  /**
   * Typed as LinearLayout, so the view carrying this id must be a LinearLayout, or the assignment
   * in bind throws a ClassCastException.
   */
  @NonNull
  public final LinearLayout loginAccountPasswordCaptchaContainer;

  @NonNull
  public final EditText loginAccountPasswordCaptchaEditor;

  @NonNull
  public final ImageView loginAccountPasswordCaptchaImage;

  @NonNull
  public final FrameLayout loginAccountPasswordCountry;

  @NonNull
  public final TextView loginAccountPasswordCountryName;

  @NonNull
  public final TextView loginAccountPasswordForgetPassword;

  @NonNull
  public final LinearLayout loginAccountPasswordInputContainer;

  @NonNull
  public final TextView loginAccountPasswordLoginButton;

  @NonNull
  public final TextView loginAccountPasswordLoginError;

  @NonNull
  public final EditText loginAccountPasswordPasswordEditor;

  /**
   * Typed as ToggleButton, so bind's lookup for this id needs a view of that class, not just any
   * button.
   */
  @NonNull
  public final ToggleButton loginAccountPasswordPasswordToggle;

  /**
   * Declared as a plain View, so any view class under R.id.login_account_password_separator_line
   * satisfies the lookup; only its presence is checked.
   */
  @NonNull
  public final View loginAccountPasswordSeparatorLine;

  @NonNull
  public final TextView loginProtocol;

  /**
   * Private; bind is the only caller and passes each view only after its null check, so the
   * constructor performs no checks of its own.
   */
  private LoginAccountPasswordActivityBinding(@NonNull LinearLayout rootView,
      @NonNull EditText loginAccountPasswordAccountEditor,
      @NonNull LinearLayout loginAccountPasswordCaptchaContainer,
      @NonNull EditText loginAccountPasswordCaptchaEditor,
      @NonNull ImageView loginAccountPasswordCaptchaImage,
      @NonNull FrameLayout loginAccountPasswordCountry,
      @NonNull TextView loginAccountPasswordCountryName,
      @NonNull TextView loginAccountPasswordForgetPassword,
      @NonNull LinearLayout loginAccountPasswordInputContainer,
      @NonNull TextView loginAccountPasswordLoginButton,
      @NonNull TextView loginAccountPasswordLoginError,
      @NonNull EditText loginAccountPasswordPasswordEditor,
      @NonNull ToggleButton loginAccountPasswordPasswordToggle,
      @NonNull View loginAccountPasswordSeparatorLine, @NonNull TextView loginProtocol) {
    this.rootView = rootView;
    this.loginAccountPasswordAccountEditor = loginAccountPasswordAccountEditor;
    this.loginAccountPasswordCaptchaContainer = loginAccountPasswordCaptchaContainer;
    this.loginAccountPasswordCaptchaEditor = loginAccountPasswordCaptchaEditor;
    this.loginAccountPasswordCaptchaImage = loginAccountPasswordCaptchaImage;
    this.loginAccountPasswordCountry = loginAccountPasswordCountry;
    this.loginAccountPasswordCountryName = loginAccountPasswordCountryName;
    this.loginAccountPasswordForgetPassword = loginAccountPasswordForgetPassword;
    this.loginAccountPasswordInputContainer = loginAccountPasswordInputContainer;
    this.loginAccountPasswordLoginButton = loginAccountPasswordLoginButton;
    this.loginAccountPasswordLoginError = loginAccountPasswordLoginError;
    this.loginAccountPasswordPasswordEditor = loginAccountPasswordPasswordEditor;
    this.loginAccountPasswordPasswordToggle = loginAccountPasswordPasswordToggle;
    this.loginAccountPasswordSeparatorLine = loginAccountPasswordSeparatorLine;
    this.loginProtocol = loginProtocol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginAccountPasswordActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the caller to place getRoot() in a
    // window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginAccountPasswordActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching happens below with addView, so the
    // value kept is this layout's root, not the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.login_account_password_activity, parent, false);
    // attachToParent true with a null parent would reach addView on null, so callers passing true
    // must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so fresh and already-inflated trees go through the same
    // checks.
    return bind(root);
  }

  @NonNull
  public static LoginAccountPasswordActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // In this labelled block, break missingId skips the construction below and falls through to
    // the error path, with id left at the failing lookup.
    missingId: {
      id = R.id.login_account_password_account_editor;
      // findChildViewById searches beneath rootView and yields null when the id is absent. The
      // result type comes from the variable, so a view of another class causes a
      // ClassCastException rather than null.
      EditText loginAccountPasswordAccountEditor = ViewBindings.findChildViewById(rootView, id);
      if (loginAccountPasswordAccountEditor == null) {
        break missingId;
      }

      id = R.id.login_account_password_captcha_container;
      LinearLayout loginAccountPasswordCaptchaContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (loginAccountPasswordCaptchaContainer == null) {
        break missingId;
      }

      id = R.id.login_account_password_captcha_editor;
      EditText loginAccountPasswordCaptchaEditor = ViewBindings.findChildViewById(rootView, id);
      if (loginAccountPasswordCaptchaEditor == null) {
        break missingId;
      }

      id = R.id.login_account_password_captcha_image;
      ImageView loginAccountPasswordCaptchaImage = ViewBindings.findChildViewById(rootView, id);
      if (loginAccountPasswordCaptchaImage == null) {
        break missingId;
      }

      id = R.id.login_account_password_country;
      FrameLayout loginAccountPasswordCountry = ViewBindings.findChildViewById(rootView, id);
      if (loginAccountPasswordCountry == null) {
        break missingId;
      }

      id = R.id.login_account_password_country_name;
      TextView loginAccountPasswordCountryName = ViewBindings.findChildViewById(rootView, id);
      if (loginAccountPasswordCountryName == null) {
        break missingId;
      }

      id = R.id.login_account_password_forget_password;
      TextView loginAccountPasswordForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginAccountPasswordForgetPassword == null) {
        break missingId;
      }

      id = R.id.login_account_password_input_container;
      LinearLayout loginAccountPasswordInputContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (loginAccountPasswordInputContainer == null) {
        break missingId;
      }

      id = R.id.login_account_password_login_button;
      TextView loginAccountPasswordLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginAccountPasswordLoginButton == null) {
        break missingId;
      }

      id = R.id.login_account_password_login_error;
      TextView loginAccountPasswordLoginError = ViewBindings.findChildViewById(rootView, id);
      if (loginAccountPasswordLoginError == null) {
        break missingId;
      }

      id = R.id.login_account_password_password_editor;
      EditText loginAccountPasswordPasswordEditor = ViewBindings.findChildViewById(rootView, id);
      if (loginAccountPasswordPasswordEditor == null) {
        break missingId;
      }

      id = R.id.login_account_password_password_toggle;
      ToggleButton loginAccountPasswordPasswordToggle =
          ViewBindings.findChildViewById(rootView, id);
      if (loginAccountPasswordPasswordToggle == null) {
        break missingId;
      }

      id = R.id.login_account_password_separator_line;
      View loginAccountPasswordSeparatorLine = ViewBindings.findChildViewById(rootView, id);
      if (loginAccountPasswordSeparatorLine == null) {
        break missingId;
      }

      id = R.id.login_protocol;
      TextView loginProtocol = ViewBindings.findChildViewById(rootView, id);
      if (loginProtocol == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned views; the root passed to bind must
      // itself be a LinearLayout for this cast to succeed.
      return new LoginAccountPasswordActivityBinding((LinearLayout) rootView,
          loginAccountPasswordAccountEditor, loginAccountPasswordCaptchaContainer,
          loginAccountPasswordCaptchaEditor, loginAccountPasswordCaptchaImage,
          loginAccountPasswordCountry, loginAccountPasswordCountryName,
          loginAccountPasswordForgetPassword, loginAccountPasswordInputContainer,
          loginAccountPasswordLoginButton, loginAccountPasswordLoginError,
          loginAccountPasswordPasswordEditor, loginAccountPasswordPasswordToggle,
          loginAccountPasswordSeparatorLine, loginProtocol);
    }
    // Example: if the six views from the account editor through the country name are found but
    // R.id.login_account_password_forget_password is absent, the seventh lookup breaks out. id
    // still holds that id, and getResourceName turns it into the full resource name that ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a layout lacking any of these ids fails at bind time instead of leaving
    // a null field for later code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
