/*
 * Wraps the view tree of the bind_check_miwifi_view layout, whose root must be a CheckMiwifiView,
 * and exposes two FoundMiwifiView children and one SearchMiwifiView child as final fields. Both
 * inflate overloads build the tree and hand it to bind. bind finds each child by ID and is the
 * only caller of the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.CheckMiwifiView;
import com.xiaomi.router.common.widget.FoundMiwifiView;
import com.xiaomi.router.common.widget.SearchMiwifiView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BindCheckMiwifiBinding implements ViewBinding {
  @NonNull
  private final CheckMiwifiView rootView;

  @NonNull
  public final FoundMiwifiView bindCheckFoundDirectView;

  @NonNull
  public final FoundMiwifiView bindCheckFoundOtherView;

  @NonNull
  public final SearchMiwifiView bindCheckSearchView;

  private BindCheckMiwifiBinding(@NonNull CheckMiwifiView rootView,
      @NonNull FoundMiwifiView bindCheckFoundDirectView,
      @NonNull FoundMiwifiView bindCheckFoundOtherView,
      @NonNull SearchMiwifiView bindCheckSearchView) {
    this.rootView = rootView;
    this.bindCheckFoundDirectView = bindCheckFoundDirectView;
    this.bindCheckFoundOtherView = bindCheckFoundOtherView;
    this.bindCheckSearchView = bindCheckSearchView;
  }

  @Override
  @NonNull
  public CheckMiwifiView getRoot() {
    return rootView;
  }

  @NonNull
  public static BindCheckMiwifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BindCheckMiwifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than the
    // parent. Attaching happens in the addView call below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bind_check_miwifi_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindCheckMiwifiBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. The first null result breaks out of this
    // block with id still naming the absent view, and the code after the block turns that ID into
    // the exception message.
    missingId: {
      id = R.id.bind_check_found_direct_view;
      FoundMiwifiView bindCheckFoundDirectView = ViewBindings.findChildViewById(rootView, id);
      if (bindCheckFoundDirectView == null) {
        break missingId;
      }

      id = R.id.bind_check_found_other_view;
      FoundMiwifiView bindCheckFoundOtherView = ViewBindings.findChildViewById(rootView, id);
      if (bindCheckFoundOtherView == null) {
        break missingId;
      }

      id = R.id.bind_check_search_view;
      SearchMiwifiView bindCheckSearchView = ViewBindings.findChildViewById(rootView, id);
      if (bindCheckSearchView == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a CheckMiwifiView; any other root type
      // throws ClassCastException here, even after all three children were found.
      return new BindCheckMiwifiBinding((CheckMiwifiView) rootView, bindCheckFoundDirectView,
          bindCheckFoundOtherView, bindCheckSearchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
