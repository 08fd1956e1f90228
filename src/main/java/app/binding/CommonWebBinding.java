/*
 * Inflates or wraps a layout holding a progress bar, a WebView and a plain view, and exposes those
 * three as typed fields. Both inflate overloads funnel into bind. bind looks each child up by ID
 * and either returns a fully populated instance or throws, so every instance it returns has all
 * fields non-null and a LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonWebBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final ProgressBar commonWebLoading;

  @androidx.annotation.NonNull
  public final WebView commonWebView;

  @androidx.annotation.NonNull
  public final View slowlyProgressBarView;

  private CommonWebBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull ProgressBar commonWebLoading,
      @androidx.annotation.NonNull WebView commonWebView,
      @androidx.annotation.NonNull View slowlyProgressBarView) {
    this.rootView = rootView;
    this.commonWebLoading = commonWebLoading;
    this.commonWebView = commonWebView;
    this.slowlyProgressBarView = slowlyProgressBarView;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @androidx.annotation.NonNull
  public static CommonWebBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static CommonWebBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params, but attaching is forced off.
    // The view is added below only when requested, and attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.common_web_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static CommonWebBinding bind(@androidx.annotation.NonNull View rootView) {

    int id;
    // The labelled block lets any failed lookup jump straight to the error path, with id still
    // holding the ID of the first view not found. Lookups run in field order.
    missingId: {
      id = R.id.common_web_loading;
      ProgressBar commonWebLoading = ViewBindings.findChildViewById(rootView, id);
      if (commonWebLoading == null) {
        break missingId;
      }

      id = R.id.common_web_view;
      WebView commonWebView = ViewBindings.findChildViewById(rootView, id);
      if (commonWebView == null) {
        break missingId;
      }

      id = R.id.slowly_progress_bar_view;
      View slowlyProgressBarView = ViewBindings.findChildViewById(rootView, id);
      if (slowlyProgressBarView == null) {
        break missingId;
      }

      return new CommonWebBinding((LinearLayout) rootView, commonWebLoading, commonWebView, slowlyProgressBarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
