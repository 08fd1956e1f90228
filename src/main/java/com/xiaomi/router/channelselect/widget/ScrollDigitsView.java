/*
 * Shows a number of up to three digits as three side-by-side digit renders that scroll to their
 * targets, and can then resize the view step by step while redrawing the digits statically.
 * startAnimation stores the number and duration, then either builds animated renders at once or
 * leaves pendingStart set, so the layout listener added in the constructor builds them and starts
 * the timer once the view has a size. A CountDownTimer ticking about 24 times a second advances
 * all three renders and invalidates, and onDraw paints them. Each render reports its end to an
 * inner listener, and once all three have ended the timer is cancelled and the external listener
 * is told once.
 */
package com.xiaomi.router.channelselect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.xiaomi.router.common.log.MyLog;

import java.util.concurrent.TimeUnit;

public class ScrollDigitsView extends ImageView {
	
	/**
	 * Used as milliseconds by the renders and the timer; startAnimation overwrites it with its
	 * second argument as given.
	 */
	private int animationDurationMillis = (int)TimeUnit.SECONDS.toMillis(4);
	
	/**
	 * -1 means no number has been set yet, which keeps isReadyToRender false.
	 */
	private int endNumber = -1;
	
	CountDownTimer animationTimer;
	
	boolean initialized = false;
	/**
	 * Starts true, so the first layout pass that finds a size and a number also starts the timer;
	 * it is cleared once that happens.
	 */
	boolean pendingStart = true;
	
	private static final int oneSecondMillis = (int)TimeUnit.SECONDS.toMillis(1); 
	
	ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	
	DigitRender leftRender, middleRender, rightRender;
	
	ScrollDigitsView.OnAnimationStopListener leftStopListener, middleStopListener, rightStopListener;
	
	OnAnimationListener animationListener;
	

	public ScrollDigitsView(Context context) {
		super(context);
		registerLayoutListener();
	}
	
	public ScrollDigitsView(Context context, AttributeSet attrs, int defStyleAttr) {
	    super(context, attrs, 
	    		defStyleAttr);
	    registerLayoutListener();
	}
	
	public ScrollDigitsView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    registerLayoutListener();
	}
	
	private int getLeftDigit()
	{
		// Hundreds digit, e.g. 472 gives 4.
		return endNumber/100;
	}
	
	private int getMiddleDigit()
	{
		// Tens digit: 472 % 100 = 72, and 72 / 10 = 7.
		return (endNumber%100)/10;
	}
	
	private int getRightDigit()
	{
		return endNumber%10;
	}
	
	private void registerLayoutListener()
	{
		// The listener removes itself on the first pass where the view is ready, so renders are
		// built here at most once; later starts go through startAnimation.
		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				MyLog.debug("got canvas size %d, %d", getWidth(), getHeight());
				
				if (!initialized && isReadyToRender())
				{
					MyLog.debug("got valid canvas size %d, %d",getWidth(), getHeight());
					getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
					createRenders(getContext(), getWidth(), getHeight(), false);
					
					if (pendingStart)
					{
						pendingStart = false;
						startAnimationTimer();
					}
				}
			}
		};
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}
	
	/**
	 * Every path that starts now builds fresh animated renders and stop listeners, so a restart
	 * begins from scratch, and startAnimationTimer cancels the timer from the previous start.
	 */
	public void startAnimation(int endNumber, int durationStartSeconds)
	{
		setEndNumber(endNumber);
		setAnimationDurationMillis(durationStartSeconds);
	
		if (initialized)
		{
			MyLog.debug("start animation directly");
			createRenders(this.getContext(), this.getWidth(), getHeight(), false);
			startAnimationTimer();
		}
		else if (isReadyToRender())
		{
			MyLog.debug("createAnimationRender renders and start animation directly");
			createRenders(this.getContext(), this.getWidth(), getHeight(), false);
			startAnimationTimer();
		}
		else
		{
			MyLog.debug("pend start");
			pendingStart = true;
		}		
	}
	
	/**
	 * Example: a 400x200 view with percentage 0.5, duration 1000 and step 10 gives a 200x100
	 * target, steps of -20 and -10, and a tick every 100 ms; a tick with 900 ms left gives 200 -
	 * 9*(-20) = 380 wide. Integer steps can leave a remainder, so onFinish snaps to the exact
	 * target.
	 */
	public void startResizeAnimation(final int duration, final int step, float percentage)
	{
		final int startWidth = getWidth();
		final int startHeight = getHeight();
		final int targetWidth = (int)(startWidth * percentage);
		final int targetHeight = (int)(startHeight * percentage);
		final int widthStep = (targetWidth - startWidth) / step;
		final int heightStep = (targetHeight - startHeight) / step;
		
		CountDownTimer timer = new CountDownTimer(duration, duration / step)
		{
			int currentWidth, currentHeight;
			{
				currentWidth = startWidth;
				currentHeight = startHeight;
			}

			@Override
			public void onTick(long millisUntilFinished) {
				int newWidth = (int)(targetWidth - (millisUntilFinished/(duration/step)) * widthStep);
				int newHeight = (int)(targetHeight - (millisUntilFinished/(duration/step)) * heightStep);
					
				// prevent overflow
				if ((newWidth - targetWidth) * widthStep <= 0 && (newHeight - targetHeight) * heightStep <= 0)
				{
					
					// Sizes are applied only while both are at or before the target in the
					// direction of travel; a zero step always passes.
					currentWidth = newWidth;
					currentHeight = newHeight;
					
					resize(currentWidth, currentHeight);
				}
			}

			@Override
			public void onFinish() {
				MyLog.debug("delta %d, %d, diff %d, %d", widthStep, heightStep, targetWidth-currentWidth, targetHeight-currentHeight);
				MyLog.debug("onFinish : width %d, height %d", currentWidth, currentHeight);
				
				resize(targetWidth, targetHeight);
			}};
			
		timer.start();
	}
	
	/**
	 * The one-shot listener is added before setLayoutParams so that it sees the layout pass this
	 * triggers, then rebuilds the renders as static digits at the new size and redraws. Returns
	 * false and changes nothing when the view has no layout params.
	 */
	public boolean resize(int width, int height)
	{
		boolean result = false;
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null)
			MyLog.e("unexpected, layout params is null.");
		else
		{
			ViewTreeObserver.OnGlobalLayoutListener resizeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					getViewTreeObserver().removeOnGlobalLayoutListener(this);
					createRenders(getContext(), width, height, true);
					invalidate();
					MyLog.debug("invalidate after scaled");
				}
			};
			getViewTreeObserver().addOnGlobalLayoutListener(resizeListener);

			params.width = width;
			params.height = height;
			setLayoutParams(params);
			
			result = true;
		}
		
		return result;
	}
	
	private void setEndNumber(int endNumber)
	{
		// Values of 1000 and above are clamped to 999 so the three digits stay in range.
		if (endNumber >= 1000)
		{
			endNumber = 999;
		}
		
		this.endNumber = endNumber;
		MyLog.debug("isInitialized when setEndNumber end number %B" , initialized);
	}
	
	private void setAnimationDurationMillis(int durationStartSeconds)
	{
		MyLog.debug("isInitialized when start scroll animation %B", initialized);
		this.animationDurationMillis = durationStartSeconds;
	}
	

	final void startAnimationTimer()
	{
		if (animationTimer != null)
		{
			animationTimer.cancel();
		}
		
		// Runs for twice the duration, ticking every 1000/24 ms; the stop listeners cancel it as
		// soon as all three renders finish, so the empty onFinish is normally never reached.
		animationTimer = new CountDownTimer(this.animationDurationMillis * 2, oneSecondMillis / 24)
		{
			@Override
			public void onTick(long millisUntilFinished) {
				advanceRenders();
			}

			@Override
			public void onFinish() {
		}}.start();

	}
	
	final boolean isReadyToRender()
	{
		// Needs a laid-out view plus a duration and a number set by startAnimation.
		return getWidth() != 0 && getHeight() != 0 && animationDurationMillis != 0 && endNumber != -1;
	}

	/**
	 * Splits 80% of the width into three equal cells centred horizontally, with their height taken
	 * from the digit picture's aspect ratio and centred vertically. Example: 500x300 gives
	 * totalWidth 400, left 50, and 133-wide cells at x 50, 183 and 316.
	 */
	final void createRenders(Context context, int width, int height, boolean isStatic)
	{	
		initialized = true;
		Point sourceInfo = DigitPictureData.getDigitSize(context);
		
		int totalWidth = width * 8/10;
		
		int left = (width - totalWidth)/2;
		int singleWidth =totalWidth/3;
		int singleHeight = singleWidth * sourceInfo.y / sourceInfo.x;
		int top = (height - singleHeight) / 2;
		
		DigitPictureData data = new DigitPictureData(context, singleWidth, singleHeight);
		
		Rect leftBounds = new Rect();
		leftBounds.left = left;
		leftBounds.top = top;
		leftBounds.right = leftBounds.left + singleWidth;
		leftBounds.bottom = leftBounds.top + singleHeight;
		
		Rect middleBounds = new Rect();
		middleBounds.left = leftBounds.right;
		middleBounds.top = top;
		middleBounds.right = middleBounds.left + singleWidth;
		middleBounds.bottom = middleBounds.top + singleHeight;
		
		Rect rightBounds = new Rect();
		rightBounds.left = middleBounds.right;
		rightBounds.top = top;			
		rightBounds.right = rightBounds.left + singleWidth;
		rightBounds.bottom = rightBounds.top + singleHeight;
		
		final int leftDigit = getLeftDigit();
		int middleDigit = getMiddleDigit();
		int rightDigit = getRightDigit();
		
		// Static renders draw leading zeros translucent: 5 draws 0 0 5 with both zeros faint.
		if (isStatic)
		{
			leftRender = DigitRenderCreator.createStatic(data, leftBounds, leftDigit, leftDigit == 0);
			middleRender = DigitRenderCreator.createStatic(data, middleBounds,middleDigit, leftDigit == 0 && middleDigit == 0);
			rightRender = DigitRenderCreator.createStatic(data, rightBounds, rightDigit, false);
		}
		else
		{
			// Animated targets are cumulative: for 472 the left render goes to 4, the middle to 47
			// and the right to 472.
			leftRender = DigitRenderCreator.create(data, leftBounds, animationDurationMillis, leftDigit);
			middleRender = DigitRenderCreator.create(data, middleBounds, animationDurationMillis, leftDigit*10+middleDigit);
			rightRender = DigitRenderCreator.create(data, rightBounds, animationDurationMillis, endNumber);
			
			initialized = true;
			
			// Each new stop listener starts unfinished, so completion is tracked afresh for each
			// animated build; static builds keep the previous listeners.
			leftStopListener = new OnAnimationStopListener("Left");
			middleStopListener = new OnAnimationStopListener("Middle");
			rightStopListener = new OnAnimationStopListener("Right");
			
			leftRender.setAnimationListener(leftStopListener);
			middleRender.setAnimationListener(middleStopListener);
			rightRender.setAnimationListener(rightStopListener);
		}
	}
	
	public void setOnAnimationListener(OnAnimationListener listener)
	{
		this.animationListener = listener;
	}
	
	final void advanceRenders()
	{
		// All three renders are assigned together in createRenders, so checking the left one
		// covers the others.
		if (leftRender != null)
		{
			leftRender.update();
			middleRender.update();
			rightRender.update();				
			invalidate();
		}
	}
	
	@Override
	public void setBackgroundColor(int color)
	{
		// The colour is applied only while animated renders are still running; before renders
		// exist, or once all three have finished, the call is ignored.
		if (initialized)
		{
			if (leftRender.isFinished() && rightRender.isFinished() && middleRender.isFinished())
				;
			else
				super.setBackgroundColor(color);
		}
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (initialized)
		{
			drawRender(canvas, leftRender);
			drawRender(canvas, middleRender);
			drawRender(canvas, rightRender);
		}
	}
	
	private void drawRender(Canvas canvas, DigitRender render)
	{
		// Draws the animated frame until the render reports finished, then its final digit.
		if (!render.isFinished())
			render.drawAnimated(canvas);
		else
			render.drawTarget(canvas);
	}
	
	/**
	 * One instance per render; the label only appears in logs.
	 */
	class OnAnimationStopListener implements OnAnimationListener
	{
		private String label;
		
		OnAnimationStopListener(String label)
		{
			this.label = label;
		}
		
		private boolean finished;
		
		public boolean isFinished()
		{
			return finished;
		}
		
		@Override
		public void onAnimationEnd() {
			finished = true;
			
			MyLog.debug("animation onEnd %s", label);
			// Fires only when all three current listeners have ended, in whatever order they end.
			if (leftStopListener != null && leftStopListener.isFinished() &&
					middleStopListener != null && middleStopListener.isFinished() &&
					rightStopListener != null && rightStopListener.isFinished())
			{
				// Posted to the current thread's looper instead of running inside the render's
				// callback; the external listener is cleared after use so it is told only once.
				new Handler().post(new Runnable()
				{
					public void run()
					{
						// stop invalidate
						if (animationTimer != null)
							animationTimer.cancel();
						
						if (animationListener != null)
						{
							animationListener.onAnimationEnd();
							animationListener = null;
						}						
					}
				});
			}
		}
		
	}

	
}
