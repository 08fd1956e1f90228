/*
 * Holds typed references to the five child views of the client_device_detail_qos_item_general
 * layout, whose root is a RelativeLayout. inflate creates the tree and passes its root to bind.
 * bind finds each child by ID in a fixed order and constructs the holder only once all five are
 * present. The first missing child aborts binding with a NullPointerException naming its resource.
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

public final class ClientDeviceQosItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so bind applies no cast to it.
   */
  @NonNull
  public final View anchor;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView qosConcreteModeValue;

  @NonNull
  public final TextView title;

  private ClientDeviceQosItemBinding(@NonNull RelativeLayout rootView, @NonNull View anchor,
      @NonNull TextView description, @NonNull ImageView moreIcon,
      @NonNull TextView qosConcreteModeValue, @NonNull TextView title) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.description = description;
    this.moreIcon = moreIcon;
    this.qosConcreteModeValue = qosConcreteModeValue;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientDeviceQosItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation; the view is added to it only when
   * attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ClientDeviceQosItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.client_device_detail_qos_item_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientDeviceQosItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before looking it up, so the shared message after the block reports
    // exactly the step that broke out; with anchor present but description absent, id is
    // R.id.description when the break happens.
    missingId: {
      id = R.id.anchor;
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.description;
      // These casts assume the layout declares these widget types; a view of another type under
      // the same ID fails with ClassCastException rather than the missing-view error.
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.more_icon;
      ImageView moreIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.qos_concrete_mode_value;
      TextView qosConcreteModeValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (qosConcreteModeValue == null) {
        break missingId;
      }

      // The title ID comes from butterknife.R rather than the app's R, so the layout's title view
      // must carry that resource ID for the lookup to match.
      id = butterknife.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ClientDeviceQosItemBinding((RelativeLayout) rootView, anchor, description,
          moreIcon, qosConcreteModeValue, title);
    }
    // getResourceName turns the numeric ID stored in id into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
