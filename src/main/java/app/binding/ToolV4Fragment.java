/*
 * Binds a fragment layout made of three grids of the ExpandGridView widget plus two LinearLayout
 * containers. inflate builds the tree, bind finds the five children in order, and the constructor
 * stores them with the LinearLayout root. A missing child stops binding with an exception naming
 * its id.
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

/**
 * Fields are final and assigned only in the constructor, so a binding keeps pointing at the views
 * of the tree it was built from.
 */
public final class ToolV4Fragment implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ExpandGridView toolCommonToolsGrid;

  @NonNull
  public final LinearLayout toolOverValuedServiceLayout;

  @NonNull
  public final ExpandGridView toolOverValuedServiceList;

  @NonNull
  public final LinearLayout toolSmartLifeLayout;

  @NonNull
  public final ExpandGridView toolSmartLifeToolsList;

  /**
   * Private; only bind calls it, after every lookup has returned a non-null view.
   */
  private ToolV4Fragment(@NonNull LinearLayout rootView,
      @NonNull ExpandGridView toolCommonToolsGrid,
      @NonNull LinearLayout toolOverValuedServiceLayout,
      @NonNull ExpandGridView toolOverValuedServiceList,
      @NonNull LinearLayout toolSmartLifeLayout,
      @NonNull ExpandGridView toolSmartLifeToolsList) {
    this.root = rootView;
    this.toolCommonToolsGrid = toolCommonToolsGrid;
    this.toolOverValuedServiceLayout = toolOverValuedServiceLayout;
    this.toolOverValuedServiceList = toolOverValuedServiceList;
    this.toolSmartLifeLayout = toolSmartLifeLayout;
    this.toolSmartLifeToolsList = toolSmartLifeToolsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ToolV4Fragment inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolV4Fragment inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the root bind expects; when attachToParent is
    // true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.tool_v4_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolV4Fragment bind(@NonNull View rootView) {
    // Stops at the first missing child view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.tool_common_tools_grid;
      // The generic lookup returns a View that is cast to ExpandGridView on assignment; a view of
      // another type under this id throws ClassCastException, not the missing-view exception.
      ExpandGridView toolCommonToolsGrid = ViewBindings.findChildViewById(rootView, id);
      if (toolCommonToolsGrid == null) {
        break missingId;
      }

      id = R.id.tool_over_valued_service_layout;
      LinearLayout toolOverValuedServiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolOverValuedServiceLayout == null) {
        break missingId;
      }

      id = R.id.tool_over_valued_service_list;
      ExpandGridView toolOverValuedServiceList = ViewBindings.findChildViewById(rootView, id);
      if (toolOverValuedServiceList == null) {
        break missingId;
      }

      id = R.id.tool_smart_life_layout;
      LinearLayout toolSmartLifeLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolSmartLifeLayout == null) {
        break missingId;
      }

      // Last of the five lookups: if only this view is absent, the four earlier ones succeed, id
      // is left at this value, and the exception names it.
      id = R.id.tool_smart_life_tools_list;
      ExpandGridView toolSmartLifeToolsList = ViewBindings.findChildViewById(rootView, id);
      if (toolSmartLifeToolsList == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, else ClassCastException.
      return new ToolV4Fragment((LinearLayout) rootView, toolCommonToolsGrid,
          toolOverValuedServiceLayout, toolOverValuedServiceList, toolSmartLifeLayout,
          toolSmartLifeToolsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
