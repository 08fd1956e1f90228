/*
 * Binds the protecting-state content layout,
 * R.layout.client_block_wifi_access_circle_content_block_enabled_protecting, to its two text
 * views: a duration and a protecting-by label. The inflate overloads inflate the layout and defer
 * to bind. bind looks up both texts in order and throws with the first missing view's resource
 * name. The root is exposed as a RelativeLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ProtectingBlockEnabledBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView protectedDuration;

  @NonNull
  public final TextView protectingByContent;

  private ProtectingBlockEnabledBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView protectedDuration, @NonNull TextView protectingByContent) {
    this.rootView = rootView;
    this.protectedDuration = protectedDuration;
    this.protectingByContent = protectingByContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProtectingBlockEnabledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProtectingBlockEnabledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns this layout's RelativeLayout root rather than the parent;
    // bind relies on that root for both lookups and for the cast.
    View root = inflater.inflate(R.layout.client_block_wifi_access_circle_content_block_enabled_protecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProtectingBlockEnabledBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so if protected_duration exists but protecting_by_content does
    // not, the exception names protecting_by_content.
    missingId: {
      id = R.id.protected_duration;
      TextView protectedDuration = ViewBindings.findChildViewById(rootView, id);
      if (protectedDuration == null) {
        break missingId;
      }

      id = R.id.protecting_by_content;
      TextView protectingByContent = ViewBindings.findChildViewById(rootView, id);
      if (protectingByContent == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only once both texts are found.
      return new ProtectingBlockEnabledBinding((RelativeLayout) rootView, protectedDuration,
          protectingByContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
