/*
 * Screen that checks router Wi-Fi channel congestion, shows it through ChannelDetectView and a
 * background colour sweep, and can move the router to better channels. onCreate binds views,
 * builds two polling tasks and signals the detect view. retryDetect sends optimizeChannel and, on
 * success, starts detectTask after a delay. Each detectTask tick requests detectChannel until a
 * status 0 result arrives, then stores detectResult, percent, groupSize and levelIndex and passes
 * callbacks to the view. startOptimize sends the best channels, fades the background back and
 * starts statusTask a minute later, which shows the stored score. Those stored fields are written
 * only by detection and read by the animations, startOptimize and the score display, so detection
 * has to finish first.
 */
package com.xiaomi.router.channelselect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.channelselect.widget.ChannelDetectView;
import com.xiaomi.router.common.CheckStatusHandlerTask;

import java.util.ArrayList;
import java.util.List;

public class ChannelSelectActivity extends BaseActivity {

    /**
     * Upper bounds on groupSize for each level. findLevelIndex uses this table when a 2.4 GHz
     * result exists and the narrow one otherwise; the Integer.MAX_VALUE end bound keeps every int
     * within levels 0 to 4.
     */
    public static int[] levelBoundsWide = {0, 16, 47, 94, Integer.MAX_VALUE};
    public static int[] levelBoundsNarrow = {0, 125, 250, 375, Integer.MAX_VALUE};
    /**
     * One opaque ARGB colour per level index 0 to 4, used as the start and end values of the
     * background fades.
     */
    public static int[] levelColors = {0xFF0658C1, 0xFF0A9ACF, 0xFF13AC7C, 0xFFCDAB14, 0xFFDE460A};

    @InjectView(R.id.module_a_4_return_transparent_title)
    TextView mModuleA4ReturnTransparentTitle;
    @InjectView(R.id.module_a_4_more_btn)
    ImageView mModuleA4MoreBtn;

    /**
     * Set to this activity in onCreate and used where a Context or Activity is needed inside
     * callbacks.
     */
    Context context;
    @InjectView(R.id.channel_detect_view)
    ChannelDetectView mChannelDetectView;
    @InjectView(R.id.channel_detect_tips_single)
    TextView mChannelDetectTipsSingle;
    @InjectView(R.id.channel_detect_tips_1)
    TextView mChannelDetectTips1;
    @InjectView(R.id.channel_detect_tips_2)
    TextView mChannelDetectTips2;
    @InjectView(R.id.optimize_tv)
    TextView mOptimizeTV;
    @InjectView(R.id.btn_retry)
    TextView mRetry;
    @InjectView(R.id.done_tv)
    TextView mDoneTV;
    @InjectView(R.id.parallax_bg)
    View mBg;

    /**
     * Created in onCreate on the UI thread and used for every delayed step; onDestroy drops
     * everything still queued on it.
     */
    Handler handler;

    Animation showAnim;
    Animation hideAnim;

    CheckStatusHandlerTask detectTask;
    CheckStatusHandlerTask statusTask;

    /**
     * Stays null until a detection returns status 0; startOptimize reads it without a check, so
     * the optimize button has to appear only after such a result.
     */
    RouterApi.ChannelDetectResult detectResult = null;

    /**
     * Free share of channels, 0 to 100, from the last detection that had a non-zero total;
     * statusTask shows it as the score.
     */
    int percent = 0;
    /**
     * Channel total divided by 32, compared against the level bounds.
     */
    int groupSize = 0;
    /**
     * Level from findLevelIndex, 0 to 4; it indexes levelColors and the chosen tips string array.
     */
    int levelIndex = 0;

    boolean isFirstRun = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The layout must be set before ButterKnife.inject, or the view lookups find nothing and
        // binding throws.
        setContentView(R.layout.channel_select_activity_v1);
        ButterKnife.inject(this);
        handler = new Handler();
        mModuleA4MoreBtn.setVisibility(View.INVISIBLE);
        mModuleA4ReturnTransparentTitle.setText(R.string.channel_detect_title);

        // Animations and both tasks are built before the detect view is signalled, so later
        // callbacks find them set.
        initTasks();

        mChannelDetectView.notifyDetectReady();
    }

    @Override
    protected void onDestroy() {
        // Stops the view task, removes every pending post (a null token matches all of them) and
        // stops both polls, so no delayed step runs against a finished activity.
        super.onDestroy();
        mChannelDetectView.cancelTask();
        handler.removeCallbacksAndMessages(null);
        detectTask.stop();
        statusTask.stop();
    }

    void initTasks() {
        showAnim = AnimationUtils.loadAnimation(context, R.anim.channel_select_show);
        hideAnim = AnimationUtils.loadAnimation(context, R.anim.channel_select_hide);

        // The callback runs one detectChannel request per tick; the task is re-armed with
        // scheduleNextTick only on failure or a non-zero status, and not after a usable result.
        detectTask = new CheckStatusHandlerTask((Activity) context, false);
        detectTask.setCallback(new CheckStatusHandlerTask.MyRunnable() {
            @Override
            public void onTick(final Handler handler) {
                XMRouterApplication.routerManager.detectChannel(new AsyncResponseHandler<RouterApi.ChannelDetectResult>() {
                    @Override
                    public void onSuccess(RouterApi.ChannelDetectResult r) {
                        handleResult(r);
                    }

                    public void handleResult(RouterApi.ChannelDetectResult r) {
                        boolean isMultiLevel = false;
                        boolean hasOnlyOneResult = true;
                        boolean is2GNarrow = true;
                        // Only status 0 counts as a finished detection; any other status goes to
                        // the else branch and polls again.
                        if (r.status == 0) {
                            detectResult = r;
                            int occupied = 0;
                            int total = 0;

                            // The 2.4 GHz band wins when both bands are present, so the 5 GHz
                            // counts are then ignored; with neither band, total stays 0.
                            if (detectResult.band24G != null) {
                                hasOnlyOneResult = true;
                                is2GNarrow = true;
                                total = detectResult.band24G.total;
                                occupied = detectResult.band24G.occupied;
                            } else if (detectResult.band5G != null) {
                                hasOnlyOneResult = false;
                                is2GNarrow = false;
                                total = detectResult.band5G.total;
                                occupied = detectResult.band5G.occupied;
                            }

                            // A band counts as changed when its current channel is not its best
                            // one; a change on either band offers optimisation.
                            boolean is2GChanged = detectResult.band24G != null && detectResult.band24G.currentChannel != detectResult.band24G.bestChannel;
                            boolean is5GChanged = detectResult.band5G != null && detectResult.band5G.currentChannel != detectResult.band5G.bestChannel;
                            if (is2GChanged || is5GChanged) {
                                isMultiLevel = true;
                            }

                            // the previous percent is kept when there is no total
                            if (total != 0) {
                                // Integer percent of free channels, for example total 64 and
                                // occupied 16 gives 48*100/64 = 75. Below 5 percent, optimisation
                                // is not offered even if a better channel exists.
                                percent = (total - occupied) * 100 / total;
                                if (percent < 5) {
                                    isMultiLevel = false;
                                }
                            }

                            // For example, total 64 gives groupSize 2, which passes bound 0 and
                            // fits under 16, so with the wide table the level is 1; any total
                            // under 32 gives level 0.
                            groupSize = total / 32;
                            // Both flags are true only in the 2.4 GHz branch, so the wide bounds
                            // apply exactly when band24G is present.
                            levelIndex = findLevelIndex(groupSize, hasOnlyOneResult && is2GNarrow);

                            // Copied into a final local so the anonymous Runnable below can
                            // capture it.
                            final boolean showOptimize = isMultiLevel;
                            // The first Runnable plays the background level sweep and the second
                            // swaps the single tip for the two-line tips and shows either the
                            // optimize or the done button.
                            mChannelDetectView.setFlingCallbacks(groupSize, levelIndex,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            animateLevels(groupSize);
                                        }
                                    },
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (showOptimize) {
                                                mChannelDetectTipsSingle.setVisibility(View.INVISIBLE);
                                                mChannelDetectTipsSingle.startAnimation(hideAnim);

                                                // The string array needs an entry for every level
                                                // index 0 to 4, or this lookup throws.
                                                mChannelDetectTips1.setText(getResources().getStringArray(R.array.channel_detect_tips_chosen_1)[levelIndex]);
                                                mChannelDetectTips2.setText(R.string.channel_detect_tips_chosen_2);

                                                mChannelDetectTips1.setVisibility(View.VISIBLE);
                                                mChannelDetectTips2.setVisibility(View.VISIBLE);

                                                mChannelDetectTips1.startAnimation(showAnim);
                                                mChannelDetectTips2.startAnimation(showAnim);

                                                mOptimizeTV.setVisibility(View.VISIBLE);
                                                mOptimizeTV.startAnimation(showAnim);
                                            } else {
                                                mChannelDetectTipsSingle.setVisibility(View.INVISIBLE);
                                                mChannelDetectTipsSingle.startAnimation(hideAnim);

                                                mChannelDetectTips1.setText(R.string.channel_det_single);
                                                mChannelDetectTips2.setText(R.string.channel_det_single_tip2);

                                                mChannelDetectTips1.setVisibility(View.VISIBLE);
                                                mChannelDetectTips2.setVisibility(View.VISIBLE);

                                                mChannelDetectTips1.startAnimation(showAnim);
                                                mChannelDetectTips2.startAnimation(showAnim);

                                                mDoneTV.setVisibility(View.VISIBLE);
                                                mDoneTV.startAnimation(showAnim);
                                            }
                                        }
                                    }
                            );
                        } else {
                            // A non-zero status gives no data, so the poll is re-armed.
                            detectTask.scheduleNextTick();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        detectTask.scheduleNextTick();
                    }
                });
            }
        }, 3000);

        // Started only from startOptimize; on success it shows the stored percent rather than
        // anything taken from the status response.
        statusTask = new CheckStatusHandlerTask(this, false);
        statusTask.setCallback(new CheckStatusHandlerTask.MyRunnable() {
            @Override
            public void onTick(Handler handler) {
                XMRouterApplication.routerManager.getBasicStatus(new AsyncResponseHandler<RouterApi.BasicStatusInfo>() {
                    @Override
                    public void onSuccess(RouterApi.BasicStatusInfo r) {
                        handleStatus(r);
                    }

                    public void handleStatus(RouterApi.BasicStatusInfo r) {
                        // Shows percent as stored by the last detection.
                        mChannelDetectView.showScore(percent);

                        mChannelDetectTips1.startAnimation(hideAnim);
                        mChannelDetectTips2.startAnimation(hideAnim);
                        mChannelDetectTips1.setVisibility(View.INVISIBLE);
                        mChannelDetectTips2.setVisibility(View.INVISIBLE);

                        mChannelDetectTipsSingle.setText(R.string.channel_detect_score_tip);
                        mChannelDetectTipsSingle.startAnimation(showAnim);
                        mChannelDetectTipsSingle.setVisibility(View.VISIBLE);

                        mDoneTV.setVisibility(View.VISIBLE);
                        mDoneTV.startAnimation(showAnim);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        // Failures re-arm the poll, and a success ends it after the score is
                        // shown.
                        statusTask.scheduleNextTick();
                    }
                });
            }
        }, 3000L);
    }

    // index of the first bound that groupSize does not exceed
    public static int findLevelIndex(int groupSize, boolean wide) {
        // Picks the wide or narrow table by the flag; a negative groupSize stops at index 0, since
        // 0 is the first bound.
        for (int i = 0, j = (wide) ? (levelBoundsWide.length) : (levelBoundsNarrow.length); i < j; ++i) {
            if (groupSize <= ((wide) ? levelBoundsWide : levelBoundsNarrow)[i]) {
                return i;
            }
        }
        // Not reached for any int, because the last bound is Integer.MAX_VALUE.
        return (wide) ? levelBoundsWide.length : levelBoundsNarrow.length;
    }

    /**
     * Shows the background, then steps its colour from level 0 up to levelIndex.
     */
    void animateLevels(int groupSize) {
        mBg.setVisibility(View.VISIBLE);
        mBg.startAnimation(showAnim);
        // Level 0 shows the background with no colour steps and avoids the division by zero just
        // below.
        if (levelIndex == 0) {
            return;
        }

        int scanTime = 3000;
        // The 3000 ms sweep is split evenly, for example level 3 gives three steps of 1000 ms
        // each.
        int duration = scanTime / levelIndex;

        List<Animator> animators = new ArrayList<Animator>();

        for (int i = 1; i <= levelIndex; ++i) {
            // Step i fades from the colour of level i-1 to that of level i; ArgbEvaluator blends
            // each colour channel instead of the raw int.
            ValueAnimator backgroundColorAnimator = ObjectAnimator.ofInt(mBg, "backgroundColor", new int[]{levelColors[i - 1], levelColors[i]});
            backgroundColorAnimator.setDuration(duration);
            backgroundColorAnimator.setEvaluator(new ArgbEvaluator());
            animators.add(backgroundColorAnimator);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        // Steps play one after another, so the colour climbs through each level in order.
        animatorSet.playSequentially(animators);
        animatorSet.start();
    }

    /**
     * Hides the retry button, then calls optimizeChannel; success plays the intro and starts
     * detection polling, and failure shows the view tips and the retry button again.
     */
    public void retryDetect() {
        if (mRetry.getVisibility() == View.VISIBLE) {
            mRetry.setVisibility(View.INVISIBLE);
            mRetry.startAnimation(hideAnim);
        }
        XMRouterApplication.routerManager.optimizeChannel(new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void v) {
                onDetectStarted(v);
            }

            @Override
            public void onFailure(RouterError error) {
                mChannelDetectView.showTipsText();
                mRetry.setVisibility(View.VISIBLE);
                mRetry.startAnimation(showAnim);
            }

            public void onDetectStarted(Void v) {
                mChannelDetectTipsSingle.setText(R.string.channel_detect_tips);
                mChannelDetectTipsSingle.startAnimation(showAnim);
                mChannelDetectView.playIntro();
                // Detection polling starts 10000 ms after the request succeeds.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        detectTask.start();
                    }
                }, 10000);
            }
        });

    }

    @OnClick(R.id.btn_retry)
    void onRetry() {
        mChannelDetectView.notifyDetectReady();
    }

    @OnClick(R.id.module_a_4_return_btn)
    void onBackBtn() {
        finish();
    }

    @OnClick(R.id.optimize_tv)
    void startOptimize() {
        // Disabled so repeated taps send no further requests; only the failure path enables it
        // again.
        mOptimizeTV.setEnabled(false);
        // A band with no result is sent as -1.
        int freq_24 = detectResult.band24G != null ? detectResult.band24G.bestChannel : -1;
        int freq_50 = detectResult.band5G != null ? detectResult.band5G.bestChannel : -1;
        XMRouterApplication.routerManager.optimizeChannels(freq_24, freq_50,
                new AsyncResponseHandler<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        onOptimizeStarted(v);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        Toast.makeText(context, R.string.auto_optimize_start_fail, Toast.LENGTH_SHORT).show();
                        mOptimizeTV.setEnabled(true);
                    }

                    public void onOptimizeStarted(Void v) {
                        mOptimizeTV.setVisibility(View.INVISIBLE);
                        mOptimizeTV.startAnimation(hideAnim);
                        mChannelDetectTips1.setText(R.string.channel_optimizing_1);
                        mChannelDetectTips2.setText(R.string.channel_optimizing_2);
                        mChannelDetectTips1.startAnimation(showAnim);
                        mChannelDetectTips2.startAnimation(showAnim);

                        // 1500 ms after success, the background fades from the current level
                        // colour back to level 0 over 3000 ms. 2500 ms after that, about 4000 ms
                        // in, the background is hidden with the clear_alpha animation.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ValueAnimator backgroundColorAnimator = ObjectAnimator.ofInt(mBg, "backgroundColor", new int[]{levelColors[levelIndex], levelColors[0]});
                                backgroundColorAnimator.setDuration(3000);
                                backgroundColorAnimator.setEvaluator(new ArgbEvaluator());
                                backgroundColorAnimator.start();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBg.setVisibility(View.INVISIBLE);
                                        mBg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.clear_alpha));
                                    }
                                }, 2500);
                            }
                        }, 1500);

                        mChannelDetectView.playCircleAnimation();

                        // statusTask starts 60000 ms after optimisation starts, to fetch status
                        // and show the score.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                statusTask.start();
                            }
                        }, 60000);
                    }
                });
    }


    @OnClick(R.id.done_tv)
    void done() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records in shared global state that this activity is paused; onResume clears it.
        GlobalData.activityPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalData.activityPaused = false;
    }
}
