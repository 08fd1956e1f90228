/*
 * Binds cache_clean_info_activity, a LinearLayout holding an action text view and a list view, and
 * exposes both as typed fields; an instance is created only by bind, once both ids resolve.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class CacheCleanInfoActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView doActionBtn;

  @NonNull
  public final ListView listview;

  private CacheCleanInfoActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView doActionBtn, @NonNull ListView listview) {
    this.rootView = rootView;
    this.doActionBtn = doActionBtn;
    this.listview = listview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CacheCleanInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the root to parent by hand only when attachToParent is true, which then requires parent
   * to be non-null; the inflater itself is always told not to attach.
   */
  @NonNull
  public static CacheCleanInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cache_clean_info_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CacheCleanInfoActivityBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the exception, with id left at the lookup that failed;
    // do_action_btn is checked before listview, so when both are absent do_action_btn is the one
    // reported.
    missingId: {
      id = R.id.do_action_btn;
      TextView doActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (doActionBtn == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      return new CacheCleanInfoActivityBinding((LinearLayout) rootView, doActionBtn, listview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
