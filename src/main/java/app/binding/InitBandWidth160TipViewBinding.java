/*
 * Binds the init_band_width_160_tip_view layout, exposing three TextView children found by ID next
 * to the LinearLayout root. Both inflate overloads end in bind, the only caller of the private
 * constructor. An instance therefore exists only when all three children were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class InitBandWidth160TipViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView url;

  @NonNull
  public final TextView view1;

  private InitBandWidth160TipViewBinding(@NonNull LinearLayout root, @NonNull TextView next,
      @NonNull TextView url, @NonNull TextView view1) {
    this.root = root;
    this.next = next;
    this.url = url;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static InitBandWidth160TipViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and nothing is attached, so the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InitBandWidth160TipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.init_band_width_160_tip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InitBandWidth160TipViewBinding bind(@NonNull View rootView) {
    // Any missing required child breaks out to the error below.
    int id;
    // Lookups go next, url, then view1. If url is missing, next has already been found, view1 is
    // never searched, and the exception names R.id.url.
    missingId: {
      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.url;
      TextView url = ViewBindings.findChildViewById(rootView, id);
      if (url == null) {
        break missingId;
      }

      id = R.id.view1;
      TextView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // If every child is found but the root is not a LinearLayout, this cast throws
      // ClassCastException.
      return new InitBandWidth160TipViewBinding((LinearLayout) rootView, next, url, view1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
