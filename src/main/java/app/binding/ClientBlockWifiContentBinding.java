/*
 * Binds the wifi-block content layout, whose root is a RelativeLayout, to typed fields for its
 * anchor view and its protecting-by-content text. inflate always goes through bind, which throws a
 * NullPointerException naming the first required id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ClientBlockWifiContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View anchor;

  @NonNull
  public final TextView protectingByContent;

  private ClientBlockWifiContentBinding(@NonNull RelativeLayout rootView, @NonNull View anchor,
      @NonNull TextView protectingByContent) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.protectingByContent = protectingByContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientBlockWifiContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientBlockWifiContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so the same bind path serves both cases. The parent
    // only supplies LayoutParams, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.client_block_wifi_access_circle_content_block_disabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientBlockWifiContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.anchor;
      // This lookup is typed as a plain View, so any view class carrying this id is accepted. In
      // the TextView lookup below, a view of another class fails the cast on assignment.
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.protecting_by_content;
      TextView protectingByContent = ViewBindings.findChildViewById(rootView, id);
      if (protectingByContent == null) {
        break missingId;
      }

      return new ClientBlockWifiContentBinding((RelativeLayout) rootView, anchor,
          protectingByContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
