/*
 * Runs the router channel-check screen: it starts a channel scan, polls for its result, rates how
 * much switching channels would help and can apply the suggested channels. After restartSearch
 * starts a scan, a delayed runnable starts the detect poller. The poller's success callback
 * computes mScoreDrop and mLevelIndex and passes runnables to ChannelDetectView, which reveal the
 * background colour, the tips and either the Optimize or the Done button. startOptimize sends the
 * selected channels and later starts a second poller that waits for a successful status request
 * before showing the result. The no-change path and the optimize-done path both end in
 * openPromote, and onDestroy removes pending runnables, stops both pollers and cancels the last
 * request.
 */
package com.xiaomi.router.module.channelselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.RouterCommonStatusResponseData;
import com.xiaomi.router.common.api.model.resourcesearch.ChannelDetectResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.stat.StatLogUploader;
import com.xiaomi.router.common.util.Poller;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.channelselect.widget.ChannelDetectView;
import com.xiaomi.router.module.promote.PromoteActivity;

import java.util.ArrayList;
import java.util.List;

public class ChannelSelectActivity extends BaseActivity {
    @BindView(R.id.title_bar_title)
    TextView mTitleBar;

    @BindView(R.id.channel_detect_view)
    ChannelDetectView mChannelDetectView;
    @BindView(R.id.channel_detect_tips_single)
    TextView mChannelDetectTipsSingle;
    @BindView(R.id.channel_detect_tips_1)
    TextView mChannelDetectTips1;
    @BindView(R.id.channel_detect_tips_2)
    TextView mChannelDetectTips2;

    @BindView(R.id.optimize)
    TextView mOptimizeTV;
    @BindView(R.id.retry)
    TextView mRetry;

    @BindView(R.id.done)
    TextView mDoneTV;

    @BindView(R.id.bg)
    View mBg;

    private Context mContext;
    private Handler mHandler;
    private Poller mDetectTask;
    private Poller mOptimizeTask;
    private ApiRequest mRequest;

    private Animation mFadeInAnim, mFadeOutAnim;

    /**
     * Rank thresholds per level: a ranking up to the first entry is level 0, up to the second
     * entry is level 1, and anything higher is level 2. The trailing MAX_VALUE keeps
     * findLevelIndex within 0..2.
     */
    public static int[] DUAL_CHANNEL_RANKS = new int[]{1, 5, Integer.MAX_VALUE};
    public static int[] SINGLE_CHANNEL_RANKS = new int[]{1, 3, Integer.MAX_VALUE};
    /**
     * Indexed by mLevelIndex (0..2); animateBackground steps through the entries from 0 up to
     * mLevelIndex.
     */
    public static int[] BACKGROUND_COLORS = new int[]{0xFF1782DD, 0xFF16B382, 0xFFE5612D};
    /**
     * Passed to both pollers along with their callbacks, and also used as the total length of the
     * background colour sweep.
     */
    public static final int DETECT_DURATION_MS = 3000;
    /**
     * Either the router's scan result or, when the intent carries change info, a result built from
     * that info. startOptimize and showCachedResult read it, so it must be non-null before either
     * runs.
     */
    private ChannelDetectResult mDetectResult = null;
    /**
     * Percentage by which the score drops when switching to the selected channel; shown by
     * showResult and formatted into the promote text.
     */
    private int mScoreDrop = 0;
    /**
     * Level returned by findLevelIndex; indexes BACKGROUND_COLORS and the score tips string array.
     */
    private int mLevelIndex = 0;
    public static final String EXTRA_CHANGE_INFO = "channel_change_info";
    /**
     * Set only by loadChangeInfo; makes onCreate call stopDetecting instead of startInitializing.
     */
    private boolean mHasChangeInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.channel_select_activity);
        // Must come before any bound field is used, such as mTitleBar two lines below.
        ButterKnife.bind(this);

        mContext = this;
        mHandler = new Handler();

        // Must run before the detect view is started, because the branch below depends on
        // mHasChangeInfo.
        loadChangeInfo();

        mTitleBar.setText(getString(R.string.channel_select_title));

        // Builds the fade animations and both pollers before anything can trigger a callback; the
        // delayed runnables and onDestroy assume mDetectTask and mOptimizeTask exist.
        initTasks();
        if (!mHasChangeInfo) {
            mChannelDetectView.startInitializing();
        } else {
            mChannelDetectView.stopDetecting();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mChannelDetectView.cancelAnimations();
        // Removing the delayed runnables keeps a poller from starting after the activity is
        // destroyed.
        mHandler.removeCallbacks(mDetectTaskRunnable);
        mHandler.removeCallbacks(mOptimizeTaskRunnable);
        mDetectTask.stop();
        mOptimizeTask.stop();
        // mRequest holds only the most recently issued request, because every API call overwrites
        // it, so only that one is cancelled.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

    /**
     * Wraps an optional ChannelDetectInfo from the intent as a finished result (status 0) with
     * only g24 set, so showCachedResult can present it without a scan.
     */
    private void loadChangeInfo() {
        ChannelDetectResult.ChannelDetectInfo changeInfo =
                (ChannelDetectResult.ChannelDetectInfo) getIntent().getSerializableExtra(EXTRA_CHANGE_INFO);
        if (changeInfo != null) {
            mDetectResult = new ChannelDetectResult();
            mDetectResult.g24 = changeInfo;
            mDetectResult.status = 0;
            mHasChangeInfo = true;
        }
    }

    private void initTasks() {
        mFadeInAnim = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_500ms);
        mFadeOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.fade_out_500ms);

        // Each poll requests the scan result. Status 0 means the result is ready and stops
        // polling; any other status, or an error, schedules another poll.
        mDetectTask = new Poller((Activity) mContext, false);
        mDetectTask.setPollCallback(new Poller.PollCallback() {
            @Override
            public void onPoll(final Handler initiator) {
                mRequest = RouterApi2.getChannelScanResult(new ApiRequest.Callback2<ChannelDetectResult>() {
                    @Override
                    public void onSuccess(ChannelDetectResult result) {
                        if (result.status == 0) {
                            mDetectTask.stop();
                            mDetectResult = result;

                            // When g24 is present, its numbers are used with the dual thresholds.
                            // g5's numbers, with the single thresholds, are used only when g24 is
                            // absent. With neither present, all values stay 0.
                            boolean dualChannel = true;
                            int currentScore = 0, selectScore = 0, ranking = 0;
                            boolean changed = false;

                            if (mDetectResult.g24 != null) {
                                currentScore = mDetectResult.g24.currentScore;
                                selectScore = mDetectResult.g24.selectScore;
                                ranking = mDetectResult.g24.ranking;
                            } else if (mDetectResult.g5 != null) {
                                dualChannel = false;
                                currentScore = mDetectResult.g5.currentScore;
                                selectScore = mDetectResult.g5.selectScore;
                                ranking = mDetectResult.g5.ranking;
                            }
                            // True when any present entry's current channel differs from its
                            // selected one; the non-short-circuit | evaluates both sides, and each
                            // side is guarded by its own null check.
                            changed = (mDetectResult.g24 != null &&
                                    !mDetectResult.g24.currentChannel.equals(mDetectResult.g24.selectChannel)) |
                                    (mDetectResult.g5 != null &&
                                            !mDetectResult.g5.currentChannel.equals(mDetectResult
                                                    .g5.selectChannel));
                            // Example: currentScore 80 and selectScore 60 give (20*100)/80 = 25,
                            // so the ranking stays. 100 and 97 give 3, which forces ranking 1, as
                            // does any negative drop when selectScore is higher. A zero
                            // currentScore skips the division.
                            if (currentScore != 0) {
                                mScoreDrop = (currentScore - selectScore) * 100 / currentScore;
                                // A score difference below 5% counts as the best ranking
                                if (mScoreDrop < 5) {
                                    ranking = 1;
                                }
                            }
                            // A ranking of 0 (none reported) is treated as the best rank.
                            if (ranking == 0) {
                                ranking = 1;
                            }

                            final int noise = ranking;
                            // The noise tips and the Optimize button appear only when the rank is
                            // not the best and a channel change was suggested; otherwise the
                            // no-noise tips show and openPromote(false) follows.
                            final boolean showNoise = noise != 1 && changed;

                            // Example: ranking 3 with dual thresholds gives level 1 (3 > 1 but not
                            // > 5); ranking 4 with single thresholds gives level 2.
                            mLevelIndex = findLevelIndex(ranking, dualChannel);

                            // The first runnable starts the background sweep and the second
                            // reveals the tips; ChannelDetectView decides when each one runs.
                            mChannelDetectView.startScanning(noise, mLevelIndex,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            animateBackground();
                                        }
                                    },
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (showNoise) {
                                                mChannelDetectTipsSingle.setVisibility(View.INVISIBLE);
                                                mChannelDetectTipsSingle.startAnimation(mFadeOutAnim);

                                                // The tips array is indexed by the level, so it
                                                // needs an entry for every level from 0 to 2.
                                                mChannelDetectTips1.setText(getResources()
                                                        .getStringArray(R.array
                                                                .channel_select_score_tips)[mLevelIndex]);
                                                mChannelDetectTips2.setText(R.string
                                                        .channel_select_noise_serious_tips_tips);
                                                mChannelDetectTips1.setVisibility(View.VISIBLE);
                                                mChannelDetectTips2.setVisibility(View.VISIBLE);
                                                mChannelDetectTips1.startAnimation(mFadeInAnim);
                                                mChannelDetectTips2.startAnimation(mFadeInAnim);

                                                mOptimizeTV.setVisibility(View.VISIBLE);
                                                mOptimizeTV.startAnimation(mFadeInAnim);
                                            } else {
                                                mChannelDetectTipsSingle.setVisibility(View.INVISIBLE);
                                                mChannelDetectTipsSingle.startAnimation(mFadeOutAnim);

                                                mChannelDetectTips1.setText(R.string
                                                        .channel_select_noise_no_tips);
                                                mChannelDetectTips2.setText(R.string
                                                        .channel_select_noise_no_tips_tips);
                                                mChannelDetectTips1.setVisibility(View.VISIBLE);
                                                mChannelDetectTips2.setVisibility(View.VISIBLE);
                                                mChannelDetectTips1.startAnimation(mFadeInAnim);
                                                mChannelDetectTips2.startAnimation(mFadeInAnim);

                                                mDoneTV.setVisibility(View.VISIBLE);
                                                mDoneTV.startAnimation(mFadeInAnim);

                                                // Starts the promote screen and finishes this
                                                // activity right after Done is shown.
                                                openPromote(false);
                                            }
                                        }
                                    }
                            );
                        } else {
                            // A non-zero status means the scan is still running, so the poller
                            // tries again.
                            mDetectTask.scheduleNext(initiator);
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        mDetectTask.scheduleNext(initiator);
                    }
                });

            }
        }, DETECT_DURATION_MS);
        // Closes the screen with an error toast, unless the activity is already finishing; 60000
        // ms is the value handed to the poller with it.
        mDetectTask.setTimeout(new Runnable() {
            @Override
            public void run() {
                if (!((Activity) mContext).isFinishing()) {
                    finish();
                    Toast.makeText(mContext, R.string.channel_select_get_channel_status_error, Toast.LENGTH_LONG).show();
                }
            }
        }, 60000L);

        // Asks for router status after a channel change; any successful response, whatever its
        // content, shows the result, and each error schedules another poll.
        mOptimizeTask = new Poller(this, false);
        mOptimizeTask.setPollCallback(new Poller.PollCallback() {
            @Override
            public void onPoll(final Handler initiator) {
                mRequest = RouterApi2.getCommonStatus(null, new ApiRequest.Callback2<RouterCommonStatusResponseData>() {
                    @Override
                    public void onSuccess(RouterCommonStatusResponseData responseData) {
                        // Shows the saved score drop. openPromote(true) below formats the same
                        // value into the promote text.
                        mChannelDetectView.showResult(mScoreDrop);
                        mChannelDetectTips1.startAnimation(mFadeOutAnim);
                        mChannelDetectTips2.startAnimation(mFadeOutAnim);
                        mChannelDetectTips1.setVisibility(View.INVISIBLE);
                        mChannelDetectTips2.setVisibility(View.INVISIBLE);
                        mChannelDetectTipsSingle.setText(R.string.channel_select_optimizing_done_tips);
                        mChannelDetectTipsSingle.startAnimation(mFadeInAnim);
                        mChannelDetectTipsSingle.setVisibility(View.VISIBLE);
                        mDoneTV.setVisibility(View.VISIBLE);
                        mDoneTV.startAnimation(mFadeInAnim);
                        openPromote(true);
                    }

                    @Override
                    public void onError(RouterError error) {
                        mOptimizeTask.scheduleNext(initiator);
                    }
                });
            }
        }, DETECT_DURATION_MS);

    }

    // Index of the first rank threshold that the ranking does not exceed
    private static int findLevelIndex(int noise, boolean dualChannel) {
        int[] ranks;
        if (dualChannel) {
            ranks = DUAL_CHANNEL_RANKS;
        } else {
            ranks = SINGLE_CHANNEL_RANKS;
        }
        int levelIndex = 0;
        // Stops at the first threshold that is not below noise. Example with dual thresholds {1,
        // 5, MAX}: noise 1 gives 0, noise 5 gives 1 and noise 6 gives 2. The MAX_VALUE end keeps
        // the index at 2 or less.
        while (levelIndex < ranks.length && noise > ranks[levelIndex]) {
            levelIndex += 1;
        }
        return levelIndex;
    }

    /**
     * Fades the background in and, for levels above 0, sweeps its colour from entry 0 up to the
     * current level in steps that share DETECT_DURATION_MS. Level 2 gives two 1500 ms steps (0 to
     * 1, then 1 to 2), level 1 gives one 3000 ms step, and level 0 only fades in.
     */
    private void animateBackground() {
        mBg.setVisibility(View.VISIBLE);
        mBg.startAnimation(mFadeInAnim);

        if (mLevelIndex != 0) {
            final int duration = DETECT_DURATION_MS / mLevelIndex;
            List<Animator> animators = new ArrayList<Animator>();
            for (int i = 1; i <= mLevelIndex; ++i) {
                ValueAnimator colorAnimator =
                        ObjectAnimator.ofInt(mBg, "backgroundColor",
                                new int[]{BACKGROUND_COLORS[i - 1], BACKGROUND_COLORS[i]});
                colorAnimator.setDuration(duration);
                // ArgbEvaluator interpolates each colour channel separately; without it the packed
                // int would be interpolated as a whole number, giving wrong intermediate colours.
                colorAnimator.setEvaluator(new ArgbEvaluator());
                colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Object value = animation.getAnimatedValue();
                        if (value instanceof Integer) {
                            // Keeps the top bar in step with the background colour.
                            setTopBarColor((Integer) value);
                        }
                    }
                });
                animators.add(colorAnimator);
            }
            AnimatorSet animatorSet = new AnimatorSet();
            // Played in sequence, so each step begins at the colour where the previous one ended.
            animatorSet.playSequentially(animators);
            animatorSet.start();
        }
    }

    /**
     * Shows the result in mDetectResult without scanning, so mDetectResult must be non-null, as
     * set by loadChangeInfo. It reads only g24 and always uses the dual thresholds. Unlike the
     * scan path, it applies no under-5% rule and a zero currentScore gives a drop of 0. It always
     * ends by offering the Optimize button.
     */
    public void showCachedResult() {
        boolean dualChannel = true;
        int currentScore = 0, selectScore = 0, ranking = 0;

        if (mDetectResult.g24 != null) {
            currentScore = mDetectResult.g24.currentScore;
            selectScore = mDetectResult.g24.selectScore;
            ranking = mDetectResult.g24.ranking;
        }
        if (currentScore != 0) {
            mScoreDrop = (currentScore - selectScore) * 100 / currentScore;
        } else {
            mScoreDrop = 0;
        }
        if (ranking == 0) {
            ranking = 1;
        }

        mLevelIndex = findLevelIndex(ranking, dualChannel);

        mChannelDetectView.playFoundAnimation(ranking,
                new Runnable() {
                    @Override
                    public void run() {
                        animateBackground();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        mChannelDetectTipsSingle.setVisibility(View.INVISIBLE);
                        mChannelDetectTipsSingle.startAnimation(mFadeOutAnim);

                        mChannelDetectTips1.setText(getResources()
                                .getStringArray(R.array
                                        .channel_select_score_tips)[mLevelIndex]);
                        mChannelDetectTips2.setText(R.string
                                .channel_select_noise_serious_tips_tips);
                        mChannelDetectTips1.setVisibility(View.VISIBLE);
                        mChannelDetectTips2.setVisibility(View.VISIBLE);
                        mChannelDetectTips1.startAnimation(mFadeInAnim);
                        mChannelDetectTips2.startAnimation(mFadeInAnim);

                        mOptimizeTV.setVisibility(View.VISIBLE);
                        mOptimizeTV.startAnimation(mFadeInAnim);
                    }
                }
        );
    }

    /**
     * Kept in fields so that onDestroy can remove them if they are still pending.
     */
    private Runnable mDetectTaskRunnable = new Runnable() {
        @Override
        public void run() {
            mDetectTask.start();
        }
    };

    private Runnable mOptimizeTaskRunnable = new Runnable() {
        @Override
        public void run() {
            mOptimizeTask.start();
        }
    };

    /**
     * Hides the retry button if it is showing, then asks the router to start a scan. On success it
     * waits 10000 ms before starting the detect poller; on failure it shows the init error and the
     * retry button.
     */
    public void restartSearch() {
        if (mRetry.getVisibility() == View.VISIBLE) {
            mRetry.setVisibility(View.INVISIBLE);
            mRetry.startAnimation(mFadeOutAnim);
        }
        mRequest = RouterApi2.startChannelScan(new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                mChannelDetectTipsSingle.setText(R.string.channel_select_searching_tip);
                mChannelDetectTipsSingle.startAnimation(mFadeInAnim);
                mChannelDetectView.startSearchAnimation();
                mHandler.postDelayed(mDetectTaskRunnable, 10000L);
            }

            @Override
            public void onError(RouterError error) {
                mChannelDetectView.showInitError();
                mRetry.setVisibility(View.VISIBLE);
                mRetry.startAnimation(mFadeInAnim);
            }
        });
    }

    @OnClick(R.id.retry)
    void onRetry() {
        mChannelDetectView.startInitializing();
    }

    @OnClick(R.id.optimize)
    void startOptimize() {
        // Disabled so that repeated taps cannot send setChannel again while a request is pending;
        // it is re-enabled only on error.
        mOptimizeTV.setEnabled(false);
        StatLogUploader.log(this, false, "ui_tool_wifi_opt_2");
        // Sends the selected channel of each of g24 and g5 that is present, and null for one that
        // is absent.
        mRequest = RouterApi2.setChannel(mDetectResult.g24 != null ?  mDetectResult.g24.selectChannel : null,
                mDetectResult.g5 != null ?  mDetectResult.g5.selectChannel : null,
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        mOptimizeTV.setVisibility(View.INVISIBLE);
                        mOptimizeTV.startAnimation(mFadeOutAnim);
                        mChannelDetectTips1.setText(R.string.channel_select_optimizing_tips);
                        mChannelDetectTips2.setText(R.string.channel_select_optimizing_tips_tips);
                        mChannelDetectTips1.startAnimation(mFadeInAnim);
                        mChannelDetectTips2.startAnimation(mFadeInAnim);

                        // Timeline after success: at 1500 ms the background eases from the current
                        // level's colour back to colour 0 over 3000 ms, at 4000 ms it fades out,
                        // and at 10000 ms the optimize poller starts.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ValueAnimator colorAnimator =
                                        ObjectAnimator.ofInt(mBg, "backgroundColor",
                                                new int[]{BACKGROUND_COLORS[mLevelIndex], BACKGROUND_COLORS[0]});
                                colorAnimator.setDuration(3000L);
                                colorAnimator.setEvaluator(new ArgbEvaluator());
                                colorAnimator.start();
                                colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        Object value = animation.getAnimatedValue();
                                        if (value instanceof Integer) {
                                            setTopBarColor((Integer) value);
                                        }
                                    }
                                });
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBg.setVisibility(View.INVISIBLE);
                                        mBg.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out_1s));
                                    }
                                }, 2500);
                            }
                        }, 1500);

                        mChannelDetectView.showOptimizing();
                        mHandler.postDelayed(mOptimizeTaskRunnable, 10000L);
                    }

                    @Override
                    public void onError(RouterError error) {
                        Toast.makeText(mContext, R.string.channel_select_optimize_error, Toast.LENGTH_SHORT).show();
                        mOptimizeTV.setEnabled(true);
                    }
                });
    }

    @OnClick(R.id.done)
    void done() {
        finish();
    }

    @OnClick(R.id.title_bar_back)
    void back() {
        finish();
    }

    /**
     * With isDone, the score drop is formatted into the text (for example 25 for a 25% drop);
     * otherwise a fixed text is used. Then PromoteActivity starts and this activity finishes,
     * making this the last step of either path.
     */
    private void openPromote(boolean isDone) {
        String text = isDone ? getString(R.string.promote_channel_select_text_2, mScoreDrop) : getString(R.string.promote_channel_select_text_1);
        Intent intent = new Intent(this, PromoteActivity.class);
        intent.putExtra("key_type", "boost_wifi");
        intent.putExtra("key_title", getString(R.string.channel_select_title));
        intent.putExtra("key_text", text);
        startActivity(intent);

        finish();
    }
}
