/*
 * Binds tool_mpk_tool_activity, a LinearLayout holding a progress bar, a WebView and a FrameLayout
 * placeholder, and exposes them as typed fields. bind looks up the three ids in order and throws
 * naming the first one that cannot be found, so a returned binding always carries all three views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ToolMpkToolActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  @NonNull
  public final FrameLayout webViewPlaceholder;

  private ToolMpkToolActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull WebView webView,
      @NonNull FrameLayout webViewPlaceholder) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
    this.webViewPlaceholder = webViewPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolMpkToolActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached, then attaches by hand when asked; a null parent with attachToParent true
   * fails at addView.
   */
  @NonNull
  public static ToolMpkToolActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tool_mpk_tool_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolMpkToolActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names differ from the ids in case: progressBar comes from progressbar and webView
      // from webview, so renaming an id in the layout means updating these constants.
      id = R.id.progressbar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webview_placeholder;
      FrameLayout webViewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (webViewPlaceholder == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; it is reached only when all three
      // views were found.
      return new ToolMpkToolActivityBinding((LinearLayout) rootView, progressBar, webView,
          webViewPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
