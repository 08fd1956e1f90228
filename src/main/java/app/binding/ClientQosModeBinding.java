/*
 * Holds typed references to a device list, its header text and three TitleDescriptionAndChecker
 * rows with IDs qos_mode_auto, qos_mode_manual and qos_mode_priority, all inside a LinearLayout
 * root. Callers get an instance from inflate or bind. bind resolves the five IDs in a fixed order
 * and either returns a binding holding all of them or throws, naming the first one it could not
 * find. The fields are final and are assigned once by the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;

public final class ClientQosModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ListView deviceList;

  @NonNull
  public final TextView deviceListHeader;

  /**
   * The three mode rows are separate fields, and nothing in this class links their checked states,
   * so any exclusive choice among them is left to the caller.
   */
  @NonNull
  public final TitleDescriptionAndChecker qosModeAuto;

  @NonNull
  public final TitleDescriptionAndChecker qosModeManual;

  @NonNull
  public final TitleDescriptionAndChecker qosModePriority;

  private ClientQosModeBinding(@NonNull LinearLayout rootView, @NonNull ListView deviceList,
      @NonNull TextView deviceListHeader, @NonNull TitleDescriptionAndChecker qosModeAuto,
      @NonNull TitleDescriptionAndChecker qosModeManual,
      @NonNull TitleDescriptionAndChecker qosModePriority) {
    this.root = rootView;
    this.deviceList = deviceList;
    this.deviceListHeader = deviceListHeader;
    this.qosModeAuto = qosModeAuto;
    this.qosModeManual = qosModeManual;
    this.qosModePriority = qosModePriority;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ClientQosModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent and no attach, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientQosModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.client_qos_mode_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientQosModeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order list, header, auto, manual, priority; if both manual and priority
    // are missing, the block exits at manual, so only qos_mode_manual appears in the exception.
    missingId: {
      id = R.id.device_list;
      ListView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.device_list_header;
      TextView deviceListHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceListHeader == null) {
        break missingId;
      }

      id = R.id.qos_mode_auto;
      TitleDescriptionAndChecker qosModeAuto = ViewBindings.findChildViewById(rootView, id);
      if (qosModeAuto == null) {
        break missingId;
      }

      id = R.id.qos_mode_manual;
      TitleDescriptionAndChecker qosModeManual = ViewBindings.findChildViewById(rootView, id);
      if (qosModeManual == null) {
        break missingId;
      }

      id = R.id.qos_mode_priority;
      TitleDescriptionAndChecker qosModePriority = ViewBindings.findChildViewById(rootView, id);
      if (qosModePriority == null) {
        break missingId;
      }

      return new ClientQosModeBinding((LinearLayout) rootView, deviceList, deviceListHeader,
          qosModeAuto, qosModeManual, qosModePriority);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
