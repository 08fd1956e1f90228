/*
 * Binds the views of the migrate-extend finish screen: a button, a description, an image, a
 * message and two Wi-Fi text views. Inflation goes through the two inflate methods into bind,
 * which finds the six children one at a time in the order the constructor takes them. If any child
 * is missing, bind throws a NullPointerException naming that child's resource, and no binding is
 * built. A successful bind always holds all six views, which callers can then fill in directly
 * without null checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MigrateExtendFinishActivityBinding implements ViewBinding {
  /**
   * The layout's top view, cast from the inflated root in bind; returned by getRoot.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView finishButton;

  @NonNull
  public final TextView finishDescription;

  @NonNull
  public final ImageView finishImage;

  @NonNull
  public final TextView finishMessage;

  @NonNull
  public final TextView finishWifi24g;

  @NonNull
  public final TextView finishWifi5g;

  /**
   * Parameter names follow the layout ids, while the public fields drop the migrateExtend prefix;
   * the order here must match the call at the end of bind.
   */
  private MigrateExtendFinishActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView migrateExtendFinishButton, @NonNull TextView migrateExtendFinishDescription,
      @NonNull ImageView migrateExtendFinishImage, @NonNull TextView migrateExtendFinishMessage,
      @NonNull TextView migrateExtendFinishWifi24g, @NonNull TextView migrateExtendFinishWifi5g) {
    this.root = rootView;
    this.finishButton = migrateExtendFinishButton;
    this.finishDescription = migrateExtendFinishDescription;
    this.finishImage = migrateExtendFinishImage;
    this.finishMessage = migrateExtendFinishMessage;
    this.finishWifi24g = migrateExtendFinishWifi24g;
    this.finishWifi5g = migrateExtendFinishWifi5g;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MigrateExtendFinishActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and no attaching, leaving the root free for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrateExtendFinishActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation; the view is attached
    // afterwards so that bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.migrate_extend_finish_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrateExtendFinishActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Runs the six lookups in constructor order; breaking out carries the id of the first view not
    // found to the throw below.
    missingId: {
      id = R.id.migrate_extend_finish_button;
      TextView migrateExtendFinishButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (migrateExtendFinishButton == null) {
        break missingId;
      }

      id = R.id.migrate_extend_finish_description;
      TextView migrateExtendFinishDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (migrateExtendFinishDescription == null) {
        break missingId;
      }

      id = R.id.migrate_extend_finish_image;
      ImageView migrateExtendFinishImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (migrateExtendFinishImage == null) {
        break missingId;
      }

      id = R.id.migrate_extend_finish_message;
      TextView migrateExtendFinishMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (migrateExtendFinishMessage == null) {
        break missingId;
      }

      id = R.id.migrate_extend_finish_wifi_24g;
      TextView migrateExtendFinishWifi24g = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (migrateExtendFinishWifi24g == null) {
        break missingId;
      }

      id = R.id.migrate_extend_finish_wifi_5g;
      TextView migrateExtendFinishWifi5g = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (migrateExtendFinishWifi5g == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast fails with a ClassCastException if the
      // layout's root is not a LinearLayout.
      return new MigrateExtendFinishActivityBinding((LinearLayout) rootView,
          migrateExtendFinishButton, migrateExtendFinishDescription, migrateExtendFinishImage,
          migrateExtendFinishMessage, migrateExtendFinishWifi24g, migrateExtendFinishWifi5g);
    }
    // Fails fast with the resource name, so a layout that lacks one of the six ids is reported by
    // name rather than failing later on a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
