/*
 * Collects the views of R.layout.parent_control_v4_activity_layout into one object: a root
 * LinearLayout, a container LinearLayout, a TextView, three TitleDescriptionCheckerAndMore views
 * and one TitleDescriptionAndSwitcher. Creation flows from either inflate overload into bind,
 * which looks up the six children in a fixed order and builds the object only when all are
 * present. The fields are final and public, so callers read views directly and the binding keeps
 * no other state.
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
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionCheckerAndMore;

public final class ParentControlV4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from parent_control_v4_strategy_custom; it is the only plain TextView among the
   * strategy fields, the other three being TitleDescriptionCheckerAndMore.
   */
  @NonNull
  public final TextView parentControlV4StrategyCustom;

  @NonNull
  public final TitleDescriptionCheckerAndMore parentControlV4StrategyElastic;

  /**
   * Looked up by its own id like the others; bind does not check that the strategy views sit
   * inside it, only that each exists somewhere beneath the root.
   */
  @NonNull
  public final LinearLayout parentControlV4StrategyLayout;

  @NonNull
  public final TitleDescriptionCheckerAndMore parentControlV4StrategyModerate;

  @NonNull
  public final TitleDescriptionCheckerAndMore parentControlV4StrategyWeekend;

  @NonNull
  public final TitleDescriptionAndSwitcher parentControlV4Switcher;

  /**
   * Private; bind is the only caller, passing the arguments in the same order as its lookups.
   */
  private ParentControlV4Binding(@NonNull LinearLayout rootView,
      @NonNull TextView parentControlV4StrategyCustom,
      @NonNull TitleDescriptionCheckerAndMore parentControlV4StrategyElastic,
      @NonNull LinearLayout parentControlV4StrategyLayout,
      @NonNull TitleDescriptionCheckerAndMore parentControlV4StrategyModerate,
      @NonNull TitleDescriptionCheckerAndMore parentControlV4StrategyWeekend,
      @NonNull TitleDescriptionAndSwitcher parentControlV4Switcher) {
    this.rootView = rootView;
    this.parentControlV4StrategyCustom = parentControlV4StrategyCustom;
    this.parentControlV4StrategyElastic = parentControlV4StrategyElastic;
    this.parentControlV4StrategyLayout = parentControlV4StrategyLayout;
    this.parentControlV4StrategyModerate = parentControlV4StrategyModerate;
    this.parentControlV4StrategyWeekend = parentControlV4StrategyWeekend;
    this.parentControlV4Switcher = parentControlV4Switcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentControlV4Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false, giving a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentControlV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching, so root is the layout's own top view,
    // which bind then casts.
    View root = inflater.inflate(R.layout.parent_control_v4_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentControlV4Binding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so a break leaves it at the failing id; for example, if the
    // elastic strategy view is missing, the lookups after it never run and
    // parent_control_v4_strategy_elastic is reported.
    missingId: {
      id = R.id.parent_control_v4_strategy_custom;
      TextView parentControlV4StrategyCustom = ViewBindings.findChildViewById(rootView, id);
      if (parentControlV4StrategyCustom == null) {
        break missingId;
      }

      id = R.id.parent_control_v4_strategy_elastic;
      // Assigning the generic lookup result to this widget type casts it, so a view of the wrong
      // class at this id fails here rather than later.
      TitleDescriptionCheckerAndMore parentControlV4StrategyElastic = ViewBindings.findChildViewById(rootView, id);
      if (parentControlV4StrategyElastic == null) {
        break missingId;
      }

      id = R.id.parent_control_v4_strategy_layout;
      LinearLayout parentControlV4StrategyLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentControlV4StrategyLayout == null) {
        break missingId;
      }

      id = R.id.parent_control_v4_strategy_moderate;
      TitleDescriptionCheckerAndMore parentControlV4StrategyModerate = ViewBindings.findChildViewById(rootView, id);
      if (parentControlV4StrategyModerate == null) {
        break missingId;
      }

      id = R.id.parent_control_v4_strategy_weekend;
      TitleDescriptionCheckerAndMore parentControlV4StrategyWeekend = ViewBindings.findChildViewById(rootView, id);
      if (parentControlV4StrategyWeekend == null) {
        break missingId;
      }

      id = R.id.parent_control_v4_switcher;
      TitleDescriptionAndSwitcher parentControlV4Switcher = ViewBindings.findChildViewById(rootView, id);
      if (parentControlV4Switcher == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root cast to LinearLayout is the last
      // check.
      return new ParentControlV4Binding((LinearLayout) rootView, parentControlV4StrategyCustom,
          parentControlV4StrategyElastic, parentControlV4StrategyLayout,
          parentControlV4StrategyModerate, parentControlV4StrategyWeekend,
          parentControlV4Switcher);
    }
    // getResourceName gives the readable id name used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
