/*
 * Row click handler that opens the dialog for changing one device's QoS level. It reads the device
 * from the clicked view's tag and fills the dialog with its name and MAC, plus its total traffic
 * on R1D only. It preselects the radio button for the current level and wires OK to
 * PluginQosActivity$MyOnClickListener$1. The shown dialog is kept in the activity's dialog field,
 * so the next click closes it first.
 */
package com.xiaomi.router.plugin.ui;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.QosDevice;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import java.text.DecimalFormat;

class PluginQosActivity$MyOnClickListener implements View.OnClickListener {
    final PluginQosActivity activity;

    PluginQosActivity$MyOnClickListener(PluginQosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
        final RouterApi.QosDevice device = (RouterApi.QosDevice) v.getTag();
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(v.getContext());
        // Below API 16 (Jelly Bean) the other dialog layout is inflated; both must define every id
        // looked up below.
        View dialogView = LayoutInflater.from(v.getContext()).inflate(
                android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN
                ? R.layout.qos_set_dialog
                : R.layout.qos_set_dialog_jb, null
        );
        ((TextView)dialogView.findViewById(R.id.client_name)).setText(device.client.name);
        ((TextView)dialogView.findViewById(R.id.client_mac)).setText(device.client.mac);

        // Adds download and upload bytes, divides by 1024 and keeps at most two decimals: 1536 +
        // 512 gives 2, and 1000 gives 0.98.
        String format = new DecimalFormat("####.##").format(
                (device.client.statistics.downloadBytes + device.client.statistics.uploadBytes) / 1024.0f
        );
        ((TextView)dialogView.findViewById(R.id.client_total_usage)).setText(
                activity.getString(R.string.qos_total_usage, format)
        );
        // The usage text is filled for every device, but it is only visible on R1D.
        if (!activity.isR1D) {
            dialogView.findViewById(R.id.client_total_usage).setVisibility(View.GONE);
            dialogView.findViewById(R.id.client_total_usage_label).setVisibility(View.GONE);
        }

        // Levels 1, 2 and 3 map to high, medium and low. Any other level leaves selectedId at -1,
        // so no button is checked.
        int selectedId = -1;
        if (device.qos.level == 1) {
            selectedId = R.id.qos_level_high;
        } else if (device.qos.level == 2) {
            selectedId = R.id.qos_level_medium;
        } else if (device.qos.level == 3) {
            selectedId = R.id.qos_level_low;
        }
        final RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.qos_level);
        if (selectedId > 0) {
            radioGroup.check(selectedId);
        }
        builder.setView(dialogView);
        // Cancel has no listener, so it sends no request.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.setting_finish_alert_dialog_ok_button, new PluginQosActivity$MyOnClickListener$1(this, radioGroup, device));
        activity.dialog = builder.show();
    }
}
