/*
 * Binds the single ExpandGridView of the tool fragment section layout under a LinearLayout root.
 * inflate creates the layout, can attach it, and passes the root to bind. bind throws an exception
 * naming tool_system_tools if that grid is not found below the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ExpandGridView;

public final class ToolFragmentSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandGridView toolSystemTools;

  private ToolFragmentSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandGridView toolSystemTools) {
    this.rootView = rootView;
    this.toolSystemTools = toolSystemTools;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolFragmentSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolFragmentSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflating, so bind always receives this layout's root rather than
    // the parent.
    View root = inflater.inflate(R.layout.tool_fragment_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolFragmentSectionBinding bind(@NonNull View rootView) {
    // With only one view to check, the id is used directly instead of the labelled-block pattern
    // that the multi-view bindings use.
    ExpandGridView toolSystemTools = ViewBindings.findChildViewById(rootView, R.id.tool_system_tools);
    if (toolSystemTools == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tool_system_tools);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a LinearLayout root; any other root type throws ClassCastException.
    return new ToolFragmentSectionBinding((LinearLayout) rootView, toolSystemTools);
  }
}
