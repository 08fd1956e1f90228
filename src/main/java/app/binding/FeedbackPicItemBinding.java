/*
 * Binds the feedback picture item layout, whose root is a FeedbackPicItem, to its picture and
 * delete image views. inflate builds the tree and calls bind, which checks both IDs before the
 * private constructor runs, so a returned binding always holds both views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.module.feedback.FeedbackPicItem;

public final class FeedbackPicItemBinding implements ViewBinding {
  @NonNull
  private final FeedbackPicItem rootView;

  @NonNull
  public final ImageView feedbackPic;

  @NonNull
  public final ImageView feedbackPicDel;

  private FeedbackPicItemBinding(@NonNull FeedbackPicItem rootView, @NonNull ImageView feedbackPic,
      @NonNull ImageView feedbackPicDel) {
    this.rootView = rootView;
    this.feedbackPic = feedbackPic;
    this.feedbackPicDel = feedbackPicDel;
  }

  @Override
  @NonNull
  public FeedbackPicItem getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackPicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackPicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params here. The root is attached below only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.feedback_pic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up feedback_pic, then feedback_pic_del; if the first is missing, the second is never
   * searched and the error names feedback_pic.
   */
  @NonNull
  public static FeedbackPicItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the error names the first missing view.
    int id;
    missingId: {
      id = R.id.feedback_pic;
      ImageView feedbackPic = ViewBindings.findChildViewById(rootView, id);
      if (feedbackPic == null) {
        break missingId;
      }

      id = R.id.feedback_pic_del;
      ImageView feedbackPicDel = ViewBindings.findChildViewById(rootView, id);
      if (feedbackPicDel == null) {
        break missingId;
      }

      // The cast needs the view given to bind to be a FeedbackPicItem, or a ClassCastException is
      // thrown.
      return new FeedbackPicItemBinding((FeedbackPicItem) rootView, feedbackPic, feedbackPicDel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
