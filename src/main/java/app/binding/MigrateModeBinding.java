/*
 * Binds the migrate mode layout: four TitleDescriptionAndChecker rows, a MultiButton, an image and
 * two text views under a LinearLayout root. inflate creates the root and forwards it to bind. bind
 * looks up all eight children in order and builds the binding only when every one is found;
 * otherwise it throws naming the first missing id.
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
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MigrateModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four checker fields come from migrate_mode_bootstrap, migrate_mode_extend,
   * migrate_mode_replace and migrate_mode_restore.
   */
  @NonNull
  public final TitleDescriptionAndChecker bootstrapChecker;

  @NonNull
  public final MultiButton modeButton;

  @NonNull
  public final TitleDescriptionAndChecker extendChecker;

  @NonNull
  public final ImageView modeImage;

  @NonNull
  public final TextView modeName;

  @NonNull
  public final TextView modePrompt;

  @NonNull
  public final TitleDescriptionAndChecker replaceChecker;

  @NonNull
  public final TitleDescriptionAndChecker restoreChecker;

  /**
   * Arguments follow the alphabetical order of the layout ids rather than any grouping by type.
   * bind passes them in that same order, so the constructor and that call must change together.
   */
  private MigrateModeBinding(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionAndChecker migrateModeBootstrap,
      @NonNull MultiButton migrateModeButton,
      @NonNull TitleDescriptionAndChecker migrateModeExtend, @NonNull ImageView migrateModeImage,
      @NonNull TextView migrateModeName, @NonNull TextView migrateModePrompt,
      @NonNull TitleDescriptionAndChecker migrateModeReplace,
      @NonNull TitleDescriptionAndChecker migrateModeRestore) {
    this.rootView = rootView;
    this.bootstrapChecker = migrateModeBootstrap;
    this.modeButton = migrateModeButton;
    this.extendChecker = migrateModeExtend;
    this.modeImage = migrateModeImage;
    this.modeName = migrateModeName;
    this.modePrompt = migrateModePrompt;
    this.replaceChecker = migrateModeReplace;
    this.restoreChecker = migrateModeRestore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MigrateModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MigrateModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; the explicit addView below does, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.migrate_mode_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MigrateModeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups stop at the first miss. If migrate_mode_image is absent, the first three views are
    // found, the later four are never looked up, and the message names migrate_mode_image.
    missingId: {
      id = R.id.migrate_mode_bootstrap;
      TitleDescriptionAndChecker bootstrapChecker = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapChecker == null) {
        break missingId;
      }

      id = R.id.migrate_mode_button;
      MultiButton modeButton = ViewBindings.findChildViewById(rootView, id);
      if (modeButton == null) {
        break missingId;
      }

      id = R.id.migrate_mode_extend;
      TitleDescriptionAndChecker extendChecker = ViewBindings.findChildViewById(rootView, id);
      if (extendChecker == null) {
        break missingId;
      }

      id = R.id.migrate_mode_image;
      ImageView modeImage = ViewBindings.findChildViewById(rootView, id);
      if (modeImage == null) {
        break missingId;
      }

      id = R.id.migrate_mode_name;
      TextView modeName = ViewBindings.findChildViewById(rootView, id);
      if (modeName == null) {
        break missingId;
      }

      id = R.id.migrate_mode_prompt;
      TextView modePrompt = ViewBindings.findChildViewById(rootView, id);
      if (modePrompt == null) {
        break missingId;
      }

      id = R.id.migrate_mode_replace;
      TitleDescriptionAndChecker replaceChecker = ViewBindings.findChildViewById(rootView, id);
      if (replaceChecker == null) {
        break missingId;
      }

      id = R.id.migrate_mode_restore;
      TitleDescriptionAndChecker restoreChecker = ViewBindings.findChildViewById(rootView, id);
      if (restoreChecker == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root. Reaching this line means all eight lookups succeeded,
      // which is what makes every field non-null.
      return new MigrateModeBinding((LinearLayout) rootView, bootstrapChecker, modeButton,
          extendChecker, modeImage, modeName, modePrompt, replaceChecker, restoreChecker);
    }
    // Converts the numeric id left in id into its resource name so the exception says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
