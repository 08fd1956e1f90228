/*
 * Binds the download_downloaded_item layout, whose root is a LinearLayout, and exposes twelve
 * child views whose ids all share the remote_complete_download_item prefix. Callers either inflate
 * the layout, optionally adding it to a parent, or pass an already built view straight to bind.
 * bind resolves the twelve ids in alphabetical order and stops at the first one that is absent,
 * throwing a NullPointerException with that resource's name. Otherwise it hands every view to the
 * private constructor. Each public field is named after its id with the shared prefix removed.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DownloadedItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Set from remote_complete_download_item_content. Every other field follows the same rule: the
   * layout id minus that prefix, so menuShareContainer comes from
   * remote_complete_download_item_menu_share_container.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final CheckBox contentCheck;

  @NonNull
  public final TextView contentDetail;

  @NonNull
  public final ImageView contentExpand;

  /**
   * Typed as WrapTextView, so the assignment in bind throws ClassCastException if the layout uses
   * a different view class for this id. That differs from the missing-id exception.
   */
  @NonNull
  public final WrapTextView contentName;

  @NonNull
  public final LinearLayout menu;

  @NonNull
  public final ImageView menuDelete;

  @NonNull
  public final ImageView menuDownload;

  @NonNull
  public final ImageView menuOpen;

  @NonNull
  public final TextView menuOpenText;

  @NonNull
  public final ImageView menuShare;

  @NonNull
  public final LinearLayout menuShareContainer;

  private DownloadedItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout remoteCompleteDownloadItemContent,
      @NonNull CheckBox remoteCompleteDownloadItemContentCheck,
      @NonNull TextView remoteCompleteDownloadItemContentDetail,
      @NonNull ImageView remoteCompleteDownloadItemContentExpand,
      @NonNull WrapTextView remoteCompleteDownloadItemContentName,
      @NonNull LinearLayout remoteCompleteDownloadItemMenu,
      @NonNull ImageView remoteCompleteDownloadItemMenuDelete,
      @NonNull ImageView remoteCompleteDownloadItemMenuDownload,
      @NonNull ImageView remoteCompleteDownloadItemMenuOpen,
      @NonNull TextView remoteCompleteDownloadItemMenuOpenText,
      @NonNull ImageView remoteCompleteDownloadItemMenuShare,
      @NonNull LinearLayout remoteCompleteDownloadItemMenuShareContainer) {
    this.root = rootView;
    this.content = remoteCompleteDownloadItemContent;
    this.contentCheck = remoteCompleteDownloadItemContentCheck;
    this.contentDetail = remoteCompleteDownloadItemContentDetail;
    this.contentExpand = remoteCompleteDownloadItemContentExpand;
    this.contentName = remoteCompleteDownloadItemContentName;
    this.menu = remoteCompleteDownloadItemMenu;
    this.menuDelete = remoteCompleteDownloadItemMenuDelete;
    this.menuDownload = remoteCompleteDownloadItemMenuDownload;
    this.menuOpen = remoteCompleteDownloadItemMenuOpen;
    this.menuOpenText = remoteCompleteDownloadItemMenuOpenText;
    this.menuShare = remoteCompleteDownloadItemMenuShare;
    this.menuShareContainer = remoteCompleteDownloadItemMenuShareContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Shortcut for inflate(inflater, null, false). With no parent, LayoutInflater ignores the root's
   * XML layout parameters and nothing is attached, so the caller must add the view and set params
   * itself.
   */
  @NonNull
  public static DownloadedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, even when attaching is requested. Attaching happens only
    // through the addView call below, which throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.download_downloaded_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadedItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the failing value. This avoids nested ifs or a separate flag.
    missingId: {
      id = R.id.remote_complete_download_item_content;
      LinearLayout remoteCompleteDownloadItemContent = ViewBindings.findChildViewById(rootView, id);
      if (remoteCompleteDownloadItemContent == null) {
        break missingId;
      }

      id = R.id.remote_complete_download_item_content_check;
      CheckBox remoteCompleteDownloadItemContentCheck = ViewBindings.findChildViewById(rootView, id);
      if (remoteCompleteDownloadItemContentCheck == null) {
        break missingId;
      }

      id = R.id.remote_complete_download_item_content_detail;
      TextView remoteCompleteDownloadItemContentDetail = ViewBindings.findChildViewById(rootView, id);
      if (remoteCompleteDownloadItemContentDetail == null) {
        break missingId;
      }

      id = R.id.remote_complete_download_item_content_expand;
      ImageView remoteCompleteDownloadItemContentExpand = ViewBindings.findChildViewById(rootView, id);
      if (remoteCompleteDownloadItemContentExpand == null) {
        break missingId;
      }

      id = R.id.remote_complete_download_item_content_name;
      // As with every typed lookup here, the generic result is cast on assignment. A view of the
      // wrong class fails here rather than at the null check.
      WrapTextView remoteCompleteDownloadItemContentName = ViewBindings.findChildViewById(rootView, id);
      if (remoteCompleteDownloadItemContentName == null) {
        break missingId;
      }

      id = R.id.remote_complete_download_item_menu;
      LinearLayout remoteCompleteDownloadItemMenu = ViewBindings.findChildViewById(rootView, id);
      if (remoteCompleteDownloadItemMenu == null) {
        break missingId;
      }

      id = R.id.remote_complete_download_item_menu_delete;
      ImageView remoteCompleteDownloadItemMenuDelete = ViewBindings.findChildViewById(rootView, id);
      if (remoteCompleteDownloadItemMenuDelete == null) {
        break missingId;
      }

      id = R.id.remote_complete_download_item_menu_download;
      ImageView remoteCompleteDownloadItemMenuDownload = ViewBindings.findChildViewById(rootView, id);
      if (remoteCompleteDownloadItemMenuDownload == null) {
        break missingId;
      }

      id = R.id.remote_complete_download_item_menu_open;
      ImageView remoteCompleteDownloadItemMenuOpen = ViewBindings.findChildViewById(rootView, id);
      if (remoteCompleteDownloadItemMenuOpen == null) {
        break missingId;
      }

      id = R.id.remote_complete_download_item_menu_open_text;
      TextView remoteCompleteDownloadItemMenuOpenText = ViewBindings.findChildViewById(rootView, id);
      if (remoteCompleteDownloadItemMenuOpenText == null) {
        break missingId;
      }

      id = R.id.remote_complete_download_item_menu_share;
      ImageView remoteCompleteDownloadItemMenuShare = ViewBindings.findChildViewById(rootView, id);
      if (remoteCompleteDownloadItemMenuShare == null) {
        break missingId;
      }

      id = R.id.remote_complete_download_item_menu_share_container;
      LinearLayout remoteCompleteDownloadItemMenuShareContainer = ViewBindings.findChildViewById(rootView, id);
      if (remoteCompleteDownloadItemMenuShareContainer == null) {
        break missingId;
      }

      // Reaching this line means all twelve lookups returned views. The cast additionally requires
      // the layout root to be a LinearLayout.
      return new DownloadedItemBinding((LinearLayout) rootView, remoteCompleteDownloadItemContent,
          remoteCompleteDownloadItemContentCheck, remoteCompleteDownloadItemContentDetail,
          remoteCompleteDownloadItemContentExpand, remoteCompleteDownloadItemContentName,
          remoteCompleteDownloadItemMenu, remoteCompleteDownloadItemMenuDelete,
          remoteCompleteDownloadItemMenuDownload, remoteCompleteDownloadItemMenuOpen,
          remoteCompleteDownloadItemMenuOpenText, remoteCompleteDownloadItemMenuShare,
          remoteCompleteDownloadItemMenuShareContainer);
    }
    // For example, if only remote_complete_download_item_menu_share were missing, the first ten
    // lookups succeed and the eleventh breaks out with id set to that value. The message then ends
    // with the resource's full name in package:type/entry form, and menu_share_container is never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
