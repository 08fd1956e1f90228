/*
 * Holds typed references to the seven child views of the promote_activity layout, under a
 * LinearLayout root. Both inflate overloads end in bind, which looks up each child by id in a
 * fixed order and only then calls the private constructor. An instance therefore exists only when
 * all seven views were found; otherwise bind throws and names the first missing id.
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

public final class PromoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView promoteEmptyView;

  @NonNull
  public final ImageView promoteImage;

  @NonNull
  public final ListView promoteListView;

  @NonNull
  public final TextView promoteRecommentTitleTv;

  @NonNull
  public final TextView promoteText;

  @NonNull
  public final TextView promoteTip;

  @NonNull
  public final LinearLayout promoteTopContainer;

  /**
   * Reached only from bind once every lookup has returned non-null, so each final field is set
   * exactly once to a real view.
   */
  private PromoteBinding(@NonNull LinearLayout rootView, @NonNull TextView promoteEmptyView,
      @NonNull ImageView promoteImage, @NonNull ListView promoteListView,
      @NonNull TextView promoteRecommentTitleTv, @NonNull TextView promoteText,
      @NonNull TextView promoteTip, @NonNull LinearLayout promoteTopContainer) {
    this.rootView = rootView;
    this.promoteEmptyView = promoteEmptyView;
    this.promoteImage = promoteImage;
    this.promoteListView = promoteListView;
    this.promoteRecommentTitleTv = promoteRecommentTitleTv;
    this.promoteText = promoteText;
    this.promoteTip = promoteTip;
    this.promoteTopContainer = promoteTopContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the tree detached and without parent-derived layout parameters; the caller must add
   * getRoot() to a container.
   */
  @NonNull
  public static PromoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters matching parent,
    // while the attach step below stays under this method's control.
    View root = inflater.inflate(R.layout.promote_activity, parent, false);
    // attachToParent set to true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block and skips the return, leaving id set to the missing
    // view's id for the message; the lookups after it are not tried.
    missingId: {
      id = R.id.promote_empty_view;
      // A view found under this id but of another class fails the assignment with
      // ClassCastException rather than being treated as missing.
      TextView promoteEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (promoteEmptyView == null) {
        break missingId;
      }

      id = R.id.promote_image;
      ImageView promoteImage = ViewBindings.findChildViewById(rootView, id);
      if (promoteImage == null) {
        break missingId;
      }

      id = R.id.promote_list_view;
      ListView promoteListView = ViewBindings.findChildViewById(rootView, id);
      if (promoteListView == null) {
        break missingId;
      }

      id = R.id.promote_recomment_title_tv;
      TextView promoteRecommentTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (promoteRecommentTitleTv == null) {
        break missingId;
      }

      id = R.id.promote_text;
      TextView promoteText = ViewBindings.findChildViewById(rootView, id);
      if (promoteText == null) {
        break missingId;
      }

      id = R.id.promote_tip;
      TextView promoteTip = ViewBindings.findChildViewById(rootView, id);
      if (promoteTip == null) {
        break missingId;
      }

      id = R.id.promote_top_container;
      LinearLayout promoteTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoteTopContainer == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the inflated or supplied
      // root is some other view type.
      return new PromoteBinding((LinearLayout) rootView, promoteEmptyView, promoteImage,
          promoteListView, promoteRecommentTitleTv, promoteText, promoteTip, promoteTopContainer);
    }
    // The exception message carries the resource name in package:type/entry form, resolved from
    // the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
