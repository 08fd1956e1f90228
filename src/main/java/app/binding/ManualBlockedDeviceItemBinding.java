/*
 * Holds direct references to the six children of the client_list_manual_blocked_device_item
 * layout, whose root is a FrameLayout. Both inflate overloads build the tree and pass it to bind.
 * bind looks the children up by ID in a fixed order, stops at the first one that is absent and
 * reports its resource name in a NullPointerException. Otherwise it casts the root and builds the
 * binding through the private constructor. Every field is final and non-null once construction
 * succeeds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ManualBlockedDeviceItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addToBlackList;

  /**
   * Typed as plain View because bind never casts the view found under bottom_line.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView clientIcon;

  @NonNull
  public final TextView clientName;

  /**
   * Filled from the view with ID event. The constructor parameter is named event, and it is stored
   * here.
   */
  @NonNull
  public final TextView eventText;

  @NonNull
  public final TextView ignoreOrTrust;

  /**
   * Only bind calls this, after all six lookups succeed, so no argument is null.
   */
  private ManualBlockedDeviceItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView addToBlackList, @NonNull View bottomLine, @NonNull ImageView clientIcon,
      @NonNull TextView clientName, @NonNull TextView event,
      @NonNull TextView ignoreOrTrust) {
    this.rootView = rootView;
    this.addToBlackList = addToBlackList;
    this.bottomLine = bottomLine;
    this.clientIcon = clientIcon;
    this.clientName = clientName;
    this.eventText = event;
    this.ignoreOrTrust = ignoreOrTrust;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualBlockedDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManualBlockedDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the FrameLayout root is returned for bind. A non-null
    // parent still supplies its layout params.
    View root = inflater.inflate(R.layout.client_list_manual_blocked_device_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualBlockedDeviceItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its ID is then reported.
    int id;
    // id tracks the latest lookup, so after a break it names the absent view. With several views
    // missing, only the first in this order is reported.
    missingId: {
      id = R.id.add_to_black_list;
      TextView addToBlackList = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addToBlackList == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      // No cast here: any view type under bottom_line is accepted.
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.client_icon;
      ImageView clientIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (clientIcon == null) {
        break missingId;
      }

      id = R.id.client_name;
      TextView clientName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (clientName == null) {
        break missingId;
      }

      id = R.id.event;
      // The layout ID is event, and the local variable is eventText.
      TextView eventText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventText == null) {
        break missingId;
      }

      id = R.id.ignore_or_trust;
      TextView ignoreOrTrust = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ignoreOrTrust == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every child is found. A root of another type
      // throws ClassCastException here rather than the missing-view message.
      return new ManualBlockedDeviceItemBinding((FrameLayout) rootView, addToBlackList, bottomLine,
          clientIcon, clientName, eventText, ignoreOrTrust);
    }
    // getResourceName gives the package:type/entry name of the absent ID for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
