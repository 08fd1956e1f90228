/*
 * Gives typed access to the dialog_gallery_view_mode_choose layout, whose root is a DeepRadioGroup
 * holding two RadioButtons. Both inflate overloads go through bind, which resolves the album
 * button and then the timeline button. If one is absent it throws, naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.DeepRadioGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogGalleryViewModeChooseBinding implements ViewBinding {
  /**
   * Returned by getRoot as a DeepRadioGroup, so callers can use the group's own methods without
   * casting.
   */
  @NonNull
  private final DeepRadioGroup rootView;

  @NonNull
  public final RadioButton checboxModeAlbum;

  @NonNull
  public final RadioButton checboxModeTimeline;

  private DialogGalleryViewModeChooseBinding(@NonNull DeepRadioGroup rootView,
      @NonNull RadioButton checboxModeAlbum, @NonNull RadioButton checboxModeTimeline) {
    this.rootView = rootView;
    this.checboxModeAlbum = checboxModeAlbum;
    this.checboxModeTimeline = checboxModeTimeline;
  }

  @Override
  @NonNull
  public DeepRadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGalleryViewModeChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGalleryViewModeChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; with attachToParent true it must be non-null,
    // since addView is called on it.
    final View view = inflater.inflate(R.layout.dialog_gallery_view_mode_choose, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static DialogGalleryViewModeChooseBinding bind(@NonNull View rootView) {
    // Each view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.checbox_mode_album;
      // findChildViewById searches beneath rootView, so an id placed on the root itself does not
      // satisfy this lookup.
      RadioButton checboxModeAlbum = ViewBindings.findChildViewById(rootView, id);
      if (checboxModeAlbum == null) {
        break missingId;
      }

      id = R.id.checbox_mode_timeline;
      RadioButton checboxModeTimeline = ViewBindings.findChildViewById(rootView, id);
      if (checboxModeTimeline == null) {
        break missingId;
      }

      // The cast requires the layout root to be a DeepRadioGroup; any other root fails here with
      // ClassCastException after both buttons were found.
      return new DialogGalleryViewModeChooseBinding((DeepRadioGroup) rootView, checboxModeAlbum,
          checboxModeTimeline);
    }
    // If only checbox_mode_timeline is absent, the album lookup has passed, id holds
    // R.id.checbox_mode_timeline, and the message names it in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
