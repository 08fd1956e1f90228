/*
 * Shows a disk's SMART attributes as list rows, each with a name and value and marked OK or error.
 * onCreate shows a loading dialog and calls fetchSystemInfo. If that succeeds while the activity
 * is still alive, the full disk scan is requested after a three-second delay, and its map is
 * turned into items for SmartInfoAdapter. Any failure shows a toast and finishes the activity.
 * finish and onDestroy both dismiss the dialog, and onDestroy also sets the destroyed flag and
 * removes pending handler work, so late callbacks do little.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RouterDiskSmartInfoActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.listview)
    ListView listview;

    /**
     * Holds this activity so the anonymous callbacks and the adapter can pass it as a Context.
     */
    private RouterDiskSmartInfoActivity activity;
    private CombinedProgressDialog loadingDialog;
    private final Handler handler = new Handler();
    /**
     * Set in onDestroy and checked when fetchSystemInfo returns, so a late reply does not schedule
     * the delayed scan fetch.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disk_smart_info_activity);
        activity = this;
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.disk_doctor_smart_info_title));
        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadingDialog = CombinedProgressDialog.createDialog(
                activity, null, getString(R.string.common_load_data), true, false);
        // The dialog stays up until scan data is shown, or until finish or onDestroy dismisses it.
        loadingDialog.show();

        ToolApi.fetchSystemInfo(new TypedCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // If the activity is already destroyed, the reply is dropped and nothing is posted
                // to the handler.
                if (!destroyed) {
                    loadDiskSmartInfo();
                }
            }

            @Override
            public void onFailure(RouterError error) {
                Toast.makeText(activity, R.string.disk_doctor_disk_smart_scan_fail, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void loadDiskSmartInfo() {
        // The scan request waits 3000 ms on the main-thread handler; onDestroy removes this
        // pending runnable if it has not run yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToolApi.getDiskScanFull(new TypedCallback<ToolResponseData.DiskScanResponse>() {
                    @Override
                    public void onSuccess(ToolResponseData.DiskScanResponse result) {
                        // Only status 0 is shown. Any other status is treated like a request
                        // failure.
                        if (result.status == 0) {
                            showSmartInfo(result.data);
                            // The null check matters because finish or onDestroy may already have
                            // dismissed and cleared the dialog.
                            if (null != loadingDialog) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        } else {
                            Toast.makeText(activity, R.string.disk_doctor_disk_smart_scan_fail, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        Toast.makeText(activity, R.string.disk_doctor_disk_smart_scan_fail, Toast.LENGTH_SHORT).show();
                        finish();
                        RouterLog.log("getDiskSMARTValue " + error.toString());
                    }
                });
            }
        }, 3000);
    }

    /**
     * Each map entry is an attribute name mapped to a list whose element 0 is a health marker and
     * element 1 is a number. For example, ["-", "12"] gives a healthy row with value 12, and any
     * first element other than "-" marks the row as an error.
     */
    private void showSmartInfo(Map<String, List<String>> data) {
        try {
            ArrayList<SmartInfoItem> items = new ArrayList<>();
            for (Map.Entry<String, List<String>> info : data.entrySet()) {
                SmartInfoItem item = new SmartInfoItem();
                item.name = info.getKey();
                // A list shorter than two elements or a non-numeric value throws, and the catch
                // below then finishes the activity with a load-failure toast instead of showing a
                // partial list.
                item.value = Long.parseLong(info.getValue().get(1));
                item.healthy = "-".equals(info.getValue().get(0));
                items.add(item);
            }
            // Rows appear in the map's own iteration order.
            listview.setAdapter(new SmartInfoAdapter(items));
        } catch (Exception e) {
            finish();
            UiHelper.showToastRes(R.string.common_load_data_fail);
        }
    }

    @Override
    public void finish() {
        // The dialog is dismissed here so that every path that closes the screen, including the
        // failure toasts, also removes it.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Passing null removes every pending callback and message on this handler, including the
        // delayed scan request.
        handler.removeCallbacksAndMessages(null);
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    class SmartInfoAdapter extends BaseAdapter {
        private final ArrayList<SmartInfoItem> items;

        public SmartInfoAdapter(ArrayList<SmartInfoItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and bound only when no recycled view is given. A recycled row
            // reuses the holder stored in its tag.
            if (convertView == null) {
                SmartItemHolder holder = new SmartItemHolder();
                convertView = View.inflate(activity, R.layout.disk_smart_item_view, null);
                ButterKnife.bind(holder, convertView);
                convertView.setTag(holder);
            }
            SmartInfoItem data = (SmartInfoItem) getItem(position);
            SmartItemHolder holder = (SmartItemHolder) convertView.getTag();
            holder.title.setText(data.getDisplayText(activity));
            // Healthy rows show the OK text in green, and all others show the error text in red.
            if (data.healthy) {
                holder.status.setText(R.string.disk_doctor_smart_item_ok);
                holder.status.setTextColor(Color.parseColor("#7ac390"));
            } else {
                holder.status.setText(R.string.disk_doctor_smart_item_error);
                holder.status.setTextColor(Color.parseColor("#f45b5b"));
            }
            return convertView;
        }
    }

    class SmartItemHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.status)
        TextView status;
    }

    class SmartInfoItem {
        public String name;
        public long value;
        public boolean healthy;

        public String getDisplayText(Context context) {
            // Formats as name, colon, value, so name "A" with value 5 gives "A: 5".
            return String.format("%s: %d", name, value);
        }

        public String getSummaryText(Context context) {
            // Produces the same "name: value" string as getDisplayText.
            return String.format("%s: %d", name, value);
        }
    }
}
