/*
 * Inflates the two-line storage statistics row and binds six children under a RelativeLayout root:
 * a plain anchor view, caption, description and size texts, a color index image and a nested
 * RelativeLayout. inflate creates the tree and passes it to bind, which resolves each child by ID
 * once and throws if any is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StorageStatisticsDoubleLinesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific API for it.
   */
  @NonNull
  public final View anchor;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ImageView colorIndex;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView size;

  /**
   * A nested RelativeLayout found by ID beneath the root, distinct from rootView.
   */
  @NonNull
  public final RelativeLayout storageMarkColorCaption;

  private StorageStatisticsDoubleLinesBinding(@NonNull RelativeLayout rootView,
      @NonNull View anchor, @NonNull TextView caption, @NonNull ImageView colorIndex,
      @NonNull TextView description, @NonNull TextView size,
      @NonNull RelativeLayout storageMarkColorCaption) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.caption = caption;
    this.colorIndex = colorIndex;
    this.description = description;
    this.size = size;
    this.storageMarkColorCaption = storageMarkColorCaption;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorageStatisticsDoubleLinesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorageStatisticsDoubleLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root for bind. Attaching is done by
    // hand afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.tool_storage_statistics_double_lines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorageStatisticsDoubleLinesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow declaration order: anchor, caption, color_index, description, size,
    // storage_mark_color_caption. If caption and size are both absent, only caption is reported,
    // as "Missing required view with ID: <package>:id/caption".
    missingId: {
      id = R.id.anchor;
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.color_index;
      ImageView colorIndex = ViewBindings.findChildViewById(rootView, id);
      if (colorIndex == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      id = R.id.storage_mark_color_caption;
      RelativeLayout storageMarkColorCaption = ViewBindings.findChildViewById(rootView, id);
      if (storageMarkColorCaption == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new StorageStatisticsDoubleLinesBinding((RelativeLayout) rootView, anchor, caption,
          colorIndex, description, size, storageMarkColorCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
