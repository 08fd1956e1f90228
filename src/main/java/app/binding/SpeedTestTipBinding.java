/*
 * Binds the speed_tip_view layout, whose root is a SpeedTestTipView rather than a plain layout,
 * along with four TextViews for the tip title, the tip message, a speed-test button and a cancel
 * action. inflate creates the tree, and bind resolves the four children in order, throwing on the
 * first one missing. getRoot returns the root as a SpeedTestTipView, so callers get that type
 * without a cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.toolbox.tools.wifidetect.SpeedTestTipView;

public final class SpeedTestTipBinding implements ViewBinding {
  @NonNull
  private final SpeedTestTipView rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSpeedTestBt;

  @NonNull
  public final TextView tvTipMsg;

  @NonNull
  public final TextView tvTipTitle;

  private SpeedTestTipBinding(@NonNull SpeedTestTipView rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvSpeedTestBt, @NonNull TextView tvTipMsg, @NonNull TextView tvTipTitle) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvSpeedTestBt = tvSpeedTestBt;
    this.tvTipMsg = tvTipMsg;
    this.tvTipTitle = tvTipTitle;
  }

  @Override
  @NonNull
  public SpeedTestTipView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedTestTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeedTestTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate unattached so the parent's layout params apply. addView then attaches on request and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.speed_tip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeedTestTipBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so it names the failing view if the block is left early.
    int id;
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_speed_test_bt;
      TextView tvSpeedTestBt = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedTestBt == null) {
        break missingId;
      }

      id = R.id.tv_tip_msg;
      TextView tvTipMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvTipMsg == null) {
        break missingId;
      }

      id = R.id.tv_tip_title;
      TextView tvTipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top-level view is not a
      // SpeedTestTipView.
      return new SpeedTestTipBinding((SpeedTestTipView) rootView, tvCancel, tvSpeedTestBt, tvTipMsg,
          tvTipTitle);
    }
    // For example, a missing tv_tip_msg gives a message ending in :id/tv_tip_msg, and tv_tip_title
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
