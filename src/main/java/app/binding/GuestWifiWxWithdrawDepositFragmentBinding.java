/*
 * Wraps an inflated withdraw-deposit screen whose root is a ScrollView and exposes fifteen of its
 * child views as final fields. Seven of these carry the Active prefix and eight carry the Wx
 * prefix. Callers get an instance from inflate, which creates the layout and can add it to a
 * parent, or from bind when the view tree already exists; both paths end in bind. bind looks up
 * each child by id in a fixed order and builds the object only once every lookup has returned a
 * view, so no field is ever null. If any lookup fails, bind throws instead and names the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

/**
 * A view binding class for the layout R.layout.guest_wifi_wx_withdraw_deposit_fragment.
 */
public final class GuestWifiWxWithdrawDepositFragmentBinding implements ViewBinding {
  /**
   * The root of the inflated layout: the same view passed to bind, cast to ScrollView, and
   * returned unchanged by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field is assigned once in the constructor. Because bind null-checks each one
   * first, every field always holds a view found under rootView.
   */
  @NonNull
  public final TextView guestWifiActiveWithdrawDepositBalance;

  @NonNull
  public final TextView guestWifiActiveWithdrawDepositButton;

  /**
   * This field and guestWifiWxWithdrawDepositCount are the only EditText inputs in this binding;
   * the other views are TextViews, except for the profile image view.
   */
  @NonNull
  public final EditText guestWifiActiveWithdrawDepositCount;

  @NonNull
  public final TextView guestWifiActiveWithdrawPsTv;

  @NonNull
  public final TextView guestWifiActiveWithdrawSumDescTv;

  @NonNull
  public final TextView guestWifiActiveWithdrawSumTv;

  @NonNull
  public final TextView guestWifiActiveWithdrawUnitTv;

  @NonNull
  public final TextView guestWifiWxWithdrawDepositAccount;

  @NonNull
  public final TextView guestWifiWxWithdrawDepositBalance;

  @NonNull
  public final TextView guestWifiWxWithdrawDepositButton;

  @NonNull
  public final EditText guestWifiWxWithdrawDepositCount;

  /**
   * Typed as FakedCircularImageView, so the view under this id must be of that class. A view of
   * another class fails the assignment in bind with a ClassCastException, not with the
   * missing-view error.
   */
  @NonNull
  public final FakedCircularImageView guestWifiWxWithdrawDepositProfile;

  @NonNull
  public final TextView guestWifiWxWithdrawSumDescTv;

  @NonNull
  public final TextView guestWifiWxWithdrawSumTv;

  @NonNull
  public final TextView guestWifiWxWithdrawUnitTv;

  /**
   * Private, so instances come only from bind, which supplies each argument after its null check;
   * the constructor only stores the references.
   */
  private GuestWifiWxWithdrawDepositFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView guestWifiActiveWithdrawDepositBalance,
      @NonNull TextView guestWifiActiveWithdrawDepositButton,
      @NonNull EditText guestWifiActiveWithdrawDepositCount,
      @NonNull TextView guestWifiActiveWithdrawPsTv,
      @NonNull TextView guestWifiActiveWithdrawSumDescTv,
      @NonNull TextView guestWifiActiveWithdrawSumTv,
      @NonNull TextView guestWifiActiveWithdrawUnitTv,
      @NonNull TextView guestWifiWxWithdrawDepositAccount,
      @NonNull TextView guestWifiWxWithdrawDepositBalance,
      @NonNull TextView guestWifiWxWithdrawDepositButton,
      @NonNull EditText guestWifiWxWithdrawDepositCount,
      @NonNull FakedCircularImageView guestWifiWxWithdrawDepositProfile,
      @NonNull TextView guestWifiWxWithdrawSumDescTv,
      @NonNull TextView guestWifiWxWithdrawSumTv,
      @NonNull TextView guestWifiWxWithdrawUnitTv) {
    this.rootView = rootView;
    this.guestWifiActiveWithdrawDepositBalance = guestWifiActiveWithdrawDepositBalance;
    this.guestWifiActiveWithdrawDepositButton = guestWifiActiveWithdrawDepositButton;
    this.guestWifiActiveWithdrawDepositCount = guestWifiActiveWithdrawDepositCount;
    this.guestWifiActiveWithdrawPsTv = guestWifiActiveWithdrawPsTv;
    this.guestWifiActiveWithdrawSumDescTv = guestWifiActiveWithdrawSumDescTv;
    this.guestWifiActiveWithdrawSumTv = guestWifiActiveWithdrawSumTv;
    this.guestWifiActiveWithdrawUnitTv = guestWifiActiveWithdrawUnitTv;
    this.guestWifiWxWithdrawDepositAccount = guestWifiWxWithdrawDepositAccount;
    this.guestWifiWxWithdrawDepositBalance = guestWifiWxWithdrawDepositBalance;
    this.guestWifiWxWithdrawDepositButton = guestWifiWxWithdrawDepositButton;
    this.guestWifiWxWithdrawDepositCount = guestWifiWxWithdrawDepositCount;
    this.guestWifiWxWithdrawDepositProfile = guestWifiWxWithdrawDepositProfile;
    this.guestWifiWxWithdrawSumDescTv = guestWifiWxWithdrawSumDescTv;
    this.guestWifiWxWithdrawSumTv = guestWifiWxWithdrawSumTv;
    this.guestWifiWxWithdrawUnitTv = guestWifiWxWithdrawUnitTv;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Overrides ViewBinding.getRoot with the narrower ScrollView return type, so callers can use
    // ScrollView methods without a cast.
    return rootView;
  }

  @NonNull
  public static GuestWifiWxWithdrawDepositFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the layout is inflated without parent layout params and
    // is not attached anywhere; the caller must place getRoot() in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiWxWithdrawDepositFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Passing
    // false keeps inflate returning the layout's own root rather than the parent, and attaching is
    // then done explicitly below.
    View root = inflater.inflate(R.layout.guest_wifi_wx_withdraw_deposit_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end in bind, so fresh and already-existing view trees go through the
    // same id checks.
    return bind(root);
  }

  @NonNull
  public static GuestWifiWxWithdrawDepositFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup break out past the return to the exception code
    // below, with id still holding the id that was not found.
    missingId: {
      id = R.id.guest_wifi_active_withdraw_deposit_balance;
      // findChildViewById searches the views under rootView for this id and returns null when none
      // matches. That null is the only condition the checks below test.
      TextView guestWifiActiveWithdrawDepositBalance = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiActiveWithdrawDepositBalance == null) {
        break missingId;
      }

      id = R.id.guest_wifi_active_withdraw_deposit_button;
      TextView guestWifiActiveWithdrawDepositButton = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiActiveWithdrawDepositButton == null) {
        break missingId;
      }

      id = R.id.guest_wifi_active_withdraw_deposit_count;
      EditText guestWifiActiveWithdrawDepositCount = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiActiveWithdrawDepositCount == null) {
        break missingId;
      }

      id = R.id.guest_wifi_active_withdraw_ps_tv;
      TextView guestWifiActiveWithdrawPsTv = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiActiveWithdrawPsTv == null) {
        break missingId;
      }

      id = R.id.guest_wifi_active_withdraw_sum_desc_tv;
      TextView guestWifiActiveWithdrawSumDescTv = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiActiveWithdrawSumDescTv == null) {
        break missingId;
      }

      id = R.id.guest_wifi_active_withdraw_sum_tv;
      TextView guestWifiActiveWithdrawSumTv = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiActiveWithdrawSumTv == null) {
        break missingId;
      }

      id = R.id.guest_wifi_active_withdraw_unit_tv;
      TextView guestWifiActiveWithdrawUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiActiveWithdrawUnitTv == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_deposit_account;
      TextView guestWifiWxWithdrawDepositAccount = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawDepositAccount == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_deposit_balance;
      TextView guestWifiWxWithdrawDepositBalance = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawDepositBalance == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_deposit_button;
      TextView guestWifiWxWithdrawDepositButton = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawDepositButton == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_deposit_count;
      EditText guestWifiWxWithdrawDepositCount = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawDepositCount == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_deposit_profile;
      FakedCircularImageView guestWifiWxWithdrawDepositProfile =
          ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawDepositProfile == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_sum_desc_tv;
      TextView guestWifiWxWithdrawSumDescTv = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawSumDescTv == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_sum_tv;
      TextView guestWifiWxWithdrawSumTv = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawSumTv == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_unit_tv;
      TextView guestWifiWxWithdrawUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawUnitTv == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast requires the root passed to bind
      // to be a ScrollView; otherwise a ClassCastException is thrown here rather than the
      // missing-view error.
      return new GuestWifiWxWithdrawDepositFragmentBinding((ScrollView) rootView,
          guestWifiActiveWithdrawDepositBalance, guestWifiActiveWithdrawDepositButton,
          guestWifiActiveWithdrawDepositCount, guestWifiActiveWithdrawPsTv,
          guestWifiActiveWithdrawSumDescTv, guestWifiActiveWithdrawSumTv,
          guestWifiActiveWithdrawUnitTv, guestWifiWxWithdrawDepositAccount,
          guestWifiWxWithdrawDepositBalance, guestWifiWxWithdrawDepositButton,
          guestWifiWxWithdrawDepositCount, guestWifiWxWithdrawDepositProfile,
          guestWifiWxWithdrawSumDescTv, guestWifiWxWithdrawSumTv, guestWifiWxWithdrawUnitTv);
    }
    // getResourceName turns the numeric id into its full resource name (package, type and entry),
    // so the message identifies the view. For example, if the lookup for
    // R.id.guest_wifi_active_withdraw_sum_tv returns null, the five lookups before it have
    // succeeded, id still equals that id, and its entry name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a layout missing any of the fifteen ids fails at bind
    // time instead of leaving a null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
