/*
 * Holds the views of a disk settings layout under a LinearLayout root: a format-disk row, a
 * SlidingButton switch and an update TextView. inflate builds the tree from disk_setting_activity
 * and passes it to bind. bind resolves the three children in order and throws on the first absent
 * one, so any returned instance holds all three references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

public final class DiskSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout formatDiskItem;

  /**
   * bind assigns the view found under switch_btn to this type, so that view must be a
   * SlidingButton or a ClassCastException results.
   */
  @NonNull
  public final SlidingButton switchBtn;

  @NonNull
  public final TextView updateAuto;

  private DiskSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout formatDiskItem,
      @NonNull SlidingButton switchBtn, @NonNull TextView updateAuto) {
    this.rootView = rootView;
    this.formatDiskItem = formatDiskItem;
    this.switchBtn = switchBtn;
    this.updateAuto = updateAuto;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiskSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiskSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.disk_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiskSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run format_disk_item, switch_btn, update_auto. If switch_btn is missing, id holds
    // R.id.switch_btn at the break, update_auto is skipped, and the message names switch_btn.
    missingId: {
      id = R.id.format_disk_item;
      LinearLayout formatDiskItem = ViewBindings.findChildViewById(rootView, id);
      if (formatDiskItem == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      SlidingButton switchBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.update_auto;
      TextView updateAuto = ViewBindings.findChildViewById(rootView, id);
      if (updateAuto == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a LinearLayout.
      return new DiskSettingBinding((LinearLayout) rootView, formatDiskItem, switchBtn, updateAuto);
    }
    // Turns the failing id into a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
