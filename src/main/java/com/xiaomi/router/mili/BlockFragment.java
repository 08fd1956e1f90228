/*
 * Shows a count value with its growth factor and acceleration, fetched from a summary request. It
 * switches between a countdown to the next distribution and a tappable draw view of at most nine
 * uncollected items. `onCreateView` binds and sizes the views and creates the countdown handler.
 * `onVisible` either shows a feature overlay or calls `refreshState`, which requests a summary
 * when none exists or its list is empty. The request callback feeds `updateSummary`, which starts
 * the countdown or replaces the draw view. `CountdownHandler` ticks once per second and requests
 * again at zero, while `onInvisible` stops the ticks. `summaryInfo`, `requesting`, `remainingTime`
 * and the replaceable `mDrawView` are shared across these paths.
 */
package com.xiaomi.router.mili;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.mili.Block;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ApiExecutor;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.main.BaseActivity2;
import com.xiaomi.router.mili.download.DownloadUtil;
import com.xiaomi.router.mili.feature.MiliFeatureView;
import com.xiaomi.router.mili.task.TaskActivity;
import com.xiaomi.router.mili.view.BlockDrawView;
import com.xiaomi.router.module.config.ConfigManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BlockFragment extends com.xiaomi.router.main.MainBaseFragment {

    /**
     * Set in `onCreateView`; it serves as the context for launches and analytics, and as the
     * destroyed-activity check in callbacks.
     */
    private BaseActivity2 mainActivity;
    private boolean firstLoad = true;
    /**
     * Set before a summary request and cleared in both callbacks; `refreshState` starts no new
     * request while it is true.
     */
    private boolean requesting = false;
    /**
     * Latest summary data, with its list trimmed to nine entries; it stays null until the first
     * successful response.
     */
    private Block.SummaryInfo summaryInfo;

    @BindView(R.id.block_guide_tv)
    TextView mGuideTv;  // 米粒规则
    @BindView(R.id.block_grow_lottie_view)
    LottieAnimationView mGrowView;  // 米粒生长动画

    @BindView(R.id.block_draw_view_layout)
    RelativeLayout mDrawViewLayout; // 米粒掉落父布局
    @BindView(R.id.block_draw_view)
    BlockDrawView mDrawView;
    /**
     * Taken from the inflated draw view in `adjustViewSizes` and reused by `showDrawView`, so each
     * replacement view keeps the same square size.
     */
    private RelativeLayout.LayoutParams drawViewLayoutParams;

    @BindView(R.id.block_count_tv)
    TextView blcokCountTv;  // 米粒数量
    @BindView(R.id.growth_factor_tv)
    TextView growthFactoryTv; // 生长因子
    @BindView(R.id.accelerate_tv)
    TextView accelerateTv;  // 加速
    @BindView(R.id.block_grow_time_tv)
    TextView timeTv;    // 倒计时
    private double miliCount;   // 米粒数量
    private int decimalCount;   // 米粒小数位数

    // Returns true when there is no summary yet or its uncollected list is empty
    private boolean isUncollectedEmpty() {
        if (summaryInfo != null && summaryInfo.uncollected != null) {
            return summaryInfo.uncollected.size() == 0;
        }
        return true;
    }

    /**
     * Milliseconds, as the countdown handler uses it: it subtracts 1000 per tick and divides by
     * 1000 for display.
     */
    private long remainingTime;
    private int uncollectedCount = 0;
    /**
     * Created in `initViews`; a no-argument `Handler` uses the looper of the creating thread, here
     * the one running `onCreateView`.
     */
    private CountdownHandler timerHandler;

    @BindView(R.id.feature_layout)
    View featureLayout;
    @BindView(R.id.mili_feature_view)
    MiliFeatureView miliFeatureView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        // Binding must come before `adjustViewSizes` and `initViews`, because both read the bound
        // view fields.
        ButterKnife.bind(this, view);
        mainActivity = (BaseActivity2) getActivity();
        adjustViewSizes();
        initViews();
        return view;
    }

    protected int getLayoutId() {
        return R.layout.fragment_tab_block_layout;
    }

    protected void adjustViewSizes() {
        int screenWidth = DisplayUtil.getScreenWidth(mainActivity);

        // The cast relies on the animation view's parent supplying `FrameLayout` layout params;
        // other params would throw.
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mGrowView.getLayoutParams();
        p.width = screenWidth;
        p.height = screenWidth;
        mGrowView.setLayoutParams(p);

        float scale1 = 500f / 1500f;
        float scale2 = 1500f / (float) screenWidth;
        // This reduces to screenWidth / 4500, so a 1080-pixel screen gives a scale of 0.24.
        float scale = scale1 / scale2;
        mGrowView.setScale(scale);

        drawViewLayoutParams = (RelativeLayout.LayoutParams) mDrawView.getLayoutParams();
        // The draw view becomes a square three quarters of the screen width, so a 1080-pixel
        // screen gives 810 by 810.
        drawViewLayoutParams.width = screenWidth * 3 / 4;
        drawViewLayoutParams.height = drawViewLayoutParams.width;
        mDrawView.setLayoutParams(drawViewLayoutParams);
    }

    protected void initViews() {
        timerHandler = new CountdownHandler(this);

        mGrowView.c();

        setupDrawViewListener();
    }

    private void setupDrawViewListener() {
        // Tapping an item checks whether the helper app is installed: it downloads the app if not,
        // and otherwise opens it.
        mDrawView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLog.d("onItemClick position = " + position);
                AnalyticsUtils.recordEvent(mainActivity, "getmili_show");
                PackageManager packageManager = view.getContext().getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("com.xiaomi.wifichain");
                if (intent == null) {
                    // A `downloadId` of -1 means no download was started. A new download begins
                    // only when none is running, otherwise a toast reports the download in
                    // progress.
                    if (AppDownloader.downloadId == -1L || !DownloadUtil.isDownloading(view.getContext(), AppDownloader.downloadId))
                        AppDownloader.startDownload(getActivity(), "示例网络助手", "https://download.example/files/app_release.apk");
                    else
                        Toast.makeText(view.getContext(), getString(R.string.block_downloading_app, "示例网络助手"), Toast.LENGTH_SHORT).show();
                } else {
                    // The app is first opened through a custom-scheme URI; if that throws, the
                    // plain launch intent is used instead.
                    try {
                        final Uri uri = Uri.parse("wifichain://default?source=miwifi");
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        view.getContext().startActivity(mIntent);
                    } catch (Exception e) {
                        view.getContext().startActivity(intent);
                        MyLog.d("打开失败：" + e.toString());
                    }
                    AnalyticsUtils.recordEvent(mainActivity, "openWiFilian");
                }
            }
        });
    }

    private void requestBlockSummary() {
        // This is raised before the request, so `refreshState` will not start a second request
        // while this one is pending.
        requesting = true;
        ApiExecutor.getBlockSummary(new ApiRequest.ResponseCallback<Block.SummaryResponse>() {
            @Override
            public void onSuccess(Block.SummaryResponse response) {
                MyLog.d("getBlockSummary onSuccess: " + response.data.mili);
                requesting = false;
                // `requesting` is cleared before this early return, so a later refresh can still
                // request after the activity is gone.
                if (mainActivity.isActivityDestroyed())
                    return;

                if (response.data.uncollected == null)
                    response.data.uncollected = new ArrayList<>();
                summaryInfo = response.data;
                // Only the first nine entries are kept; `subList` returns a view backed by the
                // response's list, not a copy.
                if (summaryInfo.uncollected.size() > 9)
                    summaryInfo.uncollected = response.data.uncollected.subList(0, 9);
                updateSummary(summaryInfo);
            }

            @Override
            public void onFailure(RouterError routerError) {
                requesting = false;
            }
        });
    }

    private void updateSummary(Block.SummaryInfo info) {
        // A null summary leaves every view unchanged.
        if (info != null) {
            // 米粒数量
            miliCount = Double.valueOf(info.mili);
            // This counts the characters after the dot, so "12.345" gives 6 - 2 - 1 = 3. With no
            // dot, the count is 0, so "12" gives 0.
            decimalCount = info.mili.indexOf(".") < 0 ? 0 : info.mili.length() - info.mili.indexOf(".") - 1;
            blcokCountTv.setText(AppDownloader.formatDecimal(miliCount, decimalCount));
            // 生长因子
            growthFactoryTv.setText(String.valueOf(info.growthFactor));
            // 加速器
            accelerateTv.setText(String.format("加速度 x%s", AppDownloader.formatDecimal(info.acceleration, 1)));

            // Draw view
            uncollectedCount = info.uncollected.size();
            // An empty list switches to the countdown branch; a non-empty list replaces the draw
            // view with the items.
            if (uncollectedCount == 0) {
                mGrowView.g();
                removeDrawView();
                // 没有米粒时才会出现倒计时
                timeTv.setVisibility(View.VISIBLE);
                // 倒计时
                remainingTime = info.nextDistribution;
                // Pending ticks are cleared before the new one is sent, so two tick chains never
                // run together and decrement twice per second.
                timerHandler.removeCallbacksAndMessages(null);
                timerHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                mGrowView.k();
                showDrawView();
                // Data is set only after `showDrawView`, because that call replaces `mDrawView`
                // with a new instance.
                mDrawView.setData(info.uncollected);
                // 有米粒时没有倒计时
                timeTv.setVisibility(View.INVISIBLE);
                // Pending ticks are dropped so the hidden countdown stops updating while items are
                // shown.
                timerHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @OnClick( {R.id.block_guide_tv, R.id.block_record_layout, R.id.speed_up_layout, R.id.exchange_layout })
    public void onClick(View v) {
        // The ids here are the same four views that were given click listeners during binding.
        switch (v.getId()) {
            case R.id.block_guide_tv:
                BlockWebActivity.start(mainActivity, BlockUrls.GUIDE_URL);
                break;
            case R.id.block_record_layout:
                BlockWebActivity.start(mainActivity, BlockUrls.RECORD_URL);
                break;
            case R.id.speed_up_layout:
                startActivity(new Intent(mainActivity, TaskActivity.class));
                AnalyticsUtils.recordEvent(mainActivity, "renwu_show");
                break;
            case R.id.exchange_layout:
                BlockWebActivity.start(mainActivity, BlockUrls.EXCHANGE_URL);
                AnalyticsUtils.recordEvent(mainActivity, "duihuan_show");
                break;
        }
    }

    /**
     * Returns true when the overlay is shown; `onVisible` then skips `refreshState` until
     * activation refreshes.
     */
    public boolean updateFeatureLayout() {
        boolean displayed = false;
        if (ConfigManager.getInstance().isFeatureEnabled("MILI_FEATURE")) {
            featureLayout.setVisibility(View.VISIBLE);
            displayed = true;
            // The empty listener makes the overlay consume clicks, so views underneath it do not
            // receive them.
            featureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 捕获点击事件不处理
                }
            });
            miliFeatureView.setOnActivateListener(new MiliFeatureView.OnActivateListener() {
                @Override
                public void onActivating() {
                    // to do nothing
                }

                @Override
                public void onActivated() {
                    // The state is refreshed before the overlay is hidden, so it may start a
                    // summary request.
                    refreshState();
                    featureLayout.setVisibility(View.GONE);
                }

                @Override
                public void onActivateFailed() {
                    // to do nothing
                }
            });
        } else {
            featureLayout.setVisibility(View.GONE);
        }
        return displayed;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The screen is refreshed only when the feature overlay is not covering it.
        if (!updateFeatureLayout())
            refreshState();
    }

    private void refreshState() {
        // Emptiness is judged on the stored summary. A new request is made only when none is
        // pending and there is no summary yet or its list is empty.
        boolean emptyState = isUncollectedEmpty();
        // 无米粒则需要清除下拉view，生长动画重新执行
        if (emptyState) {
            removeDrawView();
            mGrowView.g();
        } else {
            mGrowView.k();
            if (mDrawView != null)
                mDrawView.startAnimations();
        }

        // 若米粒全部收获完成或当前没有米粒 或 无米粒数量则刷新米粒共用数量
        if (!requesting && (summaryInfo == null || emptyState))
            requestBlockSummary();
        firstLoad = false;
    }

    private void showDrawView() {
        // The old view is removed first, so the layout never holds more than one draw view.
        removeDrawView();
        // A fresh instance needs its item listener attached again, because the listener lived on
        // the removed view.
        mDrawView = new BlockDrawView(mainActivity);
        setupDrawViewListener();
        mDrawViewLayout.addView(mDrawView, drawViewLayoutParams);
    }

    private void removeDrawView() {
        if (mDrawView != null) {
            mDrawViewLayout.removeView(mDrawView);
            // Because this is nulled, `refreshState` and `onInvisible` check `mDrawView` for null
            // before using it.
            mDrawView = null;
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Ticks stop while hidden; the countdown restarts only through `updateSummary` after a new
        // summary arrives.
        timerHandler.removeCallbacksAndMessages(null);

        mGrowView.k();

        if (mDrawView != null)
            mDrawView.cancelAnimations();
    }

    /**
     * Static, holding the fragment only weakly, so queued messages do not keep a discarded
     * fragment alive.
     */
    static class CountdownHandler extends Handler {
        WeakReference<BlockFragment> fragmentRef;

        public CountdownHandler(BlockFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BlockFragment fragment = fragmentRef.get();
            // Returning here sends no further message, which ends the tick chain.
            if (fragment == null || fragment.mainActivity == null || fragment.mainActivity.isActivityDestroyed())
                return;
            // A value of 5000 shows "04秒" after the first second, then counts down to "01秒". At
            // zero, a new summary is requested instead of scheduling another tick.
            fragment.remainingTime = fragment.remainingTime - 1000;
            if (fragment.remainingTime > 0) {
                fragment.timeTv.setText(String.format("%s 后收获", formatTime(fragment.remainingTime / 1000)));
                sendEmptyMessageDelayed(0, 1000);
            } else {
                // The new summary's `updateSummary` either restarts the countdown or shows the
                // draw view.
                fragment.requestBlockSummary();
            }
        }

        /**
         * Turns whole seconds into a padded string: 9 gives "09秒", 125 gives "02分05秒" and 3725
         * gives "01:02:05".
         */
        public static String formatTime(long remainTime){
            String minutetime = "";
            String hourtime = "";
            String otherstr = "";
            long hours = 0;
            long minutes =0;
            long second = remainTime%60;
            // Values up to 60 stay in this seconds-only form, so 60 itself gives "60秒".
            if (remainTime <10) {
                otherstr = "0"+remainTime;
            }else {
                otherstr = remainTime + "";
            }
            otherstr = otherstr+ "秒";
            // Above 60 seconds, the seconds text is rebuilt from the remainder and minutes are
            // added.
            if (remainTime >60) {
                otherstr = second + "";
                if (second<10) {
                    otherstr = "0"+second;
                }
                otherstr = otherstr+"秒";
                minutes = remainTime/60;
                if (minutes <10) {
                    minutetime = "0"+minutes + "";
                }else {
                    minutetime  = minutes + "";
                }
                minutetime =minutetime+"分";
                // Only when minutes exceed 60 are hours split off, and the unit characters are
                // replaced by colons.
                if (minutes >60) {
                    // hh:mm:ss form, without unit characters
                    otherstr = second + "";
                    if (second<10) {
                        otherstr = "0"+second;
                    }
                    minutetime = minutes%60 +"";
                    if (minutes%60<10) {
                        minutetime ="0"+minutes%60 +"";
                    }
                    minutetime =minutetime+":";
                    hours = minutes/60;
                    if (hours <10) {
                        hourtime = "0"+hours + "";
                    }else {
                        hourtime  = hours + "";
                    }
                    hourtime =hourtime+":";
                }
            }
            // The hour and minute parts stay empty strings for shorter times, so they add nothing.
            return hourtime+""+minutetime+""+otherstr;
        }
    }
}
