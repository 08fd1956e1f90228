/*
 * Binds the system account login layout, a LinearLayout, to seven required child views: six text
 * views and one FakedCircularImageView for the account profile. inflate creates the tree from
 * login_system_account_activity and hands it to bind. bind resolves each ID in a fixed order and
 * reaches the private constructor only when none is missing; otherwise it throws a
 * NullPointerException naming the first absent ID.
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
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

public final class LoginSystemAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView loginProtocol;

  @NonNull
  public final TextView loginSystemAccountAccountName;

  /**
   * This is the only custom view type here. The lookup in bind is generic, so the view under
   * login_system_account_account_profile must be a FakedCircularImageView, or the assignment
   * throws ClassCastException.
   */
  @NonNull
  public final FakedCircularImageView loginSystemAccountAccountProfile;

  @NonNull
  public final TextView loginSystemAccountAccountPrompt;

  @NonNull
  public final TextView loginSystemAccountChangeAccount;

  @NonNull
  public final TextView loginSystemAccountCountryName;

  @NonNull
  public final TextView loginSystemAccountDirectLogin;

  /**
   * Private, so instances exist only through bind and every field is non-null.
   */
  private LoginSystemAccountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView loginProtocol, @NonNull TextView loginSystemAccountAccountName,
      @NonNull FakedCircularImageView loginSystemAccountAccountProfile,
      @NonNull TextView loginSystemAccountAccountPrompt,
      @NonNull TextView loginSystemAccountChangeAccount,
      @NonNull TextView loginSystemAccountCountryName,
      @NonNull TextView loginSystemAccountDirectLogin) {
    this.rootView = rootView;
    this.loginProtocol = loginProtocol;
    this.loginSystemAccountAccountName = loginSystemAccountAccountName;
    this.loginSystemAccountAccountProfile = loginSystemAccountAccountProfile;
    this.loginSystemAccountAccountPrompt = loginSystemAccountAccountPrompt;
    this.loginSystemAccountChangeAccount = loginSystemAccountChangeAccount;
    this.loginSystemAccountCountryName = loginSystemAccountCountryName;
    this.loginSystemAccountDirectLogin = loginSystemAccountDirectLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attaching, so the root gets no container layout
   * params.
   */
  @NonNull
  public static LoginSystemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginSystemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching below lets the parent supply layout params to the root
    // without the inflater adding it.
    View root = inflater.inflate(R.layout.login_system_account_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginSystemAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the error names the first missing view.
    int id;
    // Lookup order runs from login_protocol first to login_system_account_direct_login last; that
    // order decides which ID is named when several are absent.
    missingId: {
      id = R.id.login_protocol;
      TextView loginProtocol = ViewBindings.findChildViewById(rootView, id);
      if (loginProtocol == null) {
        break missingId;
      }

      id = R.id.login_system_account_account_name;
      TextView loginSystemAccountAccountName = ViewBindings.findChildViewById(rootView, id);
      if (loginSystemAccountAccountName == null) {
        break missingId;
      }

      id = R.id.login_system_account_account_profile;
      // Example: if login_protocol and the account name are found but this profile view is
      // missing, id holds R.id.login_system_account_account_profile when the break runs. The
      // message reports that ID, and the four later IDs go unchecked.
      FakedCircularImageView loginSystemAccountAccountProfile = ViewBindings.findChildViewById(rootView, id);
      if (loginSystemAccountAccountProfile == null) {
        break missingId;
      }

      id = R.id.login_system_account_account_prompt;
      TextView loginSystemAccountAccountPrompt = ViewBindings.findChildViewById(rootView, id);
      if (loginSystemAccountAccountPrompt == null) {
        break missingId;
      }

      id = R.id.login_system_account_change_account;
      TextView loginSystemAccountChangeAccount = ViewBindings.findChildViewById(rootView, id);
      if (loginSystemAccountChangeAccount == null) {
        break missingId;
      }

      id = R.id.login_system_account_country_name;
      TextView loginSystemAccountCountryName = ViewBindings.findChildViewById(rootView, id);
      if (loginSystemAccountCountryName == null) {
        break missingId;
      }

      id = R.id.login_system_account_direct_login;
      TextView loginSystemAccountDirectLogin = ViewBindings.findChildViewById(rootView, id);
      if (loginSystemAccountDirectLogin == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; it runs only after all seven views are
      // found.
      return new LoginSystemAccountBinding((LinearLayout) rootView, loginProtocol,
          loginSystemAccountAccountName, loginSystemAccountAccountProfile,
          loginSystemAccountAccountPrompt, loginSystemAccountChangeAccount,
          loginSystemAccountCountryName, loginSystemAccountDirectLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
