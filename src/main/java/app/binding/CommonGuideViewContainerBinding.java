/*
 * Binds the common_guide_view_container layout: a RelativeLayout root with an end-guide TextView,
 * a GuideProgressView, a skip TextView and a ViewFlipper. The inflate overloads inflate the
 * layout, optionally add it to a parent, and delegate to bind. bind looks the four children up in
 * the order end_guide, progress_view, skip, view_flipper. Every lookup must succeed before the
 * constructor is reached; otherwise a NullPointerException reports the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.GuideProgressView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonGuideViewContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView endGuide;

  @NonNull
  public final GuideProgressView progressView;

  @NonNull
  public final TextView skip;

  @NonNull
  public final ViewFlipper viewFlipper;

  private CommonGuideViewContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView endGuide, @NonNull GuideProgressView progressView,
      @NonNull TextView skip, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.endGuide = endGuide;
    this.progressView = progressView;
    this.skip = skip;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonGuideViewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonGuideViewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot stays false so the inflated root,
    // not the parent, is returned and then bound.
    View root = inflater.inflate(R.layout.common_guide_view_container, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonGuideViewContainerBinding bind(@NonNull View rootView) {
    // The first required child view that is missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.end_guide;
      TextView endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.progress_view;
      // The generic lookup is cast to GuideProgressView at this assignment, so a view of another
      // class under this id throws ClassCastException instead of breaking out.
      GuideProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.view_flipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the root must be a RelativeLayout for
      // the cast to succeed.
      return new CommonGuideViewContainerBinding((RelativeLayout) rootView, endGuide, progressView,
          skip, viewFlipper);
    }
    // Example: with end_guide and progress_view found but skip absent, id was last set to
    // R.id.skip, so the exception names skip and view_flipper is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
