/*
 * Binds the light-off tip item layout, a LinearLayout root, to its one text view, exposed as
 * customerServiceTelText. Both inflate overloads forward to bind, which requires that child before
 * building the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LightOffTipItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customerServiceTelText;

  /**
   * The parameter carries the id-based name while the public field has a different one, and the
   * assignment below links them.
   */
  private LightOffTipItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLightOffCustomerServiceTel) {
    this.rootView = rootView;
    this.customerServiceTelText = tvLightOffCustomerServiceTel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LightOffTipItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LightOffTipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is done afterwards so bind
    // receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.item_detcetion_light_status_light_off_tip, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LightOffTipItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // This is the only lookup, so a failure always names this one id in the exception.
      id = R.id.tv_light_off_customer_service_tel;
      TextView tvLightOffCustomerServiceTel = ViewBindings.findChildViewById(rootView, id);
      if (tvLightOffCustomerServiceTel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new LightOffTipItemBinding((LinearLayout) rootView, tvLightOffCustomerServiceTel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
