/*
 * Binds the login chooser layout, whose root is a SystemLoginDialogView, to typed fields for two
 * FrameLayout containers and the account, avatar, button and switch views. inflate turns the
 * layout resource into that root and passes it to bind. bind finds all six children in a fixed
 * order, or throws naming the first one missing. getRoot returns the root as
 * SystemLoginDialogView, so callers can use that type's own methods without a cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.account.login.SystemLoginDialogView;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoginChooserBinding implements ViewBinding {
  /**
   * Typed as the custom dialog view rather than a generic ViewGroup, which narrows the return type
   * of getRoot.
   */
  @NonNull
  private final SystemLoginDialogView root;

  @NonNull
  public final FrameLayout commonContainerLayout;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final TextView loginSystemAccount;

  /**
   * The avatar field uses the FakedCircularImageView class, so the view with this id must be of
   * that class, or a subclass of it.
   */
  @NonNull
  public final FakedCircularImageView loginSystemAvatar;

  @NonNull
  public final TextView loginSystemButton;

  @NonNull
  public final TextView loginSystemSwitch;

  private LoginChooserBinding(@NonNull SystemLoginDialogView rootView,
      @NonNull FrameLayout commonContainerLayout, @NonNull FrameLayout loadingLayout,
      @NonNull TextView loginSystemAccount, @NonNull FakedCircularImageView loginSystemAvatar,
      @NonNull TextView loginSystemButton, @NonNull TextView loginSystemSwitch) {
    this.root = rootView;
    this.commonContainerLayout = commonContainerLayout;
    this.loadingLayout = loadingLayout;
    this.loginSystemAccount = loginSystemAccount;
    this.loginSystemAvatar = loginSystemAvatar;
    this.loginSystemButton = loginSystemButton;
    this.loginSystemSwitch = loginSystemSwitch;
  }

  @Override
  @NonNull
  public SystemLoginDialogView getRoot() {
    return root;
  }

  @NonNull
  public static LoginChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the layout params only. The SystemLoginDialogView root itself is returned
    // and is added to the parent below only when asked.
    View root = inflater.inflate(R.layout.layout_login_chooser, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginChooserBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break always leaves the id of the view that
    // failed. For example, if login_system_avatar is missing, the message names it, and the button
    // and switch lookups are skipped.
    missingId: {
      id = R.id.common_container_layout;
      FrameLayout commonContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (commonContainerLayout == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.login_system_account;
      TextView loginSystemAccount = ViewBindings.findChildViewById(rootView, id);
      if (loginSystemAccount == null) {
        break missingId;
      }

      id = R.id.login_system_avatar;
      FakedCircularImageView loginSystemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (loginSystemAvatar == null) {
        break missingId;
      }

      id = R.id.login_system_button;
      TextView loginSystemButton = ViewBindings.findChildViewById(rootView, id);
      if (loginSystemButton == null) {
        break missingId;
      }

      id = R.id.login_system_switch;
      TextView loginSystemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (loginSystemSwitch == null) {
        break missingId;
      }

      // The cast requires the layout root to be a SystemLoginDialogView; any other root type
      // raises ClassCastException.
      return new LoginChooserBinding((SystemLoginDialogView) rootView, commonContainerLayout,
          loadingLayout, loginSystemAccount, loginSystemAvatar, loginSystemButton,
          loginSystemSwitch);
    }
    // getResourceName gives the readable package:type/entry name of the failed id for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
