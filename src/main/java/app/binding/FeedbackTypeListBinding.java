/*
 * Binds a LinearLayout-rooted layout whose single required child is a RecyclerView. inflate
 * creates the tree and passes it to bind. bind either finds the RecyclerView by ID and returns the
 * binding, or throws a NullPointerException naming the missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FeedbackTypeListBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final RecyclerView rvFeedbackGrid;

  private FeedbackTypeListBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull RecyclerView rvFeedbackGrid) {
    this.rootView = rootView;
    this.rvFeedbackGrid = rvFeedbackGrid;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FeedbackTypeListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FeedbackTypeListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The false flag keeps the inflater from
    // attaching, and addView below does it when requested.
    View root = inflater.inflate(R.layout.activity_feed_back_type_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FeedbackTypeListBinding bind(@androidx.annotation.NonNull View rootView) {

    int id;
    // With only one lookup, the error path is reached only when rv_feedback_grid is not found
    // under rootView.
    missingId: {
      id = R.id.rv_feedback_grid;
      RecyclerView rvFeedbackGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvFeedbackGrid == null) {
        break missingId;
      }

      // The root is cast only after the child was found, so a missing child is reported before a
      // wrong root type would be.
      return new FeedbackTypeListBinding((LinearLayout) rootView, rvFeedbackGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
