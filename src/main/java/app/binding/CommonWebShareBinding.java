/*
 * Gives typed access to the common_web_share_activity layout: a LinearLayout root with a WebView,
 * a TextView and one view held only as a plain View. The inflate overloads inflate that layout and
 * pass it to bind. bind looks up the three ids in order and either returns a complete binding or
 * throws with the first missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonWebShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView commonWebShareView;

  @NonNull
  public final TextView emptyView;

  /**
   * Declared as View, so whatever class the layout uses for this id passes the lookup without a
   * cast failure. Callers must cast it themselves to use more than View methods.
   */
  @NonNull
  public final View slowlyProgressBarView;

  private CommonWebShareBinding(@NonNull LinearLayout rootView,
      @NonNull WebView commonWebShareView, @NonNull TextView emptyView,
      @NonNull View slowlyProgressBarView) {
    this.rootView = rootView;
    this.commonWebShareView = commonWebShareView;
    this.emptyView = emptyView;
    this.slowlyProgressBarView = slowlyProgressBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWebShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWebShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params only; with attachToParent true it must be
    // non-null, since addView is called on it.
    final View view = inflater.inflate(R.layout.common_web_share_activity, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static CommonWebShareBinding bind(@NonNull View rootView) {
    // Each view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.common_web_share_view;
      // bind only finds the WebView and applies no settings to it, so any configuration must
      // happen after bind returns.
      WebView commonWebShareView = ViewBindings.findChildViewById(rootView, id);
      if (commonWebShareView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.slowly_progress_bar_view;
      View slowlyProgressBarView = ViewBindings.findChildViewById(rootView, id);
      if (slowlyProgressBarView == null) {
        break missingId;
      }

      return new CommonWebShareBinding((LinearLayout) rootView, commonWebShareView, emptyView,
          slowlyProgressBarView);
    }
    // If empty_view is missing, the WebView lookup has already passed, id holds R.id.empty_view,
    // and the message ends in id/empty_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
