/*
 * Plays back one day of a camera's recorded clips by streaming each record file through a
 * MediaPlayer drawn on a SurfaceView. onCreate finds the camera from the uid extra, gives the day
 * to the timeline view, and shares mHandler with it. A MSG_PLAY_RECORD message sets
 * mCurrentRecordItem and calls prepare(), which loads the clip's download URL asynchronously. A
 * prepared clip starts and arms a five-second reload that any buffering update cancels. On
 * completion the next item is chained until none is left.
 */
package com.xiaomi.smarthome.miio.camera.match;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.AVIOCTRLDEFs.STimeDay;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.smarthome.miio.camera.CameraInfo;

public class RecordPlaybackActivity extends Activity {
	private static final String TAG = "RecordPlaybackActivity";

	public static final int MSG_PLAY_RECORD = 0;
	public static final int MSG_PAUSE_RECORD = 1;
	public static final int MSG_STOP_RECORD = 2;
	public static final int MSG_NO_MORE_RECORD = 3;
	public static final int MSG_NO_RECORD = 4;
	public static final int MSG_REFRESH_RECORD = 10;
	public static final int MSG_BACK_CAMERA = 11;
	public static final int MSG_LOADING = 20;
	public static final int MSG_FINISH_LOAD = 21;

	// time to refresh record
	public static final int TIME_REFRESH = 5 * 1000;

	/**
	 * Intent extras, read once in onCreate; a missing year, month or day defaults to 0.
	 */
	String mUid;
	String mName;
	int mYear;
	int mMonth;
	int mDay;

	CameraInfo mCameraInfo;

	CameraRecord mCameraRecord;

	/**
	 * Clip being played, or null before the first MSG_PLAY_RECORD; prepare(), onPrepared and
	 * onCompletion all read it, and onCompletion replaces it with the next item.
	 */
	CameraRecord.RecordItem mCurrentRecordItem;

	ProgressBar mProgressBar;
	RecordTimeLineView mRecordTimeLineView;
	private SurfaceView mSurfaceView;
	SurfaceHolder mSurfaceHolder;

	/**
	 * Null until surfaceCreated runs and again after releaseMediaPlayer; prepare() and the stop
	 * cases use it directly, so they rely on the surface having been created.
	 */
	MediaPlayer mMediaPlayer;
	private SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.d(TAG, "surfaceDestroyed");

		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
				// The player exists only once the surface is created; prepare() reuses this one
				// instance for every item. A player from an earlier surface is released first.
				releaseMediaPlayer();
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setDisplay(mSurfaceHolder);
				mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
				mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
				mMediaPlayer.setOnPreparedListener(mPreparedListener);
				mMediaPlayer.setOnCompletionListener(mCompletionListener);
				mMediaPlayer.setOnErrorListener(mErrorListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			Log.d(TAG, "surfaceChanged");
		}
	};
	MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

		}
	};

	MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
			// Any buffering update, whatever its percentage, counts as the stream being alive: the
			// pending reload from onPrepared is dropped and the progress bar hidden.
			mHandler.removeMessages(MSG_REFRESH_RECORD);
			Message msg = mHandler.obtainMessage(MSG_FINISH_LOAD);
			mHandler.sendMessage(msg);
		}
	};

	MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			Log.d(TAG, "onPrepared");
			// 装载完毕回调
			mMediaPlayer.start();
			// Moves the timeline marker to the clip's start time.
			mRecordTimeLineView.updateCurrentPos(mCurrentRecordItem.minTime);
			// If no buffering update arrives within TIME_REFRESH (5000 ms), MSG_REFRESH_RECORD
			// reloads the same item through prepare().
			Message msg = mHandler.obtainMessage(MSG_REFRESH_RECORD);
			mHandler.sendMessageDelayed(msg, TIME_REFRESH);
		}
	};
	MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// An error can also land here, since onError returns false.
			if (mCurrentRecordItem == null) {
				return;
			}
			// Looks up the item for one minute past the current clip's start, e.g. a clip starting
			// at 10:00:00 gives a lookup time of 10:01:00.
			AVIOCTRLDEFs.STimeDay sTimeDay = new AVIOCTRLDEFs.STimeDay(
					mCurrentRecordItem.minTime.getTimeInMillis() + 60 * 1000);
			CameraRecord.RecordItem nextRecordItem = mRecordTimeLineView.getNextRecordItem(sTimeDay);
			if (nextRecordItem == null) {
				Log.d(TAG, "no more RecordItem");
				Message msg = mHandler.obtainMessage(MSG_NO_MORE_RECORD);
				mHandler.sendMessage(msg);
			} else {
				Log.d(TAG, "mCurrentRecordItem.date: " + mCurrentRecordItem.minTime);
				Log.d(TAG, "nextRecordItem.date: " + nextRecordItem.minTime);

				mCurrentRecordItem = nextRecordItem;

				// Reuses the same player; prepare() resets it, clearing the finished clip's state
				// first.
				prepare();
			}
		}
	};
	MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Log.e(TAG, "media error what: " + what);
			Log.e(TAG, "media error extra: " + extra);
			// Returning false marks the error as unhandled, so MediaPlayer then calls the
			// completion listener, which moves on to the next item.
			return false;
		}
	};

	// 更新录像文件
	private CameraRecord.UpdateCameraRecordCallback updateCallback = new CameraRecord.UpdateCameraRecordCallback() {
		@Override
		public void onSuccess() {

			// The timeline receives the record list only after a successful refresh; a failure
			// leaves it unchanged and shows a toast.
			mRecordTimeLineView.setCameraRecord(mCameraRecord);
			Log.d(TAG, "UpdateCameraRecordCallback onSuccess");
		}

		@Override
		public void onFailure() {
			Log.e(TAG, "UpdateCameraRecordCallback onFailure");
			Toast.makeText(RecordPlaybackActivity.this,
					R.string.update_camera_record_failure, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mUid = getIntent().getStringExtra("uid");
		mName = getIntent().getStringExtra("name");
		mYear = getIntent().getIntExtra("year", 0);
		mMonth = getIntent().getIntExtra("month", 0);
		mDay = getIntent().getIntExtra("day", 0);
		// Without a uid there is no camera to look up, so the activity closes before any view is
		// set.
		if (TextUtils.isEmpty(mUid)) {
			finish();
			return;
		}

		mCameraInfo = CameraInfoManager.instance().getCameraInfo(mUid);
		if (mCameraInfo == null) {
			finish();
			return;
		}

		mCameraRecord = mCameraInfo.mCameraRecord;
		mCameraRecord.setPath();

		setContentView(R.layout.record_playback_activity);

		// Keeps the display awake for the whole playback.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mProgressBar = (ProgressBar) findViewById(R.id.progress);
		mSurfaceView = (SurfaceView) findViewById(R.id.record_surfaceview);
		mSurfaceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fullScreen();
			}
		});
		mSurfaceHolder = mSurfaceView.getHolder();// 取得holder
		mSurfaceHolder.addCallback(surfaceHolderCallback); // holder加入回调接口

		mRecordTimeLineView = (RecordTimeLineView) findViewById(R.id.record_timeline);
		// Sharing the handler lets the timeline view post messages such as MSG_PLAY_RECORD back to
		// this activity.
		mRecordTimeLineView.setHandler(mHandler);

		// The month extra is raised by one before building STimeDay, so month 0 becomes 1; the
		// time of day is midnight.
		STimeDay sTimeDay = new STimeDay(mYear, mMonth + 1, mDay, 0, 0, 0);
		mRecordTimeLineView.setRecordTime(sTimeDay);

		// Refreshes the record list asynchronously; updateCallback hands the result to the
		// timeline.
		mCameraRecord.updateCameraRecord(updateCallback);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Frees the native player before the activity goes away.
		releaseMediaPlayer();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Releases the player before finishing, then still lets the base class handle the key.
			releaseMediaPlayer();
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 准备播放当前录像
	 */
	final void prepare() {
		// Nothing can load until an item has been chosen.
		if (mCurrentRecordItem == null) {
			Log.d(TAG, "There is no video");
			return;
		}
		String recordFilePath = mCurrentRecordItem.recordFilePath;
		// The clip is streamed from a download URL that the router API builds from the record's
		// file path.
		String url = XMRouterApplication.routerApi.getDownloadUrl(recordFilePath);
		Log.d(TAG, "url: " + url);
		try {
			// reset() returns the player to idle so setDataSource can be called again for a new or
			// the same item; prepareAsync returns at once and onPrepared starts playback later.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepareAsync();
			// Shows the progress bar until the first buffering update hides it.
			Message msg = mHandler.obtainMessage(MSG_LOADING);
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			Log.e(TAG, "play error");
			e.printStackTrace();
		}
	}

	/**
	 * Nulls the field after release so a second call does nothing.
	 */
	final void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/***
	 * 全屏播放
	 */
	final void fullScreen() {
		// Each tap on the surface toggles the timeline, animating it out when shown and back in
		// when hidden.
		if (mRecordTimeLineView.isShown()) {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.timeline_exit);
			mRecordTimeLineView.setVisibility(View.INVISIBLE);
			mRecordTimeLineView.startAnimation(anim);
			mRecordTimeLineView.requestLayout();
		} else {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.timeline_enter);
			mRecordTimeLineView.setVisibility(View.VISIBLE);
			mRecordTimeLineView.startAnimation(anim);
			mRecordTimeLineView.requestLayout();
		}
	}

	/**
	 * Created without a Looper, so it runs on the thread that built the activity, where the views
	 * and player are touched.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PLAY_RECORD:
				mCurrentRecordItem = (CameraRecord.RecordItem) msg.obj;
				RecordPlaybackActivity.this.prepare();
				break;
			case MSG_NO_MORE_RECORD:
				Toast.makeText(RecordPlaybackActivity.this, R.string.no_more_record,
						Toast.LENGTH_SHORT).show();
				// Stops the current clip when the chain of items ends.
				mMediaPlayer.stop();
				break;
			case MSG_NO_RECORD:
				Toast.makeText(RecordPlaybackActivity.this, R.string.no_record,
						Toast.LENGTH_SHORT).show();
				mMediaPlayer.stop();
				break;
			case MSG_REFRESH_RECORD: {
				Log.d(TAG, "refresh record");
				RecordPlaybackActivity.this.prepare();
				break;
			}
			// Leaves playback, releasing the player first.
			case MSG_BACK_CAMERA:
				RecordPlaybackActivity.this.releaseMediaPlayer();
				RecordPlaybackActivity.this.finish();
				break;
			case MSG_FINISH_LOAD:
				mProgressBar.setVisibility(View.INVISIBLE);
				break;
			case MSG_LOADING:
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
}
