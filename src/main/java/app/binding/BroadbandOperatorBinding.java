/*
 * Binds the views of the activity_broadband_operator layout to typed fields: inflate builds the
 * view tree and hands its root to bind, which looks up the operator line, the PPPoE item and the
 * recycler list by ID. It wraps them in one holder whose fields are final and set once. The PPPoE
 * item is wrapped in a nested DetectionBroadbandInfoItemBinding, so its inner views are reached
 * through that binding. A missing ID stops binding with an exception naming that ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BroadbandOperatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView broadbandOperatorList;

  @NonNull
  public final View operatorLine;

  /**
   * Holds the nested binding built from the pppoe_item subtree rather than the raw view.
   */
  @NonNull
  public final DetectionBroadbandInfoItemBinding pppoeItem;

  private BroadbandOperatorBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView broadbandOperatorList, @NonNull View operatorLine,
      @NonNull DetectionBroadbandInfoItemBinding pppoeItem) {
    this.rootView = rootView;
    this.broadbandOperatorList = broadbandOperatorList;
    this.operatorLine = operatorLine;
    this.pppoeItem = pppoeItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BroadbandOperatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BroadbandOperatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets the root take layout params suited to
    // parent, while attaching stays under attachToParent; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_broadband_operator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BroadbandOperatorBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID currently being looked up, so a break from any check leaves the
    // failing ID for the message below; with both operator_line and rv_broadband_operator missing,
    // the message names operator_line because it is checked first.
    missingId: {
      id = R.id.operator_line;
      View operatorLine = ViewBindings.findChildViewById(rootView, id);
      if (operatorLine == null) {
        break missingId;
      }

      id = R.id.pppoe_item;
      View pppoeItem = ViewBindings.findChildViewById(rootView, id);
      if (pppoeItem == null) {
        break missingId;
      }
      DetectionBroadbandInfoItemBinding binding_pppoeItem = DetectionBroadbandInfoItemBinding.bind(pppoeItem);

      id = R.id.rv_broadband_operator;
      RecyclerView broadbandOperatorList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (broadbandOperatorList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new BroadbandOperatorBinding((LinearLayout) rootView, broadbandOperatorList,
          operatorLine, binding_pppoeItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
