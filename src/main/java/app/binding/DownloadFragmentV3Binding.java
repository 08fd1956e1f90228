/*
 * Binds a layout rooted in a LinearLayout to its single PinnedSectionListView. inflate builds the
 * tree from the layout resource and hands its root to bind. bind finds the list under
 * R.id.list_view and builds the binding through the private constructor. If the list is absent,
 * binding ends in a NullPointerException naming that ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.PinnedSectionListView;

public final class DownloadFragmentV3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PinnedSectionListView listView;

  private DownloadFragmentV3Binding(@NonNull LinearLayout rootView,
      @NonNull PinnedSectionListView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadFragmentV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadFragmentV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the LinearLayout root is returned. It is added to parent only when
    // asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.download_fragment_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadFragmentV3Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // There is only one lookup, so reaching the error below always means R.id.list_view was not
    // found under rootView.
    missingId: {
      id = R.id.list_view;
      PinnedSectionListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. The list's own type
      // was already fixed by the typed lookup above.
      return new DownloadFragmentV3Binding((LinearLayout) rootView, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
