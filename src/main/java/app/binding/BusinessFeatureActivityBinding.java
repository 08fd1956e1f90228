/*
 * Binds the business_feature_activity layout, whose root must be a LinearLayout, to three typed
 * fields. The inflate overloads inflate without attaching, add the root to a parent only when
 * asked, and then hand it to bind. bind looks up empty_view, listview and relay_indicator_view in
 * that order and throws with the resource name of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for {@code R.layout.business_feature_activity}. */
public final class BusinessFeatureActivityBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView emptyView;

  /**
   * Typed as ListView, so the layout's listview view must be a ListView or a subclass for the
   * assignment in bind to succeed.
   */
  @NonNull public final ListView listview;

  @NonNull public final TextView relayIndicatorView;

  private BusinessFeatureActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyView, @NonNull ListView listview,
      @NonNull TextView relayIndicatorView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.listview = listview;
    this.relayIndicatorView = relayIndicatorView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessFeatureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessFeatureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent by hand after inflation, so bind receives the layout's own
    // LinearLayout and not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.business_feature_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessFeatureActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    // For example, a layout lacking listview leaves id at R.id.listview when the block is left, so
    // relay_indicator_view is never checked.
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.relay_indicator_view;
      TextView relayIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (relayIndicatorView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout, even
      // when all three children were found.
      return new BusinessFeatureActivityBinding((LinearLayout) rootView, emptyView, listview,
          relayIndicatorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
