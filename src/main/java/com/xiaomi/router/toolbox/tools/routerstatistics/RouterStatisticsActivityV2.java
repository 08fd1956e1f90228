/*
 * Shows a disk's storage usage: free-space figures are loaded first, then per-category statistics,
 * and both feed a text summary, a segmented colour bar and a list backed by
 * StorageStatisticsAdapter. Alongside, a disablePush request is sent, and once it succeeds a quick
 * disk scan is polled every 3000 ms until it reports completion. Scan data then drives a
 * pending-sector warning. Statistics are requested only after free space has arrived, because
 * refreshStorageView combines both. The colour bar is painted by whichever comes first, with both
 * segments pending and a nonzero bar size: arrival of the data or a later layout pass.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.Poller;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.popupwindow.ListPopupHelper;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.diskbackup.DiskBackupActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RouterStatisticsActivityV2 extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.disk_status)
    TextView diskStatus;
    @BindView(R.id.disk_desc)
    TextView diskDesc;
    @BindView(R.id.backup_btn)
    TextView backupBtn;
    @BindView(R.id.top_content)
    LinearLayout topContent;
    @BindView(R.id.storage_space_brief)
    TextView spaceBrief;
    @BindView(R.id.storage_space_color_bar)
    ImageView colorBar;
    @BindView(R.id.statistics_list_view)
    ListView listView;
    @BindView(R.id.disk_info)
    View mDiskInfo;

    /**
     * Set by the statistics callback and read only by refreshStorageView, which runs right after
     * the assignment.
     */
    private ToolResponseData.RouterStorageStatistics storageStatistics;
    /**
     * Set by the free-space callback before statistics are requested, so it is non-null whenever
     * refreshStorageView runs.
     */
    private ToolResponseData.RouterFreeSpaceInfo freeSpaceInfo;
    /**
     * Segments waiting to be painted; refreshStorageView fills this and drawColorBar resets it to
     * null after painting, so each refresh paints the bar at most once.
     */
    private ArrayList<StorageChartHelper.StorageChartItem> chartSegments;

    private StorageStatisticsAdapter adapter;
    private CombinedProgressDialog loadingDialog;
    private CombinedProgressDialog smartLoadingDialog;
    private Poller scanPoller;
    /**
     * Reference to this activity for the anonymous callbacks and listeners below, where a bare
     * this would mean the callback object.
     */
    private RouterStatisticsActivityV2 activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.tool_router_statistics_activity_v2);
        ButterKnife.bind(this);
        // Assigned before loadDiskInfo sends any request, because the poll callback reads
        // activity.isActivityDestroyed().
        activity = this;

        mTitleBar.setTitle(getString(R.string.setting_disk_statistics));

        mTitleBar.showReturnButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTitleBar.showMoreButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToolsMenu();
            }
        });

        mTitleBar.clearBackground();

        adapter = new StorageStatisticsAdapter(this);

        // Before the first layout the bar reports width and height 0, so drawing is retried on
        // every global layout. Once chartSegments has been painted and nulled, later calls do
        // nothing.
        colorBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                drawColorBar();
            }
        });

        loadDiskInfo();
    }

    /**
     * 加载完整的磁盘信息
     */
    private void loadDiskInfo() {
        // Two independent request chains start here: disablePush, whose success starts scan
        // polling, and the free-space request below. A disablePush failure is only logged, so no
        // scan is polled and no pending-sector warning appears.
        ToolApi.disablePush(new TypedCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                startScanPolling();
            }

            @Override
            public void onFailure(RouterError error) {
                RouterLog.error3("scanDisk " + error.toString());
            }
        });

        // This dialog covers both the free-space and the statistics requests. It is dismissed by
        // either failure path and by the statistics success.
        loadingDialog = CombinedProgressDialog.createDialog(this, null,
                getString(R.string.common_load_data), true, false);

        ToolApi.getFreeSpaceInfo(new TypedCallback<ToolResponseData.RouterFreeSpaceInfo>() {
            @Override
            public void onSuccess(ToolResponseData.RouterFreeSpaceInfo data) {
                freeSpaceInfo = data;
                // The summary shows hardDisk's available space and capacity, each passed through
                // formatSize.
                spaceBrief.setText(getString(R.string.statistics_storage_usage,
                        formatSize(freeSpaceInfo.detail.hardDisk.getAvailable()),
                        formatSize(freeSpaceInfo.detail.hardDisk.getCapacity())));
                // Chained here rather than sent in parallel, because refreshStorageView needs
                // freeSpaceInfo. If the free-space request fails, statistics are never requested.
                loadStorageStatistics();
            }

            @Override
            public void onFailure(RouterError error) {
                hideLoadingDialog();
                RouterLog.error3("getRouterFreeSpaceInfo " + error.toString());
            }
        });
    }

    /**
     * 加载空间信息
     */
    private void loadStorageStatistics() {
        ToolApi.getStorageStatistics(new TypedCallback<ToolResponseData.RouterStorageStatistics>() {
            @Override
            public void onSuccess(ToolResponseData.RouterStorageStatistics data) {
                storageStatistics = data;
                // The views are refreshed before the dialog is dismissed, so the list and bar are
                // filled when the dialog goes away.
                refreshStorageView();
                hideLoadingDialog();
            }

            @Override
            public void onFailure(RouterError error) {
                hideLoadingDialog();
                RouterLog.error3("getRouterStorageStatistics " + error.toString());
            }
        });
    }

    /**
     * 开始用poll方式检查磁盘扫描是否完成了，每隔3秒做一次
     */
    private void startScanPolling() {
        // A new Poller is created on each call and stored in scanPoller, which the response
        // callback uses to stop or reschedule it.
        scanPoller = new Poller(this, false);
        scanPoller.start(new Poller.PollCallback() {
            @Override
            public void onPoll(Handler poller) {
                // Each poll sends one quick scan request, and the response decides what happens
                // next.
                ToolApi.getDiskScanQuick(new TypedCallback<ToolResponseData.DiskScanResponse>() {
                    @Override
                    public void onSuccess(ToolResponseData.DiskScanResponse data) {
                        // The response arrives asynchronously and the activity may have been
                        // destroyed meanwhile, so the poller is stopped before any dialog is built
                        // on it.
                        if (activity.isActivityDestroyed()) {
                            scanPoller.stop();
                            return;
                        }
                        //扫描状态。0表示完成，1表示进行中
                        if (data.status == 0) {
                            showPendingSectorWarning(data.data);
                            //扫描完成，停止poll
                            scanPoller.stop();

                            // fetchSystemInfo is sent once the scan has finished; both of its
                            // callbacks are empty, so its result and any error are ignored.
                            ToolApi.fetchSystemInfo(new TypedCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse data) {
                                }

                                @Override
                                public void onFailure(RouterError error) {
                                }
                            });
                        } else if (data.status == 1) {
                            scanPoller.schedule(poller);
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        RouterLog.error3("getDiskScanResult " + error.toString());
                    }
                });
            }
        }, 3000);
        scanPoller.start();
    }

    /**
     * Status 0 shows the healthy text and hides the backup button. Status 1 shows a risk text
     * whose link rechecks SMART data. Status 2 shows a danger text whose link opens
     * RouterDiskSmartInfoActivity, and recolours the top area. Any other value only makes
     * mDiskInfo visible.
     */
    private void showDiskHealth(int status) {
        mDiskInfo.setVisibility(View.VISIBLE);
        switch (status) {
            case 0:
                diskStatus.setText(R.string.disk_doctor_disk_status_ok);
                diskDesc.setText(R.string.disk_doctor_disk_status_ok_desc);
                backupBtn.setVisibility(View.GONE);
                break;
            case 1:
                diskStatus.setText(R.string.disk_doctor_disk_status_risk);
                diskDesc.setText(buildDescription(R.string.disk_doctor_disk_status_risk_desc,
                        Color.parseColor(""), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //重新检查一下SMART

                                smartLoadingDialog = CombinedProgressDialog.createDialog(activity, null,
                                        getString(R.string.common_load_data), true, false);
                                smartLoadingDialog.show();
                                // The Handler is created inside the click callback, so the full
                                // scan request is posted to the current thread's looper 3000 ms
                                // after the tap, while the dialog is already showing.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        ToolApi.getDiskScanFull(new TypedCallback<ToolResponseData.DiskScanResponse>() {

                                            @Override
                                            public void onSuccess(ToolResponseData.DiskScanResponse diskSMARTResponse) {
                                                // Only status 0 carries usable data for the warning;
                                                // any other status shows a load-failure toast
                                                // instead. Both outcomes hide and clear the dialog.
                                                if (diskSMARTResponse.status == 0) {
                                                    showPendingSectorWarning(diskSMARTResponse.data);
                                                } else {
                                                    Toast.makeText(RouterStatisticsActivityV2.this, R.string.common_load_data_fail, Toast.LENGTH_SHORT).show();
                                                }
                                                if (smartLoadingDialog != null) {
                                                    smartLoadingDialog.hide();
                                                    smartLoadingDialog = null;
                                                }
                                            }

                                            @Override
                                            public void onFailure(RouterError routerError) {
                                                Toast.makeText(activity, R.string.common_load_data_fail, Toast.LENGTH_SHORT).show();
                                                if (smartLoadingDialog != null) {
                                                    smartLoadingDialog.hide();
                                                    smartLoadingDialog = null;
                                                }
                                                RouterLog.error3("getDiskSMARTValue " + routerError.toString());
                                            }
                                        });
                                    }
                                }, 3000);
                            }
                        }));
                // LinkMovementMethod lets the clickable span built by buildDescription receive
                // taps; without it the link text would not react.
                diskDesc.setMovementMethod(LinkMovementMethod.getInstance());
                backupBtn.setVisibility(View.VISIBLE);

                break;
            case 2:
                diskStatus.setText(R.string.disk_doctor_disk_status_danger);
                diskDesc.setText(buildDescription(R.string.disk_doctor_disk_status_danger_desc,
                        Color.parseColor(""), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = new Intent(activity, RouterDiskSmartInfoActivity.class);
                                startActivity(it);
                            }
                        }));
                diskDesc.setMovementMethod(LinkMovementMethod.getInstance());
                backupBtn.setVisibility(View.VISIBLE);
                setTopBarColor(Color.parseColor(""));
                mTitleBar.setBackgroundColor(Color.parseColor(""));
                topContent.setBackgroundColor(Color.parseColor(""));
                break;
        }
    }

    /**
     * The description body is drawn in white_75_transparent and the link portion in linkColor, and
     * the listener runs when the link is tapped.
     */
    private SpannableStringBuilder buildDescription(int srcId, int linkColor, View.OnClickListener listener) {
        return DisplayUtil.linkText(getString(srcId), getResources().getColor(R.color.white_75_transparent),
                linkColor, true, listener);
    }

    /**
     * 显示是否有坏块提示
     */
    private void showPendingSectorWarning(Map<String, List<String>> data) {
        // The map's keys are SMART attribute names. Only Current_Pending_Sector is checked, and
        // element 1 of its list fills the dialog title, so the list needs at least two entries.
        // For a list [x, y], y appears in the title. A missing key shows nothing.
        List<String> pendingValue = data.get("Current_Pending_Sector");
        if (pendingValue != null) {
            new MLAlertDialog.MLAlertBuilder(RouterStatisticsActivityV2.this)
                    .setTitle(getString(R.string.disk_doctor_disk_smart_warning, pendingValue.get(1)))
                    .setCancelable(true)
                    .setNegativeButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    private void refreshStorageView() {
        // Chart items are built from the hardDisk statistics together with freeSpaceInfo.
        // appendAll with null yields the same combined list used by both the list and the bar.
        chartSegments = StorageChartHelper.buildChartItems(storageStatistics.hardDisk, freeSpaceInfo, true);
        adapter.setItems(StorageChartHelper.appendAll(chartSegments, null), true);
        // The adapter is attached again after setItems, because setItems stores the new list
        // without notifying the ListView.
        listView.setAdapter(adapter);
        // Drawn directly in case layout has already happened; otherwise the global layout listener
        // paints the bar once the view has a size.
        drawColorBar();
    }

    private void drawColorBar() {
        // Painting needs both pending segments and a laid-out bar; width or height is 0 until the
        // first layout pass.
        if (chartSegments != null && colorBar.getWidth() != 0 && colorBar.getHeight() != 0) {
            colorBar.setImageBitmap(StorageChartHelper.drawSegmentBar(null, StorageChartHelper.appendAll(chartSegments, null),
                    colorBar.getWidth(), colorBar.getHeight(),
                    getResources().getColor(R.color.common_textcolor_3)));
            // Clearing the segments marks the bar as painted, so later layout passes skip
            // redrawing.
            chartSegments = null;
        }
    }

    private void hideLoadingDialog() {
        // The dialog may already be dismissed by an earlier path, so it is dismissed only while
        // still showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private String formatSize(long bytes) {
        return String.format("",
                ByteUnitFormatter.toUnitFloat(bytes));
    }

    @OnClick(R.id.backup_btn)
    void onBackupBtnClick() {
        // Reached through the debounced click listener that the view binder attaches to
        // backup_btn.
        Intent it = new Intent(this, DiskBackupActivity.class);
        startActivity(it);
    }

    void showToolsMenu() {
        String[] items = new String[]{
        };

        ListPopupHelper.showListPopup(this, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it;
                switch (position) {
                    case 0:
                        if (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
                            Toast.makeText(activity, R.string.tool_not_support_relay, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        it = new Intent(activity, RouterFileSystemScanActivity.class);
                        activity.startActivity(it);
                        break;
                    case 1:
                        it = new Intent(activity, RouterDiskSmartInfoActivity.class);
                        activity.startActivity(it);
                        break;
                }
            }
        });
    }
}
