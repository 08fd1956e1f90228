/*
 * Inflates the screen for choosing what to migrate and binds its six required children under a
 * LinearLayout root: a MultiButton, a description text, an image and three
 * TitleDescriptionCheckboxAndMore rows. inflate always produces a fresh view tree and hands it to
 * bind, and bind can also wrap a tree inflated elsewhere. The binding is immutable and only
 * exposes views, so all behaviour is wired by its callers.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.TitleDescriptionCheckboxAndMore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MigrateSelectContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MultiButton migrateSelectContentButton;

  @NonNull
  public final TextView migrateSelectContentDescription;

  /**
   * The disk, LAN and WAN rows share one widget type and differ only by the ID that bind resolves
   * them from.
   */
  @NonNull
  public final TitleDescriptionCheckboxAndMore migrateSelectContentDisk;

  @NonNull
  public final ImageView migrateSelectContentImage;

  @NonNull
  public final TitleDescriptionCheckboxAndMore migrateSelectContentLan;

  @NonNull
  public final TitleDescriptionCheckboxAndMore migrateSelectContentWan;

  private MigrateSelectContentBinding(@NonNull LinearLayout rootView,
      @NonNull MultiButton migrateSelectContentButton,
      @NonNull TextView migrateSelectContentDescription,
      @NonNull TitleDescriptionCheckboxAndMore migrateSelectContentDisk,
      @NonNull ImageView migrateSelectContentImage,
      @NonNull TitleDescriptionCheckboxAndMore migrateSelectContentLan,
      @NonNull TitleDescriptionCheckboxAndMore migrateSelectContentWan) {
    this.rootView = rootView;
    this.migrateSelectContentButton = migrateSelectContentButton;
    this.migrateSelectContentDescription = migrateSelectContentDescription;
    this.migrateSelectContentDisk = migrateSelectContentDisk;
    this.migrateSelectContentImage = migrateSelectContentImage;
    this.migrateSelectContentLan = migrateSelectContentLan;
    this.migrateSelectContentWan = migrateSelectContentWan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrateSelectContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrateSelectContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root, which bind
    // expects. Attaching is done by hand afterwards and only works when parent is non-null.
    View root = inflater.inflate(R.layout.migrate_select_content_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrateSelectContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first miss. For example, if the button and
    // description are found but migrate_select_content_disk is not, id still holds that ID and the
    // image, LAN and WAN lookups never run.
    missingId: {
      id = R.id.migrate_select_content_button;
      MultiButton migrateSelectContentButton = ViewBindings.findChildViewById(rootView, id);
      if (migrateSelectContentButton == null) {
        break missingId;
      }

      id = R.id.migrate_select_content_description;
      TextView migrateSelectContentDescription = ViewBindings.findChildViewById(rootView, id);
      if (migrateSelectContentDescription == null) {
        break missingId;
      }

      id = R.id.migrate_select_content_disk;
      TitleDescriptionCheckboxAndMore migrateSelectContentDisk = ViewBindings.findChildViewById(rootView, id);
      if (migrateSelectContentDisk == null) {
        break missingId;
      }

      id = R.id.migrate_select_content_image;
      ImageView migrateSelectContentImage = ViewBindings.findChildViewById(rootView, id);
      if (migrateSelectContentImage == null) {
        break missingId;
      }

      id = R.id.migrate_select_content_lan;
      TitleDescriptionCheckboxAndMore migrateSelectContentLan = ViewBindings.findChildViewById(rootView, id);
      if (migrateSelectContentLan == null) {
        break missingId;
      }

      id = R.id.migrate_select_content_wan;
      TitleDescriptionCheckboxAndMore migrateSelectContentWan = ViewBindings.findChildViewById(rootView, id);
      if (migrateSelectContentWan == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException.
      return new MigrateSelectContentBinding((LinearLayout) rootView, migrateSelectContentButton,
          migrateSelectContentDescription, migrateSelectContentDisk, migrateSelectContentImage,
          migrateSelectContentLan, migrateSelectContentWan);
    }
    // getResourceName turns the integer ID into its "package:type/entry" form, so the
    // NullPointerException names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
