/*
 * Binds usb_drive_activity, a LinearLayout whose children include error, initializing and no-USB
 * containers plus several text views, and exposes the nine required children as typed fields.
 * inflate creates the tree and passes it to bind. bind checks the ids one at a time in a fixed
 * order and either builds the binding from all nine views or throws a NullPointerException naming
 * the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class UsbDriveActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned from getRoot; it is the same view passed to bind, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under R.id.continue_id; all public fields are assigned once in the constructor and
   * never change.
   */
  @NonNull
  public final TextView continueId;

  @NonNull
  public final TextView currentProgress;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final TextView errorMsgTips;

  @NonNull
  public final LinearLayout initingContainer;

  @NonNull
  public final FrameLayout noUsbContainer;

  @NonNull
  public final TextView noUsbContainerFsTip;

  @NonNull
  public final TextView retry;

  /**
   * Private, so every instance comes from bind and holds only views that were found.
   */
  private UsbDriveActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView continueId,
      @NonNull TextView currentProgress, @NonNull LinearLayout errorContainer,
      @NonNull TextView errorMsg, @NonNull TextView errorMsgTips,
      @NonNull LinearLayout initingContainer, @NonNull FrameLayout noUsbContainer,
      @NonNull TextView noUsbContainerFsTip, @NonNull TextView retry) {
    this.rootView = rootView;
    this.continueId = continueId;
    this.currentProgress = currentProgress;
    this.errorContainer = errorContainer;
    this.errorMsg = errorMsg;
    this.errorMsgTips = errorMsgTips;
    this.initingContainer = initingContainer;
    this.noUsbContainer = noUsbContainer;
    this.noUsbContainerFsTip = noUsbContainerFsTip;
    this.retry = retry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsbDriveActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; attaching is done here through addView when attachToParent is
   * true, which then requires a non-null parent.
   */
  @NonNull
  public static UsbDriveActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.usb_drive_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsbDriveActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the nine lookups, so a break always leaves the failing id in
    // it for the message.
    missingId: {
      id = R.id.continue_id;
      TextView continueId = ViewBindings.findChildViewById(rootView, id);
      if (continueId == null) {
        break missingId;
      }

      id = R.id.current_progress;
      TextView currentProgress = ViewBindings.findChildViewById(rootView, id);
      if (currentProgress == null) {
        break missingId;
      }

      id = R.id.error_container;
      LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.error_msg;
      TextView errorMsg = ViewBindings.findChildViewById(rootView, id);
      if (errorMsg == null) {
        break missingId;
      }

      id = R.id.error_msg_tips;
      TextView errorMsgTips = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgTips == null) {
        break missingId;
      }

      id = R.id.initing_container;
      LinearLayout initingContainer = ViewBindings.findChildViewById(rootView, id);
      if (initingContainer == null) {
        break missingId;
      }

      // Expected to be a FrameLayout; the generic lookup's result is typed by this assignment, so
      // a view of another type under this id would fail with a ClassCastException at runtime.
      id = R.id.no_usb_container;
      FrameLayout noUsbContainer = ViewBindings.findChildViewById(rootView, id);
      if (noUsbContainer == null) {
        break missingId;
      }

      id = R.id.no_usb_container_fs_tip;
      TextView noUsbContainerFsTip = ViewBindings.findChildViewById(rootView, id);
      if (noUsbContainerFsTip == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      return new UsbDriveActivityBinding((LinearLayout) rootView, continueId, currentProgress,
          errorContainer, errorMsg, errorMsgTips, initingContainer, noUsbContainer,
          noUsbContainerFsTip, retry);
    }
    // Example: with continue_id through error_msg present but error_msg_tips absent, the fifth
    // lookup breaks and the message names error_msg_tips; initing_container and the later ids are
    // not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
