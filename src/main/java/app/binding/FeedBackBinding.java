/*
 * Binds the activity_feed_back_secectwhat layout, which exposes a Button and a RecyclerView under
 * a LinearLayout root. inflate builds the tree, and bind checks both ids in turn. Callers get
 * either both views or an exception naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedBackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button fbSure;

  @NonNull
  public final RecyclerView rvFeedbackList;

  private FeedBackBinding(@NonNull LinearLayout rootView, @NonNull Button fbSure,
      @NonNull RecyclerView rvFeedbackList) {
    this.rootView = rootView;
    this.fbSure = fbSure;
    this.rvFeedbackList = rvFeedbackList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that attachment can be conditional; parent still supplies
    // layout params when given.
    View root = inflater.inflate(R.layout.activity_feed_back_secectwhat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBackBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported by name.
    int id;
    // fb_sure is checked before rv_feedback_list, so if both are absent the message names fb_sure.
    missingId: {
      id = R.id.fb_sure;
      Button fbSure = (Button) ViewBindings.findChildViewById(rootView, id);
      if (fbSure == null) {
        break missingId;
      }

      id = R.id.rv_feedback_list;
      RecyclerView rvFeedbackList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvFeedbackList == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other class throws ClassCastException here even when
      // both children were found.
      return new FeedBackBinding((LinearLayout) rootView, fbSure, rvFeedbackList);
    }
    // Reached only through a break, with id set to the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
