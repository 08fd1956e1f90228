/*
 * Binds the device detail bottom bar: a RelativeLayout root with a divider, a "more" entry made of
 * a container, icon and text, and a qos_x_button container. inflate builds the tree and passes its
 * root to bind. bind fetches each child by id in a fixed order and throws naming the first one
 * missing, so a returned binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceDetailBottomBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout more;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final RelativeLayout qosXButton;

  private DeviceDetailBottomBarBinding(@NonNull RelativeLayout rootView, @NonNull View divider2,
      @NonNull RelativeLayout more, @NonNull ImageView moreIcon, @NonNull TextView moreText,
      @NonNull RelativeLayout qosXButton) {
    this.rootView = rootView;
    this.divider = divider2;
    this.more = more;
    this.moreIcon = moreIcon;
    this.moreText = moreText;
    this.qosXButton = qosXButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDetailBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDetailBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it. The explicit addView
    // below does the attaching, and it requires a parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.client_device_detail_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDetailBottomBarBinding bind(@NonNull View rootView) {
    // Each break leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.divider2;
      // The divider is taken as a plain View with no cast, so any view class carrying divider2 is
      // accepted, unlike the typed lookups that follow.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.more;
      // more and more_icon are each looked up from the root, not from one another, so the icon is
      // found anywhere under the root rather than only inside the more container.
      RelativeLayout more = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.more_icon;
      ImageView moreIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.more_text;
      TextView moreText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.qos_x_button;
      RelativeLayout qosXButton = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (qosXButton == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root cast fails with ClassCastException
      // if the layout root is not a RelativeLayout.
      return new DeviceDetailBottomBarBinding((RelativeLayout) rootView, divider, more, moreIcon,
          moreText, qosXButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
