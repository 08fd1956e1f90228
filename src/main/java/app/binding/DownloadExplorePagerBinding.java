/*
 * Wraps a layout whose root is a single GridView with no id-bound children. Because of that, bind
 * only checks for null and casts, and inflate builds the tree and hands it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DownloadExplorePagerBinding implements ViewBinding {
  @NonNull
  private final GridView root;

  private DownloadExplorePagerBinding(@NonNull GridView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public GridView getRoot() {
    return root;
  }

  @NonNull
  public static DownloadExplorePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadExplorePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here. Attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.download_explore_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadExplorePagerBinding bind(@NonNull View rootView) {
    // The explicit check makes a null argument fail here with the message "rootView" instead of at
    // a later use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a GridView.
    return new DownloadExplorePagerBinding((GridView) rootView);
  }
}
