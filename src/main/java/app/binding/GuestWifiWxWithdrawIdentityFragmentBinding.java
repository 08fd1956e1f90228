/*
 * Inflates or wraps the guest_wifi_wx_withdraw_identity_fragment layout and holds its LinearLayout
 * root plus five required child views: three TextViews and two EditTexts. The inflate overloads
 * create the tree and hand it to bind. bind resolves each child by ID in a fixed order and builds
 * the binding only when all five are present; otherwise it throws NullPointerException naming the
 * first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuestWifiWxWithdrawIdentityFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView guestWifiWxWithdrawIdentityAccount;

  /**
   * Declared as TextView, so the layout element under this ID must be a TextView or a subclass of
   * it for the cast in bind to succeed.
   */
  @NonNull
  public final TextView guestWifiWxWithdrawIdentityButton;

  @NonNull
  public final TextView guestWifiWxWithdrawIdentityDesc;

  /**
   * The two EditText fields give callers direct access to the text the user typed; this class
   * itself never reads or validates their content.
   */
  @NonNull
  public final EditText guestWifiWxWithdrawIdentityName;

  @NonNull
  public final EditText guestWifiWxWithdrawIdentityNumber;

  /**
   * Private, so instances come only from bind, which guarantees that every field is non-null.
   */
  private GuestWifiWxWithdrawIdentityFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView guestWifiWxWithdrawIdentityAccount,
      @NonNull TextView guestWifiWxWithdrawIdentityButton,
      @NonNull TextView guestWifiWxWithdrawIdentityDesc,
      @NonNull EditText guestWifiWxWithdrawIdentityName,
      @NonNull EditText guestWifiWxWithdrawIdentityNumber) {
    this.rootView = rootView;
    this.guestWifiWxWithdrawIdentityAccount = guestWifiWxWithdrawIdentityAccount;
    this.guestWifiWxWithdrawIdentityButton = guestWifiWxWithdrawIdentityButton;
    this.guestWifiWxWithdrawIdentityDesc = guestWifiWxWithdrawIdentityDesc;
    this.guestWifiWxWithdrawIdentityName = guestWifiWxWithdrawIdentityName;
    this.guestWifiWxWithdrawIdentityNumber = guestWifiWxWithdrawIdentityNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWifiWxWithdrawIdentityFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiWxWithdrawIdentityFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than by the inflater, so bind always sees the
    // view that was just inflated.
    View root = inflater.inflate(R.layout.guest_wifi_wx_withdraw_identity_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiWxWithdrawIdentityFragmentBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so on failure it identifies the view that was not
    // found.
    int id;
    missingId: {
      // Order matters for the error. For example, if both desc and name are absent, the lookup
      // stops at desc, so desc is the ID reported and name is never searched.
      id = R.id.guest_wifi_wx_withdraw_identity_account;
      TextView guestWifiWxWithdrawIdentityAccount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawIdentityAccount == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_identity_button;
      TextView guestWifiWxWithdrawIdentityButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawIdentityButton == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_identity_desc;
      TextView guestWifiWxWithdrawIdentityDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawIdentityDesc == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_identity_name;
      // The cast throws ClassCastException if the view under this ID is not an EditText, which is
      // a separate failure from a missing view.
      EditText guestWifiWxWithdrawIdentityName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawIdentityName == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_identity_number;
      EditText guestWifiWxWithdrawIdentityNumber = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawIdentityNumber == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. getRoot returns the same object
      // with that static type.
      return new GuestWifiWxWithdrawIdentityFragmentBinding((LinearLayout) rootView,
          guestWifiWxWithdrawIdentityAccount, guestWifiWxWithdrawIdentityButton,
          guestWifiWxWithdrawIdentityDesc, guestWifiWxWithdrawIdentityName,
          guestWifiWxWithdrawIdentityNumber);
    }
    // Reached only by a break from inside the labeled block. The label and this local String share
    // the name missingId, which is allowed because Java keeps labels and variables in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
