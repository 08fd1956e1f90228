/*
 * Binds the client QoS top-area layout: a RelativeLayout root with six direct view references and
 * two nested bindings, one for a speed view and one for a title bar. inflate builds the tree and
 * forwards it to bind. bind walks the ids in a fixed order and stops at the first one not found,
 * throwing with that id's resource name. Otherwise it returns a binding whose fields point into
 * the same tree. The root is stored twice, as root and as topArea.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ClientQosTopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Built by passing the found client_qos_speed_view child to QosSpeedViewBinding.bind, so that
   * class's own bind runs on it.
   */
  @NonNull
  public final QosSpeedViewBinding clientQosSpeedView;

  @NonNull
  public final RelativeLayout qosComplexDisplay;

  @NonNull
  public final ImageView qosIcon;

  @NonNull
  public final TextView qosManualSettingPrompt;

  @NonNull
  public final TextView qosSimpleDisplay;

  @NonNull
  public final TextView qosTestBandwidth;

  @NonNull
  public final ModuleA3TitleBarBinding titleBar;

  /**
   * Same object as root; bind passes rootView for both, so getRoot() == topArea.
   */
  @NonNull
  public final RelativeLayout topArea;

  private ClientQosTopBinding(@NonNull RelativeLayout rootView,
      @NonNull QosSpeedViewBinding clientQosSpeedView, @NonNull RelativeLayout qosComplexDisplay,
      @NonNull ImageView qosIcon, @NonNull TextView qosManualSettingPrompt,
      @NonNull TextView qosSimpleDisplay, @NonNull TextView qosTestBandwidth,
      @NonNull ModuleA3TitleBarBinding titleBar, @NonNull RelativeLayout topArea) {
    this.root = rootView;
    this.clientQosSpeedView = clientQosSpeedView;
    this.qosComplexDisplay = qosComplexDisplay;
    this.qosIcon = qosIcon;
    this.qosManualSettingPrompt = qosManualSettingPrompt;
    this.qosSimpleDisplay = qosSimpleDisplay;
    this.qosTestBandwidth = qosTestBandwidth;
    this.titleBar = titleBar;
    this.topArea = topArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ClientQosTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientQosTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. With attachToParent true and a null parent,
    // execution reaches parent.addView and throws there.
    View root = inflater.inflate(R.layout.client_qos_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientQosTopBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so a break still names the missing view. For
    // example, a missing qos_icon leaves id at R.id.qos_icon, and the message ends with that
    // resource's name.
    int id;
    missingId: {
      id = R.id.client_qos_speed_view;
      View clientQosSpeedView = ViewBindings.findChildViewById(rootView, id);
      if (clientQosSpeedView == null) {
        break missingId;
      }
      // The nested bind runs right away, before the later ids are checked. A failure inside it is
      // therefore raised before any later missing view is reported, and the speed binding made
      // here is dropped if a later lookup breaks out.
      QosSpeedViewBinding binding_clientQosSpeedView = QosSpeedViewBinding.bind(clientQosSpeedView);

      id = R.id.qos_complex_display;
      RelativeLayout qosComplexDisplay = ViewBindings.findChildViewById(rootView, id);
      if (qosComplexDisplay == null) {
        break missingId;
      }

      id = R.id.qos_icon;
      ImageView qosIcon = ViewBindings.findChildViewById(rootView, id);
      if (qosIcon == null) {
        break missingId;
      }

      id = R.id.qos_manual_setting_prompt;
      TextView qosManualSettingPrompt = ViewBindings.findChildViewById(rootView, id);
      if (qosManualSettingPrompt == null) {
        break missingId;
      }

      id = R.id.qos_simple_display;
      TextView qosSimpleDisplay = ViewBindings.findChildViewById(rootView, id);
      if (qosSimpleDisplay == null) {
        break missingId;
      }

      id = R.id.qos_test_bandwidth;
      TextView qosTestBandwidth = ViewBindings.findChildViewById(rootView, id);
      if (qosTestBandwidth == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      ModuleA3TitleBarBinding binding_titleBar = ModuleA3TitleBarBinding.bind(titleBar);

      // Both casts assume the root is a RelativeLayout; any other root type gives a
      // ClassCastException rather than the missing-id message.
      return new ClientQosTopBinding((RelativeLayout) rootView, binding_clientQosSpeedView, qosComplexDisplay, qosIcon, qosManualSettingPrompt, qosSimpleDisplay, qosTestBandwidth, binding_titleBar, (RelativeLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
