/*
 * Binds one tool_taskmanager_item row, exposing an icon, a name, CPU and memory usage text,
 * download and upload text, and a network usage container. bind searches the root's children for
 * the seven ids in field order and constructs the binding only once every one is found; otherwise
 * it throws, naming the first missing id. The inflate overloads inflate the row and route its root
 * through bind, so no field is null on a returned instance.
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

public final class ToolTaskmanagerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cpuUsage;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView memUsage;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView netdown;

  @NonNull
  public final TextView netup;

  @NonNull
  public final LinearLayout networkUsageContainer;

  /**
   * Parameters keep the task_ id names, and each field drops that prefix, so taskNetdown is stored
   * as netdown.
   */
  private ToolTaskmanagerItemBinding(@NonNull LinearLayout rootView, @NonNull TextView taskCpuUsage,
      @NonNull ImageView taskIcon, @NonNull TextView taskMemUsage, @NonNull TextView taskName,
      @NonNull TextView taskNetdown, @NonNull TextView taskNetup,
      @NonNull LinearLayout taskNetworkUsageContainer) {
    this.rootView = rootView;
    this.cpuUsage = taskCpuUsage;
    this.icon = taskIcon;
    this.memUsage = taskMemUsage;
    this.name = taskName;
    this.netdown = taskNetdown;
    this.netup = taskNetup;
    this.networkUsageContainer = taskNetworkUsageContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolTaskmanagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves no container to derive layout params from and nothing to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolTaskmanagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the row root that bind expects; attaching
    // is done below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tool_taskmanager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolTaskmanagerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a failure can report which view is missing.
    int id;
    missingId: {
      id = R.id.task_cpu_usage;
      TextView taskCpuUsage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (taskCpuUsage == null) {
        break missingId;
      }

      id = R.id.task_icon;
      ImageView taskIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (taskIcon == null) {
        break missingId;
      }

      id = R.id.task_mem_usage;
      TextView taskMemUsage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (taskMemUsage == null) {
        break missingId;
      }

      id = R.id.task_name;
      TextView taskName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      id = R.id.task_netdown;
      TextView taskNetdown = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (taskNetdown == null) {
        break missingId;
      }

      id = R.id.task_netup;
      TextView taskNetup = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (taskNetup == null) {
        break missingId;
      }

      id = R.id.task_network_usage_container;
      LinearLayout taskNetworkUsageContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (taskNetworkUsageContainer == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast requires the row root to be a
      // LinearLayout.
      return new ToolTaskmanagerItemBinding((LinearLayout) rootView, taskCpuUsage, taskIcon,
          taskMemUsage, taskName, taskNetdown, taskNetup, taskNetworkUsageContainer);
    }
    // The labeled block exits here only by break: with the first four views found and task_netdown
    // missing, id is R.id.task_netdown and the last two lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
