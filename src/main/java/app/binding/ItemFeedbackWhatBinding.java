package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

/**
 * A view binding class for the layout {@code item_feedback_what.xml}.
 * <p/>
 * The view binding class contains the necessary information to create view hierarchies for a
 * layout, and inflating returns the root of the layout. Additionally, a path is provided for each
 * view with an ID in the layout hierarchy. For example, if the layout has an {@code TextView} with
 * the id {@code title}, you can access it like this: {@code binding.title}.
 */
public final class ItemFeedbackWhatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names drop the iv_ and tv_ prefixes of their IDs. For example, feedbackSelect comes from
   * iv_feedback_select.
   */
  @NonNull
  public final ImageView feedbackSelect;

  @NonNull
  public final TextView feedbackWhat;

  private ItemFeedbackWhatBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivFeedbackSelect, @NonNull TextView tvFeedbackWhat) {
    this.rootView = rootView;
    this.feedbackSelect = ivFeedbackSelect;
    this.feedbackWhat = tvFeedbackWhat;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackWhatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackWhatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the item root is returned, not parent. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_feedback_what, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackWhatBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. If both views are missing, iv_feedback_select is the one
    // reported.
    missingId: {
      id = R.id.iv_feedback_select;
      ImageView ivFeedbackSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedbackSelect == null) {
        break missingId;
      }

      id = R.id.tv_feedback_what;
      TextView tvFeedbackWhat = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackWhat == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ItemFeedbackWhatBinding((RelativeLayout) rootView, ivFeedbackSelect,
          tvFeedbackWhat);
    }
    // Resource name of the missing ID, used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
