/*
 * Binds the guest Wi-Fi rent mode fragment layout, a LinearLayout root, to sixteen child views.
 * They are a CustomLineChart, seven TextViews, four LinearLayout sections, one plain View, and
 * three custom title rows of the label, more and switcher kinds. Both inflate overloads forward to
 * bind, which searches for each child in a fixed order. It builds the binding only when all
 * sixteen exist, so no public field is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndLable;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.module.guestwifi.CustomLineChart;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuestWifiRentModeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomLineChart chart;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout detailIncomingWithdrawCloseLayout;

  /**
   * Typed as a plain View, so callers can change only generic properties such as visibility or
   * background without a cast.
   */
  @NonNull
  public final View detailIncomingWithdrawLayoutLine;

  @NonNull
  public final LinearLayout detailIncomingWithdrawOpenLayout;

  @NonNull
  public final LinearLayout guide;

  @NonNull
  public final TitleDescriptionAndLable rentActive;

  @NonNull
  public final LinearLayout rentDetail;

  @NonNull
  public final TextView rentIncomingTotal;

  @NonNull
  public final TextView rentIncomingWithdraw;

  @NonNull
  public final TextView rentIncomingWithdrawOpen;

  @NonNull
  public final TextView rentIncomingWithdrawOpenTv;

  @NonNull
  public final TextView rentKnowMore;

  @NonNull
  public final TextView rentPersonNumber;

  @NonNull
  public final TitleDescriptionAndMore rentSetter;

  @NonNull
  public final TitleDescriptionAndSwitcher rentSwitcher;

  /**
   * Private, so instances come only from bind. The argument order here must match the call at the
   * end of bind: many arguments share the TextView or LinearLayout type, so a swap would still
   * compile but bind the wrong views.
   */
  private GuestWifiRentModeFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CustomLineChart chart, @NonNull TextView description,
      @NonNull LinearLayout detailIncomingWithdrawCloseLayout,
      @NonNull View detailIncomingWithdrawLayoutLine,
      @NonNull LinearLayout detailIncomingWithdrawOpenLayout, @NonNull LinearLayout guide,
      @NonNull TitleDescriptionAndLable rentActive, @NonNull LinearLayout rentDetail,
      @NonNull TextView rentIncomingTotal, @NonNull TextView rentIncomingWithdraw,
      @NonNull TextView rentIncomingWithdrawOpen, @NonNull TextView rentIncomingWithdrawOpenTv,
      @NonNull TextView rentKnowMore, @NonNull TextView rentPersonNumber,
      @NonNull TitleDescriptionAndMore rentSetter,
      @NonNull TitleDescriptionAndSwitcher rentSwitcher) {
    this.rootView = rootView;
    this.chart = chart;
    this.description = description;
    this.detailIncomingWithdrawCloseLayout = detailIncomingWithdrawCloseLayout;
    this.detailIncomingWithdrawLayoutLine = detailIncomingWithdrawLayoutLine;
    this.detailIncomingWithdrawOpenLayout = detailIncomingWithdrawOpenLayout;
    this.guide = guide;
    this.rentActive = rentActive;
    this.rentDetail = rentDetail;
    this.rentIncomingTotal = rentIncomingTotal;
    this.rentIncomingWithdraw = rentIncomingWithdraw;
    this.rentIncomingWithdrawOpen = rentIncomingWithdrawOpen;
    this.rentIncomingWithdrawOpenTv = rentIncomingWithdrawOpenTv;
    this.rentKnowMore = rentKnowMore;
    this.rentPersonNumber = rentPersonNumber;
    this.rentSetter = rentSetter;
    this.rentSwitcher = rentSwitcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWifiRentModeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and its XML layout parameters are not
    // matched to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiRentModeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so layout parameters fit that parent, while
    // the returned view is the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.guest_wifi_rent_mode_fragment, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiRentModeFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // A missing child stops the search at once. If both chart and description were absent, only
      // chart, the earlier of the two, would be named in the exception.
      id = R.id.chart;
      CustomLineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.detail_incoming_withdraw_close_layout;
      // findChildViewById is generic, so the declared type on the left decides the cast. A view of
      // some other class carrying this id throws ClassCastException here instead of taking the
      // missing-view path.
      LinearLayout detailIncomingWithdrawCloseLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailIncomingWithdrawCloseLayout == null) {
        break missingId;
      }

      id = R.id.detail_incoming_withdraw_layout_line;
      // The declared type is only View, so any view class with this id satisfies the lookup.
      View detailIncomingWithdrawLayoutLine = ViewBindings.findChildViewById(rootView, id);
      if (detailIncomingWithdrawLayoutLine == null) {
        break missingId;
      }

      id = R.id.detail_incoming_withdraw_open_layout;
      LinearLayout detailIncomingWithdrawOpenLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailIncomingWithdrawOpenLayout == null) {
        break missingId;
      }

      id = R.id.guide;
      LinearLayout guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.rent_active;
      // The custom title rows are looked up by id in the same way as the platform widgets; only a
      // null result counts as missing.
      TitleDescriptionAndLable rentActive = ViewBindings.findChildViewById(rootView, id);
      if (rentActive == null) {
        break missingId;
      }

      id = R.id.rent_detail;
      LinearLayout rentDetail = ViewBindings.findChildViewById(rootView, id);
      if (rentDetail == null) {
        break missingId;
      }

      id = R.id.rent_incoming_total;
      TextView rentIncomingTotal = ViewBindings.findChildViewById(rootView, id);
      if (rentIncomingTotal == null) {
        break missingId;
      }

      id = R.id.rent_incoming_withdraw;
      TextView rentIncomingWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (rentIncomingWithdraw == null) {
        break missingId;
      }

      id = R.id.rent_incoming_withdraw_open;
      TextView rentIncomingWithdrawOpen = ViewBindings.findChildViewById(rootView, id);
      if (rentIncomingWithdrawOpen == null) {
        break missingId;
      }

      id = R.id.rent_incoming_withdraw_open_tv;
      TextView rentIncomingWithdrawOpenTv = ViewBindings.findChildViewById(rootView, id);
      if (rentIncomingWithdrawOpenTv == null) {
        break missingId;
      }

      id = R.id.rent_know_more;
      TextView rentKnowMore = ViewBindings.findChildViewById(rootView, id);
      if (rentKnowMore == null) {
        break missingId;
      }

      id = R.id.rent_person_number;
      TextView rentPersonNumber = ViewBindings.findChildViewById(rootView, id);
      if (rentPersonNumber == null) {
        break missingId;
      }

      id = R.id.rent_setter;
      TitleDescriptionAndMore rentSetter = ViewBindings.findChildViewById(rootView, id);
      if (rentSetter == null) {
        break missingId;
      }

      id = R.id.rent_switcher;
      TitleDescriptionAndSwitcher rentSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (rentSwitcher == null) {
        break missingId;
      }

      // By this point all sixteen children were found. The root cast still throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new GuestWifiRentModeFragmentBinding((LinearLayout) rootView, chart, description,
          detailIncomingWithdrawCloseLayout, detailIncomingWithdrawLayoutLine,
          detailIncomingWithdrawOpenLayout, guide, rentActive, rentDetail, rentIncomingTotal,
          rentIncomingWithdraw, rentIncomingWithdrawOpen, rentIncomingWithdrawOpenTv,
          rentKnowMore, rentPersonNumber, rentSetter, rentSwitcher);
    }
    // Reached only through a break, so id is the lookup that failed; getResourceName expands it to
    // its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
