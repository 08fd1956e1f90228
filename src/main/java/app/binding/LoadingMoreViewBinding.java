/*
 * Binds the loading_more_view layout: a FrameLayout root with an inner FrameLayout, a failure
 * TextView, a LinearLayout progress container, a text view and a ProgressBar. The inflate
 * overloads produce the root and pass it to bind, which resolves the five children by id in a
 * fixed order. A successful bind returns a holder with final references. A missing child makes
 * bind throw NullPointerException with that child's resource name, so the layout and this binding
 * must keep the same ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingMoreViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout loadMoreContainer;

  @NonNull
  public final TextView loadMoreFailedView;

  @NonNull
  public final LinearLayout loadMoreProgressContainer;

  @NonNull
  public final TextView loadMoreText;

  @NonNull
  public final ProgressBar pullHeaderProg;

  private LoadingMoreViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loadMoreContainer, @NonNull TextView loadMoreFailedView,
      @NonNull LinearLayout loadMoreProgressContainer, @NonNull TextView loadMoreText,
      @NonNull ProgressBar pullHeaderProg) {
    this.rootView = rootView;
    this.loadMoreContainer = loadMoreContainer;
    this.loadMoreFailedView = loadMoreFailedView;
    this.loadMoreProgressContainer = loadMoreProgressContainer;
    this.loadMoreText = loadMoreText;
    this.pullHeaderProg = pullHeaderProg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingMoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingMoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens below and
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.loading_more_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingMoreViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.load_more_container;
      // loadMoreContainer is a child found by id and is a different object from the FrameLayout
      // root, even though both have the same type.
      FrameLayout loadMoreContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadMoreContainer == null) {
        break missingId;
      }

      id = R.id.load_more_failed_view;
      TextView loadMoreFailedView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadMoreFailedView == null) {
        break missingId;
      }

      id = R.id.load_more_progress_container;
      LinearLayout loadMoreProgressContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadMoreProgressContainer == null) {
        break missingId;
      }

      id = R.id.load_more_text;
      TextView loadMoreText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadMoreText == null) {
        break missingId;
      }

      id = R.id.pull_header_prog;
      // pull_header_prog is the last id checked, so it is reported only when every earlier child
      // was found.
      ProgressBar pullHeaderProg = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (pullHeaderProg == null) {
        break missingId;
      }

      return new LoadingMoreViewBinding((FrameLayout) rootView, loadMoreContainer,
          loadMoreFailedView, loadMoreProgressContainer, loadMoreText, pullHeaderProg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
