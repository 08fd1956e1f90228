/*
 * Binds R.layout.item_detcetion_light_status_red_tip to an object holding its root LinearLayout
 * and two TextViews, tvFlashRed and tvRedCustomerServiceTel. inflate builds the tree and passes it
 * to bind; bind can also be called alone on an existing tree, and both paths end in the same
 * lookup, which rejects a tree missing either text view.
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

public final class LightStatusRedTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFlashRed;

  @NonNull
  public final TextView tvRedCustomerServiceTel;

  private LightStatusRedTipBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFlashRed,
      @NonNull TextView tvRedCustomerServiceTel) {
    this.rootView = rootView;
    this.tvFlashRed = tvFlashRed;
    this.tvRedCustomerServiceTel = tvRedCustomerServiceTel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LightStatusRedTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LightStatusRedTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so bind gets the layout's own root; attaching,
    // when asked, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_detcetion_light_status_red_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LightStatusRedTipBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, tvFlashRed first; if both views are missing, only tv_flash_red
    // is named in the error.
    missingId: {
      id = R.id.tv_flash_red;
      TextView tvFlashRed = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashRed == null) {
        break missingId;
      }

      id = R.id.tv_red_customer_service_tel;
      TextView tvRedCustomerServiceTel = ViewBindings.findChildViewById(rootView, id);
      if (tvRedCustomerServiceTel == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a root of another type surfaces as
      // ClassCastException.
      return new LightStatusRedTipBinding((LinearLayout) rootView, tvFlashRed,
          tvRedCustomerServiceTel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
