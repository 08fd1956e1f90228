/*
 * Wraps the VPN URL list item layout, whose root is a lone TextView. The binding offers that view
 * only through getRoot and has no child fields, so bind skips any id lookup.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;

public final class VpnUrlListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private VpnUrlListItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static VpnUrlListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpnUrlListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only. The item is added to it only when attachToParent is
    // true, in which case the parent must be non-null.
    View root = inflater.inflate(R.layout.vpn_url_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpnUrlListItemBinding bind(@NonNull View rootView) {
    // Despite the NonNull annotation, a null argument is rejected here with the message rootView,
    // before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly to TextView, so a layout whose root is another view type fails
    // here with ClassCastException.
    return new VpnUrlListItemBinding((TextView) rootView);
  }
}
