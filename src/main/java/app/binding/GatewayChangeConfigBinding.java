/*
 * Wraps the activity_gateway_change_config layout and exposes only its root LinearLayout, with no
 * child lookups. inflate inflates the layout, adds it to parent if asked, and passes it to bind,
 * which checks only for null and casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for R.layout.activity_gateway_change_config
 */
public final class GatewayChangeConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  private GatewayChangeConfigBinding(@NonNull LinearLayout rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GatewayChangeConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GatewayChangeConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gateway_change_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GatewayChangeConfigBinding bind(@NonNull View rootView) {
    // With no child IDs to resolve, a null rootView is the only input rejected here, and the
    // message is the parameter name. A root that is not a LinearLayout fails at the cast below
    // instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GatewayChangeConfigBinding((LinearLayout) rootView);
  }
}
