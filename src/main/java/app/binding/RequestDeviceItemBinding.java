/*
 * Binds one row of the request-device list: icon, name, event text, time, allow and refuse
 * actions, plus anchor and bottom-line views. inflate creates
 * R.layout.client_list_request_device_item and hands the root to bind. bind resolves the eight
 * children by id in their declared order and passes them, with the FrameLayout root, to the
 * private constructor. If any child is absent, bind throws NullPointerException naming that id, so
 * a caller never gets a binding with a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLTextView;

public final class RequestDeviceItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * anchor and bottomLine are plain View fields, so any view class at those ids is accepted.
   */
  @NonNull
  public final View anchor;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView requestAllow;

  @NonNull
  public final TextView requestEvent;

  @NonNull
  public final ImageView requestIcon;

  @NonNull
  public final TextView requestName;

  @NonNull
  public final TextView requestRefuse;

  /**
   * Assignment from the generic lookup throws ClassCastException if the view at request_time is
   * not an MLTextView.
   */
  @NonNull
  public final MLTextView requestTime;

  /**
   * Called only from bind, once all eight lookups have returned non-null views.
   */
  private RequestDeviceItemBinding(@NonNull FrameLayout rootView, @NonNull View anchor,
      @NonNull View bottomLine, @NonNull TextView requestAllow, @NonNull TextView requestEvent,
      @NonNull ImageView requestIcon, @NonNull TextView requestName,
      @NonNull TextView requestRefuse, @NonNull MLTextView requestTime) {
    this.root = rootView;
    this.anchor = anchor;
    this.bottomLine = bottomLine;
    this.requestAllow = requestAllow;
    this.requestEvent = requestEvent;
    this.requestIcon = requestIcon;
    this.requestName = requestName;
    this.requestRefuse = requestRefuse;
    this.requestTime = requestTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static RequestDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the parent only supplies LayoutParams; with attachToParent true, a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.client_list_request_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestDeviceItemBinding bind(@NonNull View rootView) {
    int id;
    // Every null check breaks to the shared error path below; the return inside runs only when no
    // break occurred.
    missingId: {
      id = R.id.anchor;
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.request_allow;
      TextView requestAllow = ViewBindings.findChildViewById(rootView, id);
      if (requestAllow == null) {
        break missingId;
      }

      id = R.id.request_event;
      TextView requestEvent = ViewBindings.findChildViewById(rootView, id);
      if (requestEvent == null) {
        break missingId;
      }

      id = R.id.request_icon;
      ImageView requestIcon = ViewBindings.findChildViewById(rootView, id);
      if (requestIcon == null) {
        break missingId;
      }

      id = R.id.request_name;
      TextView requestName = ViewBindings.findChildViewById(rootView, id);
      if (requestName == null) {
        break missingId;
      }

      id = R.id.request_refuse;
      TextView requestRefuse = ViewBindings.findChildViewById(rootView, id);
      if (requestRefuse == null) {
        break missingId;
      }

      id = R.id.request_time;
      MLTextView requestTime = ViewBindings.findChildViewById(rootView, id);
      if (requestTime == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a FrameLayout.
      return new RequestDeviceItemBinding((FrameLayout) rootView, anchor, bottomLine, requestAllow,
          requestEvent, requestIcon, requestName, requestRefuse, requestTime);
    }
    // Example: if request_event is missing, anchor, bottom_line and request_allow are found first.
    // id then becomes R.id.request_event, the null check breaks, and the message carries that id's
    // resource name. request_icon and the later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
