/*
 * Binds the header row of the task manager list. It exposes the CPU and memory title texts, their
 * RelativeLayout containers, their two arrow images, and the name and network-usage titles, all
 * under a LinearLayout root. inflate creates the row and calls bind. bind resolves all eight
 * children by id and either returns them together or throws a NullPointerException that names the
 * first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TaskManagerItemHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cpuExpanableArrow;

  @NonNull
  public final ImageView memExpanableArrow;

  @NonNull
  public final TextView titleCpu;

  @NonNull
  public final RelativeLayout titleCpuContainer;

  @NonNull
  public final RelativeLayout titleMemContainer;

  @NonNull
  public final TextView titleMemory;

  @NonNull
  public final TextView titleName;

  @NonNull
  public final TextView titleNetworkUsage;

  private TaskManagerItemHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cpuExpanableArrow, @NonNull ImageView memExpanableArrow,
      @NonNull TextView titleCpu, @NonNull RelativeLayout titleCpuContainer,
      @NonNull RelativeLayout titleMemContainer, @NonNull TextView titleMemory,
      @NonNull TextView titleName, @NonNull TextView titleNetworkUsage) {
    this.rootView = rootView;
    this.cpuExpanableArrow = cpuExpanableArrow;
    this.memExpanableArrow = memExpanableArrow;
    this.titleCpu = titleCpu;
    this.titleCpuContainer = titleCpuContainer;
    this.titleMemContainer = titleMemContainer;
    this.titleMemory = titleMemory;
    this.titleName = titleName;
    this.titleNetworkUsage = titleNetworkUsage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskManagerItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskManagerItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the parent's layout parameters without attaching the row.
    // Attachment then happens only when attachToParent is true, and a null parent in that case
    // throws at addView.
    View root = inflater.inflate(R.layout.tool_taskmanager_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskManagerItemHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run in field-name order. Each writes its id before searching, so a break
    // leaves id at the failing view. For example, if title_cpu is missing, the arrows have already
    // resolved but nothing after title_cpu is searched, and the message names title_cpu.
    missingId: {
      id = R.id.cpu_expanable_arrow;
      ImageView cpuExpanableArrow = ViewBindings.findChildViewById(rootView, id);
      if (cpuExpanableArrow == null) {
        break missingId;
      }

      id = R.id.mem_expanable_arrow;
      ImageView memExpanableArrow = ViewBindings.findChildViewById(rootView, id);
      if (memExpanableArrow == null) {
        break missingId;
      }

      id = R.id.title_cpu;
      TextView titleCpu = ViewBindings.findChildViewById(rootView, id);
      if (titleCpu == null) {
        break missingId;
      }

      id = R.id.title_cpu_container;
      // The containers and the texts are looked up separately by their own ids. findChildViewById
      // searches every descendant, so it does not matter which container a text sits in.
      RelativeLayout titleCpuContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleCpuContainer == null) {
        break missingId;
      }

      id = R.id.title_mem_container;
      RelativeLayout titleMemContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleMemContainer == null) {
        break missingId;
      }

      id = R.id.title_memory;
      TextView titleMemory = ViewBindings.findChildViewById(rootView, id);
      if (titleMemory == null) {
        break missingId;
      }

      id = R.id.title_name;
      TextView titleName = ViewBindings.findChildViewById(rootView, id);
      if (titleName == null) {
        break missingId;
      }

      id = R.id.title_network_usage;
      TextView titleNetworkUsage = ViewBindings.findChildViewById(rootView, id);
      if (titleNetworkUsage == null) {
        break missingId;
      }

      // This line is reached only when all eight views are non-null, which is what lets every
      // field be declared NonNull. The cast requires the root to be a LinearLayout.
      return new TaskManagerItemHeaderBinding((LinearLayout) rootView, cpuExpanableArrow,
          memExpanableArrow, titleCpu, titleCpuContainer, titleMemContainer, titleMemory, titleName,
          titleNetworkUsage);
    }
    // Only the break path reaches this line, and it converts the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
