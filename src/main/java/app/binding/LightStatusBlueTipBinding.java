/*
 * Binds a tip layout with two text views, one for the broadband operator and one for the tip text,
 * under a LinearLayout root. inflate builds the root and defers to bind. bind finds both children
 * in order and throws with the name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LightStatusBlueTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from tv_broadband_operator.
   */
  @NonNull
  public final TextView operator;

  /**
   * Resolved from tv_light_blue_tip.
   */
  @NonNull
  public final TextView tipText;

  private LightStatusBlueTipBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBroadbandOperator, @NonNull TextView tvLightBlueTip) {
    this.rootView = rootView;
    this.operator = tvBroadbandOperator;
    this.tipText = tvLightBlueTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LightStatusBlueTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LightStatusBlueTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself. addView below does that only when
    // asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_detcetion_light_status_blue_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LightStatusBlueTipBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id tracks the lookup in progress. If tv_light_blue_tip is missing, the first lookup
    // succeeds, the second breaks, and the message names tv_light_blue_tip.
    missingId: {
      id = R.id.tv_broadband_operator;
      TextView operator = ViewBindings.findChildViewById(rootView, id);
      if (operator == null) {
        break missingId;
      }

      id = R.id.tv_light_blue_tip;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout.
      return new LightStatusBlueTipBinding((LinearLayout) rootView, operator, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
