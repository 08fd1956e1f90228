/*
 * Inflates the media picker group layout and keeps typed references to its list and its
 * empty-state text under a FrameLayout root. Both inflate overloads end in bind, which looks each
 * child up by ID once and builds an immutable binding. A layout lacking either child makes bind
 * throw rather than return a partial binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MediaPickerGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView mediaEmptyView;

  private MediaPickerGroupBinding(@NonNull FrameLayout rootView, @NonNull ListView list,
      @NonNull TextView mediaEmptyView) {
    this.rootView = rootView;
    this.list = list;
    this.mediaEmptyView = mediaEmptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPickerGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPickerGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root itself. When requested,
    // the root is added to parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.media_picker_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPickerGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each ID is written to id before its lookup, so a break leaves id naming the first missing
      // view. With the list present but media_empty_view absent, the message reads "Missing
      // required view with ID: <package>:id/media_empty_view".
      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.media_empty_view;
      TextView mediaEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (mediaEmptyView == null) {
        break missingId;
      }

      // If the root is not a FrameLayout, this cast throws ClassCastException.
      return new MediaPickerGroupBinding((FrameLayout) rootView, list, mediaEmptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
