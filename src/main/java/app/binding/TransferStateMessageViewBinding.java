/*
 * Binds the transfer-state message bar, a RelativeLayout root holding an action TextView, an
 * XmProgressBar with a LinearLayout container, and speed and state TextViews. bind resolves those
 * five children in order, then exposes the root a second time as transferStatebar. It throws at
 * the first id it cannot find. Both inflate overloads route through bind, so a missing id fails at
 * inflation.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.XmProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TransferStateMessageViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final XmProgressBar fileTransferProgress;

  @NonNull
  public final LinearLayout fileTransferProgressContainer;

  @NonNull
  public final TextView fileTransferSpeed;

  @NonNull
  public final TextView fileTransferState;

  @NonNull
  public final RelativeLayout transferStatebar;

  private TransferStateMessageViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnAction, @NonNull XmProgressBar fileTransferProgress,
      @NonNull LinearLayout fileTransferProgressContainer, @NonNull TextView fileTransferSpeed,
      @NonNull TextView fileTransferState, @NonNull RelativeLayout transferStatebar) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.fileTransferProgress = fileTransferProgress;
    this.fileTransferProgressContainer = fileTransferProgressContainer;
    this.fileTransferSpeed = fileTransferSpeed;
    this.fileTransferState = fileTransferState;
    this.transferStatebar = transferStatebar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferStateMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferStateMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. With attachToParent true and a null parent, the addView
    // call throws NullPointerException.
    View root = inflater.inflate(R.layout.transfer_state_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferStateMessageViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_action;
      // If btn_action is missing from the layout, or the root is not a ViewGroup, the search stops
      // here and btn_action is the reported id.
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.file_transfer_progress;
      // Each lookup starts from the root, so the code does not require the progress bar to sit
      // inside its container.
      XmProgressBar fileTransferProgress = ViewBindings.findChildViewById(rootView, id);
      if (fileTransferProgress == null) {
        break missingId;
      }

      id = R.id.file_transfer_progress_container;
      LinearLayout fileTransferProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileTransferProgressContainer == null) {
        break missingId;
      }

      id = R.id.file_transfer_speed;
      TextView fileTransferSpeed = ViewBindings.findChildViewById(rootView, id);
      if (fileTransferSpeed == null) {
        break missingId;
      }

      id = R.id.file_transfer_state;
      TextView fileTransferState = ViewBindings.findChildViewById(rootView, id);
      if (fileTransferState == null) {
        break missingId;
      }

      // transferStatebar is the root itself. findChildViewById never matches the root, so a cast
      // is used instead. A root that is not a RelativeLayout throws ClassCastException after all
      // five lookups passed.
      RelativeLayout transferStatebar = (RelativeLayout) rootView;

      // rootView and transferStatebar refer to the same RelativeLayout instance.
      return new TransferStateMessageViewBinding((RelativeLayout) rootView, btnAction,
          fileTransferProgress, fileTransferProgressContainer, fileTransferSpeed,
          fileTransferState, transferStatebar);
    }
    // id is whichever of the five ids broke out of the block. For a missing file_transfer_speed,
    // the message ends with its package:id/file_transfer_speed name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
