/*
 * Binds the Wi-Fi list header layout: a RelativeLayout root with one TextView found under the ID
 * no_wifi_instance. inflate creates the tree, attaches it only on request, and passes it to bind.
 * bind returns the binding, or throws a NullPointerException carrying that ID's resource name when
 * the view is absent.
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

/**
 * A view binding class for the view {@code R.layout.select_wifi_list_head}.
 */
public final class SelectWifiListHeadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView noWifiInstance;

  private SelectWifiListHeadBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView noWifiInstance) {
    this.rootView = rootView;
    this.noWifiInstance = noWifiInstance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectWifiListHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectWifiListHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without attaching. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.select_wifi_list_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectWifiListHeadBinding bind(@NonNull View rootView) {
    // Holds the ID being searched, so the error below can name it.
    int id;
    missingId: {
      id = R.id.no_wifi_instance;
      TextView noWifiInstance = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noWifiInstance == null) {
        break missingId;
      }

      return new SelectWifiListHeadBinding((RelativeLayout) rootView, noWifiInstance);
    }
    // With a single lookup, any missing-view failure names no_wifi_instance, and the root must be
    // a RelativeLayout for the cast to succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
