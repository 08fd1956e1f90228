/*
 * Binds the title-bar info error layout, a LinearLayout root with one required TextView found by
 * tv_goto_network_detection and exposed as networkDetectionText. inflate builds the tree, and bind
 * either returns the binding or throws naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitlebarInfoErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView networkDetectionText;

  private TitlebarInfoErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvGotoNetworkDetection) {
    this.rootView = rootView;
    this.networkDetectionText = tvGotoNetworkDetection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitlebarInfoErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitlebarInfoErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root suitable layout params without attaching it. addView below
    // attaches only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.client_titlebar_info_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitlebarInfoErrorBinding bind(@NonNull View rootView) {
    // Each break leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_goto_network_detection;
      TextView networkDetectionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (networkDetectionText == null) {
        break missingId;
      }

      // With a single child there is only one possible missing id; the root cast fails with
      // ClassCastException if the root is not a LinearLayout.
      return new TitlebarInfoErrorBinding((LinearLayout) rootView, networkDetectionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
