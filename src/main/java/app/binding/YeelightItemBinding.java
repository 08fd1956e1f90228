/*
 * Binds a layout rooted in a FrameLayout with two plain views, an ImageView and two MLTextViews,
 * exposing each as a typed field. inflate builds the tree, optionally adds it to a parent and
 * calls bind. bind finds the five children by ID in declaration order and either returns an
 * instance with all of them or throws a NullPointerException naming the first ID not found. The
 * root is cast to FrameLayout, so a root of another type throws ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class YeelightItemBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final FrameLayout rootView;

  /**
   * anchor and bottomLine are typed only as View, so callers get no subclass methods on them.
   */
  @androidx.annotation.NonNull
  public final View anchor;

  @androidx.annotation.NonNull
  public final View bottomLine;

  /**
   * yeelightEvent and yeelightName share the MLTextView type but are found under separate IDs.
   */
  @androidx.annotation.NonNull
  public final MLTextView yeelightEvent;

  @androidx.annotation.NonNull
  public final ImageView yeelightIcon;

  @androidx.annotation.NonNull
  public final MLTextView yeelightName;

  private YeelightItemBinding(@androidx.annotation.NonNull FrameLayout rootView,
      @androidx.annotation.NonNull View anchor, @androidx.annotation.NonNull View bottomLine,
      @androidx.annotation.NonNull MLTextView yeelightEvent,
      @androidx.annotation.NonNull ImageView yeelightIcon,
      @androidx.annotation.NonNull MLTextView yeelightName) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.bottomLine = bottomLine;
    this.yeelightEvent = yeelightEvent;
    this.yeelightIcon = yeelightIcon;
    this.yeelightName = yeelightName;
  }

  @Override
  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static YeelightItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static YeelightItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does so when attachToParent is true, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.client_list_yeelight_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static YeelightItemBinding bind(@androidx.annotation.NonNull View rootView) {

    int id;
    // Each failed check exits the block with id set to the ID just searched. For example, if only
    // yeelight_icon is missing, the first three lookups pass and the message names yeelight_icon.
    missingId: {
      id = R.id.anchor;
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.yeelight_event;
      MLTextView yeelightEvent = ViewBindings.findChildViewById(rootView, id);
      if (yeelightEvent == null) {
        break missingId;
      }

      id = R.id.yeelight_icon;
      ImageView yeelightIcon = ViewBindings.findChildViewById(rootView, id);
      if (yeelightIcon == null) {
        break missingId;
      }

      id = R.id.yeelight_name;
      MLTextView yeelightName = ViewBindings.findChildViewById(rootView, id);
      if (yeelightName == null) {
        break missingId;
      }

      return new YeelightItemBinding((FrameLayout) rootView, anchor, bottomLine, yeelightEvent, yeelightIcon, yeelightName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
