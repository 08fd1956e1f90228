/*
 * Binds the tool_router_statistics_activity_v2 layout and exposes eight of its children. They are
 * text views for the disk description, disk status, a storage summary and a backup button, plus a
 * colour bar image, a ListView of statistics and two nested LinearLayouts. inflate builds the tree
 * and passes it to bind, which resolves the eight ids one by one in field order. The first id that
 * is not found stops binding and is reported in a NullPointerException, so each field of a
 * returned instance holds a view that was found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class RouterStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backupBtn;

  @NonNull
  public final TextView diskDesc;

  /**
   * diskInfo and topContent are LinearLayouts found below the root, separate from rootView.
   */
  @NonNull
  public final LinearLayout diskInfo;

  @NonNull
  public final TextView diskStatus;

  @NonNull
  public final ListView statisticsListView;

  @NonNull
  public final TextView storageSpaceBrief;

  @NonNull
  public final ImageView storageSpaceColorBar;

  @NonNull
  public final LinearLayout topContent;

  private RouterStatisticsBinding(@NonNull LinearLayout rootView, @NonNull TextView backupBtn,
      @NonNull TextView diskDesc, @NonNull LinearLayout diskInfo, @NonNull TextView diskStatus,
      @NonNull ListView statisticsListView, @NonNull TextView storageSpaceBrief,
      @NonNull ImageView storageSpaceColorBar, @NonNull LinearLayout topContent) {
    this.rootView = rootView;
    this.backupBtn = backupBtn;
    this.diskDesc = diskDesc;
    this.diskInfo = diskInfo;
    this.diskStatus = diskStatus;
    this.statisticsListView = statisticsListView;
    this.storageSpaceBrief = storageSpaceBrief;
    this.storageSpaceColorBar = storageSpaceColorBar;
    this.topContent = topContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouterStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the parent's layout params. The explicit addView
    // attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.tool_router_statistics_activity_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterStatisticsBinding bind(@NonNull View rootView) {
    // Each step stores its id before the lookup, so a break leaves id at the failing view. For
    // example, if storage_space_brief is missing, backup_btn through statistics_list_view have
    // already been found and the message names storage_space_brief.
    int id;
    missingId: {
      id = R.id.backup_btn;
      TextView backupBtn = ViewBindings.findChildViewById(rootView, id);
      if (backupBtn == null) {
        break missingId;
      }

      id = R.id.disk_desc;
      TextView diskDesc = ViewBindings.findChildViewById(rootView, id);
      if (diskDesc == null) {
        break missingId;
      }

      id = R.id.disk_info;
      // The lookup result is cast to LinearLayout by assignment, so a different view type with
      // this id throws ClassCastException.
      LinearLayout diskInfo = ViewBindings.findChildViewById(rootView, id);
      if (diskInfo == null) {
        break missingId;
      }

      id = R.id.disk_status;
      TextView diskStatus = ViewBindings.findChildViewById(rootView, id);
      if (diskStatus == null) {
        break missingId;
      }

      id = R.id.statistics_list_view;
      ListView statisticsListView = ViewBindings.findChildViewById(rootView, id);
      if (statisticsListView == null) {
        break missingId;
      }

      id = R.id.storage_space_brief;
      TextView storageSpaceBrief = ViewBindings.findChildViewById(rootView, id);
      if (storageSpaceBrief == null) {
        break missingId;
      }

      id = R.id.storage_space_color_bar;
      ImageView storageSpaceColorBar = ViewBindings.findChildViewById(rootView, id);
      if (storageSpaceColorBar == null) {
        break missingId;
      }

      id = R.id.top_content;
      LinearLayout topContent = ViewBindings.findChildViewById(rootView, id);
      if (topContent == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new RouterStatisticsBinding((LinearLayout) rootView, backupBtn, diskDesc, diskInfo,
          diskStatus, statisticsListView, storageSpaceBrief, storageSpaceColorBar, topContent);
    }
    // getResourceName turns the numeric id back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
