/*
 * Binds the login_start_activity layout, whose root is a FrameLayout rather than a LinearLayout,
 * and exposes three TextViews for the bootstrap, login and register entries. The inflate overloads
 * and bind follow one path: inflate the layout unattached, add it to a parent only on request,
 * then bind. bind requires all three ids and throws with the name of the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class LoginStartActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView loginStartBootstrap;

  @NonNull
  public final TextView loginStartLogin;

  @NonNull
  public final TextView loginStartRegister;

  private LoginStartActivityBinding(@NonNull FrameLayout rootView,
      @NonNull TextView loginStartBootstrap, @NonNull TextView loginStartLogin,
      @NonNull TextView loginStartRegister) {
    this.root = rootView;
    this.loginStartBootstrap = loginStartBootstrap;
    this.loginStartLogin = loginStartLogin;
    this.loginStartRegister = loginStartRegister;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoginStartActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginStartActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.login_start_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginStartActivityBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    missingId: {
      // The three lookups run in the order bootstrap, login, register, which also decides which id
      // is reported when more than one is missing.
      id = R.id.login_start_bootstrap;
      TextView loginStartBootstrap = ViewBindings.findChildViewById(rootView, id);
      if (loginStartBootstrap == null) {
        break missingId;
      }

      id = R.id.login_start_login;
      TextView loginStartLogin = ViewBindings.findChildViewById(rootView, id);
      if (loginStartLogin == null) {
        break missingId;
      }

      id = R.id.login_start_register;
      TextView loginStartRegister = ViewBindings.findChildViewById(rootView, id);
      if (loginStartRegister == null) {
        break missingId;
      }

      // The cast matches the layout's FrameLayout root; if the root becomes another view type,
      // this throws ClassCastException.
      return new LoginStartActivityBinding((FrameLayout) rootView, loginStartBootstrap,
          loginStartLogin, loginStartRegister);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
