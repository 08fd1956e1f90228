/*
 * Binds a layout of six required TextViews under a LinearLayout root. By name, they form two
 * groups with the prefixes active and wx, and each group has a deposit balance and a sum text.
 * Both inflate methods feed the inflated root to bind. bind checks the six children in a fixed
 * order and returns a binding only when every one is present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuestWifiWxWithdrawIncomingFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every field is typed TextView, including guestWifiWxWithdrawIncomingButton. Callers therefore
   * reach only TextView members through these fields unless they cast.
   */
  @NonNull
  public final TextView guestWifiActiveWithdrawDepositBalance;

  @NonNull
  public final TextView guestWifiActiveWithdrawPsTv;

  @NonNull
  public final TextView guestWifiActiveWithdrawSumTv;

  @NonNull
  public final TextView guestWifiWxWithdrawDepositBalance;

  /**
   * Although named a button, this is typed and looked up as a TextView. A view with this id must
   * be a TextView or a subclass of it, or bind fails with ClassCastException.
   */
  @NonNull
  public final TextView guestWifiWxWithdrawIncomingButton;

  @NonNull
  public final TextView guestWifiWxWithdrawSumTv;

  private GuestWifiWxWithdrawIncomingFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView guestWifiActiveWithdrawDepositBalance,
      @NonNull TextView guestWifiActiveWithdrawPsTv,
      @NonNull TextView guestWifiActiveWithdrawSumTv,
      @NonNull TextView guestWifiWxWithdrawDepositBalance,
      @NonNull TextView guestWifiWxWithdrawIncomingButton,
      @NonNull TextView guestWifiWxWithdrawSumTv) {
    this.rootView = rootView;
    this.guestWifiActiveWithdrawDepositBalance = guestWifiActiveWithdrawDepositBalance;
    this.guestWifiActiveWithdrawPsTv = guestWifiActiveWithdrawPsTv;
    this.guestWifiActiveWithdrawSumTv = guestWifiActiveWithdrawSumTv;
    this.guestWifiWxWithdrawDepositBalance = guestWifiWxWithdrawDepositBalance;
    this.guestWifiWxWithdrawIncomingButton = guestWifiWxWithdrawIncomingButton;
    this.guestWifiWxWithdrawSumTv = guestWifiWxWithdrawSumTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWifiWxWithdrawIncomingFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiWxWithdrawIncomingFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated root rather than the parent, so bind receives
    // the layout's own root. Any requested attachment happens just after.
    View root = inflater.inflate(R.layout.guest_wifi_wx_withdraw_incoming_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiWxWithdrawIncomingFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The three active ids are searched before the three wx ids. If guestWifiActiveWithdrawSumTv
    // is absent, id is left at guest_wifi_active_withdraw_sum_tv, and none of the wx views are
    // searched.
    missingId: {
      id = R.id.guest_wifi_active_withdraw_deposit_balance;
      TextView guestWifiActiveWithdrawDepositBalance = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiActiveWithdrawDepositBalance == null) {
        break missingId;
      }

      id = R.id.guest_wifi_active_withdraw_ps_tv;
      TextView guestWifiActiveWithdrawPsTv = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiActiveWithdrawPsTv == null) {
        break missingId;
      }

      id = R.id.guest_wifi_active_withdraw_sum_tv;
      TextView guestWifiActiveWithdrawSumTv = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiActiveWithdrawSumTv == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_deposit_balance;
      TextView guestWifiWxWithdrawDepositBalance = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawDepositBalance == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_incoming_button;
      TextView guestWifiWxWithdrawIncomingButton = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawIncomingButton == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_sum_tv;
      TextView guestWifiWxWithdrawSumTv = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawSumTv == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root must be a LinearLayout for the cast to
      // pass.
      return new GuestWifiWxWithdrawIncomingFragmentBinding((LinearLayout) rootView,
          guestWifiActiveWithdrawDepositBalance, guestWifiActiveWithdrawPsTv,
          guestWifiActiveWithdrawSumTv, guestWifiWxWithdrawDepositBalance,
          guestWifiWxWithdrawIncomingButton, guestWifiWxWithdrawSumTv);
    }
    // Turns the numeric id remembered from the failed lookup into its package:type/name string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
