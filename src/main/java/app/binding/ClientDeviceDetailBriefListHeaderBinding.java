/*
 * Binds a layout whose root is itself a single TextView. No child lookup is needed, so the root
 * and listCaption both refer to the same view object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;

public final class ClientDeviceDetailBriefListHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView listCaption;

  private ClientDeviceDetailBriefListHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView listCaption) {
    this.rootView = rootView;
    this.listCaption = listCaption;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientDeviceDetailBriefListHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root TextView's layout_ attributes are not applied against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientDeviceDetailBriefListHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.client_device_detail_brief_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientDeviceDetailBriefListHeaderBinding bind(@NonNull View rootView) {
    // Casting null never throws, so without this check a null root would pass into the non-null
    // fields; the message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the caption view itself, and a root of any other type throws a
    // ClassCastException here.
    TextView listCaption = (TextView) rootView;

    return new ClientDeviceDetailBriefListHeaderBinding((TextView) rootView, listCaption);
  }
}
