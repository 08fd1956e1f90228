/*
 * Binds the task manager screen: a back button, a pull-to-refresh container, two ArcProgress
 * gauges for CPU and memory use, a sticky-header task list and a title bar container, all under a
 * LinearLayout root. inflate loads activity_taskmanager and passes the root to bind, which
 * resolves the six children in a fixed order. The first child that is not found ends bind with a
 * NullPointerException whose text carries that child's resource name, so a partly filled binding
 * is never returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ArcProgress;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;
import com.xiaomi.router.common.widget.sticklistheaders.StickyListHeadersListView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TaskManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final PullRefreshClassicFrameLayout clientPullrefreshFramelayout;

  /**
   * cpuUsage and memoryUsage share the ArcProgress type and differ only by id, cpu_usage versus
   * memory_usage.
   */
  @NonNull
  public final ArcProgress cpuUsage;

  @NonNull
  public final ArcProgress memoryUsage;

  @NonNull
  public final StickyListHeadersListView taskList;

  @NonNull
  public final RelativeLayout titleBarContainer;

  private TaskManagerBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull PullRefreshClassicFrameLayout clientPullrefreshFramelayout,
      @NonNull ArcProgress cpuUsage, @NonNull ArcProgress memoryUsage,
      @NonNull StickyListHeadersListView taskList,
      @NonNull RelativeLayout titleBarContainer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.clientPullrefreshFramelayout = clientPullrefreshFramelayout;
    this.cpuUsage = cpuUsage;
    this.memoryUsage = memoryUsage;
    this.taskList = taskList;
    this.titleBarContainer = titleBarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the manual addView below attaches when asked, and a null parent is only
    // acceptable while attachToParent is false.
    View root = inflater.inflate(R.layout.activity_taskmanager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskManagerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Checks follow field order: if btn_back and client_pullrefresh_framelayout exist but
    // cpu_usage does not, the block exits with id set to R.id.cpu_usage and the later views are
    // never searched.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.client_pullrefresh_framelayout;
      PullRefreshClassicFrameLayout clientPullrefreshFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (clientPullrefreshFramelayout == null) {
        break missingId;
      }

      id = R.id.cpu_usage;
      ArcProgress cpuUsage = ViewBindings.findChildViewById(rootView, id);
      if (cpuUsage == null) {
        break missingId;
      }

      id = R.id.memory_usage;
      ArcProgress memoryUsage = ViewBindings.findChildViewById(rootView, id);
      if (memoryUsage == null) {
        break missingId;
      }

      id = R.id.task_list;
      // findChildViewById is generic, so the assignment fixes the result type; a view with this id
      // but of another class would fail with ClassCastException.
      StickyListHeadersListView taskList = ViewBindings.findChildViewById(rootView, id);
      if (taskList == null) {
        break missingId;
      }

      id = R.id.title_bar_container;
      RelativeLayout titleBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleBarContainer == null) {
        break missingId;
      }

      return new TaskManagerBinding((LinearLayout) rootView, btnBack, clientPullrefreshFramelayout,
          cpuUsage, memoryUsage, taskList, titleBarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
