/*
 * Binds a LinearLayout-rooted layout to thirteen typed child references: two ImageViews, ten
 * TextViews and one nested LinearLayout. inflate creates the tree and calls bind, which resolves
 * the thirteen IDs one by one in alphabetical order of their names. It throws at the first ID that
 * is missing, so a returned binding has every field set. The private constructor only stores the
 * references, and the class keeps no other state.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class TaskManagerTaskInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnFinish;

  @NonNull
  public final TextView btnPauseXunlei;

  @NonNull
  public final TextView cpuUsagePercent;

  @NonNull
  public final TextView memoryUsagePercent;

  @NonNull
  public final TextView networkDownSpeed;

  @NonNull
  public final TextView networkUpSpeed;

  @NonNull
  public final LinearLayout networkUsageContainer;

  @NonNull
  public final TextView taskDesc;

  @NonNull
  public final ImageView taskIcon;

  @NonNull
  public final TextView taskName;

  @NonNull
  public final TextView taskProcessName;

  @NonNull
  public final TextView title;

  /**
   * Fourteen parameters, many of them TextView, are matched by position, so reordering the
   * arguments at the single call in bind would still compile and wire views to the wrong fields.
   */
  private TaskManagerTaskInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnFinish, @NonNull TextView btnPauseXunlei,
      @NonNull TextView cpuUsagePercent, @NonNull TextView memoryUsagePercent,
      @NonNull TextView networkDownSpeed, @NonNull TextView networkUpSpeed,
      @NonNull LinearLayout networkUsageContainer, @NonNull TextView taskDesc,
      @NonNull ImageView taskIcon, @NonNull TextView taskName, @NonNull TextView taskProcessName,
      @NonNull TextView title) {
    this.root = rootView;
    this.btnBack = btnBack;
    this.btnFinish = btnFinish;
    this.btnPauseXunlei = btnPauseXunlei;
    this.cpuUsagePercent = cpuUsagePercent;
    this.memoryUsagePercent = memoryUsagePercent;
    this.networkDownSpeed = networkDownSpeed;
    this.networkUpSpeed = networkUpSpeed;
    this.networkUsageContainer = networkUsageContainer;
    this.taskDesc = taskDesc;
    this.taskIcon = taskIcon;
    this.taskName = taskName;
    this.taskProcessName = taskProcessName;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TaskManagerTaskInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskManagerTaskInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false; when attaching is requested it happens through addView,
    // so bind receives the inflated root rather than the parent, and a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.activity_tools_taskmanager_taskinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskManagerTaskInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each failure exits the labeled block with id still holding the failed lookup's ID; if only
    // task_name is missing, ten lookups succeed first and the exception names task_name.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      TextView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.btn_pause_xunlei;
      TextView btnPauseXunlei = ViewBindings.findChildViewById(rootView, id);
      if (btnPauseXunlei == null) {
        break missingId;
      }

      id = R.id.cpu_usage_percent;
      TextView cpuUsagePercent = ViewBindings.findChildViewById(rootView, id);
      if (cpuUsagePercent == null) {
        break missingId;
      }

      id = R.id.memory_usage_percent;
      TextView memoryUsagePercent = ViewBindings.findChildViewById(rootView, id);
      if (memoryUsagePercent == null) {
        break missingId;
      }

      id = R.id.network_down_speed;
      TextView networkDownSpeed = ViewBindings.findChildViewById(rootView, id);
      if (networkDownSpeed == null) {
        break missingId;
      }

      id = R.id.network_up_speed;
      TextView networkUpSpeed = ViewBindings.findChildViewById(rootView, id);
      if (networkUpSpeed == null) {
        break missingId;
      }

      id = R.id.network_usage_container;
      // Typed as LinearLayout, so if the layout gives this ID to another view class, the
      // assignment from findChildViewById throws ClassCastException rather than yielding null.
      LinearLayout networkUsageContainer = ViewBindings.findChildViewById(rootView, id);
      if (networkUsageContainer == null) {
        break missingId;
      }

      id = R.id.task_desc;
      TextView taskDesc = ViewBindings.findChildViewById(rootView, id);
      if (taskDesc == null) {
        break missingId;
      }

      id = R.id.task_icon;
      ImageView taskIcon = ViewBindings.findChildViewById(rootView, id);
      if (taskIcon == null) {
        break missingId;
      }

      id = R.id.task_name;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      id = R.id.task_process_name;
      TextView taskProcessName = ViewBindings.findChildViewById(rootView, id);
      if (taskProcessName == null) {
        break missingId;
      }

      // The title ID is taken from a library's R class, not the app's own, so the layout must
      // declare a view with that exact ID.
      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TaskManagerTaskInfoBinding((LinearLayout) rootView, btnBack, btnFinish,
          btnPauseXunlei, cpuUsagePercent, memoryUsagePercent, networkDownSpeed, networkUpSpeed,
          networkUsageContainer, taskDesc, taskIcon, taskName, taskProcessName, title);
    }
    // Reached only after a break; getResourceName converts the integer ID into package:id/entry
    // form for the message, and an ID unknown to the resources makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
