/*
 * Binds the orange-tip layout to typed fields. Either inflate overload builds the view tree from
 * the layout resource and passes it to bind. bind finds the two required TextViews and returns the
 * holder, or throws if either one is absent. Callers then read the views through the public final
 * fields; the root must be a LinearLayout, because bind casts it.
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

public final class DetectionLightStatusOrangeTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView flashOrangeTv;

  @NonNull
  public final TextView orangeCustomerServiceTel;

  private DetectionLightStatusOrangeTipBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvFlashOrange, @NonNull TextView tvOrangeCustomerServiceTel) {
    this.root = rootView;
    this.flashOrangeTv = tvFlashOrange;
    this.orangeCustomerServiceTel = tvOrangeCustomerServiceTel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DetectionLightStatusOrangeTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetectionLightStatusOrangeTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that suit it. Attachment stays
    // false so that the inflated view itself is returned, not the parent; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.item_detcetion_light_status_orange_tip, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetectionLightStatusOrangeTipBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id most recently looked up, so a break leaves it naming the first
    // missing view. For example, if tv_flash_orange is found but tv_orange_customer_service_tel is
    // not, the exception message carries the resource name of tv_orange_customer_service_tel.
    missingId: {
      id = R.id.tv_flash_orange;
      TextView tvFlashOrange = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashOrange == null) {
        break missingId;
      }

      id = R.id.tv_orange_customer_service_tel;
      TextView tvOrangeCustomerServiceTel = ViewBindings.findChildViewById(rootView, id);
      if (tvOrangeCustomerServiceTel == null) {
        break missingId;
      }

      return new DetectionLightStatusOrangeTipBinding((LinearLayout) rootView, tvFlashOrange,
          tvOrangeCustomerServiceTel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
