/*
 * Shows camera video frames on a SurfaceView inside a FrameLayout, with loading, error-retry,
 * camera-closed, guide and orientation-indicator views stacked on top. Frames arrive through
 * drawVideoFrame, which stores the latest bitmap; a DrawThread waits on its own monitor and runs
 * drawVideo each time dispatchDraw or move wakes it. The pan and zoom state is shared by all
 * viewport methods: changeSurfaceSize computes a base surface that covers the visible area,
 * relayout, move and moveto clamp the offset inside it, and setDrawRect turns that offset into a
 * fractional source box and a pixel destination rectangle. Touch and scale detectors and two
 * sensor listeners feed those methods, and a handler carries delayed resize and invalidate
 * messages. onResume and onPause must pair, because they register and unregister the sensor
 * listeners behind a flag; play is left to subclasses.
 */
package com.xiaomi.smarthome.miio.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.R;

import java.io.FileOutputStream;
import java.io.IOException;

public abstract class VideoView extends FrameLayout implements SurfaceHolder.Callback {
    static final String TAG = "VideoView";

    /**
     * Shared-preferences key for mGuidStatus; showGuide stores 1 under it the first time, so the
     * guide overlay only appears while the stored value is 0.
     */
    static final String GUIDE_PREF = "guide_pref";

    /**
     * Used for two things: the 1x1 pixel starting size of the surface view in initial, and the
     * handler message code that setVideoFrameSize and setSurfaceSize post with a delay.
     */
    static final int SURFACE_SIZE = 1;

    /**
     * Pixel margin used when panning: some paths keep the horizontal offset PADDING away from both
     * ends, and moveBack animates the offset back inside that margin.
     */
    static final int PADDING = 10;

    /**
     * Last touch position, set on ACTION_DOWN and after each applied move, so each ACTION_MOVE
     * pans by the distance since the previous event.
     */
    float mLastX = 0;
    float mLastY = 0;

    TextView mErrorInfoView;
    View mRetryView;
    TextView mLoadingProgress;

    View mCameraClosedView;

    SurfaceView mSurfaceView;
    SurfaceHolder mSurfaceHolder;

    /**
     * Source video size from setSurfaceSize; zero until then, and changeSurfaceSize skips the
     * surface geometry while either value is zero.
     */
    int mVideoWidth;
    int mVideoHeight;
    /**
     * Size of the last frame bitmap, updated in drawVideoFrame; drawVideo multiplies the
     * fractional mBitmapDrawRect by these values to get the source rectangle in bitmap pixels.
     */
    int mShowVideoWidth;
    int mShowVideoHeight;

    /**
     * Size of the on-screen viewport given to setVideoFrameSize; it becomes the layout size of
     * both this view and the surface view.
     */
    int mVideoVisibleWidth;
    int mVideoVisibleHeight;

    View mErrorRetryView;
    View mLoadingView;

    /**
     * True between onResume and onPause; onInterceptTouchEvent only takes touches while it is set.
     */
    boolean mIsResume;

    OrientationIndicatorView mOrientationIndicatorView;

    long mLastTimeStamp;

    /**
     * Current scaled size of the virtual video surface in pixels, the base size times mScale; the
     * offsets are measured inside this area.
     */
    float mSurfaceHeight;
    float mSurfaceWidth;

    /**
     * Read from GUIDE_PREF in initial; zero means the guide has not been shown yet.
     */
    int mGuidStatus;
    /**
     * Unscaled surface size: the video scaled to cover the viewport with its aspect ratio kept, as
     * computed in changeSurfaceSize.
     */
    float mSurfaceHeightBase, mSurfaceWidthBase;
    /**
     * Top-left corner of the viewport inside the scaled surface, in pixels; the clamps in move,
     * moveto and relayout keep it between zero and the surface size minus the viewport size.
     */
    float mSurfaceOffsetX = 0, mSurfaceOffsetY = 0;

    /**
     * Volatile so a write on one thread is seen on another; playing clears it and isPlaying
     * reports its negation.
     */
    volatile boolean mIsPlayPreparing = false;
    CameraTimeLineView mCameraTimeLineView;
    View mGuideView;

    public VideoView(Context context) {
        super(context);
        initial();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    IVideoViewCallback mIVideoViewCallback;

    public void setVideoViewCallback(IVideoViewCallback callback) {
        mIVideoViewCallback = callback;
    }

    public void setCameraTimeLineView(CameraTimeLineView timeLineView) {
       this.mCameraTimeLineView = timeLineView;
    }

    /* 屏幕横放控制 */
    boolean mAutoFull;
    /**
     * Chooses which saved zoom changeSurfaceSize restores; when false, setDrawRect centers a
     * surface that is shorter than the viewport.
     */
    boolean mIsFull;

    /**
     * PLAY_VIDEO has the same value as the literal 2 that onResume posts; INVALIDATE is sent after
     * viewport changes and new frames.
     */
    static final int PLAY_VIDEO = 2;
    static final int ANIMATION = 3;
    static final int INVALIDATE = 4;

    /**
     * Created in surfaceCreated and stopped and joined in surfaceDestroyed; dispatchDraw and move
     * notify its monitor to request a redraw.
     */
    DrawThread mDrawThread;
    Paint mPaint;
    /**
     * While true, onTouchEvent ignores drag moves.
     */
    boolean mIsSensorScroll = false;

    /**
     * Runs only while the stored status is 0; the status is raised and committed before the
     * overlay is inflated, so a second call does nothing even while the overlay is still showing.
     */
    public void showGuide() {
        if (0 == mGuidStatus) {
            mGuidStatus++;
            // commit writes synchronously, so the value is already stored when the overlay
            // appears.
            PreferenceManager.getDefaultSharedPreferences(this.getContext()).edit().putInt(GUIDE_PREF, mGuidStatus).commit();

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mGuideView = LayoutInflater.from(this.getContext()).inflate(R.layout.camera_guide, null);
            this.addView(mGuideView, params);
            mGuideView.setVisibility(View.GONE);
            // A tap removes the overlay from its parent and clears mGuideView, which
            // onInterceptTouchEvent treats as no guide.
            mGuideView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGuideView.setVisibility(GONE);
                    FrameLayout parentView = (FrameLayout) mGuideView.getParent();
                    parentView.removeView(mGuideView);
                    mGuideView = null;
                }
            });

            View guideView2 = mGuideView.findViewById(R.id.guide_2);
            guideView2.setBackgroundResource(R.drawable.guide_2);

            mGuideView.setVisibility(VISIBLE);
        }
    }

    public long getLastFrameTime() {
        return mLastTimeStamp;
    }


    /**
     * Adds children in stacking order: the 1 pixel surface at the bottom, then the loading,
     * error-retry and camera-closed overlays filling the view, then the indicator at bottom
     * center. In a FrameLayout later children draw over earlier ones.
     */
    public void initial() {
    	mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		mGuidStatus = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getInt(GUIDE_PREF, 0);
    	
        mPaint = new Paint();
		mPaint.setAntiAlias(true);

        mSurfaceView = new SurfaceView(getContext());
        mSurfaceHolder = mSurfaceView.getHolder();
        // Starts at 1x1 pixels; changeSurfaceSize later gives it the viewport size.
        addView(mSurfaceView, SURFACE_SIZE, SURFACE_SIZE);

        mLoadingView = LayoutInflater.from(this.getContext()).inflate(R.layout.camera_loading, null);
        FrameLayout.LayoutParams playParms = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mLoadingView, playParms);

        mLoadingProgress = (TextView) mLoadingView.findViewById(R.id.loading_progress);
        mLoadingView.setVisibility(View.INVISIBLE);

        mErrorRetryView = LayoutInflater.from(this.getContext()).inflate(R.layout.camera_errorview, null);
        addView(mErrorRetryView, playParms);
        mErrorRetryView.setVisibility(View.INVISIBLE);
        mRetryView = mErrorRetryView.findViewById(R.id.retry_conn);
        mRetryView.setOnClickListener(new RetryClickListener(this));
        mErrorInfoView = (TextView) mErrorRetryView.findViewById(R.id.error_info);

        mCameraClosedView = LayoutInflater.from(this.getContext()).inflate(R.layout.camera_closed, null);
        addView(mCameraClosedView, playParms);
        mCameraClosedView.setVisibility(View.GONE);

        //指南针
        mOrientationIndicatorView = new OrientationIndicatorView(getContext());
        FrameLayout.LayoutParams paramsView = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.camera_indicator_view_size),
                getResources().getDimensionPixelSize(R.dimen.camera_indicator_view_size));
        paramsView.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // A negative margin pulls the indicator 20 pixels past the bottom edge.
        paramsView.bottomMargin = -20;
        addView(mOrientationIndicatorView, paramsView);
        mOrientationIndicatorView.setVisibility(INVISIBLE);

        mScaleDetector = new ScaleGestureDetector(this.getContext(), new ScaleListener(this));
        mDetector = new GestureDetector(this.getContext(), new GestureListener(this));

        // Opaque 32-bit format; drawVideo always fills the canvas with an opaque color before
        // drawing.
        mSurfaceHolder.setFormat(PixelFormat.RGBX_8888);
        // From here surfaceCreated and surfaceDestroyed start and stop the draw thread.
        mSurfaceHolder.addCallback(this);
    }

    /**
     * The current zoom is saved under the old mode before mIsFull changes, so each mode gets its
     * own zoom back. Example: zoom 2 in non-full mode, then switch to full: mSaveNoFullScale
     * becomes 2 and changeSurfaceSize applies mSaveFullScale.
     */
    public void setVideoFrameSize(int visibleVideoWidth, int visibleVideoHeight, boolean full, boolean autoChange) {
        if (!autoChange) {
            mAutoFullChanged = 1;
        } else {
            mAutoFullChanged = 0;
        }
        if (mIsFull) {
            mSaveFullScale = mScale;
        } else {
            mSaveNoFullScale = mScale;
        }
        mVideoVisibleHeight = visibleVideoHeight;
        mVideoVisibleWidth = visibleVideoWidth;
        mIsFull = full;

        // Each call posts its own delayed message; nothing removes earlier ones.
        mHandler.sendEmptyMessageDelayed(SURFACE_SIZE, 300);
    }

    String mProgressInfo = null;

    /**
     * Values below 100 show the buffering percentage; 100 or more show the done text. The error
     * view is hidden so the two overlays are not shown together.
     */
    void showStartProgress(int progress) {
        mErrorRetryView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(VISIBLE);
        if (progress < 100) {
            mProgressInfo = this.getContext().getString(R.string.buffer_progress, progress);
        } else {
            mProgressInfo = this.getContext().getString(R.string.buffer_done);
        }
        mLoadingProgress.setText(mProgressInfo);
    }

    /**
     * Shows the time line only in full mode; this method never hides it.
     */
    void hiddenStartProgress() {
        if (null != mCameraTimeLineView)  {
            if (mIsFull) {
                mCameraTimeLineView.setVisibility(VISIBLE);
            }
        }
        mLoadingView.setVisibility(INVISIBLE);
    }

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mDetector;

    int mProgressSetp = 0;

    /**
     * A zero width or height leaves the stored size as it was and posts nothing; for example 0x720
     * is ignored.
     */
    public void setSurfaceSize(int width, int height) {
        if (0 == (width * height)) return;
        mVideoHeight = height;
		mVideoWidth = width;

        Message msg = mHandler.obtainMessage(SURFACE_SIZE);
        mHandler.sendMessageDelayed(msg, 500);
    }

    /**
     * Makes the video cover the viewport: match the width first, and if the height then falls
     * short, match the height instead. Example: 1280x720 video in a 1080x1920 viewport gives
     * height 720*1080/1280 = 607, below 1920, so the base becomes 1280*1920/720 = 3413 by 1920,
     * with offsetX (3413-1080)/2 = 1166.5.
     */
    public void changeSurfaceSize() {
        if ((0 != mVideoHeight) && (0 != mVideoWidth)) {
			mSurfaceWidthBase = mVideoVisibleWidth;
			// The right side is computed in int arithmetic, so the quotient is truncated before it
			// is stored in the float.
			mSurfaceHeightBase = mVideoHeight * mVideoVisibleWidth / mVideoWidth;

			if (mSurfaceHeightBase < mVideoVisibleHeight) {
				mSurfaceHeightBase = mVideoVisibleHeight;
				mSurfaceWidthBase = mVideoWidth * mVideoVisibleHeight / mVideoHeight;
			}

			mSurfaceOffsetX = (mSurfaceWidthBase - mVideoVisibleWidth) / 2f;
			mSurfaceOffsetY = (mSurfaceHeightBase - mVideoVisibleHeight) / 2f;

			LayoutParams playParms = (LayoutParams)mSurfaceView.getLayoutParams();
			playParms.width = mVideoVisibleWidth;
			playParms.height = mVideoVisibleHeight;
			playParms.leftMargin = 0;
			playParms.topMargin = 0;
			mSurfaceView.setLayoutParams(playParms);
			mSurfaceView.invalidate();

            // mBitmapDrawRect holds fractions of the surface from 0 to 1, not pixels; drawVideo
            // scales them by the frame size.
            mBitmapDrawRect.set(mSurfaceOffsetX / mSurfaceWidthBase,
                    mSurfaceOffsetY / mSurfaceHeightBase,
                    (mSurfaceOffsetX + mVideoVisibleWidth) / mSurfaceWidthBase,
                    (mSurfaceOffsetY + mVideoVisibleHeight) / mSurfaceHeightBase);

            mDrawRect.set(0, 0, mVideoVisibleWidth, mVideoVisibleHeight);
		}

        // This view is resized to the viewport and pinned top center; the cast requires
        // FrameLayout layout params.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.width = mVideoVisibleWidth;
        params.height = mVideoVisibleHeight;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        setLayoutParams(params);

        mSurfaceHeight = mSurfaceHeightBase;
		mSurfaceWidth = mSurfaceWidthBase;
		// Resetting the center to 0.5 makes relayout center the viewport in the rescaled surface.
		mCenterX = 0.5f;
        mCenterY = 0.5f;

        requestLayout();

        // Restores the zoom saved for the current mode and rescales the surface; the int casts
        // drop fractional pixels.
        if (mIsFull) {
            mScale = mSaveFullScale;
            mSurfaceWidth = (int)((float)mSurfaceWidthBase * mScale);
            mSurfaceHeight = (int)((float)mSurfaceHeightBase * mScale);
            relayout();
        } else {
            mScale = mSaveNoFullScale;
            mSurfaceWidth = (int)((float)mSurfaceWidthBase * mScale);
            mSurfaceHeight = (int)((float)mSurfaceHeightBase * mScale);
            relayout();
        }
    }

    /**
     * Viewport center as a fraction of the scaled surface; it is kept across zoom changes so
     * relayout can keep the same point in the middle.
     */
    private float mCenterX;
    private float mCenterY;

    /**
     * Places the viewport so the stored center fraction sits at its middle in the rescaled
     * surface, clamps only when off center, then recomputes the center from the clamped offset.
     * Example: surface 2000 wide, viewport 1000, center 0.5 gives offsetX 1000-500 = 500 and maxx
     * 1000, so no clamp applies.
     */
    public void relayout() {
        float maxx = mSurfaceWidth - mVideoVisibleWidth;
        float maxy = mSurfaceHeight - mVideoVisibleHeight;
        mSurfaceOffsetX = (int)(mSurfaceWidth * mCenterX - mVideoVisibleWidth / 2);
        mSurfaceOffsetY = (int)(mSurfaceHeight * mCenterY  - mVideoVisibleHeight / 2);
        // Minimum scale means the surface is at most PADDING pixels wider than the viewport; the
        // indicator is told at the end.
        mIsMinScale = (maxx <= PADDING);
        // Within 0.01 of center the clamp is skipped, so a surface narrower than the viewport
        // stays centered with a negative offset, which setDrawRect handles.
        if (Math.abs(mCenterX - 0.5) > 0.01 || Math.abs(mCenterY - 0.5) > 0.01) {
            if (mSurfaceOffsetX > (maxx - PADDING)) {
                mSurfaceOffsetX = maxx - PADDING;
            }
            if (mSurfaceOffsetX < PADDING) {
                mSurfaceOffsetX = PADDING;
            }
            if (mSurfaceOffsetY > maxy) {
                mSurfaceOffsetY = maxy;
            }
            if (mSurfaceOffsetY < 0) {
                mSurfaceOffsetY = 0;
            }
        }

        setDrawRect(maxx, maxy);

        // Requests the redraw through the handler, whereas move wakes the draw thread directly.
        mHandler.sendEmptyMessage(INVALIDATE);
        mCenterX = (mSurfaceOffsetX + mVideoVisibleWidth / 2) / mSurfaceWidth;
		mCenterY = (mSurfaceOffsetY + mVideoVisibleHeight / 2) / mSurfaceHeight;

        mOrientationIndicatorView.setIsMiniScale(mIsMinScale);
    }

    /**
     * Returning true sends every touch to this view's onTouchEvent instead of its children, but
     * only while resumed and with no error, loading or guide overlay showing, so those overlays
     * keep their own clicks.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 当客户点击错误或者其他其他页面不接受多点触控事件
        return mIsResume && !mErrorRetryView.isShown() && !mLoadingView.isShown() &&
                (mGuideView == null || !mGuideView.isShown());
    }

    /**
     * Each view redraw also wakes the draw thread so the surface is repainted; notify needs the
     * thread's monitor, hence the synchronized block.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (null!= mDrawThread) {
            synchronized (mDrawThread) {
                mDrawThread.notify();
            }
        }
    }

    /**
     * Latest frame; volatile because drawVideoFrame replaces it while the draw thread reads it in
     * drawVideo. onStop clears it.
     */
    volatile Bitmap mBitmap;

    public int getBitmapWidth() {
        if (null == mBitmap || mBitmap.isRecycled()) {
            return 720;
        } else {
            return mBitmap.getWidth();
        }
    }

    private SensorManager mSensorManager = null;
    boolean mSensorEventListenerRegistered = false;

    /**
     * The flag prevents a second registration when onResume runs again without onPause in between.
     */
    public void onResume() {
        mIsResume = true;
        // Posts message 2, the PLAY_VIDEO code, after 300 ms.
        mHandler.sendEmptyMessageDelayed(2, 300);
        if(!mSensorEventListenerRegistered){
            mSensorEventListenerRegistered = true;

            Sensor sensor = mSensorManager.getDefaultSensor(9);
            mSensorManager.registerListener(mAutoFullSensorEventListener,sensor,SensorManager.SENSOR_DELAY_UI );

            Sensor sensor2 = mSensorManager.getDefaultSensor(3);
            mSensorManager.registerListener(mSensorEventListener,sensor2,SensorManager.SENSOR_DELAY_UI );
        }
    }

    /**
     * Clears the resume flag so touches are no longer intercepted, unregisters both listeners and
     * calls stopPlay, which subclasses may override.
     */
    public void onPause() {
        mIsResume = false;
        if(mSensorEventListenerRegistered){
            mSensorEventListenerRegistered = false;
            mSensorManager.unregisterListener(mAutoFullSensorEventListener);
            mSensorManager.unregisterListener(mSensorEventListener);
        }

        stopPlay();
    }

    /**
     * Without a frame, drawVideo paints the gray placeholder and getBitmapWidth returns its
     * fallback.
     */
    public void onStop() {
        mBitmap = null;
    }

    public void onDestroy() {
    }

    SensorEventListener mAutoFullSensorEventListener = new AutoFullSensorListener(this);
    SensorEventListener mSensorEventListener = new SensorListener(this);
    float mLastOrientationZ = 0;
    float mLastOrientationY = 0;
    float mLastOrientationX = 0;
    float mScaleLast = 0;
    /**
     * Zoom factor applied to the base surface size; 1 means the surface just covers the viewport.
     */
    float mScale = 1;
    boolean mIsMinScale = false;
    /**
     * Zoom remembered for each mode: setVideoFrameSize saves it and changeSurfaceSize restores it.
     */
    float mSaveFullScale = 1.0f;
    float mSaveNoFullScale = 1.0f;
    int mAutoFullChanged = 0;

    Handler mHandler = new VideoHandler(this);

    AnimationBuilder mBuilder = new AnimationBuilder(this);
    
    Interpolator mSensorScrollInterpolator = new LinearInterpolator();

    /**
     * Both detectors see every event first; plain drags then pan unless a pinch is in progress or
     * sensor scrolling is active. Returning true keeps the rest of the gesture coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mLastX = event.getX();
            mLastY = event.getY();
        }else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            if (!mZooming && !mIsSensorScroll) {
                int dx = (int) (event.getX() - mLastX);
                int dy = (int) (event.getY() - mLastY);
                // move subtracts the delta, so dragging right lowers the offset and reveals more
                // of the left side of the video.
                move(dx, dy, true);
                mLastX = event.getX();
				mLastY = event.getY();
            }
        }else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            mZooming = false;
        }

        return true;
    }

    /**
     * Like move but takes an absolute offset. With screen false the x offset is also kept PADDING
     * inside both ends; y is only clamped to 0..maxy. Example: maxx 1000, dstx 5, screen false: 5
     * passes the first clamp, then rises to 10.
     */
    void moveto(int dstx, int dsty, boolean screen) {
        mSurfaceOffsetX = dstx;
        mSurfaceOffsetY = dsty;
        float maxx = mSurfaceWidth - mVideoVisibleWidth;
        float maxy = mSurfaceHeight - mVideoVisibleHeight;

        if (mSurfaceOffsetX > (maxx)) {
            mSurfaceOffsetX = maxx;
        }

        if (mSurfaceOffsetX < 0) {
            mSurfaceOffsetX = 0;
        }


        if (!screen) {
            if (mSurfaceOffsetX > (maxx - PADDING)) {
                mSurfaceOffsetX = maxx - PADDING;
            }
            if (mSurfaceOffsetX < PADDING) {
                mSurfaceOffsetX = PADDING;
            }
        }

        if (mSurfaceOffsetY > maxy) {
            mSurfaceOffsetY = maxy;
        }
        if (mSurfaceOffsetY < 0) {
            mSurfaceOffsetY = 0;
        }

         mCenterX = (mSurfaceOffsetX + mVideoVisibleWidth / 2) / mSurfaceWidth;
         mCenterY = (mSurfaceOffsetY + mVideoVisibleHeight / 2) / mSurfaceHeight;

         setDrawRect(maxx, maxy);

         mHandler.sendEmptyMessage(INVALIDATE);
    }

    /**
     * Example: offset 100 and dx 150 give 100-150 = -50, clamped to 0; with screen false it then
     * becomes PADDING, 10. Unlike moveto, it wakes the draw thread directly.
     */
    void move(int dx, int dy, boolean screen) {
        mSurfaceOffsetX -= dx;
        mSurfaceOffsetY -= dy;
        float maxx = mSurfaceWidth - mVideoVisibleWidth;
        float maxy = mSurfaceHeight - mVideoVisibleHeight;

        if (mSurfaceOffsetX > (maxx)) {
            mSurfaceOffsetX = maxx;
        }

        if (mSurfaceOffsetX < 0) {
            mSurfaceOffsetX = 0;
        }


        if (!screen) {
            if (mSurfaceOffsetX > (maxx - PADDING)) {
                mSurfaceOffsetX = maxx - PADDING;
            }
            if (mSurfaceOffsetX < PADDING) {
                mSurfaceOffsetX = PADDING;
            }
        }

        if (mSurfaceOffsetY > maxy) {
            mSurfaceOffsetY = maxy;
        }
        if (mSurfaceOffsetY < 0) {
            mSurfaceOffsetY = 0;
        }

        mCenterX = (mSurfaceOffsetX + mVideoVisibleWidth / 2) / mSurfaceWidth;
        mCenterY = (mSurfaceOffsetY + mVideoVisibleHeight / 2) / mSurfaceHeight;

        setDrawRect(maxx, maxy);

        if (null!= mDrawThread) {
            synchronized (mDrawThread) {
                mDrawThread.notify();
            }
        }
    }

    /**
     * Destination rectangle on the surface, in pixels.
     */
    Rect mDrawRect = new Rect();
    /**
     * Source area as fractions of the scaled surface.
     */
    RectF mBitmapDrawRect = new RectF();

    /**
     * An offset past maxx shrinks the destination from the right and pins the box's right edge at
     * 1; a negative offset moves the destination's left edge to -offset and pins the box's left
     * edge at 0. Example: surface 1000, viewport 800, offset -100 gives left 100, boxLeft 0 and
     * boxRight 700/1000 = 0.7.
     */
    void setDrawRect(float maxx, float maxy) {
        float boxLeft = mSurfaceOffsetX / mSurfaceWidth;
        int right = mVideoVisibleWidth;
        float drawBoxRight = (mSurfaceOffsetX + mVideoVisibleWidth) / mSurfaceWidth;
        float boxRight = drawBoxRight;
        int left = 0;
        if (mSurfaceOffsetX > maxx) {
            right = (int) (mVideoVisibleWidth - (mSurfaceOffsetX - maxx));
            boxRight = 1;
        }

        if (mSurfaceOffsetX < 0) {
            left = (int) -mSurfaceOffsetX;
            boxLeft = 0;
        }

        if (mOrientationIndicatorView.isShown()) {
            // The ratio is 0 at the left end of the pan range and 1 at the right end.
            mOrientationIndicatorView.setRatio(mSurfaceOffsetX / maxx);
        }

        float boxTop, boxBottom;
        // In non-full mode a surface shorter than the viewport is centered vertically with a
        // negative offset, overriding earlier clamps.
        if (!mIsFull && mSurfaceHeight < mVideoVisibleHeight) {
            mSurfaceOffsetY = (mSurfaceHeight - mVideoVisibleHeight) / 2f;
        }

        boxTop = mSurfaceOffsetY / mSurfaceHeight;
        boxBottom = (mSurfaceOffsetY + mVideoVisibleHeight) / mSurfaceHeight;

        mDrawRect.set(left, 0, right, mVideoVisibleHeight);
        mBitmapDrawRect.set(boxLeft, boxTop, boxRight, boxBottom);
    }

    /**
     * Measures how far the offset lies outside the padded range and starts a 200 ms translation of
     * that size. Later checks win: an x below PADDING overrides the right-side dx, and a negative
     * y overrides excess y. Example: maxx 1000 and offset 1005 give dx = 5+10 = 15.
     */
    void moveBack() {
        float maxx = mSurfaceWidth - mVideoVisibleWidth;
        float maxy = mSurfaceHeight - mVideoVisibleHeight;
        int dx = 0;
        int dy = 0;

        if (mSurfaceOffsetX > maxx - PADDING) {
                dx = (int) (mSurfaceOffsetX - maxx) + PADDING;
        }
        if(mSurfaceOffsetX < PADDING){
            dx = (int) mSurfaceOffsetX - PADDING;
        }
        if(mSurfaceOffsetY > maxy){
            dy = (int) (mSurfaceOffsetY - maxy);
        }
        if(mSurfaceOffsetY < 0){
            dy = (int) mSurfaceOffsetY;
        }

        if (dx != 0 || dy != 0) {
            mBuilder.setTranslation(dx, dy, 200, true, null);
            mBuilder.start();
        }
    }

    /**
     * Cleared in onTouchEvent on up or cancel; drags do not pan while it is true.
     */
    boolean mZooming = false;

    /**
     * Reuses a leftover thread object if one exists, otherwise creates one, and starts it.
     */
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        if (mDrawThread == null) {
            mDrawThread = new DrawThread(VideoView.this);
        }
        mDrawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    /**
     * Stops the draw thread and waits for it, so drawVideo stops locking canvases before the
     * surface goes away; an interrupt during join is set again on the current thread.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        if (null != mDrawThread) {
            mDrawThread.stopThread();
            try {
                mDrawThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        mDrawThread = null;
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    /**
     * Posts the stored video size again so the geometry is recomputed 500 ms later; with no size
     * known yet, the zero check makes this a no-op.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setSurfaceSize(mVideoWidth, mVideoHeight);
        super.onConfigurationChanged(newConfig);
    }

    // interface for callback
    void prepare(int action) {
        // Goes through the handler so the task runs on the handler's thread, whatever thread calls
        // this.
        mHandler.post(new PrepareTask(this, action));
    }

    /**
     * Posts only while the loading overlay is shown, and clears the preparing flag at the same
     * time, so isPlaying turns true.
     */
    void playing() {
        if (mLoadingView.isShown()) {
            mHandler.post(new PlayingTask(this));
            mIsPlayPreparing = false;
        }
    }

    void playError(int req) {
        mHandler.post(new PlayErrorTask(this, req));
    }

    public abstract void play(String did, String model, String netip, String localip, long p2pid);

    public void retry() {
    }

    public void startPlay() {
        mSurfaceView.setKeepScreenOn(true);
    }

    public void stopPlay() {
        mSurfaceView.setKeepScreenOn(false);
    }

    /**
     * Also true before any play call, because the flag starts false.
     */
    public boolean isPlaying() {
        return !mIsPlayPreparing;
    }

    String mSnapBitmapPath;

    /**
     * Writes the current frame as JPEG at quality 90 and records the path only when the write
     * completes; with no frame nothing happens.
     */
    public void snapShot(String filename) {
        if (null != mBitmap) {
            try {
                FileOutputStream fs = new FileOutputStream(filename);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fs);
                fs.close();
                mSnapBitmapPath = filename;
            } catch (IOException e) {
            }
        }
    }

    public Bitmap getSnapBitmap() {
        return mBitmap;
    }

    public String getSnapPath() {
        return mSnapBitmapPath;
    }

    /**
     * Writes two PNG files: the frame as returned by Util.getAvatarBitmap with the margin goes to
     * filename, and a copy of the raw frame, also kept on the shared camera info, goes to filename
     * plus _snap. Both are skipped when the helper returns null.
     */
    public void snapShotLastFrame(String filename, int margin) {
        Bitmap snapbitmap = mBitmap;
        try {
            if (null != snapbitmap) {
                snapbitmap = Util.getAvatarBitmap(this.getContext(), mBitmap, margin);

                if (snapbitmap != null) {
                    FileOutputStream fs = new FileOutputStream(filename);
                    snapbitmap.compress(Bitmap.CompressFormat.PNG, 100, fs);
                    fs.close();

                    CameraPlayerActivity.mCameraInfo.mLastSnapBitmap = Util.copyLastCameraBitmap(mBitmap);
                    FileOutputStream fSaveCompatible = new FileOutputStream(filename + "_snap");
                    CameraPlayerActivity.mCameraInfo.mLastSnapBitmap.compress(Bitmap.CompressFormat.PNG, 100, fSaveCompatible);
                    fSaveCompatible.close();
                }
            }
        } catch (IOException e) {
        }
    }

    public void startVideoRecord(String filename) {
        return;
    }

    public void stopVideoRecord() {
        return;
    }

    public void startSpeak() {
        return;
    }

    public void stopSpeak() {
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Called by the draw thread. It clears to black and copies the mBitmapDrawRect part of the
     * frame, scaled by the frame size, into mDrawRect; with no usable frame it paints dark gray
     * and tells the indicator not to draw. Example: a box from 0.25 to 0.75 on a 1280-wide frame
     * gives source x 320 to 960.
     */
    final void drawVideo() {
        Surface surface = mSurfaceHolder.getSurface();
        // The surface is not valid before creation or after destruction, and lockCanvas may still
        // return null, which is checked next.
        if (surface.isValid()) {
            Canvas canvas = surface.lockCanvas(null);
            if (null != canvas) {
                // The volatile field is read once, so the null check, the recycled check and the
                // draw all use the same bitmap.
                Bitmap bitmap = mBitmap;
                if (null != bitmap && !bitmap.isRecycled()) {
                    canvas.drawARGB(255, 0, 0, 0);
                    canvas.drawBitmap(bitmap,   new Rect((int)( mBitmapDrawRect.left * mShowVideoWidth), (int)(mBitmapDrawRect.top * mShowVideoHeight),
                            (int)(mShowVideoWidth * mBitmapDrawRect.right), (int)( mBitmapDrawRect.bottom * mShowVideoHeight) ) ,mDrawRect, mPaint);
                    
                    mOrientationIndicatorView.setIsDrawable(true);
                }else {
                    canvas.drawARGB(255, 43, 43, 43);
                    mOrientationIndicatorView.setIsDrawable(false);
                }

                surface.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Ignores null or recycled frames. It stores the frame, lets playing clear the preparing
     * state, tracks the frame size for drawVideo's source scaling and asks the handler to
     * invalidate.
     */
    public void drawVideoFrame(Bitmap bitmap) {
         if (null != bitmap && !bitmap.isRecycled()) {
            mBitmap = bitmap;
             playing();
             if (bitmap.getWidth() != mShowVideoWidth || bitmap.getHeight() != mShowVideoHeight) {
                 mShowVideoWidth = bitmap.getWidth();
                 mShowVideoHeight = bitmap.getHeight();
             }

            mHandler.sendEmptyMessage(INVALIDATE);
        }
    }

    public void refreshUI() {
    }

	/**
	 * Acts only while the player reports playback started and this view is not preparing: it shows
	 * the overlay with the done text when recording is prepared, and hides it otherwise.
	 */
	public void refreshRecordingStatus() {
		if (P2PVideoPlayer.getInstance().isPlayStarted() && !mIsPlayPreparing) {
        	if (P2PVideoPlayer.getInstance().isRecordingPrepared()) {
                if (!mLoadingView.isShown()) {
                    showStartProgress(100);
                }
        	} else {
        		if (mLoadingView.isShown()) {
                    hiddenStartProgress();
        		}
        	}
        }
	}

    /**
     * Draws the current frame on the surface each time dispatchDraw wakes it, until stopThread.
     * It is not the player's decoding thread of the same name.
     */
    static class DrawThread extends Thread {
        /**
         * The view whose drawVideo runs on each wake-up.
         */
        final VideoView videoView;
        /**
         * Volatile so the write in stopThread is seen by the loop; it is checked again after wait
         * so a stop wake-up does not draw.
         */
        volatile boolean running = true;

        DrawThread(VideoView videoView) {
            super("VideoDrawThread");
            this.videoView = videoView;
        }

        @Override
        public void run() {
            // Waits on its own monitor, the one that dispatchDraw, move and stopThread notify, and
            // draws once per wake-up; an interrupt ends the loop.
            while (running) {
                synchronized (this) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                if (running) {
                    videoView.drawVideo();
                }
            }
        }

        /**
         * The flag is cleared before notify, so the woken loop skips the draw and exits;
         * surfaceDestroyed then joins the thread.
         */
        void stopThread() {
            running = false;
            synchronized (this) {
                notify();
            }
        }
    }
}
