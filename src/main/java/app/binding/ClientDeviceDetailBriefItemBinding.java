/*
 * Wraps a layout whose root is itself a HorizontalTitleDescriptionView and which exposes no child
 * views, so bind only checks the root for null and casts it. inflate builds the view from its
 * layout resource and hands it to bind, and getRoot returns that same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.HorizontalTitleDescriptionView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ClientDeviceDetailBriefItemBinding implements ViewBinding {
  @NonNull
  private final HorizontalTitleDescriptionView rootView;

  private ClientDeviceDetailBriefItemBinding(@NonNull HorizontalTitleDescriptionView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public HorizontalTitleDescriptionView getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientDeviceDetailBriefItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientDeviceDetailBriefItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.client_device_detail_brief_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientDeviceDetailBriefItemBinding bind(@NonNull View rootView) {
    // With no children to look up, a null root is reported directly under the name rootView rather
    // than through a resource id. A root of another class fails at the cast below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ClientDeviceDetailBriefItemBinding((HorizontalTitleDescriptionView) rootView);
  }
}
