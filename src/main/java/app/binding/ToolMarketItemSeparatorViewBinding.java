/*
 * Binds a list separator layout with a LinearLayout root and one TextView child with the ID title.
 * The layout and the ID are both named through a fully qualified resource class. inflate creates
 * the tree, attaches it only when asked, and hands it to bind, which returns the binding or throws
 * naming the missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the view {@code R.layout.tool_market_item_separator_view}.
 */
public final class ToolMarketItemSeparatorViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  private ToolMarketItemSeparatorViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolMarketItemSeparatorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolMarketItemSeparatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fully qualified so that this resource class is used; the short name R in this file refers to
    // a different class. The parent supplies layout params only.
    View root = inflater.inflate(com.xiaomi.router.R.layout.tool_market_item_separator_view,
        parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolMarketItemSeparatorViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Uses the same fully qualified resource class as the layout, so the ID is taken from the
      // same resource set.
      id = com.xiaomi.router.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ToolMarketItemSeparatorViewBinding((LinearLayout) rootView, title);
    }
    // With only one lookup, a failure always names the title ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
