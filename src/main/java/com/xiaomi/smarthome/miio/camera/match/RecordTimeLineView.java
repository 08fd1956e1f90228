/*
 * Draws a horizontally scrolling 24-hour timeline for camera recordings and turns touches on it
 * into Handler messages. setRecordTime fixes the start of the window and the pixel range
 * 0..mEndTimePos. mCurrentTimePos is the pixel offset of the time shown under the centre pointer;
 * dragging, the back button and updateCurrentPos change it, and getTimeFromPos converts it back to
 * a time. setCameraRecord picks the recordings of the start day, which dispatchDraw paints as
 * strips and the touch code searches with getPrevRecordItem and getNextRecordItem. setRecordTime
 * and setHandler must run before setCameraRecord, drawing or touches, since those dereference
 * mBeginTime and mHandler.
 */
package com.xiaomi.smarthome.miio.camera.match;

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
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tutk.IOTC.AVIOCTRLDEFs.STimeDay;
import com.xiaomi.router.R;
import com.xiaomi.smarthome.miio.camera.match.CameraRecord.RecordDay;
import com.xiaomi.smarthome.miio.camera.match.CameraRecord.RecordHour;
import com.xiaomi.smarthome.miio.camera.match.CameraRecord.RecordItem;

import java.util.Date;

public class RecordTimeLineView extends FrameLayout{
	private static final String TAG = "RecordTimeLineView";
	
	/**
	 * Scale: one tick every 5 minutes, ticks 45 px apart, so 1 minute is 9 px and the whole
	 * 24-hour window is 86,400,000 ms × 0.00015 = 12,960 px.
	 */
	final static int MILLIS_PER_TIMELINE = 1000 * 5 * 60;//每5分钟一个时间轴竖线
	final static int SECS_PER_TIMELINE = 5 * 60;//每5分钟一个时间轴竖线
	final static int MINS_PER_TIMELINE = 5;//每5分钟一个时间轴竖线
	
	final static int LENGTH_PER_MIN = 9; //每5分钟代表录像片段，长9px
	final static int TIMELINE_ITEM_LENGTH = 9*5;     //每5分钟一个时间轴竖线，左右间隔9*5px
	final static int MS_IN_DAY = 1000*60*60*24; //一天有多少毫秒(24*60*60*1000)
	/**
	 * Float division keeps the fraction: 45 / 300 = 0.15 px per second and 45 / 300,000 = 0.00015
	 * px per millisecond; integer division would give 0.
	 */
	final static float LENGTH_PER_SEC = TIMELINE_ITEM_LENGTH / (float) SECS_PER_TIMELINE; //每1秒时移动的距离
	final static float LENGTH_PER_MILLS = TIMELINE_ITEM_LENGTH / (float) MILLIS_PER_TIMELINE; //每1毫秒移动的距离
	/**
	 * 开始录像的时间， 格式为yyyy:MM:dd HH:mm:ss，人类可以理解的
	 */
	STimeDay mBeginTime = null;
	/**
	 * 结束录像的时间
	 */
	STimeDay mEndTime   = null;
	
	/**
	 * 与时间坐标对应的移动距离
	 */
	int mBeginTimePos; //开始录制位置，永远为0
	int mEndTimePos;   //结束录制的位置，为24小时减去开始录制的时间位置
	/**
	 * Grows toward later times; the view centre (width/2) shows this offset, so all drawn content
	 * is shifted left by it.
	 */
	int mCurrentTimePos; //当前时间对应的位置
	
	Paint mPaint;
	
	Drawable mBgDrawable;
	Drawable mTimePointerDrawbale;
	Drawable mTimePointerDisableDrawbale;
	Drawable mRecordBgDrawable; //tiem line 前面的bg
	Drawable mRecordBgDisableDrawable; //tiem line 前面的bg
	Typeface mTypeFace1;
	Typeface mTypeFace2;
	
	Bitmap mViewRealVideoBitmap;
	Bitmap mViewRealVideoPressedBitmap;
	Rect mViewBitmapRect = new Rect();
	
	Bitmap mViewBackVideoBitmap;
	Bitmap mViewBackVideoBitmapPressed;
	Rect mViewBackBitmapRect = new Rect();
	
	/**
	 * 时间轴可以移动
	 */
	float mLastTouchX;
	/**
	 * Pixel delta of the most recent ACTION_MOVE only (twice the finger delta); its sign on
	 * ACTION_UP chooses whether to search backward or forward.
	 */
	int mMoveDistance;
	
	private CameraRecord.RecordDay mRecordDay = null;
	/**
	 * Earliest and latest recordings inside the window, found by setCameraRecord; they stay null
	 * until a matching day is found.
	 */
	private CameraRecord.RecordItem mFirstRecordItem;
	private CameraRecord.RecordItem mLastRecordItem;
	
	private Handler mHandler;
	/**
	 * True only between an ACTION_DOWN outside both buttons and the next ACTION_UP; MOVE and UP
	 * are ignored while it is false, so a button press never scrolls.
	 */
	private boolean mIsMovingTimeLine = false;
	
	public RecordTimeLineView(Context context) {
		super(context);
		intial();
	}
	
	public RecordTimeLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		intial();
	}
	
	public void setHandler(Handler handler) {
		mHandler = handler;
	}
	
	/**
	 * Begin is position 0 and the window ends exactly 24 hours later; the current position is
	 * reset to the start.
	 */
	public void setRecordTime(STimeDay time) {
		mBeginTime = time;
		mBeginTimePos = 0;
		mCurrentTimePos = 0;
		//开始时间之后24小时
		mEndTime = new STimeDay(mBeginTime.getTimeInMillis() + (long) MS_IN_DAY);
		// Always 86,400,000 × 0.00015 = 12,960 px, the upper clamp used by setTimeLinePos.
		mEndTimePos = (int) ((mEndTime.getTimeInMillis() - mBeginTime.getTimeInMillis()) * LENGTH_PER_MILLS);
	}
	
	/**
	 * Loads the pointer, button bitmaps, backgrounds and two asset fonts once per instance; the
	 * source rects hold each bitmap's full size so dispatchDraw can scale it into a button rect.
	 */
	public void intial() {
		mPaint = new Paint();
		mPaint.setStrokeWidth(2);
		mPaint.setAntiAlias(true);
		
		mTimePointerDrawbale = getResources().getDrawable(R.drawable.monitor_timeline_pointer);
		mTimePointerDisableDrawbale = getResources().getDrawable(R.drawable.monitor_timeline_pointer_disable);
		
		mViewRealVideoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.monitor_view_realtime);
		mViewRealVideoPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.monitor_view_realtime_pressed);
		mViewBitmapRect.set(0, 0, mViewRealVideoBitmap.getWidth(), mViewRealVideoBitmap.getHeight());
		
		mViewBackVideoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.monitor_review);
		mViewBackVideoBitmapPressed = BitmapFactory.decodeResource(getResources(), R.drawable.monitor_review_pressed);
		mViewBackBitmapRect.set(0, 0, mViewBackVideoBitmap.getWidth(), mViewBackVideoBitmap.getHeight());
		
		mBgDrawable = getResources().getDrawable(R.drawable.monitor_timeline_bg);
		mRecordBgDrawable = getResources().getDrawable(R.drawable.monitor_timeline_record_bg);
		mRecordBgDisableDrawable = getResources().getDrawable(R.drawable.monitor_timeline_record_bg_pressed);
		
		mTypeFace1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINOffc-CondMedi.ttf");
		mTypeFace2 = Typeface.createFromAsset(getContext().getAssets(), "fonts/DINOffc.ttf");
	}
	
	/**
	 * Button hit areas, recomputed on every draw; they are empty until the first draw, so no tap
	 * can hit a button before that.
	 */
	Rect mViewRealRect = new Rect();
	Rect mViewBackRect = new Rect();
	boolean mViewRealVideoPressed = false;
	boolean mViewBackPressed = false;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final boolean handled;
		
		// Without a record day every touch just posts message 4 and returns false, so the view
		// consumes nothing.
		if (mRecordDay == null) {
			//视频服务器没有录像文件
			Message msg = mHandler.obtainMessage(4);
			mHandler.sendMessage(msg);
			
			handled = false;
		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				mViewRealVideoPressed = mViewRealRect.contains((int) ev.getX(), (int) ev.getY());
				// Real-time button: posts message 11 at once and consumes the event without
				// starting a drag.
				if (mViewRealRect.contains((int) ev.getX(), (int) ev.getY())) {
					Message msg = mHandler.obtainMessage(11);
					mHandler.sendMessage(msg);
					return true;
					
				} else if (mViewBackRect.contains((int) ev.getX(), (int) ev.getY()) && mCurrentTimePos > mBeginTimePos) {
					mViewBackPressed = true;
					setTimeLinePos(LENGTH_PER_MIN);
					
					STimeDay selectTime = getTimeFromPos();
					
					RecordItem recordItem = getPrevRecordItem(selectTime);
					if (recordItem == null) {
						Log.d(TAG, "no more RecordItem");
						//开始位置
						Message msg = mHandler.obtainMessage(3);
						mHandler.sendMessage(msg);
						
						return true;
					} else {
						// Removing any pending message 0 first leaves only the newest selection
						// queued; it is delivered after 1 s, so rapid presses collapse into one.
						mHandler.removeMessages(0);
						Message msg = mHandler.obtainMessage(0, recordItem);
						mHandler.sendMessageDelayed(msg, 1000);
					}
					invalidate();
					
					return true;
				} else {
					// Any other press starts a drag and cancels a queued selection so it does not
					// fire mid-scroll.
					mIsMovingTimeLine = true;
					mLastTouchX = ev.getX();
					mHandler.removeMessages(0);
				}
			} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				mViewBackPressed = false;
				mViewRealVideoPressed = false;
				// A release after a button press ends here; only a drag goes on to pick a
				// recording.
				if (!mIsMovingTimeLine) {
					return true;
				}
				
				mIsMovingTimeLine = false;
				
				RecordItem recordItem;
				// A positive last step means the finger moved right, toward earlier times, so the
				// nearest earlier recording is taken; otherwise the nearest later one.
				if (mMoveDistance > 0) {
					recordItem = getPrevRecordItem(getTimeFromPos());
				} else {
					recordItem = getNextRecordItem(getTimeFromPos());
				}
				if (recordItem == null) {
					Log.d(TAG, "no more RecordItem");
					//开始位置
					Message msg = mHandler.obtainMessage(3);
					mHandler.sendMessage(msg);
					return true;
				} else {
					mHandler.removeMessages(0);
					Message msg = mHandler.obtainMessage(0, recordItem);
					mHandler.sendMessageDelayed(msg, 1000);
				}
				
				invalidate();
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				//时间轴滚动
				if (!mIsMovingTimeLine) {
					return true;
				}
				
				// Doubled finger delta: dragging right by 10 px moves the position back 20 px,
				// about 133 s (20 / 0.15).
				mMoveDistance = (int) ((ev.getX() - mLastTouchX) * 2);
				
				setTimeLinePos(mMoveDistance);
				mLastTouchX = ev.getX();
				
				invalidate();
			}
			
			handled = true;
		}
		
		return handled;
	}

	/**
	 * Subtracts, so positive moves go back in time; the result is clamped to 0..mEndTimePos, e.g.
	 * moving 50 px back from 30 stops at 0.
	 */
	private void setTimeLinePos(int move) {
		//移动距离，用像素表示
		mCurrentTimePos -= move;
		
		//这里到头之后不做任何处理，直接回来
		if (mCurrentTimePos < mBeginTimePos) {
			mCurrentTimePos = mBeginTimePos;
		} else if (mCurrentTimePos > mEndTimePos) {
			mCurrentTimePos = mEndTimePos;
		}
	}
	
	/**
	 * 根据date 指定的时间，设置当前时间在时间轴上的位置
	 */
	public void updateCurrentPos(Date date) {
		// Unclamped: a date one hour after begin gives 3,600,000 × 0.00015 = 540 px, and times
		// outside the window give positions outside 0..12,960.
		long dis = date.getTime() - mBeginTime.getTimeInMillis();
		mCurrentTimePos = (int) (dis * LENGTH_PER_MILLS);
		invalidate();
	}
	
	public void updateCurrentPos(STimeDay time) {
		long dis = time.getTimeInMillis() - mBeginTime.getTimeInMillis();
		mCurrentTimePos = (int) (dis * LENGTH_PER_MILLS);
		invalidate();
	}
	
	/**
	 * 返回时间轴当前时间轴的位置所对应的时间
	 */
	public STimeDay getTimeFromPos() {
		// Inverse of updateCurrentPos: 540 px / 0.00015 = 3,600,000 ms after begin; the float
		// result is truncated to whole milliseconds.
		long sec = (long) (mCurrentTimePos / LENGTH_PER_MILLS);
		return new STimeDay(sec + mBeginTime.getTimeInMillis());
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Redraws after each layout because tick and button positions depend on the view size.
		invalidate();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		final int width = getWidth();
		final int height = getHeight();
		int shortLineHeight = height / 3;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(30);
		
		mPaint.setTypeface(mTypeFace2);
		
		mBgDrawable.setBounds(0, 0, width, height);
		mBgDrawable.draw(canvas);

		/**绘制时间轴*/
		int beginTimeOffsetSecs = mBeginTime.minute % MINS_PER_TIMELINE * 60 + mBeginTime.second;
		// Ticks are placed relative to the centre, which shows mCurrentTimePos.
		// beginTimeOffsetSecs is how far begin lies past its 5-minute boundary; for 10:07:30 it is
		// 2 × 60 + 30 = 150 s = 22.5 px, so the first leftward tick (10:05) lands about 22 px left
		// of begin.
		int lastTimePos = (int)(-mCurrentTimePos + width/2 - beginTimeOffsetSecs * LENGTH_PER_SEC);
		int curHour = mBeginTime.hour;
		int curMin = mBeginTime.minute - mBeginTime.minute % MINS_PER_TIMELINE;
		long curMillis = mBeginTime.getTimeInMillis() - mBeginTime.minute % MINS_PER_TIMELINE * 60 * 1000;
		
		// Walks left one tick at a time until 200 px past the left edge. Full-height lines mark
		// :00 and :30, short middle lines the rest; hours 0 and 23 also get an MM/dd date label at
		// the top.
		while (lastTimePos >= -200) {
			if (curMin == 0) {
				//把 这个小时的时候覆盖上
				mPaint.setColor(0x4B000000);
				canvas.drawLine(lastTimePos, 10, lastTimePos, height, mPaint);
				
				if ((curHour == 0) || (curHour == 23)) {
					mPaint.setColor(0xCCFFFFFF);
					canvas.drawText(STimeDay.formatLocalString("MM/dd", curMillis), lastTimePos + 5, 40, mPaint);
				}
				
				mPaint.setColor(0x4BFFFFFF);
				canvas.drawText(curHour + ":00", lastTimePos + 5, height - 10, mPaint);
				
				// After labelling :00 the hour steps back with wrap (0 becomes 23), and curMin
				// becomes 60 so the decrement below yields :55 of that earlier hour.
				curHour = curHour == 0 ? 24 : curHour;
				curHour--;
				curMin = 60;
			} else if (curMin == 30){
				mPaint.setColor(0x4B000000);
				canvas.drawLine(lastTimePos, 10, lastTimePos, height, mPaint);
				
				mPaint.setColor(0x4BFFFFFF);
				canvas.drawText(curHour + ":30", lastTimePos + 5, height - 10, mPaint);
			} else {
				mPaint.setColor(0x4B000000);
				canvas.drawLine(lastTimePos, shortLineHeight, lastTimePos, shortLineHeight * 2, mPaint);
			}
			
			lastTimePos -= TIMELINE_ITEM_LENGTH;
			curMin -= MINS_PER_TIMELINE;
			curMillis -= MILLIS_PER_TIMELINE;
		}
		
		// The second pass walks right from the tick after begin's boundary (10:10 in the 10:07:30
		// example, 45 − 22.5 px right of begin). curHour is one ahead, the hour reached when
		// curMin hits 60, which is why :30 is labelled curHour − 1.
		lastTimePos = (int) (-mCurrentTimePos + width/2 + (TIMELINE_ITEM_LENGTH - beginTimeOffsetSecs * LENGTH_PER_SEC));
		curHour = mBeginTime.hour + 1;
		curMin = mBeginTime.minute - mBeginTime.minute % MINS_PER_TIMELINE + 5;
		// Used only for the date label, so it need not be aligned to the tick's seconds.
		curMillis = mBeginTime.getTimeInMillis() + (MINS_PER_TIMELINE - mBeginTime.minute % MINS_PER_TIMELINE) * 60 * 1000;
		
		while (lastTimePos < width + 200 ) {
			if (curMin == 60) {
				//把 这个小时的时候覆盖上
				mPaint.setColor(0x4B000000);
				canvas.drawLine(lastTimePos, 10, lastTimePos, height, mPaint);
				
				// 24 wraps to 0 before labelling midnight; the increment below keeps curHour one
				// hour ahead again.
				curHour = (curHour == 24) ? 0 : curHour;
				if ((curHour == 0) || (curHour == 23)) {
					mPaint.setColor(0xCCFFFFFF);
					canvas.drawText(STimeDay.formatLocalString("MM/dd", curMillis), lastTimePos + 5, 40, mPaint);
				}
				
				mPaint.setColor(0x4BFFFFFF);
				canvas.drawText(curHour + ":00", lastTimePos + 5, height - 10, mPaint);
				
				curHour++;
				curMin = 0;
			} else if (curMin == 30){
				mPaint.setColor(0x4B000000);
				canvas.drawLine(lastTimePos, 10, lastTimePos, height, mPaint);
				
				mPaint.setColor(0x4BFFFFFF);
				canvas.drawText((curHour - 1) + ":30", lastTimePos + 5, height - 10, mPaint);
			} else {
				mPaint.setColor(0x4B000000);
				canvas.drawLine(lastTimePos, shortLineHeight, lastTimePos, 2 * shortLineHeight, mPaint);
			}
			
			lastTimePos += TIMELINE_ITEM_LENGTH;
			curMin += MINS_PER_TIMELINE;
			curMillis += MILLIS_PER_TIMELINE;
		}
		
		// The pointer stays fixed at the horizontal centre while the scale moves beneath it.
		mTimePointerDrawbale.setBounds(width/2 - mTimePointerDrawbale.getIntrinsicWidth()/2, 0, width/2 + mTimePointerDrawbale.getIntrinsicWidth()/2, height);
		mTimePointerDrawbale.draw(canvas);
		
		if (mRecordDay != null) {
			//画出录像的覆盖背景,mBeginTime;
			for (RecordHour hour : mRecordDay.hourItems) {
				for (RecordItem recordItem : hour.minItems) {
					
					// Each recording is a 9 px (one-minute) strip starting at its minTime; at
					// position 540 an item one hour after begin starts exactly at the centre.
					long dis = recordItem.minTime.getTimeInMillis() - mBeginTime.getTimeInMillis();
					int recordBeginTimePos = (int) (dis * LENGTH_PER_MILLS - mCurrentTimePos + width / 2);
					
					mRecordBgDrawable.setBounds(recordBeginTimePos, 0, recordBeginTimePos + LENGTH_PER_MIN, height);
					mRecordBgDrawable.draw(canvas);
				}
			}
		}
		
		/**绘制实时和回播两个按钮位置*/
		int realBtnWidth = mViewRealVideoBitmap.getWidth() * height / mViewRealVideoBitmap.getHeight();
		mViewRealRect.set(width - realBtnWidth, 0, width, height);
		if (mViewRealVideoPressed) {
			canvas.drawBitmap(mViewRealVideoPressedBitmap, mViewBitmapRect, mViewRealRect, null);
		} else {
			canvas.drawBitmap(mViewRealVideoBitmap, mViewBitmapRect, mViewRealRect, null);
		}
		
		int backBtnWidth = mViewBackVideoBitmap.getWidth() * height / mViewBackVideoBitmap.getHeight();
		mViewBackRect.set(0, 0, backBtnWidth, height);
		if (mViewBackPressed) {
			canvas.drawBitmap(mViewBackVideoBitmapPressed, mViewBackBitmapRect, mViewBackRect, null);
		} else {
			canvas.drawBitmap(mViewBackVideoBitmap, mViewBackBitmapRect, mViewBackRect, null);
		}
	}
	
	public void setCameraRecord(CameraRecord cameraRecord) {
		// Moving bounds: endTime starts at the window end and shrinks to the earliest item,
		// beginTime starts at the window begin and grows to the latest.
		STimeDay endTime = mEndTime, beginTime = mBeginTime;
		// Matches by the year, month and day of the begin time; with several matching days the
		// last one scanned wins.
		for (RecordDay day : cameraRecord.getRecordGroup()) {
			if ((mBeginTime.year == day.dayTime.year) &&
					(mBeginTime.month == day.dayTime.month) &&
					(mBeginTime.day == day.dayTime.day)){
				mRecordDay = day;
			}
		}
		if (mRecordDay == null) {
			//视频服务器没有录像文件
			Log.e(TAG, "there is on video");
			Message msg = mHandler.obtainMessage(4);
			mHandler.sendMessage(msg);
		} else {
			for (RecordHour hour : mRecordDay.hourItems) {
				for (RecordItem recordItem : hour.minItems) {
					Log.d(TAG, "recordItem.path: " + recordItem.recordFilePath);
					
					// Strict comparisons: an item at or before begin never becomes the last item,
					// and one at or after the window end never becomes the first.
					if (endTime.getTimeInMillis() > recordItem.minTime.getTimeInMillis()) {
						endTime = recordItem.minTime;
						mFirstRecordItem = recordItem;
					}
					
					if (beginTime.getTimeInMillis() < recordItem.minTime.getTimeInMillis()) {
						beginTime = recordItem.minTime;
						mLastRecordItem = recordItem;
					}
				}
			}
			// Queues the earliest recording as message 0 after 1 s, the same path touch selections
			// use.
			Message msg = mHandler.obtainMessage(0, mFirstRecordItem);
			mHandler.sendMessageDelayed(msg, 1000);
		}
	}
	
	public RecordItem getFirstRecordItem() {
		return mFirstRecordItem;
	}
	
	public RecordItem getLastRecordItem() {
		return mLastRecordItem;
	}
	
	/**
	 * Nearest recording starting at or after selectTime and less than 24 h later; on equal
	 * distance the first one scanned is kept, and null means none. Items at 10:00 and 10:20 with
	 * selectTime 10:15 give 10:20. Needs mRecordDay set.
	 */
	public RecordItem getNextRecordItem(STimeDay selectTime) {
		long mins = 1000 * 60 * 60 * 24; // max millis
		RecordItem nextItem = null;
		
		for (RecordHour hour : mRecordDay.hourItems) {
			for (RecordItem recordItem : hour.minItems) {
				long dis = recordItem.minTime.getTimeInMillis() - selectTime.getTimeInMillis();
				if (dis >= 0 && mins > dis) {
					mins = dis;
					nextItem = recordItem;
				}
			}
		}
		
		return nextItem;
	}
	
	/**
	 * Mirror of getNextRecordItem looking backward: the same example returns 10:00. A recording
	 * starting exactly at selectTime is returned by both methods.
	 */
	public RecordItem getPrevRecordItem(STimeDay selectTime) {
		long mins = 1000 * 60 * 60 * 24; // max millis
		RecordItem nextItem = null;
		
		for (RecordHour hour : mRecordDay.hourItems) {
			for (RecordItem recordItem : hour.minItems) {
				long dis = selectTime.getTimeInMillis() - recordItem.minTime.getTimeInMillis();
				if (dis >= 0 && mins > dis) {
					mins = dis;
					nextItem = recordItem;
				}
			}
		}
		
		return nextItem;
	}
}
