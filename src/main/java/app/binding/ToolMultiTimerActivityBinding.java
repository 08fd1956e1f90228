/*
 * Binds the tool_multi_timer_activity layout to a ListView plus two icon-and-hint pairs, under a
 * LinearLayout root. Both inflate overloads end in bind, which resolves the five ids in order. It
 * throws NullPointerException naming the first absent id, so all fields of a returned binding are
 * non-null.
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

public final class ToolMultiTimerActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addTimerHint;

  @NonNull
  public final ImageView addTimerIcon;

  /**
   * Looked up by id listview; the field name differs from it only in letter case.
   */
  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView timerHint;

  @NonNull
  public final ImageView timerIcon;

  private ToolMultiTimerActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addTimerHint, @NonNull ImageView addTimerIcon,
      @NonNull ListView listview, @NonNull TextView timerHint, @NonNull ImageView timerIcon) {
    this.rootView = rootView;
    this.addTimerHint = addTimerHint;
    this.addTimerIcon = addTimerIcon;
    this.listView = listview;
    this.timerHint = timerHint;
    this.timerIcon = timerIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolMultiTimerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolMultiTimerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the view passed to bind is the layout root; parent only supplies
    // layout params, and attachment happens through addView when attachToParent is true.
    View root = inflater.inflate(R.layout.tool_multi_timer_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolMultiTimerActivityBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return below and lands on the throw, with id still naming the failed
    // lookup.
    missingId: {
      id = R.id.add_timer_hint;
      TextView addTimerHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.add_timer_hint);
      if (addTimerHint == null) {
        break missingId;
      }

      id = R.id.add_timer_icon;
      ImageView addTimerIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.add_timer_icon);
      if (addTimerIcon == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = (ListView) ViewBindings.findChildViewById(rootView, R.id.listview);
      if (listview == null) {
        break missingId;
      }

      id = R.id.timer_hint;
      TextView timerHint = (TextView) ViewBindings.findChildViewById(rootView, R.id.timer_hint);
      if (timerHint == null) {
        break missingId;
      }

      id = R.id.timer_icon;
      ImageView timerIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.timer_icon);
      if (timerIcon == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child lookup has succeeded.
      return new ToolMultiTimerActivityBinding((LinearLayout) rootView, addTimerHint, addTimerIcon,
          listview, timerHint, timerIcon);
    }
    // Example: if add_timer_hint and add_timer_icon resolve but listview does not, id equals
    // listview and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
