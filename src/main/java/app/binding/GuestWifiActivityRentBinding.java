/*
 * Binds the guest Wi-Fi rent layout, a LinearLayout, to its title, its return button and an
 * incomes area made of a text view, a frame and an image view. bind looks up the five IDs in order
 * and calls the private constructor only when all are present. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class GuestWifiActivityRentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView incomes;

  @NonNull
  public final FrameLayout incomesLayout;

  @NonNull
  public final ImageView incomesRedIv;

  @NonNull
  public final ImageView returnBtn;

  @NonNull
  public final TextView title;

  private GuestWifiActivityRentBinding(@NonNull LinearLayout rootView, @NonNull TextView incomes,
      @NonNull FrameLayout incomesLayout, @NonNull ImageView incomesRedIv,
      @NonNull ImageView returnBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.incomes = incomes;
    this.incomesLayout = incomesLayout;
    this.incomesRedIv = incomesRedIv;
    this.returnBtn = returnBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWifiActivityRentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, the parent must be non-null, since the root is added to it after
   * inflation; the inflater itself is always told not to attach.
   */
  @NonNull
  public static GuestWifiActivityRentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guest_wifi_activity_v2_rent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if incomes and incomes_layout are found but incomes_red_iv is not, returnBtn and
   * title are never searched and the message names incomes_red_iv.
   */
  @NonNull
  public static GuestWifiActivityRentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.incomes;
      TextView incomes = ViewBindings.findChildViewById(rootView, id);
      if (incomes == null) {
        break missingId;
      }

      id = R.id.incomes_layout;
      FrameLayout incomesLayout = ViewBindings.findChildViewById(rootView, id);
      if (incomesLayout == null) {
        break missingId;
      }

      id = R.id.incomes_red_iv;
      ImageView incomesRedIv = ViewBindings.findChildViewById(rootView, id);
      if (incomesRedIv == null) {
        break missingId;
      }

      id = R.id.return_btn;
      ImageView returnBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      // This ID comes from butterknife's R class rather than the app's R used for the other four.
      // The lookup still searches under rootView, and getResourceName resolves it against
      // rootView's resources.
      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new GuestWifiActivityRentBinding((LinearLayout) rootView, incomes, incomesLayout,
          incomesRedIv, returnBtn, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
