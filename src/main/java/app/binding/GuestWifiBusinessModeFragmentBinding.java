/*
 * Binds the guest Wi-Fi business mode layout into typed references: a LinearLayout root holding
 * two TitleDescriptionAndMore rows, a TitleDescriptionAndSwitcher, a CustomLineChart, a
 * description TextView and a guide ImageView. Both inflate overloads end in bind. bind finds every
 * required child and either builds the binding or throws, naming the first ID it could not find.
 * The finished object only holds these references for callers to read and configure.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.module.guestwifi.CustomLineChart;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuestWifiBusinessModeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleDescriptionAndMore businessHelper;

  @NonNull
  public final TitleDescriptionAndMore businessSetter;

  @NonNull
  public final TitleDescriptionAndSwitcher businessSwitcher;

  @NonNull
  public final CustomLineChart chart;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView guide;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private GuestWifiBusinessModeFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionAndMore businessHelper,
      @NonNull TitleDescriptionAndMore businessSetter,
      @NonNull TitleDescriptionAndSwitcher businessSwitcher, @NonNull CustomLineChart chart,
      @NonNull TextView description, @NonNull ImageView guide) {
    this.rootView = rootView;
    this.businessHelper = businessHelper;
    this.businessSetter = businessSetter;
    this.businessSwitcher = businessSwitcher;
    this.chart = chart;
    this.description = description;
    this.guide = guide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWifiBusinessModeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiBusinessModeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because inflating with true would return the parent rather
    // than the inflated root, and bind would then search the wrong view. Passing parent still lets
    // the root's layout params be built from it.
    View root = inflater.inflate(R.layout.guest_wifi_business_mode_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiBusinessModeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID to id before searching. Breaking out of this labeled block therefore
    // skips the return and leaves id naming the first view that was not found.
    missingId: {
      id = R.id.business_helper;
      TitleDescriptionAndMore businessHelper = (TitleDescriptionAndMore) ViewBindings.findChildViewById(rootView, id);
      if (businessHelper == null) {
        break missingId;
      }

      id = R.id.business_setter;
      TitleDescriptionAndMore businessSetter = (TitleDescriptionAndMore) ViewBindings.findChildViewById(rootView, id);
      if (businessSetter == null) {
        break missingId;
      }

      id = R.id.business_switcher;
      TitleDescriptionAndSwitcher businessSwitcher = (TitleDescriptionAndSwitcher) ViewBindings.findChildViewById(rootView, id);
      if (businessSwitcher == null) {
        break missingId;
      }

      id = R.id.chart;
      CustomLineChart chart = (CustomLineChart) ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.guide;
      ImageView guide = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException.
      return new GuestWifiBusinessModeFragmentBinding((LinearLayout) rootView, businessHelper,
          businessSetter, businessSwitcher, chart, description, guide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if business_setter is absent, the business_helper already found is dropped and
    // id still holds R.id.business_setter. The message then ends with that ID's full resource
    // name, in package:id/business_setter form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
