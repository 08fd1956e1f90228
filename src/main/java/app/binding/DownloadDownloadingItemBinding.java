/*
 * Holds typed references to the fifteen child views of one download_downloading_item row, under a
 * LinearLayout root. The children fall into a content group (a check box, an expand icon, a name,
 * a progress bar, and size and speed texts) and a menu group (delete, share and a radio-style icon
 * with text). inflate builds the row from the layout and passes it to bind, and bind can also wrap
 * an existing row. bind resolves each child by id in a fixed order and returns the holder only
 * when all fifteen are present. Otherwise it throws and names the first id it missed.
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
import com.xiaomi.router.common.widget.WrapTextView;
import com.xiaomi.router.common.widget.XmProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DownloadDownloadingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * menuShare and menuShareContainer are found under remote_complete_download_item ids. Every
   * other child uses remote_ongoing_download_item ids, so the layout must carry both prefixes.
   */
  @NonNull
  public final ImageView menuShare;

  @NonNull
  public final LinearLayout menuShareContainer;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final CheckBox contentCheck;

  @NonNull
  public final ImageView contentExpand;

  /**
   * A WrapTextView rather than a plain TextView. The bind cast fails if the view with this id is
   * any other class.
   */
  @NonNull
  public final WrapTextView contentName;

  /**
   * The progress bar is an XmProgressBar. The bind cast needs the view with this id to be that
   * class or a subclass.
   */
  @NonNull
  public final XmProgressBar contentProgress;

  @NonNull
  public final TextView contentSize;

  @NonNull
  public final TextView contentSpeed;

  @NonNull
  public final TextView contentSpeedExtra;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final ImageView menuDelete;

  @NonNull
  public final LinearLayout menuRadioLayout;

  @NonNull
  public final ImageView menuRadioIcon;

  @NonNull
  public final TextView menuRadioText;

  /**
   * Stores the children in parameter order. LinearLayout, ImageView and TextView each appear four
   * times, so swapping two arguments of the same type compiles and silently mixes up the fields.
   */
  private DownloadDownloadingItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView menuShare, @NonNull LinearLayout menuShareContainer,
      @NonNull LinearLayout contentLayout, @NonNull CheckBox contentCheck,
      @NonNull ImageView contentExpand, @NonNull WrapTextView contentName,
      @NonNull XmProgressBar contentProgress, @NonNull TextView contentSize,
      @NonNull TextView contentSpeed, @NonNull TextView contentSpeedExtra,
      @NonNull LinearLayout menuLayout, @NonNull ImageView menuDelete,
      @NonNull LinearLayout menuRadioLayout, @NonNull ImageView menuRadioIcon,
      @NonNull TextView menuRadioText) {
    this.rootView = rootView;
    this.menuShare = menuShare;
    this.menuShareContainer = menuShareContainer;
    this.contentLayout = contentLayout;
    this.contentCheck = contentCheck;
    this.contentExpand = contentExpand;
    this.contentName = contentName;
    this.contentProgress = contentProgress;
    this.contentSize = contentSize;
    this.contentSpeed = contentSpeed;
    this.contentSpeedExtra = contentSpeedExtra;
    this.menuLayout = menuLayout;
    this.menuDelete = menuDelete;
    this.menuRadioLayout = menuRadioLayout;
    this.menuRadioIcon = menuRadioIcon;
    this.menuRadioText = menuRadioText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadDownloadingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A row made this way has no parent layout params and is not attached. List adapters usually
    // call the three-argument form with their parent instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadDownloadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens in the explicit
    // addView below, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.download_downloading_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadDownloadingItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The lookups run in field order. The first null leaves the block with id still set to that
    // view's id, so the exception names exactly one missing view even if several are absent.
    missingId: {
      id = R.id.remote_complete_download_item_menu_share;
      ImageView menuShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (menuShare == null) {
        break missingId;
      }

      // Fetched separately from menuShare, since the icon and its container are two distinct ids
      // and both must be present.
      id = R.id.remote_complete_download_item_menu_share_container;
      LinearLayout menuShareContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuShareContainer == null) {
        break missingId;
      }

      id = R.id.remote_ongoing_download_item_content;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.remote_ongoing_download_item_content_check;
      CheckBox contentCheck = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (contentCheck == null) {
        break missingId;
      }

      id = R.id.remote_ongoing_download_item_content_expand;
      ImageView contentExpand = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (contentExpand == null) {
        break missingId;
      }

      // The cast to WrapTextView assumes the layout declares that class for this id. A different
      // class throws ClassCastException, not the missing-view exception.
      id = R.id.remote_ongoing_download_item_content_name;
      WrapTextView contentName = (WrapTextView) ViewBindings.findChildViewById(rootView, id);
      if (contentName == null) {
        break missingId;
      }

      id = R.id.remote_ongoing_download_item_content_progress;
      XmProgressBar contentProgress = (XmProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (contentProgress == null) {
        break missingId;
      }

      id = R.id.remote_ongoing_download_item_content_size;
      TextView contentSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentSize == null) {
        break missingId;
      }

      id = R.id.remote_ongoing_download_item_content_speed;
      TextView contentSpeed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentSpeed == null) {
        break missingId;
      }

      // A third text next to size and speed, and it is required like the others, so the row cannot
      // bind without it.
      id = R.id.remote_ongoing_download_item_content_speed_extra;
      TextView contentSpeedExtra = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentSpeedExtra == null) {
        break missingId;
      }

      id = R.id.remote_ongoing_download_item_menu;
      LinearLayout menuLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.remote_ongoing_download_item_menu_delete;
      ImageView menuDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (menuDelete == null) {
        break missingId;
      }

      // This id names the radio container. The icon and text inside it are looked up under their
      // own ids just after.
      id = R.id.remote_ongoing_download_item_menu_radio;
      LinearLayout menuRadioLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuRadioLayout == null) {
        break missingId;
      }

      id = R.id.remote_ongoing_download_item_menu_radio_icon;
      ImageView menuRadioIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (menuRadioIcon == null) {
        break missingId;
      }

      id = R.id.remote_ongoing_download_item_menu_radio_text;
      TextView menuRadioText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (menuRadioText == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. The root must be a LinearLayout for this
      // cast to succeed.
      return new DownloadDownloadingItemBinding((LinearLayout) rootView, menuShare,
          menuShareContainer, contentLayout, contentCheck, contentExpand, contentName,
          contentProgress, contentSize, contentSpeed, contentSpeedExtra, menuLayout, menuDelete,
          menuRadioLayout, menuRadioIcon, menuRadioText);
    }
    // getResourceName converts the stored id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
