/*
 * Wraps the client_qos_test_band layout: a RelativeLayout root holding a gear view, bound through
 * CommonGearAnimationViewBinding, and two TextViews. inflate produces the view tree and hands its
 * root to bind. bind checks the three children in a fixed order and stops at the first one absent,
 * throwing NullPointerException with that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientQosTestBandBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Binding built by CommonGearAnimationViewBinding.bind from the child whose id is gear.
   */
  @NonNull
  public final CommonGearAnimationViewBinding gear;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  private ClientQosTestBandBinding(@NonNull RelativeLayout rootView,
      @NonNull CommonGearAnimationViewBinding gear, @NonNull TextView primaryText,
      @NonNull TextView secondaryText) {
    this.rootView = rootView;
    this.gear = gear;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientQosTestBandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientQosTestBandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.client_qos_test_band, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientQosTestBandBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.gear;
      View gear = ViewBindings.findChildViewById(rootView, id);
      if (gear == null) {
        break missingId;
      }
      // The gear binding is created before the text views are checked, so it is built even when
      // bind later throws for text1 or text2.
      CommonGearAnimationViewBinding binding_gear = CommonGearAnimationViewBinding.bind(gear);

      id = R.id.text1;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      // This id is taken from butterknife.R rather than the app's R class, so the layout's second
      // text view must carry that constant's value for the lookup to match.
      id = butterknife.R.id.text2;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      return new ClientQosTestBandBinding((RelativeLayout) rootView, binding_gear, primaryText,
          secondaryText);
    }
    // Example: if text1 is present but text2 is not, id still holds the butterknife text2 constant
    // here, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
