/*
 * Holds typed references to the disk usage text, sort text and menu container of the file
 * directory header layout, so callers avoid repeated id lookups. Callers either call inflate,
 * which creates the root and then calls bind, or pass an already inflated root straight to bind.
 * bind resolves each required child by id in a fixed order and fails fast, naming the first one
 * that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FileDirectoryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from file_disk_usage. The field names differ from the layout ids, so search by id
   * when tracing a view back to the layout.
   */
  @NonNull
  public final TextView diskUsage;

  @NonNull
  public final TextView topbarSort;

  @NonNull
  public final LinearLayout topbarMenu;

  private FileDirectoryHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView fileDiskUsage,
      @NonNull TextView fileTopbarSort, @NonNull LinearLayout topbarMenuContainer) {
    this.rootView = rootView;
    this.diskUsage = fileDiskUsage;
    this.topbarSort = fileTopbarSort;
    this.topbarMenu = topbarMenuContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileDirectoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no layout params from a container and
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileDirectoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build layout params.
    // Attaching happens explicitly below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.file_directory_fragment_header_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileDirectoryHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was not found.
    // For example, if file_topbar_sort is absent, id holds that id and the exception message names
    // it.
    missingId: {
      id = R.id.file_disk_usage;
      TextView diskUsage = ViewBindings.findChildViewById(rootView, id);
      if (diskUsage == null) {
        break missingId;
      }

      id = R.id.file_topbar_sort;
      TextView topbarSort = ViewBindings.findChildViewById(rootView, id);
      if (topbarSort == null) {
        break missingId;
      }

      id = R.id.topbar_menu_container;
      LinearLayout topbarMenu = ViewBindings.findChildViewById(rootView, id);
      if (topbarMenu == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind only accepts a LinearLayout root that carries
      // these three ids.
      return new FileDirectoryHeaderBinding((LinearLayout) rootView, diskUsage, topbarSort,
          topbarMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
