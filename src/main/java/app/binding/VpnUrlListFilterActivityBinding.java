/*
 * Binds the vpn_url_list_filter_activity layout, exposing an add icon and label, a list view and a
 * hint text for an empty list. bind looks up the four children in order and constructs the binding
 * only when all are present; otherwise it throws with the name of the first missing id. Both
 * inflate overloads finish by calling bind on the inflated root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VpnUrlListFilterActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final TextView addLabel;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView emptyHint;

  /**
   * The list comes from R.id.listview and the hint from R.id.url_list_empty_hint; the fields
   * rename them listView and emptyHint.
   */
  private VpnUrlListFilterActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addIcon, @NonNull TextView addLabel, @NonNull ListView listview,
      @NonNull TextView urlListEmptyHint) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.addLabel = addLabel;
    this.listView = listview;
    this.emptyHint = urlListEmptyHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VpnUrlListFilterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpnUrlListFilterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps bind working on the layout root;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.vpn_url_list_filter_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpnUrlListFilterActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can report which view is missing.
    int id;
    missingId: {
      id = R.id.add_icon;
      ImageView addIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.add_label;
      TextView addLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addLabel == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.url_list_empty_hint;
      TextView urlListEmptyHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (urlListEmptyHint == null) {
        break missingId;
      }

      return new VpnUrlListFilterActivityBinding((LinearLayout) rootView, addIcon, addLabel,
          listview, urlListEmptyHint);
    }
    // If add_icon and add_label are found but listview is missing, id is R.id.listview, the hint
    // lookup never runs, and getResourceName supplies the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
