/*
 * Binds the wan_wired_relay_fragment layout, a RelativeLayout root with three TextViews (confirm,
 * description, example) and three LinearLayouts named feature1 to feature3. bind looks up the six
 * ids in that order and constructs the binding only once all are found. The first absent id
 * becomes the exception message.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WanWiredRelayFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView example;

  @NonNull
  public final LinearLayout feature1;

  @NonNull
  public final LinearLayout feature2;

  @NonNull
  public final LinearLayout feature3;

  private WanWiredRelayFragmentBinding(@NonNull RelativeLayout rootView, @NonNull TextView confirm,
      @NonNull TextView description, @NonNull TextView example, @NonNull LinearLayout feature1,
      @NonNull LinearLayout feature2, @NonNull LinearLayout feature3) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.description = description;
    this.example = example;
    this.feature1 = feature1;
    this.feature2 = feature2;
    this.feature3 = feature3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WanWiredRelayFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WanWiredRelayFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. When attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.wan_wired_relay_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WanWiredRelayFragmentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.confirm;
      // A root that is not a ViewGroup yields null for every lookup, so confirm is the id reported
      // in that case.
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.example;
      TextView example = ViewBindings.findChildViewById(rootView, id);
      if (example == null) {
        break missingId;
      }

      id = R.id.feature1;
      // feature1 through feature3 are typed LinearLayout. A view with one of these ids but another
      // type throws ClassCastException at this assignment rather than taking the break path.
      LinearLayout feature1 = ViewBindings.findChildViewById(rootView, id);
      if (feature1 == null) {
        break missingId;
      }

      id = R.id.feature2;
      LinearLayout feature2 = ViewBindings.findChildViewById(rootView, id);
      if (feature2 == null) {
        break missingId;
      }

      id = R.id.feature3;
      LinearLayout feature3 = ViewBindings.findChildViewById(rootView, id);
      if (feature3 == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout's root is not a RelativeLayout,
      // even though all six children were found.
      return new WanWiredRelayFragmentBinding((RelativeLayout) rootView, confirm, description,
          example, feature1, feature2, feature3);
    }
    // For example, if feature2 is absent while confirm through feature1 exist, id equals
    // R.id.feature2 and the message ends in its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
