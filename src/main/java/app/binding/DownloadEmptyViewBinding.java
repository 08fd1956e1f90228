/*
 * Binds the download_empty_view_v3 layout, whose LinearLayout root holds a text view for the
 * empty-state message. bind needs only one child lookup. The root itself fills both rootView and
 * commonEmptyView, so those two fields refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DownloadEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commonEmptyText;

  /**
   * Same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final LinearLayout commonEmptyView;

  private DownloadEmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commonEmptyText, @NonNull LinearLayout commonEmptyView) {
    this.rootView = rootView;
    this.commonEmptyText = commonEmptyText;
    this.commonEmptyView = commonEmptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.download_empty_view_v3, parent, false);
    // A null parent with attachToParent true throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadEmptyViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported by name.
    int id;
    missingId: {
      // common_empty_text is the only id checked, so a failure message can name only this id.
      id = R.id.common_empty_text;
      TextView commonEmptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commonEmptyText == null) {
        break missingId;
      }

      // The root layout itself serves as the empty view.
      LinearLayout commonEmptyView = (LinearLayout) rootView;

      // The root was already cast to LinearLayout above, so a root of another class throws
      // ClassCastException before this line runs.
      return new DownloadEmptyViewBinding((LinearLayout) rootView, commonEmptyText,
          commonEmptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
