/*
 * Wraps one inflated media collection list item and holds its seven child views as final fields,
 * so callers reach them without repeated lookups. Both inflate methods inflate the layout and pass
 * the root to bind, which looks up each required child in a fixed order and builds the binding
 * only when all of them are found. The first absent id is turned into its resource name and thrown
 * as a NullPointerException, so a binding never holds a null view. The root is cast to
 * LinearLayout, so the layout's top element must be one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MediaCollectionItemBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView fileImageVideoBar;

  @NonNull
  public final TextView info;

  @NonNull
  public final FrameLayout actionContainer;

  @NonNull
  public final CheckBox listItemSelector;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView thumb;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null;
   * the arror parameter is stored in the arrow field.
   */
  private MediaCollectionItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView arror,
      @NonNull TextView fileImageVideoBar, @NonNull TextView info,
      @NonNull FrameLayout itemActionContainer, @NonNull CheckBox listItemSelector,
      @NonNull TextView name, @NonNull ImageView thumb) {
    this.root = rootView;
    this.arrow = arror;
    this.fileImageVideoBar = fileImageVideoBar;
    this.info = info;
    this.actionContainer = itemActionContainer;
    this.listItemSelector = listItemSelector;
    this.name = name;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MediaCollectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaCollectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, because inflate returns the parent
    // rather than the item when it attaches; adding the view by hand keeps the returned root as
    // the item itself. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.media_collection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaCollectionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set, so the constructor
    // below is skipped.
    missingId: {
      id = R.id.arror;
      ImageView arror = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arror == null) {
        break missingId;
      }

      id = R.id.file_image_video_bar;
      TextView fileImageVideoBar = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileImageVideoBar == null) {
        break missingId;
      }

      id = butterknife.R.id.info;
      TextView info = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.item_action_container;
      FrameLayout itemActionContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (itemActionContainer == null) {
        break missingId;
      }

      id = R.id.list_item_selector;
      CheckBox listItemSelector = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (listItemSelector == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      return new MediaCollectionItemBinding((LinearLayout) rootView, arror, fileImageVideoBar, info,
          itemActionContainer, listItemSelector, name, thumb);
    }
    // Example: if the name view is absent, id still holds R.id.name, and getResourceName turns it
    // into a readable package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
