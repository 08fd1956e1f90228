/*
 * A task screen that shows a task list and a promotion footer. Pull-to-refresh and every onResume
 * reload them. loadTasks asks the server for the list and then replaces the adapter's shared list
 * in place. It also queues a floating animation for each newly finished, unread task and shows or
 * hides the footer from the first banner. Guest Wi-Fi settings are fetched once in onCreate and
 * kept in guestWifiInfo. enableWifiRent later changes a clone of them, and saveGuestWifi sends
 * that clone and triggers another reload. onCreate must bind views before initViews, because the
 * later steps use the bound fields.
 */
package com.xiaomi.router.mili.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import c.a.a.a.a.d;
import c.a.a.a.a.e;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.mili.Block;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ApiExecutor;
import com.xiaomi.router.common.api.util.api.GuestWiFiApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.dialog.progress.LoadingProgressDialog;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.main.BaseActivity2;
import com.xiaomi.router.mili.AppDownloader;
import com.xiaomi.router.mili.BlockWebActivity;
import com.xiaomi.router.mili.MiliUrls;
import com.xiaomi.router.mili.download.DownloadUtil;
import com.xiaomi.router.mili.view.HintDialog;
import com.xiaomi.router.module.guestwifi.BaseModeFragment;
import com.xiaomi.router.module.guestwifi.GuestWiFiConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The BindView fields are set by TaskActivity$$ViewBinder and nulled by its unbinder, so they are
 * only usable between those two calls.
 */
public class TaskActivity extends BaseActivity2 {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.task_pull_layout)
    PullRefreshClassicFrameLayout pullLayout;
    @BindView(R.id.task_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.task_content_layout)
    ViewGroup contentLayout;
    @BindView(R.id.task_footer_tv)
    View footerLayout;
    @BindView(R.id.task_footer_iv)
    ImageView footerIv;

    @BindView(R.id.task_finish_anim_layout)
    View finishAnimLayout;
    @BindView(R.id.task_finish_anim_tv)
    TextView finishAnimTv;
    @BindView(R.id.task_finish_anim_iv)
    ImageView finishAnimIv;

    private TaskListAdapter adapter;
    /**
     * The adapter is given this list object, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<Block.TaskItemInfo> tasks = new ArrayList<>(10);
    /**
     * A scratch buffer that each response rebuilds before it is copied into tasks.
     */
    private List<Block.TaskItemInfo> fetchedTasks = new ArrayList<>();
    private Block.TaskListResponse taskListResponse;
    /**
     * Stays null until loadGuestWifiInfo succeeds, and enableWifiRent checks for that.
     */
    private CoreResponseData.GuestWiFiInfo guestWifiInfo;
    private Activity activity;
    /**
     * Holds the first banner of the last response and stays null until a response contains one.
     * The footer stays hidden until then.
     */
    private Block.BannerItemInfo bannerItem;
    /**
     * Created on the first showProgress call and reused after that.
     */
    private LoadingProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind can find views, and binding must finish
        // before initViews reads the fields.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    protected int getLayoutId() {
        return R.layout.mili_activity_task_layout;
    }

    protected void initViews() {
        activity = this;
        titleBar.withTitle(getString(R.string.speed_up)).withBackButton().apply();

        // The adapter shares the tasks list, so updateTaskList only has to refill it and notify.
        adapter = new TaskListAdapter(activity, tasks);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        // The footer is detached from contentLayout so the adapter can take it as the list footer.
        contentLayout.removeView(footerLayout);
        adapter.setFooterView(footerLayout);
        // INVISIBLE until the first response. updateBanner then makes it VISIBLE or GONE.
        footerLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    protected void initListeners() {
        // Runs once per onCreate, unlike loadTasks, which runs on every refresh.
        loadGuestWifiInfo();
        // The handler given to setPtrHandler calls loadTasks, and refreshes started by autoRefresh
        // also end up here.
        pullLayout.setPtrHandler(new d() {
            @Override
            public void a(e frame) {
                loadTasks();
            }
        });

    }

    private void loadTasks() {
        ApiExecutor.getTaskList(new ApiRequest.ResponseCallback<Block.TaskListResponse>() {
            @Override
            public void onSuccess(Block.TaskListResponse baseResponse) {
                // The response can arrive after the activity is gone, and touching views then is
                // skipped.
                if (isActivityDestroyed()) return;
                taskListResponse = baseResponse;
                // Both outcomes call refreshComplete so the pull indicator never stays stuck.
                pullLayout.refreshComplete();
                updateTaskList(taskListResponse.data.list);
                updateBanner(taskListResponse.data.banners);
            }

            @Override
            public void onFailure(RouterError error) {
                if (isActivityDestroyed()) return;
                pullLayout.refreshComplete();
                Toast.makeText(activity, getString(R.string.common_load_data), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateBanner(List<Block.BannerItemInfo> banners) {
        // Only the first banner is used. A null or empty list removes the footer from layout with
        // GONE, not just INVISIBLE.
        if (banners != null && banners.size() > 0) {
            bannerItem = banners.get(0);
            footerLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bannerItem.pic, footerIv);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each task is added to fetchedTasks before any continue, so skipped animations never drop a
     * task from the list. The ENABLE_WIFI_RENT task with status 1 resets has_showed_red_packet to
     * false. With status 2 and unread, it animates only if the flag is false, then sets it to
     * true. Later responses therefore skip it until status 1 is seen again.
     */
    private void updateTaskList(List<Block.TaskItemInfo> tempTasks) {
        fetchedTasks.clear();
        int index = -1;
        for (int i = 0; i < tempTasks.size(); i++) {
            final Block.TaskItemInfo task = tempTasks.get(i);
            fetchedTasks.add(task);
            if (task.status == 1 && task.type.equals("ENABLE_WIFI_RENT")) {
                PreferenceUtil.putBoolean(activity, "has_showed_red_packet", false);
            }
            if (task.status == 2 && !task.hasRead) {
                if (task.type.equals("ENABLE_WIFI_RENT")) {
                    if (PreferenceUtil.getBoolean(activity, "has_showed_red_packet", false)) {
                        continue;
                    } else {
                        PreferenceUtil.putBoolean(activity, "has_showed_red_packet", true);
                    }
                }

                // index starts at -1, so the first animated task gets 0*3000+100 = 100 ms. The
                // second gets 3100 ms and the third 6100 ms.
                index++;
                // each newly finished task gets its own animation, 3 seconds after the previous one
                finishAnimLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // awardType selects the text and icon. Any other value leaves the previous
                        // text and image but still plays the animation.
                        if (task.awardType == 0) {
                            finishAnimTv.setText(String.format("%s +%d", task.title, task.award));
                            finishAnimIv.setImageResource(R.drawable.growth_factor_white_icon);
                        } else if (task.awardType == 1) {  //milipoint
                            finishAnimTv.setText(String.format("%s +%d星辰积分", task.title, task.award));
                            finishAnimIv.setImageResource(R.drawable.mili_white_icon);
                        } else if (task.awardType == 2) {
                            finishAnimTv.setText(String.format("%s, %s", task.title, "获得2倍生长因子加速度"));
                            finishAnimIv.setImageResource(R.drawable.growth_factor_white_icon);
                        }
                        // Cancelling a running animation lets the next one start from the layout's
                        // original position.
                        if (finishAnimLayout.getAnimation() != null) {
                            finishAnimLayout.getAnimation().cancel();
                        }
                        AnimationSet set = new AnimationSet(true);
                        set.setInterpolator(new AccelerateDecelerateInterpolator());
                        // The set slides the layout up 40 dp over 1000 ms, and fill-after holds it
                        // there.
                        TranslateAnimation tran = new TranslateAnimation(0, 0, 0, -DisplayUtil.dpToPx(activity, 40.0F));
                        tran.setFillAfter(true);
                        tran.setFillEnabled(true);
                        tran.setDuration(1000);
                        set.addAnimation(tran);

                        AlphaAnimation animationalpha = new AlphaAnimation(1, 0);
                        animationalpha.setDuration(1000);//设置时间  
                        // The fade runs from 2000 to 3000 ms, so each set ends just as the next
                        // queued one starts 3 seconds later.
                        animationalpha.setStartOffset(2000);
                        set.addAnimation(animationalpha);
                        finishAnimLayout.startAnimation(set);
                    }
                }, index * 3000 + 100);
            }
        }
        // The list is swapped only after the loop, so the adapter is notified once per response.
        tasks.clear();
        tasks.addAll(fetchedTasks);
        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.task_footer_tv, R.id.task_banner_iv, R.id.task_record_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_footer_tv:
                // A null launch intent means the package is not installed. In that case the code
                // shows a toast if the tracked download is still running, and starts a new
                // download otherwise.
                PackageManager packageManager = v.getContext().getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(bannerItem.packageName);
                if (intent == null) {
                    // A downloadId of -1 means no download has been recorded, so isDownloading is
                    // not consulted.
                    if (AppDownloader.downloadId != -1 && DownloadUtil.isDownloading(v.getContext(), AppDownloader.downloadId)) {
                        Toast.makeText(v.getContext(), getString(R.string.block_downloading_app, bannerItem.appName), Toast.LENGTH_SHORT).show();
                    } else {
                        AppDownloader.download(activity, bannerItem.appName, bannerItem.appUrl);
                    }
                } else {
                    // The banner's deep link is tried first. If parsing or starting it throws, the
                    // plain launch intent opens the app instead.
                    try {
                        Uri uri = Uri.parse(bannerItem.deepLink);
                        final Intent mainIntent = new Intent(Intent.ACTION_VIEW, uri);
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        v.getContext().startActivity(mainIntent);
                    } catch (Exception e) {
                        v.getContext().startActivity(intent);
                        MyLog.d("打开失败：" + e.toString());
                    }
                    AnalyticsUtils.logEvent(activity, "openWiFilian");
                }
                // Logged on every footer click, whichever branch ran.
                AnalyticsUtils.logEvent(activity, "renwuad_click");
                break;
            case R.id.task_banner_iv:
                BlockWebActivity.start(activity, MiliUrls.BANNER_PAGE);
                break;
            case R.id.task_record_tv:
                BlockWebActivity.start(activity, MiliUrls.TASK_RECORD_PAGE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen has no other initial load, so onResume starts the first fetch and a fresh one
        // each time the screen returns, unless one is already running.
        if (!pullLayout.isRefreshing()) {
            pullLayout.autoRefresh();
        }
    }

    private void loadGuestWifiInfo() {
        // Uses the current router's private id. On failure the activity closes, because
        // enableWifiRent needs this info.
        GuestWiFiApi.getGuestWiFiInfo(RouterBridge.getInstance().getCurrentRouter().routerPrivateId, new ApiRequest.ResponseCallback<CoreResponseData.GuestWiFiInfoResult>() {
            @Override
            public void onSuccess(CoreResponseData.GuestWiFiInfoResult result) {
                guestWifiInfo = result.info;
            }

            @Override
            public void onFailure(RouterError error) {
                Toast.makeText(activity, getString(R.string.common_load_data), Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        });
    }

    /**
     * Wi-Fi rent must be supported and the router must not be in relay mode to get the confirm
     * dialog, whose OK button calls enableWifiRent. The message depends on super-admin status.
     * Otherwise an info dialog is shown, with the relay label inserted only in relay mode.
     */
    public void showRentDialog() {
        if (GuestWiFiConstants.isWifiRentSupported() && !RouterBridge.getInstance().getCurrentRouter().isWorkingInRelayMode()) {
            new HintDialog.Builder(activity)
                    .setTitle(R.string.block_open_ok)
                    .setMessage(RouterBridge.getInstance().getCurrentRouter().isSuperAdmin() ? getString(R.string.block_open_hint, RouterBridge.getInstance().getCurrentRouter().routerName) :
                            getString(R.string.block_open_not_super, RouterBridge.getInstance().getCurrentRouter().routerName))
                    .setPositiveButton(R.string.common_ok_button_3, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            enableWifiRent();
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, null)
                    .create().show();
            AnalyticsUtils.logEvent(activity, RouterBridge.getInstance().getCurrentRouter().isSuperAdmin() ? "hongbaowifi_click1" : "hongbaowifi_click3");
        } else {
            new HintDialog.Builder(activity)
                    .setTitle(R.string.common_hint)
                    .setMessage(getString(R.string.block_open_not_supported_rent_mode, RouterBridge.getInstance().getCurrentRouter().isWorkingInRelayMode()
                            ? getString(R.string.main_router_type_relay) : "", RouterBridge.getInstance().getCurrentRouter().routerName))
                    .setPositiveButton(R.string.common_know_button, null)
                    .create().show();
            AnalyticsUtils.logEvent(activity, "hongbaowifi_click2");
        }
    }

    /**
     * Without guestWifiInfo there is nothing to modify, so the method only shows the load-error
     * toast.
     */
    public void enableWifiRent() {
        if (guestWifiInfo == null) {
            Toast.makeText(activity, getString(R.string.common_load_data), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The changes are made on the object returned by clone(), and that object is what gets
            // saved. It is enabled and shared, has type user, has wifirent_wechat_pay added to its
            // sns list and has its business list cleared.
            CoreResponseData.GuestWiFiInfo info = (CoreResponseData.GuestWiFiInfo) guestWifiInfo.clone();
            info.setEnabled(true);  //有wifi租借则enable为true
            info.setShared(true);
            info.setType("user");
            info.cloneSnsList(info.getSns());
            info.addSns("wifirent_wechat_pay"); //租借模式添加社交认证
            info.cloneBusinessList(info.getBusiness());
            info.clearBusinessList();
            saveGuestWifi(info, null);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * callback may be null. On success the progress dialog closes and autoRefresh reloads the task
     * list to show the new state.
     */
    public void saveGuestWifi(CoreResponseData.GuestWiFiInfo info, final BaseModeFragment.SaveCallback callback) {
        showProgress(R.string.common_save);
        GuestWiFiApi.setGuestWiFiInfo(RouterBridge.getInstance().getCurrentRouter().routerPrivateId, info, new ApiRequest.ResponseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                dismissProgress();
                pullLayout.autoRefresh();
                if (callback != null) callback.onComplete();
            }

            @Override
            public void onFailure(RouterError error) {
                dismissProgress();
                // refreshComplete clears any pull indicator that is still running when the save
                // fails.
                pullLayout.refreshComplete();
                ToastUtil.show(R.string.common_save_fail);
            }
        });
    }

    /**
     * show common progress
     */
    public void showProgress(int msgId) {
        // The dialog is non-cancelable, so it stays until dismissProgress is called.
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(this);
            progressDialog.setLoading(true);
            progressDialog.setCancelable(false);
        }
        // The message is updated on every call, and show runs only when the dialog is hidden, so
        // repeated calls just change the text.
        progressDialog.setMessageText(getString(msgId));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * dismiss progress dialog
     */
    public void dismissProgress() {
        // Safe to call before any showProgress or when the dialog is already hidden.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
