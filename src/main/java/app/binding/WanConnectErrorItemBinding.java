/*
 * Binds the detection_wan_connect_error_item layout, a LinearLayout root holding one required text
 * view, tv_wan_operator, which is exposed as wanOperator.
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

public final class WanConnectErrorItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView wanOperator;

  private WanConnectErrorItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvWanOperator) {
    this.root = rootView;
    this.wanOperator = tvWanOperator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WanConnectErrorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WanConnectErrorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater. The addView below attaches only on request and needs a
    // non-null parent when it does.
    View root = inflater.inflate(R.layout.detection_wan_connect_error_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WanConnectErrorItemBinding bind(@NonNull View rootView) {
    int id;
    // Even with a single lookup, a null result breaks out of this block with id set to
    // R.id.tv_wan_operator, the only id the message can ever name.
    missingId: {
      id = R.id.tv_wan_operator;
      TextView tvWanOperator = ViewBindings.findChildViewById(rootView, id);
      if (tvWanOperator == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A different root type throws ClassCastException even
      // though the child was found.
      return new WanConnectErrorItemBinding((LinearLayout) rootView, tvWanOperator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
