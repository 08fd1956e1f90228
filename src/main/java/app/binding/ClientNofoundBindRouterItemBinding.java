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
 * Binds client_nofound_bind_router_item, the row shown when no router is bound; it exposes no child
 * views and holds only the LinearLayout root.
 */
public final class ClientNofoundBindRouterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ClientNofoundBindRouterItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientNofoundBindRouterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientNofoundBindRouterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate keeps the returned view as this layout's root; attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.client_nofound_bind_router_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientNofoundBindRouterItemBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, hence the explicit null test.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ClientNofoundBindRouterItemBinding((LinearLayout) rootView);
  }
}
