/*
 * Wraps one inflated withdraw-detail row and exposes its RelativeLayout root and five child views
 * as typed final fields, so callers need no repeated lookups. Either inflate overload builds the
 * view tree and hands its root to bind. bind resolves every required child by id in a fixed order
 * and is the only caller of the private constructor. A returned binding is never partial: if any
 * child is absent, bind throws instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout {@code guest_wifi_wx_withdraw_detail_item.xml}
 */
public final class GuestWifiWxWithdrawDetailItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Space anchor;

  @NonNull
  public final TextView guestWifiWxWithdrawDetailItemCount;

  @NonNull
  public final TextView guestWifiWxWithdrawDetailItemDate;

  @NonNull
  public final TextView guestWifiWxWithdrawDetailItemSource;

  @NonNull
  public final TextView guestWifiWxWithdrawDetailItemType;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private GuestWifiWxWithdrawDetailItemBinding(@NonNull RelativeLayout rootView,
      @NonNull Space anchor, @NonNull TextView guestWifiWxWithdrawDetailItemCount,
      @NonNull TextView guestWifiWxWithdrawDetailItemDate,
      @NonNull TextView guestWifiWxWithdrawDetailItemSource,
      @NonNull TextView guestWifiWxWithdrawDetailItemType) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.guestWifiWxWithdrawDetailItemCount = guestWifiWxWithdrawDetailItemCount;
    this.guestWifiWxWithdrawDetailItemDate = guestWifiWxWithdrawDetailItemDate;
    this.guestWifiWxWithdrawDetailItemSource = guestWifiWxWithdrawDetailItemSource;
    this.guestWifiWxWithdrawDetailItemType = guestWifiWxWithdrawDetailItemType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWifiWxWithdrawDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the row gets no parent-derived layout params
    // until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiWxWithdrawDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params that suit the
    // parent while still returning the layout's own root. When attachToParent is true, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.guest_wifi_wx_withdraw_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiWxWithdrawDetailItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id it is about to search for before searching, so on break the variable
    // holds the first absent id in this order. For example, if only the date view is missing, the
    // exception names the date id and the source and type lookups never run.
    missingId: {
      id = R.id.anchor;
      Space anchor = (Space) ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_detail_item_count;
      TextView guestWifiWxWithdrawDetailItemCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawDetailItemCount == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_detail_item_date;
      TextView guestWifiWxWithdrawDetailItemDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawDetailItemDate == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_detail_item_source;
      TextView guestWifiWxWithdrawDetailItemSource = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawDetailItemSource == null) {
        break missingId;
      }

      id = R.id.guest_wifi_wx_withdraw_detail_item_type;
      TextView guestWifiWxWithdrawDetailItemType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guestWifiWxWithdrawDetailItemType == null) {
        break missingId;
      }

      return new GuestWifiWxWithdrawDetailItemBinding((RelativeLayout) rootView, anchor,
          guestWifiWxWithdrawDetailItemCount, guestWifiWxWithdrawDetailItemDate,
          guestWifiWxWithdrawDetailItemSource, guestWifiWxWithdrawDetailItemType);
    }
    // Reached only through a break; getResourceName turns the integer id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
