/*
 * Binds client_block_wifi_access_circle_content_block_enabled, a RelativeLayout with three text
 * views, and gives callers typed references to them. Both inflate overloads end in bind, which
 * finds the three ids in order and either builds the binding or throws for the first one absent.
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

public final class ClientBlockWifiAccessCircleContentBlockEnabledBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView blockTimesValue;

  @NonNull
  public final TextView protectedDuration;

  @NonNull
  public final TextView protectingByContent;

  /**
   * Only bind calls this, and only after each lookup returned non-null, so every public field is
   * set to a found view.
   */
  private ClientBlockWifiAccessCircleContentBlockEnabledBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView blockTimesValue, @NonNull TextView protectedDuration,
      @NonNull TextView protectingByContent) {
    this.rootView = rootView;
    this.blockTimesValue = blockTimesValue;
    this.protectedDuration = protectedDuration;
    this.protectingByContent = protectingByContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientBlockWifiAccessCircleContentBlockEnabledBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it; with false the
   * root is returned unattached.
   */
  @NonNull
  public static ClientBlockWifiAccessCircleContentBlockEnabledBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.client_block_wifi_access_circle_content_block_enabled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientBlockWifiAccessCircleContentBlockEnabledBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is block_times_value, protected_duration, protecting_by_content, and the first
    // absent id is the one named; for example, protected_duration is reported when the first id
    // exists and the second does not.
    missingId: {
      id = R.id.block_times_value;
      TextView blockTimesValue = ViewBindings.findChildViewById(rootView, id);
      if (blockTimesValue == null) {
        break missingId;
      }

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

      return new ClientBlockWifiAccessCircleContentBlockEnabledBinding((RelativeLayout) rootView,
          blockTimesValue, protectedDuration, protectingByContent);
    }
    // Reached only through a break; the resource name of the last assigned id forms the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
