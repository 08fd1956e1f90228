/*
 * Binds the parent_control_v4_strategy_activity_layout, exposing the root layout, an add-timer
 * row, a name text view and a timer list. bind reuses the root as strategyActivityLayout and looks
 * up the other three children in order, throwing if any of them is absent. Both inflate overloads
 * end in bind, so every instance has all four fields set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ParentControlV4StrategyActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, assigned from the cast of the root in bind; this field and getRoot
   * return one LinearLayout.
   */
  @NonNull
  public final LinearLayout strategyActivityLayout;

  @NonNull
  public final LinearLayout addTimerLayout;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ListView timerListView;

  /**
   * Parameters carry the layout's id names, while the fields drop the strategy and parentControlV4
   * prefixes, so strategyNameTv is stored as nameTv.
   */
  private ParentControlV4StrategyActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout parentControlV4StrategyActivityLayout,
      @NonNull LinearLayout strategyAddTimerLayout, @NonNull TextView strategyNameTv,
      @NonNull ListView strategyTimerListView) {
    this.rootView = rootView;
    this.strategyActivityLayout = parentControlV4StrategyActivityLayout;
    this.addTimerLayout = strategyAddTimerLayout;
    this.nameTv = strategyNameTv;
    this.timerListView = strategyTimerListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentControlV4StrategyActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentControlV4StrategyActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from it
    // without adding the view; addView below then attaches the view only when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.parent_control_v4_strategy_activity_layout, parent, false
    );
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentControlV4StrategyActivityLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can report which view is missing.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout fails with ClassCastException
      // rather than with the missing-view exception.
      LinearLayout parentControlV4StrategyActivityLayout = (LinearLayout) rootView;

      id = R.id.strategy_add_timer_layout;
      LinearLayout strategyAddTimerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (strategyAddTimerLayout == null) {
        break missingId;
      }

      id = R.id.strategy_name_tv;
      TextView strategyNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (strategyNameTv == null) {
        break missingId;
      }

      id = R.id.strategy_timer_list_view;
      ListView strategyTimerListView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (strategyTimerListView == null) {
        break missingId;
      }

      return new ParentControlV4StrategyActivityLayoutBinding((LinearLayout) rootView,
          parentControlV4StrategyActivityLayout, strategyAddTimerLayout, strategyNameTv,
          strategyTimerListView);
    }
    // id names the first failed lookup: with the add-timer layout found and strategy_name_tv
    // absent, the exception reports strategy_name_tv and the list is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
