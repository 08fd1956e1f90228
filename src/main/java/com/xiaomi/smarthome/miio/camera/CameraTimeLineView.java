/*
 * Draws a horizontally scrolling 24-hour timeline of camera recordings with a center pointer
 * marking the time being played, and turns touches on it into seeks. Each draw reads the player's
 * last frame timestamp, keeps the newest one seen as the live edge, and places five-minute ticks
 * and event bars relative to that edge, shifted by mCurrentTimePos pixels. Touches change
 * mCurrentTimePos and post delayed messages to CameraTimeLineHandler, which starts record playback
 * at getSelectTime() and calls refreshUI, which re-posts itself. setCameraInfo must be called
 * before the first touch or draw, since both read mCameraInfo.
 */
package com.xiaomi.smarthome.miio.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.xiaomi.smarthome.R;

import java.lang.ref.WeakReference;

public class CameraTimeLineView extends FrameLayout {
    P2PVideoPlayer mP2pVideoPlayer;
    TextView mPlayRecordTimeTextView;
    Paint mPaint;
    Drawable mTimePointerDrawbale;
    Drawable mTimePointerDisableDrawbale;
    Drawable mBgDrawable;
    Drawable mRecordBgDrawable;
    Drawable mRecordBgDisableDrawable;
    WeakReference<VideoView> mVideoView;
    boolean mIsFullScreen;
    /**
     * Pixel offset of the pointer back from the live edge: 0 is live and larger values are further
     * in the past, kept within 0..mMaxTimePos by setTimeLinePos.
     */
    int mCurrentTimePos = 0;
    /**
     * Set on each draw to 24 hours of timeline, 86400 * 0.15 = 12960 pixels.
     */
    int mMaxTimePos;

    /**
     * Player's last frame timestamp in seconds, read on each draw; mMaxTimestamp is the largest
     * seen and marks the live edge, and is reset to 0 whenever the player reports 0.
     */
    long mCurrentTimeStamp;
    long mMaxTimestamp;
    /**
     * Wall-clock time of the live edge; tick labels, event positions and getSelectTime are all
     * measured from it.
     */
    AVIOCTRLDEFs.STimeDay mCurrentUtctime = new AVIOCTRLDEFs.STimeDay(System.currentTimeMillis());
    /**
     * Time of the frame being played, shown in the text view while behind live.
     */
    AVIOCTRLDEFs.STimeDay mCurrentPlayFrameUtctime = new AVIOCTRLDEFs.STimeDay(System.currentTimeMillis());
    int mTimeLineWidth;
    boolean mIsMovingTimeLine = false;
    /**
     * When true, each draw moves the pointer to follow playback; touches clear it and refreshUI
     * sets it again once the player is not recording-prepared.
     */
    boolean mUpdateTimeLine = true;
    float mLastTouchX;

    Bitmap mViewRealVideoBitmap;
    Bitmap mViewRealVideoBitmapPressed;
    Rect mViewRealRect = new Rect();
    Rect mViewBitmapRect = new Rect();
    boolean mViewRealPressed = false;

    Bitmap mViewAllVideoBitmap;
    Bitmap mViewAllVideoBitmapPressed;
    Rect mViewAllRect = new Rect();
    Rect mViewAllBitmapRect = new Rect();
    boolean mViewAllPressed = false;


    Bitmap mViewBackVideoBitmap;
    Bitmap mViewBackVideoBitmapPressed;
    Rect mViewBackRect = new Rect();
    Rect mViewBackBitmapRect = new Rect();
    boolean mViewBackPressed = false;

    Typeface mTypeFace1;
    Typeface mTypeFace2;

    /**
     * Set by refreshUI when play has not started or the player is recording-prepared; while set,
     * ACTION_DOWN does nothing, so no drag or button press can begin.
     */
    boolean mIsbolckTouchEvent = false;
    CameraInfo mCameraInfo;

    static final int MSG_UPDATE_TIMELINE = 1;
    static final int MSG_PLAY_RECORD = 2;
    static final int MSG_RESET_PLAY_RECORD_STATE = 3;
    static final int MSG_VIEW_ALL_VIDEO = 4;


    Handler mHandler;
    boolean mStartSpeaking = false;

    /**
     * While set, draws leave mCurrentTimePos where the seek put it instead of recomputing it from
     * frame timestamps; the handler sets it after each playback request and clears it 5 s later.
     */
    boolean mUpdateTimeLineDelay = false;

    static final int TIME_LINE_HEIGHT = 40;
    /**
     * Scale: one tick every 5 minutes, 45 pixels apart, so 45 / 300 s = 0.15 pixels per second and
     * an hour spans 540 pixels.
     */
    static final int TIME_LINE_ITEM_LENGTH = 45;
    static final  int TIME_LINE_MINITUES = 5;
    static final float TIME_LINE_ITEM_LENGTH_SECONDS = 0.15f;


    /**
     * True from the first drag move until the handler starts playback; meanwhile the text view
     * shows the time under the pointer instead of the playing frame's time.
     */
    boolean mShowPullMoveTime = false;

    public CameraTimeLineView(Context context) {
        super(context);
        mHandler = new CameraTimeLineHandler(this);
        intial();
    }

    public CameraTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new CameraTimeLineHandler(this);
        intial();
    }

    public void setVideoView(VideoView videoView) {
        mVideoView = new WeakReference<>(videoView);
    }


    public void setPlayRecordTextView(TextView textview) {
        mPlayRecordTimeTextView = textview;
    }

    public void setFullScreen(boolean fullscreen) {
        mIsFullScreen = fullscreen;
    }

    /**
     * Loads the pointer, background and event-bar drawables, the three button bitmaps in normal
     * and pressed form, and two asset typefaces. Each source Rect covers the full bitmap so
     * drawBitmap can scale it into the on-screen Rect set during drawing.
     */
    public void intial( ) {

        mP2pVideoPlayer = P2PVideoPlayer.getInstance();
        mPaint = new Paint();
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);
        mTimePointerDrawbale = getResources().getDrawable(R.drawable.live_time_pointer);
        mTimePointerDisableDrawbale = getResources().getDrawable(R.drawable.live_time_pointer_disable);

        mViewRealVideoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_view_real_video);
        mViewRealVideoBitmapPressed = BitmapFactory.decodeResource(getResources(), R.drawable.live_view_real_video_click);
        mViewBitmapRect.set(0, 0, mViewRealVideoBitmap.getWidth(), mViewRealVideoBitmap.getHeight());

        mViewAllVideoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_view_all_video);
        mViewAllVideoBitmapPressed = BitmapFactory.decodeResource(getResources(), R.drawable.live_view_all_video_click);
        mViewAllBitmapRect.set(0, 0, mViewAllVideoBitmap.getWidth(), mViewAllVideoBitmap.getHeight());

        mViewBackVideoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_view_back_video);
        mViewBackVideoBitmapPressed = BitmapFactory.decodeResource(getResources(), R.drawable.live_view_back_video_click);
        mViewBackBitmapRect.set(0, 0, mViewBackVideoBitmap.getWidth(), mViewBackVideoBitmap.getHeight());

        mBgDrawable = getResources().getDrawable(R.drawable.timeline_bg);
        mRecordBgDrawable = getResources().getDrawable(R.drawable.shape_timeline_record);
        mRecordBgDisableDrawable = getResources().getDrawable(R.drawable.shape_timeline_record_diable);

        mCurrentTimePos = 0;
        mMaxTimestamp = 0;

        mTypeFace1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINOffc-CondMedi.ttf");
        mTypeFace2 = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINOffc.ttf");;
    }

    public void setCameraInfo(CameraInfo info) {
        mCameraInfo = info;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Missing device info or a closed camera swallows the touch silently; with no free service
        // left, a toast is shown once per gesture, on ACTION_DOWN.
        if (mCameraInfo.mDeviceInfo != null) {
            if (mCameraInfo.mDeviceInfo.closeCamera == 1) {
                return true;
            }
        } else {
            return true;
        }

        if (mCameraInfo.mDeviceInfo.free <= 0) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                Toast.makeText(getContext(), R.string.the_account_leave_one_minute_free_service, 300).show();;
            }
            return true;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!mIsbolckTouchEvent) {
                // The live button is hit-tested only while playback is behind the live edge, the
                // same condition under which dispatchDraw places mViewRealRect; pressing it stops
                // record playback and snaps the pointer to 0.
                if (mMaxTimestamp > mCurrentTimeStamp && mViewRealRect.contains((int) ev.getX(), (int) ev.getY())) {
                    mHandler.removeMessages(MSG_PLAY_RECORD);
                    mP2pVideoPlayer.stopPlayRecord();
                    mCurrentTimePos = 0;
                    mViewRealPressed = true;
                    // refreshUI sets this again once the player is no longer recording-prepared,
                    // and the pointer then follows playback.
                    mUpdateTimeLine = false;
                    invalidate();
                } else {
                    // View-all responds only when the pointer is within one bitmap width of the
                    // 24-hour end; it posts MSG_VIEW_ALL_VIDEO for 50 ms later and, with no
                    // return, also falls through to start a drag below.
                    if (mMaxTimePos - mCurrentTimePos <= mViewAllVideoBitmap.getWidth() && mViewAllRect.contains((int) ev.getX(), (int) ev.getY())) {
                        mViewAllPressed = true;
                        mHandler.sendEmptyMessageDelayed(MSG_VIEW_ALL_VIDEO, 50);
                    } else if (mMaxTimestamp > mCurrentTimeStamp && mCameraInfo.mEventList != null && mCameraInfo.mEventList.size() > 0 && mViewBackRect.contains((int) ev.getX(), (int) ev.getY())) {
                        mViewBackPressed = true;
                        mHandler.removeMessages(MSG_UPDATE_TIMELINE);
                        mHandler.removeMessages(MSG_PLAY_RECORD);
                        AVIOCTRLDEFs.STimeDay selectTime = getSelectTime();
                        // first event that starts more than 30 seconds before the selected time, 0 if none
                        long utcTimeInMillis = 0;
                        for (int i = 0; i < mCameraInfo.mEventList.size(); i++) {
                            long eventTimeInMillis = mCameraInfo.mEventList.get(i).utctime.getTimeInMillis();
                            if (eventTimeInMillis < selectTime.getTimeInMillis() - 30 * 1000) {
                                utcTimeInMillis = eventTimeInMillis;
                                break;
                            }
                        }

                        // The event's distance from the live edge in seconds times 0.15 gives its
                        // pointer position: e.g. 20 minutes back gives 1200 * 0.15 = 180 pixels,
                        // which getSelectTime turns back into 20 minutes. Playback starts 2 s
                        // later through the handler.
                        if (utcTimeInMillis > 0) {
                            mCurrentTimePos = (int) ((mMaxTimestamp - utcTimeInMillis / 1000) * TIME_LINE_ITEM_LENGTH_SECONDS);
                            setTimeLinePos(mCurrentTimePos);
                            Message message = mHandler.obtainMessage(MSG_PLAY_RECORD, getSelectTime());
                            mHandler.sendMessageDelayed(message, 2000);
                            mUpdateTimeLine = false;
                            invalidate();
                            return true;
                        } else {
                            Toast.makeText(getContext(), R.string.the_lasted_records, 300).show();;
                            return true;
                        }
                    }
                    // Any other press starts a drag: auto-follow stops and pending refreshes and
                    // playback requests are dropped, so none of them runs mid-drag.
                    mUpdateTimeLine = false;
                    mLastTouchX = ev.getX();
                    mIsMovingTimeLine = true;
                    mHandler.removeMessages(MSG_UPDATE_TIMELINE);
                    mHandler.removeMessages(MSG_PLAY_RECORD);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            mViewRealPressed = false;
            mViewBackPressed = false;
            mViewAllPressed = false;
            invalidate();

            // At the end of a drag, playback at the time under the pointer is requested after 1 s
            // and the refresh loop resumes after 2 s; a new drag within that second removes the
            // request.
            if (mIsMovingTimeLine) {
                mIsMovingTimeLine = false;
                mHandler.removeMessages(MSG_PLAY_RECORD);
                AVIOCTRLDEFs.STimeDay selectTime = getSelectTime();
                Message message = mHandler.obtainMessage(MSG_PLAY_RECORD, selectTime);
                mHandler.sendMessageDelayed(message, 1000);
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIMELINE, 2000);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (mIsMovingTimeLine) {
                mShowPullMoveTime = true;
                // The pointer moves twice the finger distance, and dragging right goes back in
                // time: e.g. a 30-pixel move adds 60 pixels, 400 s. setTimeLinePos then clamps the
                // result.
                mCurrentTimePos += (ev.getX() - mLastTouchX) * 2;

                mLastTouchX = ev.getX();
                setTimeLinePos(mCurrentTimePos);

                invalidate();
            }

        }
        return true;
    }

    /**
     * Clamps to 0..mMaxTimePos; mMaxTimePos is only set in dispatchDraw, so before the first draw
     * any positive value clamps to 0.
     */
    void setTimeLinePos(int pos) {
        mCurrentTimePos = pos;
        if (mCurrentTimePos < 0) {
            mCurrentTimePos = 0;
        } else if (mCurrentTimePos > mMaxTimePos) {
            mCurrentTimePos = mMaxTimePos;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        refreshUI();
    }


    /**
     * Converts the pointer offset back to wall-clock time, pos * 5 min / 45 px milliseconds before
     * the live edge: e.g. pos 90 gives 600000 ms, 10 minutes back. Multiplying before dividing
     * keeps the long result exact to the millisecond.
     */
    AVIOCTRLDEFs.STimeDay getSelectTime() {
            long time = (mCurrentTimePos * TIME_LINE_MINITUES * 60L * 1000L / TIME_LINE_ITEM_LENGTH);
            return new AVIOCTRLDEFs.STimeDay(mCurrentUtctime.getTimeInMillis() - time);
       }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int heightCenter = height / 3;
        int dateColor;
        int timeColor;

        // Labels are brighter while playback has started and dimmed otherwise.
        if (mP2pVideoPlayer.isPlayStarted()) {
            dateColor = 0xCCFFFFFF;
            timeColor = 0x4BFFFFFF;
        } else {
            dateColor = 0x33ffffff;
            timeColor = 0x33ffffff;
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(30);


        mCurrentTimeStamp = mP2pVideoPlayer.getLastTimeStamp();

        // The live edge only moves forward while frames arrive; a timestamp of 0 resets it to 0.
        if (mMaxTimestamp < mCurrentTimeStamp) {
            mMaxTimestamp = mCurrentTimeStamp;
        }
        if (mCurrentTimeStamp == 0) {
            mMaxTimestamp = 0;
        }

        mCurrentPlayFrameUtctime.updateCurrentTime(mCurrentTimeStamp);
        mCurrentUtctime.updateCurrentTime(mMaxTimestamp);

        // When following playback, the pointer sits as many seconds behind the live edge as the
        // frame being played: e.g. 10 minutes behind gives 600 * 0.15 = 90 pixels.
        if (mUpdateTimeLine && !mUpdateTimeLineDelay) {
            mCurrentTimePos = (int) ((mMaxTimestamp - mCurrentTimeStamp) * TIME_LINE_ITEM_LENGTH_SECONDS);
        }

        mCurrentUtctime.getTimeInMillis();

        mMaxTimePos = (int) (3600 * 24 * TIME_LINE_ITEM_LENGTH_SECONDS);

        mBgDrawable.setBounds(0, 0, width, height);
        mBgDrawable.draw(canvas);

        mPaint.setTypeface(mTypeFace2);
        // Seconds since the live edge's last five-minute boundary: at 10:27:15 this is 2 * 60 + 15
        // = 135, so the 10:25 tick is drawn 135 * 0.15 = 20 pixels left of the live edge's x,
        // which is width / 2 + mCurrentTimePos.
        int paddingSeconds = ((mCurrentUtctime.minute % TIME_LINE_MINITUES) * 60 + mCurrentUtctime.second);
        int mx = (int) (mCurrentTimePos + width / 2 - paddingSeconds * TIME_LINE_ITEM_LENGTH_SECONDS);


        int hour = mCurrentUtctime.hour;
        int minute = mCurrentUtctime.minute - (mCurrentUtctime.minute % TIME_LINE_MINITUES);

        // Live-edge time minus the whole minutes past that boundary, stepped by 5 minutes per tick
        // and used only for the MM/dd labels.
        long time = mCurrentUtctime.getTimeInMillis() - (mCurrentUtctime.minute % TIME_LINE_MINITUES) * 60 * 1000;

        // Walks left from the boundary tick to 200 pixels past the left edge, 5 minutes per tick:
        // a :00 tick gets a full line, the hour label and, on hours 0 and 23, a date; a :30 tick
        // gets a full line and label; others get a short middle line. After :00 the hour steps
        // back, wrapping 0 to 23, and minute becomes 60 so the next tick reads :55.
        for (int x = mx; x >= -200; x -= TIME_LINE_ITEM_LENGTH) {
            if (minute == 0) {
                mPaint.setColor(0x4B000000);
                canvas.drawLine(x, 10, x, height, mPaint);
                if (hour == 0 || hour == 23) {
                    mPaint.setColor(dateColor);
                    canvas.drawText(AVIOCTRLDEFs.STimeDay.formatLocalString("MM/dd", time), x + 5, 40, mPaint);
                }
                mPaint.setColor(timeColor);
                canvas.drawText(hour + ":00", x + 5, height - 10, mPaint);
                if (hour == 0) {
                    hour = 24;
                }
                hour--;
                minute = 60;
            } else if (minute == 30) {
                mPaint.setColor(0x4B000000);
                canvas.drawLine(x, 10, x, height, mPaint);
                mPaint.setColor(timeColor);
                canvas.drawText(hour + ":30", x + 5, height - 10, mPaint);
            } else {
                mPaint.setColor(0x4B000000);
                canvas.drawLine(x, heightCenter, x, heightCenter * 2, mPaint);
            }

            minute -= TIME_LINE_MINITUES;

            time -= (TIME_LINE_MINITUES * 60 * 1000);
        }

        // Walks right starting one tick after the boundary. hour starts one ahead because the next
        // :00 tick belongs to the following hour, so :30 ticks print hour - 1; at minute 60 the
        // label uses hour, wrapping 24 to 0, then hour advances. E.g. from 10:25 the ticks run
        // 10:30, :35 … :55, then 11:00.
        mx = (int) (mCurrentTimePos + width / 2 + TIME_LINE_ITEM_LENGTH - paddingSeconds * TIME_LINE_ITEM_LENGTH_SECONDS);

        hour = mCurrentUtctime.hour + 1;
        minute = mCurrentUtctime.minute - (mCurrentUtctime.minute % TIME_LINE_MINITUES) + TIME_LINE_MINITUES;
        time = mCurrentUtctime.getTimeInMillis() + (TIME_LINE_MINITUES - (mCurrentUtctime.minute % TIME_LINE_MINITUES)) * 60 * 1000;
        for (int x = mx; x < width + 200; x += TIME_LINE_ITEM_LENGTH) {
            if (minute == 60) {
                mPaint.setColor(0x4B000000);
                canvas.drawLine(x, 10, x, height, mPaint);
                if (hour == 24) {
                    hour = 0;
                }
                if (hour == 0 || hour == 23) {
                    mPaint.setColor(dateColor);
                    canvas.drawText(AVIOCTRLDEFs.STimeDay.formatLocalString("MM/dd", time), x + 5, 40, mPaint);
                }
                mPaint.setColor(timeColor);
                canvas.drawText(hour + ":00", x + 5, height - 10, mPaint);
                hour++;
                minute = 0;
            } else if (minute == 30) {
                mPaint.setColor(0x4B000000);
                canvas.drawLine(x, 10, x, height, mPaint);
                mPaint.setColor(timeColor);
                canvas.drawText((hour - 1) + ":30", x + 5, height - 10, mPaint);
            } else {
                mPaint.setColor(0x4B000000);
                canvas.drawLine(x, heightCenter, x, heightCenter * 2, mPaint);
            }

            minute += TIME_LINE_MINITUES;

            time += (TIME_LINE_MINITUES * 60 * 1000);
        }

        // While dragging, the text view shows the time under the pointer, with fixed texts at
        // either end of the range; otherwise it shows the playing frame's time while behind live
        // and is hidden at live.
        if (mPlayRecordTimeTextView != null) {
            mPlayRecordTimeTextView.setTypeface(mTypeFace2);

            if (mShowPullMoveTime) {
                if (!mPlayRecordTimeTextView.isShown()) {
                    mPlayRecordTimeTextView.setVisibility(VISIBLE);
                }
                mPaint.setColor(timeColor);
                if (mCurrentTimePos == 0) {
                    mPlayRecordTimeTextView.setText(R.string.there_are_no_records_before);
                } else if (mCurrentTimePos ==  mMaxTimePos) {
                    mPlayRecordTimeTextView.setText(R.string.the_lasted_records);
                } else {
                    AVIOCTRLDEFs.STimeDay selectTime = getSelectTime();
                    mPlayRecordTimeTextView.setText(selectTime.getLocalFormatString("MM-dd HH:mm:ss"));
                }
            } else {
                if (mMaxTimestamp > mCurrentTimeStamp) {
                    if (!mPlayRecordTimeTextView.isShown()) {
                        mPlayRecordTimeTextView.setVisibility(VISIBLE);
                    }
                    mPlayRecordTimeTextView.setText(mCurrentPlayFrameUtctime.getLocalFormatString("MM-dd HH:mm:ss"));
                } else {
                    if (mPlayRecordTimeTextView.isShown()) {
                        mPlayRecordTimeTextView.setVisibility(INVISIBLE);
                    }
                }
            }


        }

        long timeInMillis = mCurrentUtctime.getTimeInMillis();

        // Each event becomes a bar duration * 0.15 pixels wide at its offset from the live edge;
        // bars under one pixel are skipped (6 s gives 0.9, cast to 0), as are events starting more
        // than 24 h before the live edge and bars lying wholly off screen.
        for (int i = 0; i < mCameraInfo.mEventList.size(); i++) {
            int duration = (int)((mCameraInfo.mEventList.get(i).duration * TIME_LINE_ITEM_LENGTH_SECONDS));
            if (duration == 0) {
                continue;
            }

            int pos = (int)((timeInMillis - mCameraInfo.mEventList.get(i).utctime.getTimeInMillis()) / 1000);

            if (pos <= 3600 * 24) {
                int x = (int) (mCurrentTimePos + width / 2 - pos * TIME_LINE_ITEM_LENGTH_SECONDS);
                if (x > width || (x + duration) < 0) {
                    continue;
                }

                if (mP2pVideoPlayer.isPlayStarted()) {
                    mRecordBgDrawable.setBounds(x, 0, x + duration, height);
                    mRecordBgDrawable.draw(canvas);
                } else {
                    mRecordBgDisableDrawable.setBounds(x, 0, x + duration, height);
                    mRecordBgDisableDrawable.draw(canvas);
                }
            }
        }


        // The pointer stays at the horizontal center; the timeline moves beneath it.
        if (mP2pVideoPlayer.isPlayStarted()) {
            mTimePointerDrawbale.setBounds(width / 2 - mTimePointerDrawbale.getIntrinsicWidth() / 2, 0, width / 2 + mTimePointerDrawbale.getIntrinsicWidth() / 2, height);
            mTimePointerDrawbale.draw(canvas);
        } else {
            mTimePointerDisableDrawbale.setBounds(width / 2 - mTimePointerDisableDrawbale.getIntrinsicWidth() / 2, 0, width / 2 + mTimePointerDisableDrawbale.getIntrinsicWidth() / 2, height);
            mTimePointerDisableDrawbale.draw(canvas);
        }

        // The live button sits at the right edge, scaled to the view height, and only while behind
        // live; dispatchTouchEvent hit-tests this Rect.
        if (mMaxTimestamp > mCurrentTimeStamp) {
            int bitmapWidth = mViewRealVideoBitmap.getWidth() * height / mViewRealVideoBitmap.getHeight();
            mViewRealRect.set(width - bitmapWidth, 0, width, height);
            if (mViewRealPressed) {
                canvas.drawBitmap(mViewRealVideoBitmapPressed, mViewBitmapRect, mViewRealRect, null);
            } else {
                canvas.drawBitmap(mViewRealVideoBitmap, mViewBitmapRect, mViewRealRect, null);
            }
        }

        // Reused here as the pixel distance from the pointer to the 24-hour end. Within one bitmap
        // width of it, the view-all button slides in from the left as the distance shrinks: e.g.
        // 40 pixels away gives a Rect starting at x = -40, and at the end it is fully shown.
        paddingSeconds = mMaxTimePos-mCurrentTimePos;

        if (paddingSeconds <= mViewAllVideoBitmap.getWidth()) {
            int viewAllWidth = mViewAllVideoBitmap.getWidth()  * height / mViewAllVideoBitmap.getHeight();
            mViewAllRect.set(-paddingSeconds, 0, -paddingSeconds + viewAllWidth, height);
            if (mViewAllPressed) {
                canvas.drawBitmap(mViewAllVideoBitmapPressed, mViewAllBitmapRect, mViewAllRect, null);
            } else {
                canvas.drawBitmap(mViewAllVideoBitmap, mViewAllBitmapRect, mViewAllRect, null);
            }
        } else if (mMaxTimestamp > mCurrentTimeStamp && mCameraInfo.mEventList != null && mCameraInfo.mEventList.size() > 0) {
            // Otherwise the back button takes the left edge, but only while behind live with
            // events to jump to, matching its hit test.
            int backViewWidth = mViewBackVideoBitmap.getWidth()  * height / mViewBackVideoBitmap.getHeight();
            mViewBackRect.set(0, 0, backViewWidth, height);
            if (mViewBackPressed) {
                canvas.drawBitmap(mViewBackVideoBitmapPressed, mViewBackBitmapRect, mViewBackRect, null);
            } else {
                canvas.drawBitmap(mViewBackVideoBitmap, mViewBackBitmapRect, mViewBackRect, null);
            }
        }


    }

    /**
     * Called from onLayout and by the handler loop. Re-enables auto-follow once the player is not
     * recording-prepared, updates the touch block from the player state only while a VideoView is
     * attached, redraws, and posts the next MSG_UPDATE_TIMELINE for 1 s, which the handler
     * replaces with a 2 s one when it runs.
     */
    public void refreshUI() {
        if (!mUpdateTimeLine && !mP2pVideoPlayer.isRecordingPrepared()) {
            mUpdateTimeLine = true;
        }

        if (mVideoView != null && mVideoView.get() != null) {
            mVideoView.get().refreshRecordingStatus();

            if (mP2pVideoPlayer.isPlayStarted()) {
                if (mP2pVideoPlayer.isRecordingPrepared()) {
                    mIsbolckTouchEvent = true;
                } else {
                    mIsbolckTouchEvent = false;
                }
            } else {
                mIsbolckTouchEvent = true;
            }
        }
        invalidate();

        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIMELINE, 1000);
    }

    public void startSpeaking(boolean flag) {
        mStartSpeaking = flag;
    }

}
