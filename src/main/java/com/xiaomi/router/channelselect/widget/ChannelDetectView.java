/*
 * Runs the channel-detection screen's animations inside a FrameLayout. onFinishInflate binds the
 * children, and setup then builds the spin listener, the star-dropping task and the shared show
 * and hide animations. playIntro stages the reveal through delayed handler posts and starts the
 * spin. Each spin turn ends by starting the next with whatever flingListener holds at that moment,
 * so setFlingCallbacks can swap in a listener that leads to a final, revealing turn.
 * rotationAngle, handler and checkStatusTask are shared by every step, and onDetachedFromWindow
 * stops them. The animation methods use the bound fields; only notifyDetectReady defers itself
 * until inflation is done.
 */
package com.xiaomi.router.channelselect.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.xiaomi.router.R;
import com.xiaomi.router.channelselect.ChannelSelectActivity;
import com.xiaomi.router.common.CheckStatusHandlerTask;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.log.MyLog;

import java.util.Random;

public class ChannelDetectView extends FrameLayout {
    @InjectView(R.id.circle_bottom1)
    ImageView mCircleBottom1;
    @InjectView(R.id.circle_bottom2)
    ImageView mCircleBottom2;
    @InjectView(R.id.circle_bottom3)
    ImageView mCircleBottom3;
    @InjectView(R.id.circle_fling_light)
    ImageView mCircleFlingLight;
    @InjectView(R.id.left_right_fl)
    LeftRightFrameLayout mLeftRightFrameLayout;
    @InjectView(R.id.circle_fl)
    CircleFrameLayout mCircleFrameLayout;
    @InjectView(R.id.star_container)
    FrameLayout mStarContainer;
    @InjectView(R.id.guangdian)
    ImageView mGuangdian;
    @InjectView(R.id.tips_text)
    TextView mTipsText;
    @InjectView(R.id.right_mark)
    ImageView mRightMark;
    @InjectView(R.id.result_tips)
    TextView mResultTips;
    @InjectView(R.id.resource_info)
    TextView mNoiseResource;
    @InjectView(R.id.score_info)
    TextView mChannelDetectScoreResult;
    @InjectView(R.id.score_scroll_view)
    ScrollDigitsView mScrollDigitsView;
    /**
     * Absolute rotation of the fling light at the end of the turn in progress. It starts at -360
     * to match playIntro's first turn, drops by 360 per turn, and drops by 45 more for the closing
     * step.
     */
    int rotationAngle = -360;
    /**
     * A running turn keeps the listener it was started with; this field is read only when that
     * listener starts the next turn, so a replacement takes over from the turn after the one
     * running.
     */
    AnimatorListener flingListener;
    /**
     * Inner and outer bounds, in pixels, of the ring where stars are placed. setup sets them from
     * 97 dp and 140 dp.
     */
    int minRadius;
    int maxRadius;
    /**
     * Loaded once in setup and then started on many different child views.
     */
    Animation showAnimation;
    Animation hideAnimation;
    /**
     * Drives the star drops. playIntro starts it; the closing turn, cancelTask and detaching stop
     * it.
     */
    CheckStatusHandlerTask checkStatusTask;
    Context context;
    /**
     * inflated becomes true only after setup has run. pendingDetect records a notifyDetectReady
     * call made before that point, so onFinishInflate can replay it.
     */
    boolean inflated = false;
    boolean pendingDetect = false;
    /**
     * Runs every delayed step of the sequences on the looper of the thread that constructed the
     * view. Detaching removes all of its posts.
     */
    Handler handler;

    /**
     * Each constructor keeps the context, which later code casts to Activity and to
     * ChannelSelectActivity, so the view must be created with such an activity as its context.
     */
    public ChannelDetectView(Context context) {
        super(context);
        this.context = context;
        this.handler = new Handler();
    }

    public ChannelDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.handler = new Handler();
    }

    public ChannelDetectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.handler = new Handler();
    }

    /**
     * Needs the injected fields, so it runs from onFinishInflate after binding. The left side of
     * mLeftRightFrameLayout is shown first; showRight comes only at the end of the closing turn.
     */
    private void setup() {
        this.mLeftRightFrameLayout.showLeft();
        // Keeps the fling light spinning, one full turn every 3 s.
        this.flingListener = new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The absolute rotation target continues from the previous turn. With
                // rotationAngle at -360, the light turns linearly to -720 over 3000 ms and the
                // stored angle becomes -720. Passing flingListener re-reads the field, which is
                // how setFlingCallbacks breaks the loop.
                ViewPropertyAnimator.animate(ChannelDetectView.this.mCircleFlingLight).rotationBy((float) rotationAngle)
                        .rotation((float) (rotationAngle - 360)).setDuration(3000)
                        .setInterpolator(new LinearInterpolator()).setListener(flingListener).start();
                rotationAngle = rotationAngle - 360;
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        // Sets the pivot at the light's left edge, 154 dp down, so the light sweeps around a point
        // below it instead of spinning in place.
        ViewHelper.setPivotX(this.mCircleFlingLight, 0.0F);
        ViewHelper.setPivotY(this.mCircleFlingLight, DisplayUtil.dpToPx(this.context, 154));
        this.minRadius = (int) DisplayUtil.dpToPx(this.context, 97);
        this.maxRadius = (int) DisplayUtil.dpToPx(this.context, 140);
        this.showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.mini_otto_show);
        this.hideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.mini_otto_hide);
        // Throws ClassCastException if the context is not an Activity; the star layout is also
        // inflated through that Activity.
        this.checkStatusTask = new CheckStatusHandlerTask((Activity) this.context, true);
        this.checkStatusTask.setCallback(new CheckStatusHandlerTask.MyRunnable() {
            @Override
            public void onTick(Handler taskHandler) {
                // Drops a star at a random point of the ring between minRadius and maxRadius.
                ImageView star = (ImageView) ((Activity) ChannelDetectView.this.context).getLayoutInflater().inflate(R.layout.channel_select_star, null);
                Random random = new Random();
                // nextInt returns 0 to max-min-1, so radius lies in [minRadius, maxRadius). For
                // example, with 194 and 280 pixels, radius is 194 to 279. The difference must stay
                // positive or nextInt throws.
                int radius = random.nextInt(ChannelDetectView.this.maxRadius - ChannelDetectView.this.minRadius) + ChannelDetectView.this.minRadius;
                // angle lies in [-π, π). x uses sine and y uses cosine, so angle 0 puts the star
                // straight below its layout position at (0, radius), since screen y grows
                // downward.
                double angle = random.nextDouble() * Math.PI * 2.0D - Math.PI;
                int x = (int) ((double) radius * Math.sin(angle));
                int y = (int) ((double) radius * Math.cos(angle));
                star.startAnimation(ChannelDetectView.this.showAnimation);
                ViewHelper.setTranslationX(star, (float) x);
                ViewHelper.setTranslationY(star, (float) y);
                // Stars pile up in mStarContainer; the closing turn hides the container as a whole
                // rather than each star.
                ChannelDetectView.this.mStarContainer.addView(star);
            }
        }, 4000L);
        this.checkStatusTask.setTimeout((Runnable) null, 60000L);
    }

    /**
     * score feeds the scrolling digits, and resultIndex picks an entry of
     * R.array.channel_detect_result. Both callbacks must be non-null, since each is run without a
     * check. Nothing starts here: the new listener is used only when the running turn's listener
     * starts the next turn, so the reveal begins one full turn after that.
     */
    public void setFlingCallbacks(final int score, final int resultIndex, final Runnable scoreCallback, final Runnable resultCallback) {
        // One more full turn of the fling light, then the score and result are revealed.
        this.flingListener = new AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Starts the closing turn with a listener of its own. flingListener is no longer
                // passed on, so the loop stops after this turn.
                ViewPropertyAnimator.animate(ChannelDetectView.this.mCircleFlingLight).rotationBy((float) ChannelDetectView.this.rotationAngle)
                        .rotation((float) (ChannelDetectView.this.rotationAngle - 360)).setDuration(3000)
                        .setInterpolator(new LinearInterpolator())
                        .setListener(new AnimatorListener() {
                            // Times below count from the start of the closing turn. At 0 ms the
                            // stars stop and the tip hides. At 500 ms the noise source shows and
                            // the 3000 ms score count starts. At 5500 ms the ring clears and the
                            // circles grow. At 6000 ms the result text shows.
                            public void onAnimationStart(Animator animation) {
                                ChannelDetectView.this.checkStatusTask.stop();
                                ChannelDetectView.this.mTipsText.setVisibility(View.INVISIBLE);
                                ChannelDetectView.this.mTipsText.startAnimation(ChannelDetectView.this.hideAnimation);
                                ChannelDetectView.this.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChannelDetectView.this.mNoiseResource.setVisibility(View.VISIBLE);
                                        ChannelDetectView.this.mNoiseResource.startAnimation(ChannelDetectView.this.showAnimation);
                                        ChannelDetectView.this.startScrollDigits(score, 3000);
                                        // scoreCallback runs as the count starts, not when it
                                        // finishes.
                                        scoreCallback.run();
                                    }
                                }, 500L);
                                ChannelDetectView.this.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChannelDetectView.this.mStarContainer.startAnimation(ChannelDetectView.this.hideAnimation);
                                        ChannelDetectView.this.mStarContainer.setVisibility(View.INVISIBLE);
                                        ChannelDetectView.this.mCircleBottom3.setVisibility(View.INVISIBLE);
                                        ChannelDetectView.this.mCircleBottom3.startAnimation(ChannelDetectView.this.hideAnimation);
                                        ChannelDetectView.this.mNoiseResource.setVisibility(View.INVISIBLE);
                                        ChannelDetectView.this.mNoiseResource.startAnimation(ChannelDetectView.this.hideAnimation);
                                        ChannelDetectView.this.handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // resultIndex is used only here, 6000 ms in, so an
                                                // out-of-range index throws at that point rather
                                                // than when setFlingCallbacks is called.
                                                ChannelDetectView.this.mChannelDetectScoreResult.setText(ChannelDetectView.this.getResources().getStringArray(R.array.channel_detect_result)[resultIndex]);
                                                ChannelDetectView.this.mChannelDetectScoreResult.setVisibility(View.VISIBLE);
                                                ChannelDetectView.this.mChannelDetectScoreResult.startAnimation(ChannelDetectView.this.showAnimation);
                                            }
                                        }, 500L);
                                        // Both inner circles scale up together over 1000 ms, to
                                        // 1.33 and 1.25 of their size.
                                        ObjectAnimator bottom1ScaleX = ObjectAnimator.ofFloat(ChannelDetectView.this.mCircleBottom1, "scaleX", new float[]{1.33F});
                                        ObjectAnimator bottom1ScaleY = ObjectAnimator.ofFloat(ChannelDetectView.this.mCircleBottom1, "scaleY", new float[]{1.33F});
                                        ObjectAnimator bottom2ScaleX = ObjectAnimator.ofFloat(ChannelDetectView.this.mCircleBottom2, "scaleX", new float[]{1.25F});
                                        ObjectAnimator bottom2ScaleY = ObjectAnimator.ofFloat(ChannelDetectView.this.mCircleBottom2, "scaleY", new float[]{1.25F});
                                        bottom1ScaleX.setDuration(1000L);
                                        bottom1ScaleY.setDuration(1000L);
                                        bottom2ScaleX.setDuration(1000L);
                                        bottom2ScaleY.setDuration(1000L);
                                        AnimatorSet animatorSet = new AnimatorSet();
                                        animatorSet.play(bottom1ScaleX).with(bottom1ScaleY).with(bottom2ScaleX).with(bottom2ScaleY);
                                        animatorSet.start();
                                        ChannelDetectView.this.mScrollDigitsView.startResizeAnimation(1000, 24, 1.25F);
                                        resultCallback.run();
                                    }
                                }, 5500L);
                            }

                            // Fires at 3000 ms. The extra 45 degrees take 375 ms, the same 0.12
                            // degrees per ms as a 360-degree, 3000 ms turn. The null listener ends
                            // the spin there.
                            public void onAnimationEnd(Animator animation) {
                                ChannelDetectView.this.mLeftRightFrameLayout.showRight();
                                ViewPropertyAnimator.animate(ChannelDetectView.this.mCircleFlingLight).rotationBy((float) ChannelDetectView.this.rotationAngle)
                                        .rotation((float) (ChannelDetectView.this.rotationAngle - 45)).setDuration(375)
                                        .setInterpolator(new LinearInterpolator()).setListener((AnimatorListener) null).start();
                                ChannelDetectView.this.rotationAngle -= 45;
                            }

                            public void onAnimationCancel(Animator animation) {
                            }

                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
                // Runs right after start(), so the callbacks above see the lowered angle. For
                // example, from -720 the closing turn targets -1080 and the final step targets
                // -1125.
                ChannelDetectView.this.rotationAngle = ChannelDetectView.this.rotationAngle - 360;
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
    }

    /**
     * Replaces any listener on the digits view with one that does nothing. It then starts the
     * count to score over duration ms, together with the shared show animation.
     */
    final void startScrollDigits(int score, int duration) {
        MyLog.log("start scroll digits animation %d", new Object[]{Integer.valueOf(score)});
        this.mScrollDigitsView.setVisibility(View.VISIBLE);
        this.mScrollDigitsView.setOnAnimationListener(new OnAnimationListener() {
            @Override
            public void onAnimationEnd() {
            }
        });
        this.mScrollDigitsView.startAnimation(score, duration);
        this.mScrollDigitsView.startAnimation(this.showAnimation);
    }

    /**
     * Hides the tip and the light spot and shows the check mark at 500 ms. At 1500 ms it slides
     * the mark up 20 dp over 500 ms while the score is formatted into
     * R.string.channel_select_result_tips.
     */
    public void showScore(final int score) {
        this.mTipsText.setVisibility(View.INVISIBLE);
        this.mTipsText.startAnimation(this.hideAnimation);
        this.mGuangdian.setVisibility(View.INVISIBLE);
        this.mGuangdian.startAnimation(this.hideAnimation);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelDetectView.this.mRightMark.setVisibility(View.VISIBLE);
                ChannelDetectView.this.mRightMark.startAnimation(ChannelDetectView.this.showAnimation);
            }
        }, 500L);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator moveUp = ObjectAnimator.ofFloat(ChannelDetectView.this.mRightMark, "translationY", new float[]{0.0F, -DisplayUtil.dpToPx(ChannelDetectView.this.context, 20)});
                moveUp.setDuration(500L);
                moveUp.start();
                ChannelDetectView.this.mResultTips.setText(ChannelDetectView.this.getResources().getString(R.string.channel_select_result_tips, new Object[]{Integer.valueOf(score)}));
                ChannelDetectView.this.mResultTips.setVisibility(View.VISIBLE);
                ChannelDetectView.this.mResultTips.startAnimation(ChannelDetectView.this.showAnimation);
            }
        }, 1500L);
    }

    /**
     * Before onFinishInflate the fields are unbound, so the call is only remembered in
     * pendingDetect and replayed once setup is done. Afterwards it asks the ChannelSelectActivity
     * context to retry and shows the tap-to-detect tip.
     */
    public void notifyDetectReady() {
        if (this.inflated) {
            ((ChannelSelectActivity) this.context).retryDetect();
            this.mTipsText.setText(R.string.channel_select_tap_detect);
            this.mTipsText.setVisibility(View.VISIBLE);
            this.mTipsText.startAnimation(this.showAnimation);
        } else {
            this.pendingDetect = true;
        }

    }

    /**
     * Changes only the text and plays the show animation. Visibility is left as it is, so the tip
     * appears only if it is already visible.
     */
    public void showTipsText() {
        this.mTipsText.setText(R.string.channel_select_catch_highest);
        this.mTipsText.startAnimation(this.showAnimation);
    }

    /**
     * Times count from the call. At 1000 ms the three circles show and the circle layout runs for
     * 500 ms. At 1500 ms the spin and the looking tip start. At 2000 ms the left-right bitmap is
     * cleared. At 5000 ms the star task starts.
     */
    public void playIntro() {
        this.mTipsText.setVisibility(View.INVISIBLE);
        this.mTipsText.startAnimation(this.hideAnimation);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelDetectView.this.mCircleBottom1.setVisibility(View.VISIBLE);
                ChannelDetectView.this.mCircleBottom2.setVisibility(View.VISIBLE);
                ChannelDetectView.this.mCircleBottom3.setVisibility(View.VISIBLE);
                ChannelDetectView.this.mCircleFrameLayout.setDuration(500L);
                ChannelDetectView.this.mCircleFrameLayout.start();
            }
        }, 1000L);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelDetectView.this.mCircleFlingLight.setVisibility(View.VISIBLE);
                // The first turn goes from the current rotation to -360, which matches
                // rotationAngle's initial value, so the next turn's -720 target follows on.
                // flingListener is read when this runs, 1500 ms after playIntro.
                ViewPropertyAnimator.animate(ChannelDetectView.this.mCircleFlingLight).rotationBy(0.0F).rotation(-360.0F).setDuration(3000)
                        .setInterpolator(new LinearInterpolator()).setListener(ChannelDetectView.this.flingListener).start();
                ChannelDetectView.this.mTipsText.setText(R.string.channel_select_looking);
                ChannelDetectView.this.mTipsText.setVisibility(View.VISIBLE);
                ChannelDetectView.this.mTipsText.startAnimation(ChannelDetectView.this.showAnimation);
            }
        }, 1500L);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelDetectView.this.mLeftRightFrameLayout.clearBitmap();
            }
        }, 2000L);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelDetectView.this.checkStatusTask.start();
            }
        }, 5000L);
    }

    /**
     * Both inner circles shrink horizontally to scaleX 0 together over 500 ms. They then grow to
     * 1.33 and 1.25 over another 500 ms, because before() places both grows after the first
     * shrink. The score text and digits fade out at once.
     */
    public void playCircleAnimation() {
        ObjectAnimator bottom1Shrink = ObjectAnimator.ofFloat(this.mCircleBottom1, "scaleX", new float[]{0.0F});
        ObjectAnimator bottom2Shrink = ObjectAnimator.ofFloat(this.mCircleBottom2, "scaleX", new float[]{0.0F});
        ObjectAnimator bottom1Grow = ObjectAnimator.ofFloat(this.mCircleBottom1, "scaleX", new float[]{1.33F});
        ObjectAnimator bottom2Grow = ObjectAnimator.ofFloat(this.mCircleBottom2, "scaleX", new float[]{1.25F});
        bottom1Shrink.setDuration(500L);
        bottom2Shrink.setDuration(500L);
        bottom1Grow.setDuration(500L);
        bottom2Grow.setDuration(500L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(bottom1Shrink).with(bottom2Shrink).before(bottom1Grow).before(bottom2Grow);
        animatorSet.start();
        this.mChannelDetectScoreResult.setVisibility(View.INVISIBLE);
        this.mChannelDetectScoreResult.startAnimation(this.hideAnimation);
        this.mScrollDigitsView.setVisibility(View.INVISIBLE);
        this.mScrollDigitsView.startAnimation(this.hideAnimation);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelDetectView.this.mGuangdian.setVisibility(View.VISIBLE);
                ChannelDetectView.this.mGuangdian.startAnimation(ChannelDetectView.this.showAnimation);
                ChannelDetectView.this.mTipsText.setText(R.string.channel_select_looking_for_other);
                ChannelDetectView.this.mTipsText.setVisibility(View.VISIBLE);
                ChannelDetectView.this.mTipsText.startAnimation(
                        AnimationUtils.loadAnimation(ChannelDetectView.this.context, R.anim.channel_select_guandian_alpha)
                );
            }
        }, 500L);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At 1500 ms a second animation is started on the light spot, replacing the one
                // started at 500 ms.
                ChannelDetectView.this.mGuangdian.startAnimation(
                        AnimationUtils.loadAnimation(ChannelDetectView.this.context, R.anim.channel_select_guanging)
                );
            }
        }, 1500L);
    }

    /**
     * Stops only the star task; the spin and any posted steps carry on.
     */
    public void cancelTask() {
        this.checkStatusTask.stop();
    }

    @Override
    protected void onFinishInflate() {
        // ButterKnife.inject needs the children inflated, and setup needs the bound fields, so
        // this order must hold. inflated is set last, so a replayed notifyDetectReady finds
        // everything ready.
        super.onFinishInflate();
        ButterKnife.inject(this);
        this.setup();
        this.inflated = true;
        if (this.pendingDetect) {
            this.notifyDetectReady();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the spinning loop and drops pending steps once the view leaves the window.
        ViewPropertyAnimator.animate(this.mCircleFlingLight).setListener((AnimatorListener) null).cancel();
        this.handler.removeCallbacksAndMessages(null);
        this.checkStatusTask.stop();
        super.onDetachedFromWindow();
    }
}
