/*
 * Binds the cache_clean_item_view layout, a LinearLayout root with a size label, a checkbox, a
 * description, an icon, a nested LinearLayout and a title, into one object with a typed field per
 * view. inflate builds the tree and passes it to bind. bind finds six children by ID in a fixed
 * order and reuses the root itself for itemView, so itemView and getRoot() return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CacheCleanItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cacheSize;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView icon;

  /**
   * Not a separate child: it is the same object as rootView, assigned in bind without any ID
   * lookup.
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final LinearLayout simpleIntro;

  @NonNull
  public final TextView title;

  private CacheCleanItemBinding(@NonNull LinearLayout rootView, @NonNull TextView cacheSize,
      @NonNull CheckBox checkbox, @NonNull TextView desc, @NonNull ImageView icon,
      @NonNull LinearLayout itemView, @NonNull LinearLayout simpleIntro, @NonNull TextView title) {
    this.rootView = rootView;
    this.cacheSize = cacheSize;
    this.checkbox = checkbox;
    this.desc = desc;
    this.icon = icon;
    this.itemView = itemView;
    this.simpleIntro = simpleIntro;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CacheCleanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CacheCleanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so the returned view is always the item
    // root. It is added to parent by hand below, which needs a non-null parent when attaching.
    View root = inflater.inflate(R.layout.cache_clean_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CacheCleanItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs are checked in this order, and only the first missing one is reported: if both desc
      // and title are absent, the message names desc and title is never searched.
      id = R.id.cache_size;
      TextView cacheSize = ViewBindings.findChildViewById(rootView, id);
      if (cacheSize == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // This ID and the title ID come from butterknife.R rather than the app's R class, so the
      // matching views in the layout must carry IDs equal to those constants.
      id = butterknife.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root layout itself is the item view.
      LinearLayout itemView = (LinearLayout) rootView;

      id = R.id.simple_intro;
      LinearLayout simpleIntro = ViewBindings.findChildViewById(rootView, id);
      if (simpleIntro == null) {
        break missingId;
      }

      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a LinearLayout has already failed at the itemView cast above. Here the
      // same object fills both the root slot and the itemView slot.
      return new CacheCleanItemBinding((LinearLayout) rootView, cacheSize, checkbox, desc, icon,
          itemView, simpleIntro, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
