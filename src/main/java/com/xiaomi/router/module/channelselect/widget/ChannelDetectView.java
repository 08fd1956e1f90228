/*
 * Drives the animated channel-scan screen: stacked circles, a spinning light, fading bubbles, tip
 * texts and a rolling number, moved through timed steps. onFinishInflate binds the views, prepares
 * the animations, sets mReady and then replays any startInitializing or stopDetecting call that
 * came earlier. startSearchAnimation starts the light turning through mFlingListener.
 * startScanning swaps in a new listener, so the next finished turn leads into the speed reveal.
 * playFoundAnimation, showOptimizing and showResult stage the later phases. All delayed steps go
 * through mHandler, so cancelAnimations can drop them together with the bubble timer and the spin.
 */
package com.xiaomi.router.module.channelselect.widget;

import com.xiaomi.router.channelselect.widget.LeftRightFrameLayout;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.xiaomi.router.R;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.Poller;
import com.xiaomi.router.module.channelselect.ChannelSelectActivity;

import java.util.Random;

public class ChannelDetectView extends FrameLayout {

	@BindView(R.id.circle_framelayout)
	CircleFrameLayout mCircleFrameLayout;
	@BindView(R.id.left_right_framelayout)
	LeftRightFrameLayout mLeftRightFrameLayout;
	@BindView(R.id.circle_bottom1)
	ImageView mCircleBottom1;
	@BindView(R.id.circle_bottom2)
	ImageView mCircleBottom2;
	@BindView(R.id.circle_bottom3)
	ImageView mCircleBottom3;
	@BindView(R.id.circle_fling_light)
	ImageView mCircleFlingLight;

	@BindView(R.id.star_container)
	FrameLayout mStarContainer;
	@BindView(R.id.guangdian)
	ImageView mGuangdian;
	@BindView(R.id.right_mark)
	ImageView mRightMark;
	@BindView(R.id.result_tips)
	TextView mResultTips;
	@BindView(R.id.noise_resource)
	TextView mNoiseResource;
	@BindView(R.id.tips_text)
	TextView mTipsText;
	@BindView(R.id.digit_animation_view)
	ScrollDigitsView mScrollDigitsView;

	Context mContext;
	/**
	 * Holds the angle at which the current turn of the light ends. The first turn in
	 * startSearchAnimation goes from 0 to -360, so it starts at -360. Each chained turn then
	 * lowers it by 360, and the final nudge lowers it by 45.
	 */
	int mFlingAngle = -360;
	Handler mHandler;
	/**
	 * Each turn reads this field when it is started. Replacing it therefore changes what happens
	 * when the next turn ends, not the turn already running.
	 */
	Animator.AnimatorListener mFlingListener;
	Poller mTimer;
	/**
	 * These are pixel bounds, converted from 97 dp and 140 dp in initAnimations, for how far a
	 * bubble may sit from the centre.
	 */
	int mMinRadius;
	int mMaxRadius;
	/**
	 * One fade-in and one fade-out Animation instance are shared by every view that fades here.
	 */
	Animation mFadeIn;
	Animation mFadeOut;
	boolean mReady = false; // to make sure, view is "ready" when calls
							// public methods
	boolean mPendingInit = false; // startInitializing() was called before the view was ready
	boolean mPendingStop = false; // stopDetecting() was called before the view was ready

	/**
	 * Sets how many milliseconds one full turn of the light takes. The last 45° nudge uses an
	 * eighth of it, 375 ms.
	 */
	public static final int FLING_DURATION = 3000;

	/**
	 * The constructors touch no child views, because they are bound only in onFinishInflate. new
	 * Handler() attaches to the Looper of the thread that builds the view.
	 */
	public ChannelDetectView(Context context) {
		super(context);
		mContext = context;
		mHandler = new Handler();
	}

	public ChannelDetectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mHandler = new Handler();
	}

	public ChannelDetectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mHandler = new Handler();
	}

	private void initAnimations() {
		// Starts the framed content on its left side; the end of the scanning sequence switches it
		// to showRight.
		mLeftRightFrameLayout.showLeft();

		mFlingListener = new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			// Each finished turn starts another full turn from mFlingAngle down to mFlingAngle -
			// 360, then lowers mFlingAngle to match. This gives -360→-720, then -720→-1080, and so
			// on. Because setListener reads the field at that moment, a listener set by
			// startScanning takes over at the next end.
			@Override
			public void onAnimationEnd(Animator animation) {
				// start a new rotation.
				ViewPropertyAnimator.animate(mCircleFlingLight).rotation(mFlingAngle)
						.rotation(mFlingAngle - 360).setDuration(FLING_DURATION)
						.setInterpolator(new LinearInterpolator()).setListener(mFlingListener).start();
				mFlingAngle -= 360;
			}
		};

		// The light turns around a point at its left edge, 154 dp below its top.
		ViewHelper.setPivotX(mCircleFlingLight, 0);
		ViewHelper.setPivotY(mCircleFlingLight, DisplayUtil.dpToPx(mContext, 154));
		mMinRadius = (int) DisplayUtil.dpToPx(mContext, 97);
		mMaxRadius = (int) DisplayUtil.dpToPx(mContext, 140);

		mFadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_in_500ms);
		mFadeOut = AnimationUtils.loadAnimation(mContext, R.anim.fade_out_500ms);

		// The casts here and in onPoll need mContext to be an Activity.
		mTimer = new Poller((Activity) mContext, true);
		mTimer.schedule(new Poller.PollCallback() {
			@Override
			public void onPoll(Handler handler) {
				// Each poll inflates one bubble with no parent and adds it to mStarContainer,
				// offset from its layout position.
				ImageView imageView = (ImageView) ((Activity) (mContext))
						.getLayoutInflater().inflate(
								R.layout.channel_select_bubble_imageview, null);
				Random r = new Random();
				// Picks a radius from min up to but not including max. At 2 px per dp that is
				// nextInt(280 - 194) + 194, which gives 194 to 279 px.
				int radius = r.nextInt((mMaxRadius - mMinRadius))+mMinRadius;

				// Picks an angle evenly from -π up to but not including π.
				double radian = r.nextDouble() * Math.PI * 2 - Math.PI;

				// Using sin for x and cos for y means angle 0 puts the bubble radius px straight
				// below, and π/2 puts it radius px to the right.
				int x = (int) (radius * Math.sin(radian));
				int y = (int) (radius * Math.cos(radian));

				imageView.startAnimation(mFadeIn);
				ViewHelper.setTranslationX(imageView, x);
				ViewHelper.setTranslationY(imageView, y);
				mStarContainer.addView(imageView);
			}
		}, 4000);

		mTimer.setTimeout((Runnable) null, 60 * 1000);

	}

	/**
	 * Only installs a new listener, so nothing visible changes until the current turn ends. The
	 * turn that follows runs the speed reveal from its start. When that turn ends, the light
	 * advances a final 45°.
	 */
	public void startScanning(final int totalSpeed, final int interval,final Runnable onStart,final Runnable onComplete) {
		mFlingListener = new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				ViewPropertyAnimator.animate(mCircleFlingLight).rotation(mFlingAngle)
						.rotation(mFlingAngle - 360).setDuration(FLING_DURATION)
						.setInterpolator(new LinearInterpolator())
						.setListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationCancel(Animator animation) {

							}

							// Timings count from the start of this last full turn. At +500 ms the
							// noise label appears and the digits roll to totalSpeed over 3000 ms,
							// ending at +3500. At +5500 ms, 2000 ms after that, the stars and
							// outer circle fade out and the circles grow.
							@Override
							public void onAnimationStart(Animator animation) {
								// stop the star timer and show total speed value.
								mTimer.stop();
								mTipsText.setVisibility(INVISIBLE);
								mTipsText.startAnimation(mFadeOut);
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mNoiseResource.setVisibility(View.VISIBLE);
										mNoiseResource.startAnimation(mFadeIn);
										showScrollDigits(totalSpeed,
														FLING_DURATION);
										// onStart runs only after the number has begun to roll.
										onStart.run();
									}
								}, 500);

								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mStarContainer.startAnimation(mFadeOut);
										mStarContainer.setVisibility(INVISIBLE);
										mCircleBottom3.setVisibility(INVISIBLE);
										mCircleBottom3.startAnimation(mFadeOut);

										// Scales the inner circle to 1.33× and the middle circle
										// and noise label to 1.25× of their size, all six together
										// over 1000 ms.
										ObjectAnimator scaleAni1 = ObjectAnimator.ofFloat(
												mCircleBottom1, "scaleX", 1.33f);
										ObjectAnimator scaleAni2 = ObjectAnimator.ofFloat(
												mCircleBottom1, "scaleY", 1.33f);
										ObjectAnimator scaleAni3 = ObjectAnimator.ofFloat(
												mCircleBottom2, "scaleX", 1.25f);
										ObjectAnimator scaleAni4 = ObjectAnimator.ofFloat(
												mCircleBottom2, "scaleY", 1.25f);
										ObjectAnimator scaleAni5 = ObjectAnimator.ofFloat(
												mNoiseResource, "scaleX", 1.25f);
										ObjectAnimator scaleAni6 = ObjectAnimator.ofFloat(
												mNoiseResource, "scaleY", 1.25f);

										scaleAni1.setDuration(1000);
										scaleAni2.setDuration(1000);
										scaleAni3.setDuration(1000);
										scaleAni4.setDuration(1000);
										scaleAni5.setDuration(1000);
										scaleAni6.setDuration(1000);

										AnimatorSet scaleAnimet = new AnimatorSet();
										scaleAnimet.play(scaleAni1)
												.with(scaleAni2)
												.with(scaleAni3).with(scaleAni4)
												.with(scaleAni5).with(scaleAni6);
										scaleAnimet.start();

										mScrollDigitsView.animateScale(1000, 24, 1.25f);
										onComplete.run();
									}
								}, 5500);

							}

							@Override
							public void onAnimationEnd(Animator animation) {
								// Setting the listener to null means the 45° nudge queues no
								// further turn, so the light comes to rest.
								mLeftRightFrameLayout.showRight();
								ViewPropertyAnimator.animate(mCircleFlingLight)
										.rotation(mFlingAngle)
										.rotation(mFlingAngle - 45)
										.setDuration(FLING_DURATION / 8)
										.setInterpolator(new LinearInterpolator())
										.setListener((Animator.AnimatorListener) null)
										.start();
								mFlingAngle -= 45;

							}

							@Override
							public void onAnimationRepeat(Animator animation) {

							}
						}).start();
				// The animator has already taken mFlingAngle - 360 as its target, so lowering the
				// field afterwards keeps the next turn continuous.
				mFlingAngle -= 360;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

		};
	}

	/**
	 * Shows the number view, rolls it to digit over duration milliseconds and fades it in.
	 */
	private void showScrollDigits(int digit, int duration) {
		mScrollDigitsView.setVisibility(View.VISIBLE);
		mScrollDigitsView.setOnAnimationListener(new EndListener() {
			@Override
			public void onEnd() {

			}
		});
		mScrollDigitsView.animateTo(digit, duration);
		mScrollDigitsView.startAnimation(mFadeIn);
	}

	/**
	 * Runs on a timeline: at 0 the tips and glow fade out, at 500 ms the check mark fades in, and
	 * at 1500 ms it slides up 20 dp while the result text appears.
	 */
	public void showResult(final int channel) {
		mTipsText.setVisibility(INVISIBLE);
		mTipsText.startAnimation(mFadeOut);
		mGuangdian.setVisibility(INVISIBLE);
		mGuangdian.startAnimation(mFadeOut);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRightMark.setVisibility(View.VISIBLE);
				mRightMark.startAnimation(mFadeIn);
			}
		}, 500);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				ObjectAnimator rightMarkAnim = ObjectAnimator.ofFloat(
						mRightMark,
						"translationY",
						0, -DisplayUtil.dpToPx(mContext, 20));
				rightMarkAnim.setDuration(500);
				rightMarkAnim.start();

				// The channel number is formatted into the string resource.
				mResultTips.setText(getResources().getString(R.string.channel_select_optimizing_done,channel));
				mResultTips.setVisibility(View.VISIBLE);
				mResultTips.startAnimation(mFadeIn);
			}
		}, 1500);
	}

	/**
	 * Before onFinishInflate has run, the call is only remembered, and it is replayed once the
	 * view is ready. mContext must be a ChannelSelectActivity.
	 */
	public void startInitializing() {
		if (mReady) {
			((ChannelSelectActivity) mContext).restartSearch();
			mTipsText.setText(R.string.channel_select_initing);
			mTipsText.setVisibility(View.VISIBLE);
			mTipsText.startAnimation(mFadeIn);
		} else {
			mPendingInit = true;
		}
	}

	/**
	 * Follows the same deferral rule as startInitializing.
	 */
	public void stopDetecting() {
		if (mReady) {
			((ChannelSelectActivity) mContext).showCachedResult();
		} else {
			mPendingStop = true;
		}
	}

	/**
	 * Reveals the number right away instead of after a light turn. The digits roll for 3000 ms and
	 * onStart runs at once. The circle growth and onComplete follow at 3500 ms, 500 ms after the
	 * roll ends.
	 */
	public void playFoundAnimation(final int totalSpeed, final Runnable onStart, final Runnable onComplete) {
		// show circles.
		this.mCircleBottom1.setVisibility(View.VISIBLE);
		this.mCircleBottom2.setVisibility(View.VISIBLE);
		this.mCircleBottom3.setVisibility(View.VISIBLE);
		mNoiseResource.setVisibility(View.VISIBLE);
		mNoiseResource.startAnimation(mFadeIn);
		showScrollDigits(totalSpeed, 3000);
		onStart.run();

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// start background fade out animation.
				mStarContainer.startAnimation(mFadeOut);
				mStarContainer.setVisibility(INVISIBLE);

				// start circle scale animation.
				mCircleBottom3.setVisibility(INVISIBLE);
				mCircleBottom3.startAnimation(mFadeOut);

				ObjectAnimator scaleAni1 = ObjectAnimator.ofFloat(mCircleBottom1,
						"scaleX", 1.33f);
				ObjectAnimator scaleAni2 = ObjectAnimator.ofFloat(mCircleBottom1,
						"scaleY", 1.33f);
				ObjectAnimator scaleAni3 = ObjectAnimator.ofFloat(mCircleBottom2,
						"scaleX", 1.25f);
				ObjectAnimator scaleAni4 = ObjectAnimator.ofFloat(mCircleBottom2,
						"scaleY", 1.25f);
				ObjectAnimator scaleAni5 = ObjectAnimator.ofFloat(mNoiseResource,
						"scaleX", 1.25f);
				ObjectAnimator scaleAni6 = ObjectAnimator.ofFloat(mNoiseResource,
						"scaleY", 1.25f);

				scaleAni1.setDuration(1000);
				scaleAni2.setDuration(1000);
				scaleAni3.setDuration(1000);
				scaleAni4.setDuration(1000);
				scaleAni5.setDuration(1000);
				scaleAni6.setDuration(1000);

				AnimatorSet scaleAnimet = new AnimatorSet();
				scaleAnimet.play(scaleAni1)
						.with(scaleAni2)
						.with(scaleAni3).with(scaleAni4)
						.with(scaleAni5).with(scaleAni6);
				scaleAnimet.start();
				mScrollDigitsView.animateScale(1000, 24, 1.25f);
				onComplete.run();
			}
		}, 3500);
	}

	/**
	 * Only changes the text and fades it in, keeping mTipsText's current visibility.
	 */
	public void showInitError() {
		mTipsText.setText(R.string.channel_select_initing_error);
		mTipsText.startAnimation(mFadeIn);

		this.mCircleBottom1.setVisibility(View.INVISIBLE);
		this.mCircleBottom2.setVisibility(View.INVISIBLE);
		this.mCircleBottom3.setVisibility(View.INVISIBLE);
	}

	/**
	 * Runs on a timeline: at 0 the tips fade out, and at 1000 ms the circles appear with a 500 ms
	 * sweep. At 1500 ms the first light turn starts and the searching text shows. At 2000 ms the
	 * frame's bitmap is cleared, and at 5000 ms the bubble timer starts.
	 */
	public void startSearchAnimation() {

		mTipsText.setVisibility(INVISIBLE);
		mTipsText.startAnimation(mFadeOut);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mCircleBottom1.setVisibility(View.VISIBLE);
				mCircleBottom2.setVisibility(View.VISIBLE);
				mCircleBottom3.setVisibility(View.VISIBLE);
				mCircleFrameLayout.setDuration(500);
				mCircleFrameLayout.startSweep();
			}
		}, 1000);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mCircleFlingLight.setVisibility(View.VISIBLE);
				// The first turn goes from 0 to -360, matching mFlingAngle's starting value, so
				// the chained turn continues from -360.
				ViewPropertyAnimator.animate(mCircleFlingLight).rotation(0).rotation(-360)
						.setDuration(FLING_DURATION).setInterpolator(new LinearInterpolator())
						.setListener(mFlingListener).start();
				mTipsText.setText(R.string.channel_select_searching);
				mTipsText.setVisibility(View.VISIBLE);
				mTipsText.startAnimation(mFadeIn);
			}
		}, 1500);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mLeftRightFrameLayout.clearBitmap();
			}
		}, 2000);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mTimer.start();
			}
		}, 5000);
	}

	public void showOptimizing() {

		ObjectAnimator shrinkCircle1 = ObjectAnimator.ofFloat(mCircleBottom1, "scaleX", 0);
		ObjectAnimator shrinkCircle2 = ObjectAnimator.ofFloat(mCircleBottom2, "scaleX", 0);
		ObjectAnimator reshowCircle1 = ObjectAnimator.ofFloat(mCircleBottom1,
				"scaleX", 1.33f);
		ObjectAnimator reshowCircle2 = ObjectAnimator.ofFloat(mCircleBottom2,
				"scaleX", 1.25f);

		shrinkCircle1.setDuration(500);
		shrinkCircle2.setDuration(500);
		reshowCircle1.setDuration(500);
		reshowCircle2.setDuration(500);

		AnimatorSet shrinkCircleSet = new AnimatorSet();
		// Both circles shrink together to scaleX 0, then both widen back to 1.33 and 1.25, which
		// are the sizes the reveal leaves them at. Only scaleX changes, so they squeeze
		// horizontally.
		shrinkCircleSet.play(shrinkCircle1).with(shrinkCircle2).before(reshowCircle1)
				.before(reshowCircle2);
		shrinkCircleSet.start();

		mNoiseResource.setVisibility(View.INVISIBLE);
		mNoiseResource.startAnimation(mFadeOut);
		mScrollDigitsView.setVisibility(View.INVISIBLE);
		mScrollDigitsView.startAnimation(mFadeOut);

		// The glow and optimizing text appear 500 ms in, when the circle squeeze finishes.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mGuangdian.setVisibility(View.VISIBLE);
				mGuangdian.startAnimation(mFadeIn);
				mTipsText.setText(R.string.channel_select_optimizing);
				mTipsText.setVisibility(View.VISIBLE);
				mTipsText.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in_1s));
			}
		}, 500);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mGuangdian.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.channel_select_guandianrotate));
			}
		}, 1500);
	}

	public void cancelAnimations() {
		// Passing a null token removes every pending runnable on this view's handler, which means
		// all the delayed steps queued by the other methods.
		mHandler.removeCallbacksAndMessages(null);
		mTimer.stop();
		// Without a listener the spinning light's turn ends without queueing another.
		ViewPropertyAnimator.animate(mCircleFlingLight).setListener((Animator.AnimatorListener) null).cancel();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Views are bound before initAnimations, which uses them. mReady is set before the replay
		// so the replayed calls take their ready branch instead of being queued again.
		ButterKnife.bind(this);
		initAnimations();
		mReady = true;

		if (mPendingInit) {
			startInitializing();
		}

		if (mPendingStop) {
			stopDetecting();
		}

	}




}
