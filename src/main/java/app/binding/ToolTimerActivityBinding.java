/*
 * Binds a timer settings screen with a LinearLayout root. inflate creates the tree from its layout
 * resource, bind looks up eight views under the root in field order, and the private constructor
 * stores them as public final fields. Lookups stop at the first absent view and turn its id into a
 * NullPointerException naming it, so every field is set on a returned binding. The title id is
 * taken from the butterknife library's R class, while the others come from the app's R.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolTimerActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Assigned whatever view carries switch_btn; a view there of another class throws
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final SlidingButton switchBtn;

  @NonNull
  public final TextView switchHint;

  @NonNull
  public final ImageView timeGoto;

  @NonNull
  public final TextView timeSetted;

  @NonNull
  public final LinearLayout timeSettingItem;

  @NonNull
  public final TextView timerHint;

  @NonNull
  public final ImageView timerIcon;

  @NonNull
  public final TextView title;

  private ToolTimerActivityBinding(@NonNull LinearLayout rootView, @NonNull SlidingButton switchBtn,
      @NonNull TextView switchHint, @NonNull ImageView timeGoto, @NonNull TextView timeSetted,
      @NonNull LinearLayout timeSettingItem, @NonNull TextView timerHint,
      @NonNull ImageView timerIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.switchBtn = switchBtn;
    this.switchHint = switchHint;
    this.timeGoto = timeGoto;
    this.timeSetted = timeSetted;
    this.timeSettingItem = timeSettingItem;
    this.timerHint = timerHint;
    this.timerIcon = timerIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolTimerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolTimerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false in the inflater call. Attaching, if asked for, is done by
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.tool_timer_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolTimerActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view breaks out and is reported by name.
    int id;
    missingId: {
      // Each id is set before its lookup so that a break leaves the failing id in place for the
      // message.
      id = R.id.switch_btn;
      SlidingButton switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.switch_hint;
      TextView switchHint = ViewBindings.findChildViewById(rootView, id);
      if (switchHint == null) {
        break missingId;
      }

      id = R.id.time_goto;
      ImageView timeGoto = ViewBindings.findChildViewById(rootView, id);
      if (timeGoto == null) {
        break missingId;
      }

      id = R.id.time_setted;
      TextView timeSetted = ViewBindings.findChildViewById(rootView, id);
      if (timeSetted == null) {
        break missingId;
      }

      id = R.id.time_setting_item;
      LinearLayout timeSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (timeSettingItem == null) {
        break missingId;
      }

      id = R.id.timer_hint;
      TextView timerHint = ViewBindings.findChildViewById(rootView, id);
      if (timerHint == null) {
        break missingId;
      }

      id = R.id.timer_icon;
      ImageView timerIcon = ViewBindings.findChildViewById(rootView, id);
      if (timerIcon == null) {
        break missingId;
      }

      // Only this id comes from butterknife.R. findChildViewById matches it against the ids set in
      // the inflated tree, so the layout's title view must carry this same integer, or the lookup
      // returns null and the error names it.
      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned views. The root cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ToolTimerActivityBinding((LinearLayout) rootView, switchBtn, switchHint, timeGoto,
          timeSetted, timeSettingItem, timerHint, timerIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
