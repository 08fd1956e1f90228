/*
 * Binds the storage_setting_activity layout: fourteen required children, made up of two
 * SlidingButton switches, one ImageView, six LinearLayout rows and five TextViews. inflate loads
 * the layout and always routes through bind. bind resolves each child by id in declaration order
 * and builds the holder only after every lookup succeeds. A missing child stops the scan with a
 * NullPointerException naming its id, so later children are never searched.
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
import com.xiaomi.router.common.widget.SlidingButton;

public final class StorageSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView downloadSettingSchedule;

  @NonNull
  public final LinearLayout formatDiskItem;

  @NonNull
  public final SlidingButton settingDataProtectSwitchBtn;

  @NonNull
  public final LinearLayout settingDisk;

  @NonNull
  public final LinearLayout settingDiskBackup;

  @NonNull
  public final LinearLayout settingDiskStatistics;

  @NonNull
  public final LinearLayout settingDownload;

  @NonNull
  public final SlidingButton settingTimerSwitchBtn;

  @NonNull
  public final TextView storageFormatDisk;

  @NonNull
  public final ImageView timeGoto;

  @NonNull
  public final TextView timeSetted;

  @NonNull
  public final LinearLayout timeSettingItem;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView updateAuto;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * all fifteen references are stored as given.
   */
  private StorageSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView downloadSettingSchedule, @NonNull LinearLayout formatDiskItem,
      @NonNull SlidingButton settingDataProtectSwitchBtn, @NonNull LinearLayout settingDisk,
      @NonNull LinearLayout settingDiskBackup, @NonNull LinearLayout settingDiskStatistics,
      @NonNull LinearLayout settingDownload, @NonNull SlidingButton settingTimerSwitchBtn,
      @NonNull TextView storageFormatDisk, @NonNull ImageView timeGoto,
      @NonNull TextView timeSetted, @NonNull LinearLayout timeSettingItem, @NonNull TextView title,
      @NonNull TextView updateAuto) {
    this.rootView = rootView;
    this.downloadSettingSchedule = downloadSettingSchedule;
    this.formatDiskItem = formatDiskItem;
    this.settingDataProtectSwitchBtn = settingDataProtectSwitchBtn;
    this.settingDisk = settingDisk;
    this.settingDiskBackup = settingDiskBackup;
    this.settingDiskStatistics = settingDiskStatistics;
    this.settingDownload = settingDownload;
    this.settingTimerSwitchBtn = settingTimerSwitchBtn;
    this.storageFormatDisk = storageFormatDisk;
    this.timeGoto = timeGoto;
    this.timeSetted = timeSetted;
    this.timeSettingItem = timeSettingItem;
    this.title = title;
    this.updateAuto = updateAuto;
  }

  /**
   * Returns the same LinearLayout that bind received and passed to the constructor.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorageSettingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error path after the labeled block can report
    // which view was absent.
    int id;
    missingId: {
      // Lookups run in this fixed order. For example, if both format_disk_item and time_goto are
      // absent, the block breaks at format_disk_item and only that id appears in the message.
      id = R.id.download_setting_schedule;
      TextView downloadSettingSchedule = ViewBindings.findChildViewById(rootView, id);
      if (downloadSettingSchedule == null) {
        break missingId;
      }

      id = R.id.format_disk_item;
      LinearLayout formatDiskItem = ViewBindings.findChildViewById(rootView, id);
      if (formatDiskItem == null) {
        break missingId;
      }

      id = R.id.setting_data_protect_switch_btn;
      SlidingButton settingDataProtectSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingDataProtectSwitchBtn == null) {
        break missingId;
      }

      id = R.id.setting_disk;
      LinearLayout settingDisk = ViewBindings.findChildViewById(rootView, id);
      if (settingDisk == null) {
        break missingId;
      }

      id = R.id.setting_disk_backup;
      LinearLayout settingDiskBackup = ViewBindings.findChildViewById(rootView, id);
      if (settingDiskBackup == null) {
        break missingId;
      }

      id = R.id.setting_disk_statistics;
      LinearLayout settingDiskStatistics = ViewBindings.findChildViewById(rootView, id);
      if (settingDiskStatistics == null) {
        break missingId;
      }

      id = R.id.setting_download;
      LinearLayout settingDownload = ViewBindings.findChildViewById(rootView, id);
      if (settingDownload == null) {
        break missingId;
      }

      id = R.id.setting_timer_switch_btn;
      SlidingButton settingTimerSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingTimerSwitchBtn == null) {
        break missingId;
      }

      id = R.id.storage_format_disk;
      TextView storageFormatDisk = ViewBindings.findChildViewById(rootView, id);
      if (storageFormatDisk == null) {
        break missingId;
      }

      id = R.id.time_goto;
      ImageView timeGoto = ViewBindings.findChildViewById(rootView, id);
      if (timeGoto == null) {
        break missingId;
      }

      id = R.id.time_setted;
      TextView timeSetted = ViewBindings.findChildViewById(rootView, id);
      if (timeSetted == null) {
        break missingId;
      }

      id = R.id.time_setting_item;
      LinearLayout timeSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (timeSettingItem == null) {
        break missingId;
      }

      // This id comes from butterknife.R rather than the app's R class, so the layout's title view
      // must carry the id defined there for the lookup to succeed.
      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.update_auto;
      TextView updateAuto = ViewBindings.findChildViewById(rootView, id);
      if (updateAuto == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null; the cast requires the inflated
      // root to be a LinearLayout.
      return new StorageSettingBinding((LinearLayout) rootView, downloadSettingSchedule,
          formatDiskItem, settingDataProtectSwitchBtn, settingDisk, settingDiskBackup,
          settingDiskStatistics, settingDownload, settingTimerSwitchBtn, storageFormatDisk, timeGoto,
          timeSetted, timeSettingItem, title, updateAuto);
    }
    // getResourceName resolves the failing id to its package:type/entry name, and the
    // NullPointerException carries that text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StorageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens in the next step, which dereferences
    // parent and therefore needs it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.storage_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
