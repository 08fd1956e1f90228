/*
 * Binds a filter selection layout with a LinearLayout root holding three
 * TitleDescriptionCheckerAndMore rows: filterBlack, filterNone and filterWhite. The inflate
 * overloads build the tree and pass it to bind. bind looks the rows up by ID in that order and
 * builds the binding only when all three exist; the first missing one is reported in an exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionCheckerAndMore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ParentControlFilterSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleDescriptionCheckerAndMore filterBlack;

  @NonNull
  public final TitleDescriptionCheckerAndMore filterNone;

  @NonNull
  public final TitleDescriptionCheckerAndMore filterWhite;

  private ParentControlFilterSelectBinding(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionCheckerAndMore filterBlack,
      @NonNull TitleDescriptionCheckerAndMore filterNone,
      @NonNull TitleDescriptionCheckerAndMore filterWhite) {
    this.rootView = rootView;
    this.filterBlack = filterBlack;
    this.filterNone = filterNone;
    this.filterWhite = filterWhite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentControlFilterSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentControlFilterSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes inflate return the layout's own root while still using parent for layout
    // params. addView below attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.parent_control_filter_select_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentControlFilterSelectBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that is reported.
    int id;
    // id is set before each search, so a break leaves it naming the failed row.
    missingId: {
      id = R.id.filter_black;
      TitleDescriptionCheckerAndMore filterBlack = ViewBindings.findChildViewById(rootView, id);
      if (filterBlack == null) {
        break missingId;
      }

      id = R.id.filter_none;
      TitleDescriptionCheckerAndMore filterNone = ViewBindings.findChildViewById(rootView, id);
      if (filterNone == null) {
        break missingId;
      }

      id = R.id.filter_white;
      TitleDescriptionCheckerAndMore filterWhite = ViewBindings.findChildViewById(rootView, id);
      if (filterWhite == null) {
        break missingId;
      }

      return new ParentControlFilterSelectBinding((LinearLayout) rootView, filterBlack, filterNone,
          filterWhite);
    }
    // Example: if filter_none is absent, filterBlack was found and the block breaks with id set to
    // filter_none. The message names that resource, and filter_white is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
