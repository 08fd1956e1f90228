/*
 * Binds the login screen's views: a protocol tips text, a login text, a region selection text and
 * a user-protocol checkbox under a FrameLayout root. inflate creates the tree and delegates to
 * bind. bind finds all four children by id, or throws naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding implementation for {@code R.layout.router_login_activity}.
 */
public final class RouterLoginActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView loginProtocolTips;

  @NonNull
  public final TextView loginRegLogin;

  @NonNull
  public final TextView loginRegionSelect;

  @NonNull
  public final AppCompatCheckBox loginUserProtocolCheckbox;

  private RouterLoginActivityBinding(@NonNull FrameLayout rootView,
      @NonNull TextView loginProtocolTips, @NonNull TextView loginRegLogin,
      @NonNull TextView loginRegionSelect,
      @NonNull AppCompatCheckBox loginUserProtocolCheckbox) {
    this.rootView = rootView;
    this.loginProtocolTips = loginProtocolTips;
    this.loginRegLogin = loginRegLogin;
    this.loginRegionSelect = loginRegionSelect;
    this.loginUserProtocolCheckbox = loginUserProtocolCheckbox;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouterLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterLoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the login root instead of the parent; attaching
    // happens below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.router_login_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterLoginActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that breaking out on a null result leaves it naming the
    // missing view.
    missingId: {
      id = R.id.login_protocol_tips;
      TextView loginProtocolTips = ViewBindings.findChildViewById(rootView, id);
      if (loginProtocolTips == null) {
        break missingId;
      }

      id = R.id.login_reg_login;
      TextView loginRegLogin = ViewBindings.findChildViewById(rootView, id);
      if (loginRegLogin == null) {
        break missingId;
      }

      id = R.id.login_region_select;
      TextView loginRegionSelect = ViewBindings.findChildViewById(rootView, id);
      if (loginRegionSelect == null) {
        break missingId;
      }

      id = R.id.login_user_protocol_checkbox;
      // The view with this id must be an AppCompatCheckBox or a subclass of it; any other type
      // fails with a ClassCastException on this assignment.
      AppCompatCheckBox loginUserProtocolCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (loginUserProtocolCheckbox == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new RouterLoginActivityBinding((FrameLayout) rootView, loginProtocolTips, loginRegLogin,
          loginRegionSelect, loginUserProtocolCheckbox);
    }
    // For example, a layout without login_region_select makes the message end with that id's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
