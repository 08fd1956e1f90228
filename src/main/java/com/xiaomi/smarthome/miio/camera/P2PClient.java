/*
 * Runs one peer-to-peer camera link on a dedicated handler thread. Public calls such as start,
 * stop, release and the device commands only post messages, and the handler runs the connect,
 * start, stop and disconnect steps one at a time, reporting progress and errors to the listener.
 * Connecting opens an IOTC session, an AV client channel and a server channel for outgoing data,
 * then starts a thread that reads control responses; starting adds video and audio reader threads
 * that pass frames to the listener. Requests that expect a reply wait in mProcessingMessages until
 * the control reader matches their response id, a timeout sweep expires them, or the link is
 * closed, and their callbacks run on the main looper. Volatile flags such as mConnected, mStarted,
 * mPaused and mPrepareStop are shared between the handler and the reader threads and are what end
 * their loops.
 */
package com.xiaomi.smarthome.miio.camera;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.Packet;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.smarthome.miio.camera.match.CameraInfoManager;
import com.xiaomi.smarthome.miio.camera.match.CameraUtils;

import java.util.ArrayList;

public class P2PClient {
	public static final String TAG = "P2P";
    static final int MAX_FRAMEBUF = 3686400;
    /**
     * Interval in ms, 2000, used both for sending video statistics reports and as the delay before
     * the first event-list query after a start.
     */
    static final int REPORT_DURATION = 2 * 1000;//回报时间
    /**
     * Size of the per-frame receive buffer and of the buffer that holds reassembled pieces; a
     * piece that would run past it is dropped.
     */
    static final int VIDEO_BUF_SIZE = 400000;
    /**
     * These two request types are sent with an 8-byte zero payload each time streaming starts,
     * resumes, or a record-playback request is sent.
     */
    static final int IOTYPE_USER_IPCAM_START = 0x1FF;
    static final int IOTYPE_USER_IPCAM_AUDIOSTART = 0x300;
	/**
	 * Switch value last sent by launchSwitch; when it is 0 and a response of type 4876 arrives,
	 * the control reader resumes playback.
	 */
	int mOpenCamera;
    /**
     * Bytes of per-frame info filled in by the receive calls; the audio loop reads its timestamp
     * at offset 12 of this block.
     */
    static final int FRAME_INFO_SIZE = 28;
    static final int AUDIO_BUF_SIZE = 2048;
    
	/**
	 * Callbacks are called directly on whichever thread runs the step (the P2P handler thread, a
	 * reader thread, or the caller of start), not posted to the main looper.
	 */
	public static interface IP2PClientListener{
		void onStartProgress(int progress);
		void onSendIOError(int type,int error);//给UI顯示出错
		void onAudioFrame(byte[] data, int length, int timestamp);
		void onVideoPlayError(int error);
		void onVideoFrame(AVFrame videoFrame);
	}
	/**
	 * Holds MSG_START or MSG_STOP while the handler runs that step, otherwise MSG_NONE; start()
	 * reads it so it does not queue a second start during a running one.
	 */
	volatile int mCurrentHandleMsg = 0;
	/**
	 * Playback time in seconds; when positive, the next delivered video frame calls
	 * startPlayRecord with mTime * 1000 ms and resets it to 0.
	 */
	long mTime;//回放时间
	/**
	 * Message codes for mP2PHandler; clearHandleMessages removes every code from 0 up to MSG_LAST
	 * - 1, so any new code must stay below MSG_LAST.
	 */
	static final int MSG_NONE = 0;
	static final int MSG_CONNECT = 1;
	static final int MSG_DISCONNECT = 2;
	static final int MSG_START = 3;
	static final int MSG_STOP = 4;
	static final int MSG_SEND_MSG = 5;
	static final int MSG_SEND_IOCTRL_MSG = 6;
	static final int MSG_RELEASE = 7;
	static final int MSG_PAUSE = 8;
	static final int MSG_RESUME = 9;
	
	static final int MSG_SEND_PLAY_RECORD_MSG = 10;
	static final int MSG_GET_EVENT_MSG = 11;
	static final int MSG_SEND_IO_MESSAGE_REQ_MSG = 12;
	static final int MSG_SEND_IO_MESSAGE_REQ_TIMEOUT_MSG = 13;
	
	static final int MSG_LAST = MSG_SEND_IO_MESSAGE_REQ_TIMEOUT_MSG + 1;
	
	/**
	 * A tracked request gets onError(-1) once it has waited this long, 30 000 ms, without a
	 * matching response.
	 */
	static final int MSG_SEND_IO_MESSAGE_TEQ_TIMEOUT_TIME = 30 * 1000;
	
	/**
	 * IOTC session handle, -1 when closed; mGetSessionId holds the reserved id only between
	 * IOTC_Get_SessionID and the connect call that uses it.
	 */
	volatile int mSessionId = -1;
	volatile int mGetSessionId = -1;
	
	/**
	 * AV client index; nearly every send and receive first checks it is non-negative, and -1 means
	 * no usable channel.
	 */
	volatile int mAVIndex = -1;
	/**
	 * Server-side AV index opened on channel mSendDataChannel; outgoing audio, statistics and
	 * piece replies are all sent through it.
	 */
	volatile int mSendDataChannelIndex = -1;
	volatile int mSendDataChannel = -1;
	volatile boolean mConnected = false;
	/**
	 * Set only at the very end of dostart, after both reader threads exist; doStop and
	 * doDisConnect clear it.
	 */
	volatile boolean mStarted = false;//start等准备好avindex等数据，一般onstartprogress 100后标志stater
	volatile boolean mPrepareStop = false;//是否停止播放
	volatile boolean mIsPlayRecording = false;//是否播放录像
	volatile boolean mPlayRecordingPrepared = false;//准备playrecording
	/**
	 * Byte sequence number, raised by each resolution request and each play-record request that
	 * carries a time; it wraps from 127 to -128 by Java byte arithmetic and is compared with
	 * frames' usecount in handVideoFrame.
	 */
	public volatile byte mSendRecordNum = 0;//录像和分辨率同步seq
	/**
	 * While set, both reader loops sleep 1 s per pass instead of reading; dostart clears it and
	 * re-sends the start requests when resuming a started stream.
	 */
	volatile boolean mPaused = false;//是否暂停
	/**
	 * While true, received audio frames are still read from the channel but are not passed to the
	 * listener.
	 */
	volatile boolean mIsSendAudio = false;
	
	volatile Thread mStopThread;
	volatile Thread mStartThread;
	volatile Thread mVideoReceiveThread;
	volatile Thread mAudioReceiveThread;
	volatile Thread mIOCtrlDataReceiveThread;
	IP2PClientListener mIP2PClientListener;
	/**
	 * Last progress value, clamped to 100; re-reported on start, stop and disconnect so the
	 * listener sees the current state.
	 */
	volatile int mProgress = 0;
	
	/**
	 * All blocking library calls for connect, start, stop and disconnect run on this thread, one
	 * message at a time.
	 */
	HandlerThread mP2PHandlerThread;//业务线程
	Handler mP2PHandler;
	Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Requests sent and awaiting a reply; the handler adds and expires entries while the control
	 * reader removes matched ones, so those paths lock on the list itself.
	 */
	ArrayList<P2PMessage> mProcessingMessages = new ArrayList<P2PMessage>();

	String mUid;
	String mAccount;
	String mPwd;
	CameraInfo mCameraInfo;
	String mRomVersion;

	/**
	 * Time in seconds, consumed by handVideoFrame on the next delivered frame.
	 */
	public void setPlayTime(long time) {
		mTime = time;
	}

	/**
	 * True when any credential differs from the ones this client was built with, or when the
	 * stored password is null.
	 */
	public boolean isNeedNewClient(String uid, String acount, String pwd) {
		return mPwd == null || !mUid.equals(uid) || !mAccount.equals(acount) || !mPwd.equals(pwd);
	}
	
	/**
	 * Also requires device info from a 817 response with the camera not closed, so between connect
	 * and the first info response this returns false.
	 */
	public boolean isStarted(){
		return mStarted && mCameraInfo.mDeviceInfo != null && mCameraInfo.mDeviceInfo.closeCamera == 0;
	}
	
	/**
	 * Each client starts its own named HandlerThread and binds mP2PHandler to its looper; that
	 * thread runs until MSG_RELEASE quits it.
	 */
	public P2PClient(String uid, String acount, String pwd, String romVersion, IP2PClientListener listen){
		mUid = uid;
		mAccount = acount;
		mPwd = pwd;
		mRomVersion = romVersion;
		mIP2PClientListener = listen;
		mCameraInfo = CameraInfoManager.instance().getCameraInfo(mUid);
		mP2PHandlerThread = new HandlerThread("P2PClient:" + mUid);
		mP2PHandlerThread.start();
		mP2PHandler = new Handler(mP2PHandlerThread.getLooper()){
			public void handleMessage(final Message msg) {
				switch (msg.what) {
				// A failed connect closes whatever handles were opened so the next attempt starts
				// from a closed state.
				case MSG_CONNECT:
					try {
						doconnect();
					} catch (P2PException e) {
						MyLog.error("doconnect", e);
						doDisConnect();
						mCurrentHandleMsg = MSG_NONE;
					}
					break;
				case MSG_DISCONNECT:
					doDisConnect();
					break;
				// Start and resume share one path: doconnect only re-queries status when already
				// connected, and dostart either starts streams from scratch or unpauses a started
				// stream.
				case MSG_START:	
				case MSG_RESUME:
					mCurrentHandleMsg = MSG_START;
					mPrepareStop = false;
					try {
						doconnect();
						dostart();
					} catch (P2PException e) {
						// mPrepareStop is set before doStop so the reader loops leave and the
						// joins return; the link is then closed and the listener gets the library
						// error code.
						mCurrentHandleMsg = MSG_STOP;
						mPrepareStop = true;
						doStop();
						doDisConnect();
						mCurrentHandleMsg = MSG_NONE;
						MyLog.error("start", e);
						if (mIP2PClientListener != null) {
							mIP2PClientListener.onVideoPlayError(e.mError);
						}
						break;
					}
					mCurrentHandleMsg = MSG_NONE;
					break;
				case MSG_STOP:
					mCurrentHandleMsg = MSG_STOP;
					mPrepareStop = true;
					doStop();
					mCurrentHandleMsg = MSG_NONE;
					break;
				// arg1 is the channel type written into the frame header and obj the payload; the
				// shared mNumber advances here only for type 0x8a, whereas sendData advances it on
				// every send.
				case MSG_SEND_MSG:
					if(mSendDataChannelIndex >= 0) {
						byte[] dataBuf = (byte[]) msg.obj;
						byte[] frameInfo = AVIOCTRLDEFs.SFrameInfo.parseContent((short)msg.arg1,
								(byte)2,
								(byte)0,(byte)0,
								mNumber);
						AVAPIs.avSendAudioData(mSendDataChannelIndex, dataBuf, dataBuf.length, frameInfo, 16);
						if (msg.arg1 == 0x8a){
							Log.d(TAG, "send audio data to " + msg.arg1 + " number:" + mNumber);
							mNumber++;
						}
					}
					break;
				// Fire-and-forget requests are dropped without notice when not connected.
				case MSG_SEND_IOCTRL_MSG:
					if (mAVIndex >= 0 && mConnected) {
						sendIoctrl(msg.arg1, msg.arg2, msg.obj);
					}
					break;
				// Quitting the looper discards any later messages; release() queues stop and
				// disconnect ahead of this so they run first.
				case MSG_RELEASE:
					mP2PHandlerThread.quit();
					break;
				// Pause keeps the session and threads, sends requests 769 and 767, and lets the
				// reader loops idle on mPaused; removing pending MSG_PAUSE collapses the
				// duplicates both reader threads can post.
				case MSG_PAUSE:
					mP2PHandler.removeMessages(MSG_PAUSE);
					mPaused = true;
					if (mAVIndex >= 0) {
						AVAPIs.avSendIOCtrl(mAVIndex, 769, new byte[8], 8);
						AVAPIs.avSendIOCtrl(mAVIndex, 767, new byte[8], 8);
					}
					break;
				// startPlayRecord passes 0x10 (16) as arg2 and stopPlayRecord passes 1, which
				// clears mIsPlayRecording; after the play request both stream start requests are
				// re-sent, and nothing is sent unless streaming is started and not stopping.
				case MSG_SEND_PLAY_RECORD_MSG:
					if (mAVIndex >= 0 && !mPrepareStop && mStarted) {
						if (msg.arg2 == 0x10) {
							mIsPlayRecording = true;
						} else {
							mIsPlayRecording = false;
						}
						sendIoctrl(msg.arg1, msg.arg2, msg.obj);
						AVAPIs.avSendIOCtrl(mAVIndex, IOTYPE_USER_IPCAM_START, new byte[8], 8);
						AVAPIs.avSendIOCtrl(mAVIndex, IOTYPE_USER_IPCAM_AUDIOSTART, new byte[8], 8);
					}
					break;
				// Re-arms itself every 60 s, sending 792 each time; removing first keeps at most
				// one copy pending, and clearHandleMessages ends the chain.
				case MSG_GET_EVENT_MSG:
					sendIoctrl(792, null);
					mP2PHandler.removeMessages(MSG_GET_EVENT_MSG);
					mP2PHandler.sendEmptyMessageDelayed(MSG_GET_EVENT_MSG, 60 * 1000);
					break;
				// A null payload becomes 4 zero bytes; with no AV channel the callback gets -2, a
				// failed send gets the library code, and a successful send with a live callback is
				// tracked until its reply or timeout.
				case MSG_SEND_IO_MESSAGE_REQ_MSG:
					if (msg.obj != null && msg.obj instanceof P2PMessage) {
						final P2PMessage obj = (P2PMessage) msg.obj;
						byte[] data = obj.data;
						if (data == null) {
							data = new byte[4];
						}
						if (mAVIndex >= 0) {
							final int avSendIOCtrl = AVAPIs.avSendIOCtrl(mAVIndex, obj.reqId, data, data.length);
							if (avSendIOCtrl == 0) {
								if (obj.resp != null && obj.resp.get() != null) {
									obj.sendTime = System.currentTimeMillis();
									synchronized (mProcessingMessages) { mProcessingMessages.add(obj); }
									// Each tracked request queues its own sweep; a sweep only
									// expires entries that are old enough, so with requests at 0 s
									// and 10 s the sweep at 30 s expires the first and the one at
									// 40 s expires the second.
									mP2PHandler.sendEmptyMessageDelayed(MSG_SEND_IO_MESSAGE_REQ_TIMEOUT_MSG, MSG_SEND_IO_MESSAGE_TEQ_TIMEOUT_TIME);
								}
							} else {
								if (obj.resp != null && obj.resp.get() != null) {
									mMainHandler.post(new Runnable() {
										@Override
										public void run() {
										obj.resp.get().onError(avSendIOCtrl);
									}});
								}
							}
						} else {
							if (obj.resp != null && obj.resp.get() != null) {
								mMainHandler.post(new Runnable() {
									@Override
									public void run() {
									obj.resp.get().onError(-2);
								}});
							}
						}
					}
					break;
				// Walks backwards so remove(i) does not shift entries not yet visited; entries
				// whose callback is gone are dropped without a call.
				case MSG_SEND_IO_MESSAGE_REQ_TIMEOUT_MSG:
					long now = System.currentTimeMillis();
					synchronized (mProcessingMessages) {
					for (int i = mProcessingMessages.size() - 1; i>= 0; i--) {
						final P2PMessage obj = mProcessingMessages.get(i);
						if (obj.resp != null && obj.resp.get() != null) {
							if (now - obj.sendTime >= MSG_SEND_IO_MESSAGE_TEQ_TIMEOUT_TIME) {
								mMainHandler.post(new Runnable() {
									@Override
									public void run() {
										obj.resp.get().onError(-1);;
									}});
								mProcessingMessages.remove(i);
							}
						} else {
							mProcessingMessages.remove(i);
						}
					}
					}
					break;
				case MSG_NONE:
				default:
					break;
				}
			}
		};
	}
	
	/**
	 * Throws P2PException carrying the library code at the first failing step, leaving partly
	 * opened handles for the caller to close with doDisConnect. Progress moves 0 to 45 as session,
	 * AV client, request 848, server channel, reader thread and initial queries complete; when
	 * already connected it only sends query 816 and throws -20009 if that send fails.
	 */
	void doconnect() throws P2PException{
		if (mConnected == true) {//连接上了，只查询状态。
			int ret = sendIoctrl(816, null);
			CameraInfoManager.broadcastStatusChanged();
			if (ret < 0) {
				throw new P2PException(-20009);
			}
			return;
		}
		
		Log.d(TAG, "doConnect begin");
		changeStartProgress(0);
		P2PUtils.initial();
		CameraInfoManager.instance().getCameraAlarm(mUid);
		changeStartProgress(5);
		Log.d(TAG, "IOTC_Connect_ByUID "+" uid:"+mUid);
		
		mGetSessionId = IOTCAPIs.IOTC_Get_SessionID();
		if(mGetSessionId < 0){
			throw new P2PException(mGetSessionId);
		}
		mSessionId = IOTCAPIs.IOTC_Connect_ByUID_Parallel(mUid, mGetSessionId);
		// Reset right after the connect call so this field holds a value only while the parallel
		// connect is running.
		mGetSessionId = -1;
		if(mSessionId < 0){
			throw new P2PException(mSessionId);
		}
		
		changeStartProgress(10);//iotc get session id and connect complete
		final int timeout_sec = 10;
		int[] serv_type = new int[1];
		long[] connect_time = new long[1];
		Log.d(TAG, "avClientStart2");
		mAVIndex = AVAPIs.avClientStart2(mSessionId, mAccount, mPwd, timeout_sec, connect_time, 0, serv_type);
		if(mAVIndex < 0){
			throw new P2PException(mAVIndex);
		}
		
		changeStartProgress(15);//av client start complete
		// Channel 4 is both announced to the device in request 848 and used for avServStart, so
		// the two must stay equal.
		mSendDataChannel = 4;
		byte[] outBuf = AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(mSendDataChannel);
		final int ret = AVAPIs.avSendIOCtrl(mAVIndex, 848, outBuf, outBuf.length);
		if (ret < 0) {
			Log.e(TAG, "avSendIOCtrl IOTYPE_USER_IPCAM_SPEAKERSTART" + P2PUtils.getError(ret));
			throw new P2PException(ret);
		}
		
		changeStartProgress(20);//avclientstart和SPEAKERSTART完毕
		Log.d(TAG, "avServStart");
		mSendDataChannelIndex = AVAPIs.avServStart(mSessionId, null, null, 10, 0, mSendDataChannel);
		//发音频数据到ipc声音。
		if (mSendDataChannelIndex < 0) {
			throw new P2PException(mSendDataChannelIndex);
		}
		
		// Set before the control reader starts, since that loop exits at once while mConnected is
		// false.
		mConnected = true;
		
		changeStartProgress(25);
		// Reused when present; doDisConnect nulls it after joining so the next connect creates a
		// fresh one.
		if(mIOCtrlDataReceiveThread == null) {
			mIOCtrlDataReceiveThread = new IoctrlReceiveThread();
			mIOCtrlDataReceiveThread.start();
		}
		
		sendIoctrl(816, null);
		
		changeStartProgress(30);
		
		changeStartProgress(35);
		// The reply to 4864 (4865) sets the version and the old-ROM flag, and the reply to 4883
		// (4884) sets the stored resolution, both via handleIoctrl.
		sendIoctrl(4864, null);
		sendIoctrl(4883, null);
		
		changeStartProgress(40);
		
		//如果发现当前不是wifi，就低分辨率。
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) CameraUtils.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// On a non-Wi-Fi active network the resolution is forced to 2 before it is sent; with no
		// active network the stored value is sent unchanged.
		if (activeNetworkInfo != null && activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
			mCameraInfo.resolution = 2;
		}
		
		setResolution(mCameraInfo.resolution, null);
		changeStartProgress(45);
		
		Log.d(TAG, "doConnect end");
	}
	
	/**
	 * Closes in reverse order of doconnect, and each handle is closed only if non-negative, so it
	 * also works after a partial connect; pending requests get onError(-2) on the main looper.
	 */
	void doDisConnect(){
		Log.d(TAG, "doDisConnect begin");
		changeStartProgress(mProgress);
		// Cleared before the interrupt so the control reader leaves its loop once its current
		// receive returns, letting the join finish.
		mConnected = false;
		if(mIOCtrlDataReceiveThread != null){
			mIOCtrlDataReceiveThread.interrupt();
			try {
				mIOCtrlDataReceiveThread.join();
			} catch (InterruptedException e) {
			}
			mIOCtrlDataReceiveThread = null;
		}
		if(mSendDataChannelIndex >= 0){
			AVAPIs.avServStop(mSendDataChannelIndex);
			mSendDataChannelIndex = -1;
		}
		if(mAVIndex >= 0){
			Log.d(TAG, "doStop 1");
			AVAPIs.avClientExit(mSessionId,mAVIndex);
			AVAPIs.avClientStop(mAVIndex);	
			mAVIndex = -1;
		}
		if(mSessionId >= 0){
			Log.d(TAG, "doStop 2");
			IOTCAPIs.IOTC_Session_Close(mSessionId);
			mSessionId = -1;
		}
		for (int i = mProcessingMessages.size() - 1; i >= 0; i--) {
			final P2PMessage obj = mProcessingMessages.get(i);
			if (obj.resp != null && obj.resp.get() != null) {
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						obj.resp.get().onError(-2);
					}
				});
			}
		}
		mProcessingMessages.clear();
		mStarted = false;
		mPaused = false;
		Log.d(TAG, "doDisConnect end");
	}
	
	/**
	 * connect, disconnect and start first drop every queued message, so a new request replaces
	 * pending ones, including a delayed stop and queued device requests, which get no callback.
	 */
	public synchronized void connect(){
		clearHandleMessages();
		mP2PHandler.sendEmptyMessage(MSG_CONNECT);
	}
	public synchronized void disconnect(){
		clearHandleMessages();
		mP2PHandler.sendEmptyMessage(MSG_DISCONNECT);
	}
	/**
	 * Progress is re-reported at once; no start is queued while the handler is already running
	 * one.
	 */
	public synchronized void start(){
		clearHandleMessages();
		changeStartProgress(mProgress);
		if (mCurrentHandleMsg != MSG_START) {
			mP2PHandler.sendEmptyMessage(MSG_START);
		}
	}
	/**
	 * Pauses at once and tears the streams down only 10 s later; a start within that window
	 * cancels the delayed MSG_STOP and resumes the paused stream.
	 */
	public void stop(){
		clearHandleMessages();
		mP2PHandler.sendEmptyMessage(MSG_PAUSE);
		mP2PHandler.sendEmptyMessageDelayed(MSG_STOP, 10 * 1000);
	}
	/**
	 * The three messages run in order on the P2P thread, so stop and disconnect finish before the
	 * looper quits.
	 */
	public void release(){
		clearHandleMessages();
		mP2PHandler.sendEmptyMessage(MSG_STOP);
		mP2PHandler.sendEmptyMessage(MSG_DISCONNECT);
		mP2PHandler.sendEmptyMessage(MSG_RELEASE);
	}

	/**
	 * response is called directly on the caller's thread when the url is empty or the payload
	 * cannot be built, so it must not be null; otherwise request 4866 waits for response 4879.
	 */
	public void update(String url, P2PMessage.IMessageResponse response) {
		if(url == null || url.length() == 0){
			response.onError(-4);
			return;
		}
		byte[] data = AVIOCTRLDEFs.SMsgAVIoctrlUpgradeDeviceVersionReq.parseContent(url);
		if (data == null) {
			response.onError(-4);
		} else {
			Log.d(TAG, "update:" + new String(data));
			sendIOMesssage(4866,
					4879,
					data, response);
		}
	}
	
	/**
	 * Sends 4866 without a callback and queues one status query 300 ms later.
	 */
	public void updateOld(String url){
		if(url == null || url.length() == 0){
			return;
		}
		mP2PHandler.obtainMessage(MSG_SEND_IOCTRL_MSG, 4866, 0, url).sendToTarget();
		getUpdateProgress(300);
	}
	
	public void reboot(){
		mP2PHandler.obtainMessage(MSG_SEND_IOCTRL_MSG, 4873, 0, null).sendToTarget();
	}

	public void cancelUpdate(P2PMessage.IMessageResponse response){
		sendIOMesssage(4872,
				4878,
				AVIOCTRLDEFs.SMsgAVIoctrlDeviceVersionReq.parseContent(), response);
	}
	
	/**
	 * Sends 4872 without a callback, then queues an immediate status query.
	 */
	public void cancelUpdateOld(){
		mP2PHandler.obtainMessage(MSG_SEND_IOCTRL_MSG, 4872, 0, null).sendToTarget();
		getUpdateProgress(0);
	}
	
	/**
	 * timeout is the delay in ms before query 816; its 817 reply refreshes the device info.
	 */
	public void getUpdateProgress(int timeout){
		Message msg = mP2PHandler.obtainMessage(MSG_SEND_IOCTRL_MSG, 816, 0, null);
		mP2PHandler.sendMessageDelayed(msg, timeout);
	}
	
	public void clearHandleMessages() {
		for (int i = 0; i < MSG_LAST; i++){
			mP2PHandler.removeMessages(i);
		}
	}
	
	/**
	 * Does nothing unless an AV channel exists and the player's current client is this one. An
	 * already started stream only re-arms the event query and, if paused, re-sends both start
	 * requests; otherwise progress runs 50 to 100 while the requests are sent and the reader
	 * threads start, and a failed request calls retry for a full reconnect.
	 */
	void dostart(){
		if (mAVIndex < 0 || P2PVideoPlayer.getInstance().getCurrentP2PClient() != this) {
			return;
		}
		Log.d(TAG, "dostart begin");
		if (mStarted) {
			mP2PHandler.sendEmptyMessageDelayed(MSG_GET_EVENT_MSG, REPORT_DURATION);
			if (mPaused) {
				mPaused = false;
				changeStartProgress(100);
				int ret = AVAPIs.avSendIOCtrl(mAVIndex, IOTYPE_USER_IPCAM_START, new byte[8], 8);
				if (ret < 0) {
					Log.e(TAG, "avSendIOCtrl IOTYPE_USER_IPCAM_START" + P2PUtils.getError(ret));
					retry();
					return;
				}
				ret = AVAPIs.avSendIOCtrl(mAVIndex, IOTYPE_USER_IPCAM_AUDIOSTART, new byte[8], 8);
				if (ret < 0) {
					Log.e(TAG, "avSendIOCtrl IOTYPE_USER_IPCAM_AUDIOSTART" + P2PUtils.getError(ret));
					retry();
				}
			}
			return;
		}
		
		changeStartProgress(50);
		mPrepareStop = false;
		mPaused = false;
		// Per-stream flags are reset before the reader threads start so they never see state left
		// from an earlier stream.
		mIsSendAudio = false;
		mIsPlayRecording = false;
		mPlayRecordingPrepared = false;
		int ret = AVAPIs.avSendIOCtrl(mAVIndex, IOTYPE_USER_IPCAM_START, new byte[8], 8);
		if (ret< 0) {
			Log.e(TAG, "avSendIOCtrl IOTYPE_USER_IPCAM_START" + P2PUtils.getError(ret));
			retry();
			return;
		}
		
		changeStartProgress(60);
		ret = AVAPIs.avSendIOCtrl(mAVIndex, IOTYPE_USER_IPCAM_AUDIOSTART, new byte[8], 8);
		if (ret < 0) {
			Log.e(TAG, "avSendIOCtrl IOTYPE_USER_IPCAM_AUDIOSTART" + P2PUtils.getError(ret));
			retry();
			return;
		}
		
		changeStartProgress(70);
		// Reader threads are created only if absent; doStop nulls them after joining.
		if(mVideoReceiveThread == null){
			mVideoReceiveThread = new VideoReceiveThread();
			mVideoReceiveThread.start();
		}
		
		changeStartProgress(80);
		if(mAudioReceiveThread == null){
			mAudioReceiveThread = new AudioReceiveThread();
			mAudioReceiveThread.start();
		}
		changeStartProgress(100);
		mP2PHandler.sendEmptyMessageDelayed(MSG_GET_EVENT_MSG, REPORT_DURATION);
		// Set last so isStarted and MSG_SEND_PLAY_RECORD_MSG only see a started stream once both
		// readers are running.
		mStarted = true;
		Log.d(TAG, "dostart end");
	}
	
	/**
	 * Acts only with an AV channel: library buffers are emptied, 769 and 767 are sent, then the
	 * readers are interrupted and joined. The loops end on mPrepareStop, which the handler sets
	 * before calling, and the interrupt only cuts their sleeps short; the handler thread blocks
	 * until both have left.
	 */
	void doStop(){
		if(mAVIndex >= 0){
		Log.d(TAG, "dostop begin");
		changeStartProgress(mProgress);
		AVAPIs.avClientCleanVideoBuf(mAVIndex);
		AVAPIs.avClientCleanAudioBuf(mAVIndex);
		AVAPIs.avSendIOCtrl(mAVIndex, 769, new byte[8], 8);
		AVAPIs.avSendIOCtrl(mAVIndex, 767, new byte[8], 8);
		if(mVideoReceiveThread != null){
			
			mVideoReceiveThread.interrupt();
			try {
				mVideoReceiveThread.join();
			} catch (InterruptedException e) {
			}
			mVideoReceiveThread = null;
		}

		if(mAudioReceiveThread != null){
			mAudioReceiveThread.interrupt();
			try {
				mAudioReceiveThread.join();
			} catch (InterruptedException e) {
			}
			mAudioReceiveThread = null;
		}


		mStarted = false;
		mPlayRecordingPrepared = false;
		Log.d(TAG, "dostop end");
		}
	}
	
	/**
	 * With the old-ROM flag set, response gets onError(-3) on the caller's thread and nothing is
	 * sent; otherwise the request is queued behind other handler messages.
	 */
	public void sendIOMesssage(int reqId, int respId, byte[] data, P2PMessage.IMessageResponse response){
		if (mCameraInfo.mIsRomOldVersion) {
			if(response != null){
				response.onError(-3);
			}
			return;
		}
		P2PMessage msg = new P2PMessage(reqId, respId, data, response);
		mP2PHandler.obtainMessage(MSG_SEND_IO_MESSAGE_REQ_MSG, msg).sendToTarget();
	}
	
	public int sendIoctrl(int type, Object content){
		return sendIoctrl(type, 0, content);
	}
	
	/**
	 * Returns the library result, -1 without an AV channel, or 0 for types sent on no path; any
	 * negative result is also reported through onSendIOError. content must match the type: Integer
	 * for 4868, Boolean for 4869, String for 4866, STimeDay or null for 794.
	 */
	public int sendIoctrl(int type, int status, Object content){
		int ret = 0;
		if (mAVIndex < 0) {
			ret = -1;
			return ret;
		}
		
		switch (type) {
		case 816:
            {
                byte[] devVersion = AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent();
                ret = AVAPIs.avSendIOCtrl(mAVIndex, type, devVersion, devVersion.length);
            }
			break;
		
		case 4633:
            {
                byte[] b = AVIOCTRLDEFs.SMsgAVIoctrlDeviceSwitchReq.parseContent(1);
                ret = AVAPIs.avSendIOCtrl(mAVIndex, type, b, b.length);
            }
			break;
		case 4864:
            {
                byte[] devVersion = AVIOCTRLDEFs.SMsgAVIoctrlDeviceVersionReq.parseContent();
                ret = AVAPIs.avSendIOCtrl(mAVIndex, type, devVersion, devVersion.length);
            }
			break;
		// Without device info nothing is sent and 0 is returned without logging; otherwise the
		// inner break leaves the switch and logs normally.
		case 4868:
            {
                if (mCameraInfo.mDeviceInfo != null) {
                    byte[] b = AVIOCTRLDEFs.SMsgAVIoctrlDeviceSwitchReq.parseContent((Integer)content);
                    ret = AVAPIs.avSendIOCtrl(mAVIndex, type, b, b.length);
                    break;
                }
            }
			return ret;
		case 4869:
            {
                int value = 0;
                if ((Boolean)content) {
                    value = 1;
                }
                byte[] b = AVIOCTRLDEFs.SMsgAVIoctrlDeviceSwitchReq.parseContent(value);
                ret = AVAPIs.avSendIOCtrl(mAVIndex, type, b, b.length);
            }
			break;
		case 4866:
            {
                byte[] url = AVIOCTRLDEFs.SMsgAVIoctrlUpgradeDeviceVersionReq.parseContent((String)content);
                ret = AVAPIs.avSendIOCtrl(mAVIndex, type, url, url.length);
            }
			break;
		
		case 4874:
            {
		        byte[] b = AVIOCTRLDEFs.SMsgAVIoctrlDeviceSwitchReq.parseContent(status);
                ret = AVAPIs.avSendIOCtrl(mAVIndex, type, b, b.length);
            }
            break;
		// Nothing is sent for ROM versions "11" and "h11", which return 0; otherwise zero-filled
		// start and end times are sent.
		case 792:
            if (!mRomVersion.equals("11") && !mRomVersion.equals("h11")) {
				AVIOCTRLDEFs.STimeDay startTime = null;
				AVIOCTRLDEFs.STimeDay endTime = null;
				if (0 == 0) {
					startTime = new AVIOCTRLDEFs.STimeDay(0,0,0,0,0,0,0);
					endTime = new AVIOCTRLDEFs.STimeDay(0,0,0,0,0,0,0);
				} else {
					endTime = new AVIOCTRLDEFs.STimeDay(((AVIOCTRLDEFs.STimeDay) null).getTimeInMillis() + 24*60*60*1000L);
				}
                byte[] b = AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(startTime, endTime);
                ret = AVAPIs.avSendIOCtrl(mAVIndex, type, b, b.length);
            }
			break;
		// A null time sends zero-filled fields and clears mPlayRecordingPrepared; a given time
		// raises mSendRecordNum and marks playback prepared, and that number goes into the
		// payload.
		case 794:
            {
				AVIOCTRLDEFs.STimeDay startTime = null;
				if (content == null) {
					startTime = new AVIOCTRLDEFs.STimeDay(0,0,0,0,0,0,0);
					mPlayRecordingPrepared = false;
				} else {
					startTime = (AVIOCTRLDEFs.STimeDay)content;
					mSendRecordNum++;
					mPlayRecordingPrepared = true;
				}
		        byte[] b = AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(0, status, 0, startTime.getContent(), mSendRecordNum);
                ret = AVAPIs.avSendIOCtrl(mAVIndex, type, b, b.length);
            }
			break;
		// Unknown types send the same payload as 4864.
		default:
            {
	            byte[] devVersion = AVIOCTRLDEFs.SMsgAVIoctrlDeviceVersionReq.parseContent();
                ret = AVAPIs.avSendIOCtrl(mAVIndex, type, devVersion, devVersion.length);
            }
			break;
		}
		Log.d(TAG, "sendIoctrl :type" + type + " ret:"+ ret);
		if(ret < 0){
			if(mIP2PClientListener != null){
				mIP2PClientListener.onSendIOError(type, ret);
			}
		}
		return ret;
	}
	
	//ioctrl接收线程
	void doReceiveIoctrl(){
		// Polls with a zero timeout every 200 ms while connected and copies exactly ret bytes per
		// response. Every tracked request whose resId matches is answered on the main looper and
		// removed, so two pending requests both expecting 4882 both get the same reply; replies
		// with no live callback go to handleIoctrl.
		int[] requestId = new int[1];
		byte[] data = new byte[1024];
		int ret = -1;
		while (mConnected && mAVIndex >= 0) {
			ret = AVAPIs.avRecvIOCtrl(mAVIndex, requestId, data, data.length, 0);
			// Checked again because a disconnect may clear the flag during the receive call.
			if(mConnected == false){
				break;
			}
			if(ret >= 0){
				final byte[] realData = new byte[ret];
				System.arraycopy(data, 0, realData, 0, ret);
				boolean hasResp = false;
				synchronized (mProcessingMessages) {
				int size = mProcessingMessages.size();

				for (int i = size - 1; i >= 0; i--) {
					final P2PMessage msg = mProcessingMessages.get(i);
					if (msg.resId == requestId[0]) {
						if (msg.resp != null && msg.resp.get() != null) {
							mMainHandler.post(new Runnable() {
								@Override
								public void run() {
									msg.resp.get().onResponse(realData);
								}
							});
							hasResp = true;
						}
						mProcessingMessages.remove(i);
					}
				}
				}
				// When the camera was switched open, mPaused is set so the resume goes through
				// dostart's unpause branch and re-sends the start requests.
				if(4876 == requestId[0] && mOpenCamera == 0) {//镜头打开后恢复播放
					mPaused = true;
					resume();
				}
				if (!hasResp) {
					handleIoctrl(requestId[0], realData);
				}
			}
			
			// An interrupt during the sleep is swallowed; only mConnected or a negative mAVIndex
			// ends the loop.
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Stores untracked or callback-less replies in the shared mCameraInfo; other types are
	 * ignored.
	 */
	void handleIoctrl(int requestId, byte[] data) {
		switch (requestId) {
		case 817:
			{
				mCameraInfo.mDeviceInfo = AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoResp.parse(data);
				CameraInfoManager.broadcastStatusChanged();
			}
			break;
		case 4865:
			{
				mCameraInfo.mVersion = new String(AVIOCTRLDEFs.getString(data, 0, data.length)).trim();
				int begin = mCameraInfo.mVersion.indexOf('_');
				
				// Four characters from five past the first '_' are read as a number below 814
				// meaning old ROM; for "ab_12340900" begin is 2, the slice is "0900", 900 >= 814,
				// so the flag is cleared, and non-numeric text leaves it unchanged.
				if (begin > 0 && begin + 9 <= mCameraInfo.mVersion.length()) {
					String str =  mCameraInfo.mVersion.substring(begin + 5, begin + 9);
					try{
						if (Integer.valueOf(str) < 814) {
							mCameraInfo.mIsRomOldVersion = true;
						} else {
							mCameraInfo.mIsRomOldVersion = false;
						}
					} catch (Exception e) {
						
					}
						
				}
				CameraInfoManager.instance().getUpdateInfo(mUid);
			}
			break;
		// The first 4 bytes, little-endian, become the stored resolution.
		case 4882:
		case 4884:
			mCameraInfo.resolution = Packet.byteArrayToInt_Little(data, 0);
			break;
		case 4867:
			Log.d(TAG,"send ftp ok");
			break;
		// Each event-list reply is appended through addEvent.
		case 793:
			{
				AVIOCTRLDEFs.SMsgAVIoctrlListEventResp e = new AVIOCTRLDEFs.SMsgAVIoctrlListEventResp(data);
				mCameraInfo.addEvent(e);
			}
			break;
		case 795:
			{
	            AVIOCTRLDEFs.SMsgAVIoctrlPlayRecordResp r = new AVIOCTRLDEFs.SMsgAVIoctrlPlayRecordResp(data);
	            mCameraInfo.mPlayRecordStatus = r;
	            CameraInfoManager.broadcastStatusChanged();
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Frame number written into every outgoing frame header; starts at 1 and is shared by
	 * MSG_SEND_MSG and sendData.
	 */
	int mNumber = 1;
	
	/**
	 * Clears device info so isStarted reports false, drops everything queued, then posts a full
	 * stop, disconnect, connect and start in that order; it only posts, so reader threads can call
	 * it.
	 */
	void retry(){
		mCameraInfo.mDeviceInfo = null;
		clearHandleMessages();
		mP2PHandler.sendEmptyMessage(MSG_STOP);
		mP2PHandler.sendEmptyMessage(MSG_DISCONNECT);
		mP2PHandler.sendEmptyMessage(MSG_CONNECT);
		mP2PHandler.sendEmptyMessage(MSG_START);
	}

    /**
     * resume posts MSG_RESUME, which the handler runs the same way as MSG_START.
     */
    void pause() {
        mP2PHandler.sendEmptyMessage(MSG_PAUSE);
    }

    void resume() {
        mP2PHandler.sendEmptyMessage(MSG_RESUME);
    }

	class IoctrlReceiveThread extends Thread {
		public IoctrlReceiveThread(){
            super("IoctrlReceiveThread");
		}
		@Override
		public void run(){
			Log.d(TAG, "Thread:" + Thread.currentThread().getName() + " Start");
			doReceiveIoctrl();
			Log.d(TAG, "Thread:" + Thread.currentThread().getName() + " End");
		}
	}
	
	/**
	 * State here is used only by this reader thread, so reassembly needs no locking.
	 */
	class VideoReceiveThread extends Thread {
		byte[] frameInfo = new byte[FRAME_INFO_SIZE];
		byte[] videoBuffer = new byte[VIDEO_BUF_SIZE];
		/**
		 * Allocated on the first piece frame and kept for the thread's life.
		 */
		byte[] videoBufferPieces = null;
		int[] outFrmSize = new int[1];
		int[] pFrmInfoBuf = new int[1];
		int[] outFrmInfoBufSize = new int[1];
		int frameNotReadyCount = 0;
		long lastReportTime = 0;
		SMsgAVIoctrlStatisticReport report = null;
		/**
		 * Per-piece state of the frame being assembled: 0 missing, 1 received, 2 asked for again;
		 * null when no piece frame is in progress.
		 */
		int[] videoBufferPieceIndex = null;
		/**
		 * Sequence of the frame being assembled; pieces with an older sequence are dropped.
		 */
		int lastSeqNumber = 0;
		int lastRelyNumber = -1;
		int lostIPieceFrame = 0;
		/**
		 * Offsets are pieceIndex * pieceLength, so every piece but the last must have this size;
		 * lastPieceLength holds the final piece's size.
		 */
		int pieceLength = 0;
		int lastPieceLength = 0;
		ArrayList<Integer> notReceivedPiece = new ArrayList<Integer>();
		/**
		 * Whole frames held back while a piece frame is incomplete, replayed after it completes
		 * and discarded if a new sequence starts.
		 */
		ArrayList<AVFrame> cacheFrameData = new ArrayList<AVFrame>();
		boolean needCacheFrame = false;
		int pieceSize = 0;
		int pieceIndex = 0;
		public VideoReceiveThread(){
			super("VideoReceiveThread");
		}
		@Override
		public void run(){
			Log.d(TAG, "Thread:" + Thread.currentThread().getName() + " Start");
			doReceiveVideo();
			clear();
			Log.d(TAG, "Thread:" + Thread.currentThread().getName() + " End");
		}
		
		/**
		 * Drops the buffers once the loop has ended.
		 */
		void clear(){
			frameInfo = null;
			videoBuffer = null;
			videoBufferPieces = null;
			cacheFrameData = null;
		}
		
		

		/**
		 * After more than 2 s it sends the accumulated statistics on channel 254 with the real
		 * elapsed time, then starts a new report; with the last report at 0 ms and a call at 2100
		 * ms, duration 2100 is sent. It must run before any frame handler, since those write into
		 * report.
		 */
		void report(){
			long now = System.currentTimeMillis();
			if ((now - lastReportTime) > REPORT_DURATION) {
				if(report != null){
	            	report.duration = (int)(now - lastReportTime);
	            	byte[] data = report.toByte();
	            	sendData(254, data);
	            	report = null;
				}
            }
            if(report == null){
            	lastReportTime = System.currentTimeMillis();
            	report = new SMsgAVIoctrlStatisticReport();
            }
		}
		
		/**
		 * Header is a 4-byte little-endian sequence, a piece-count byte and a piece-index byte,
		 * with the payload from offset 6; bytes are signed, so a count above 127 reads negative
		 * and is dropped. With a count of 3, pieces of length 1006, 1006 and 406 give pieceLength
		 * 1000 and lastPieceLength 400, so the frame is 1000 * 2 + 400 = 2400 bytes.
		 */
		void handlePiecesFrame(byte[] frmData, int len, int tagTime) {
			if (videoBufferPieces == null) {
				videoBufferPieces = new byte[VIDEO_BUF_SIZE];
			}
			
			int seq = Packet.byteArrayToInt_Little(frmData, 0);
			pieceSize = frmData[4];
			pieceIndex = frmData[5];
			Log.d("frame", "receive frame number:" + seq + " pieceSize:"+pieceSize + " pieceIndex:"+pieceIndex);
			if (len < 6 || pieceSize <= 0 || pieceIndex < 0) {
				return;
			}
			if(pieceIndex < pieceSize - 1)
				pieceLength = len - 6;
			else if(pieceIndex == pieceSize - 1){
				lastPieceLength = len - 6;
			}
			else {
				return;
			}
			// An older sequence is dropped unless it is negative while the last one is positive,
			// which starts a new frame: last 5 with seq 3 is dropped, last 5 with seq -2 is taken.
			if (seq < lastSeqNumber && (seq >=0 || lastSeqNumber <= 0)) {
				//延迟帧
				Log.d("frame", "expired i frame");
				return;
			}
			
			// A new sequence while a frame is still unfinished counts that frame as lost, then
			// resets the piece states and the cached frames.
			if (lastSeqNumber != seq) {
				if (videoBufferPieceIndex != null) {
					lostIPieceFrame++;
					Log.e("frame", "recv merge piece lost:"+ lostIPieceFrame);
				}
					
				lastRelyNumber = pieceSize - 1;
				lastSeqNumber = seq;
				videoBufferPieceIndex = new int[pieceSize];
				for (int i = 0; i < pieceSize; i++) {
					videoBufferPieceIndex[i] = 0;
				}
				// A stale last-piece size is cleared unless the first piece to arrive is itself
				// the last.
				if (pieceIndex < pieceSize - 1)
					lastPieceLength = 0;
				cacheFrameData.clear();
				Log.d("frame", "new i frame:"+lastSeqNumber + " piece size:" + pieceSize);
			}
			
			if (videoBufferPieceIndex == null) {
				return;
			}
			
			// Indexes beyond the piece count and pieces that would overflow the buffer are
			// ignored.
			if(pieceIndex < videoBufferPieceIndex.length){
					int pieceOffset = pieceIndex * pieceLength;
					if (pieceOffset < 0 || pieceOffset + (len - 6) > videoBufferPieces.length) {
						return;
					}
					// piece data stored to buffer pieces
					System.arraycopy(frmData, 6, videoBufferPieces, 
							pieceOffset, 
							len - 6);
					videoBufferPieceIndex[pieceIndex] = 1;
			} else {
				return;
			}
			
			boolean handlePieceFrame = true;
			for (int i = 0; i < videoBufferPieceIndex.length; i++) {
				if (videoBufferPieceIndex[i] != 1) {
					handlePieceFrame = false;
					break;
				}
			}
			
			// With every piece received, an empty missing list is sent on channel 255 as the
			// acknowledgement and the frame is rebuilt from the buffer.
			if (handlePieceFrame) {
				notReceivedPiece.clear();
				sendData(255, 
						P2PPieceUtils.getReplyPieceData(seq, notReceivedPiece));
				videoBufferPieceIndex = null;
				int frameLen = pieceLength * (pieceSize - 1) + lastPieceLength;
				if (frameLen < 0 || frameLen > videoBufferPieces.length) {
					cacheFrameData.clear();
					needCacheFrame = false;
					return;
				}
            	report.got++;
            	report.bitCount = frameLen;
            	
            	byte[] frameData = new byte[frameLen];
            	System.arraycopy(videoBufferPieces, 0, frameData, 0, frameLen);
            	AVFrame data = new AVFrame(tagTime, 
            			(byte)0, 
            			frameInfo, 
            			frameData, 
            			frameLen);
            	// Frames numbered 0, or I-frames under 1000 bytes, are discarded together with the
            	// cached frames.
            	if (data.getFrmNo() == 0 || (data.isIFrame() && data.getFrmSize() < 1000)) {
            		// abort wrong frame data
            		cacheFrameData.clear();
            		needCacheFrame = false;
            		return;
            	}
            	handVideoFrame(data);
            	Log.d("frame", "handle cache frame data:" + cacheFrameData.size());
            	// handle cache frame data
            	for (int i = 0; i < cacheFrameData.size(); i++) {
            		// Cached whole frames are delivered in arrival order, after the completed
            		// piece frame.
            		if (cacheFrameData.get(i) != null) {
            			handVideoFrame(cacheFrameData.get(i));
            		}
            	}
            	cacheFrameData.clear();
            	needCacheFrame = false;
			} else {
				// request lost piece
				for (int i = 0; i < videoBufferPieceIndex.length; i++) {
					// Entries already asked for go back to missing so the next
					// reportNotReceivePiece asks again, and later whole frames are cached
					// meanwhile.
					if (videoBufferPieceIndex[i] == 2) {
						videoBufferPieceIndex[i] = 0;
					}
				}
				needCacheFrame = true;
			}
		}
		
		/**
		 * Requests every missing piece on channel 255 and marks it asked; states [1,0,2,0] ask for
		 * [1,3] and become [1,2,2,2].
		 */
		void reportNotReceivePiece() {
			notReceivedPiece.clear();
			for (int i = 0; i < videoBufferPieceIndex.length; i++){
				if (videoBufferPieceIndex[i] == 0) {
					notReceivedPiece.add(i);
					videoBufferPieceIndex[i] = 2;
				}
			}
			if(notReceivedPiece.size() > 0){
				byte[] data = P2PPieceUtils.getReplyPieceData(lastSeqNumber, notReceivedPiece);
            	sendData(255, data);
            	lastRelyNumber = notReceivedPiece.get(notReceivedPiece.size() - 1);
            	Log.d("frame", "reportNotReceivePiece :"+notReceivedPiece.toString());
			}
		}
		
		/**
		 * Used for frames that start with 00 00 00 01. An I-frame ends caching and is delivered at
		 * once; any other frame arriving while a piece frame is incomplete is cached and triggers
		 * a request for the missing pieces.
		 */
		void handleFrame(byte[] frmData, int len, int tagTime) {
			report.got++;
			report.bitCount += len;
			byte[] frameData = new byte[len];
			System.arraycopy(frmData, 0, frameData, 0, len);
			AVFrame data = new AVFrame(tagTime, 
					(byte)0, 
					frameInfo, 
					frameData, 
					len);
			
			// 1. if i frame, handle frame data
        	// 2. if p frame and not i frame handled, cache p frame data
			if (data.isIFrame()) {
        		// handled i frame, clear cache data
        		needCacheFrame = false;
        	} else if (needCacheFrame) {
        		cacheFrameData.add(data);
        		Log.d("frame", "cacheFrameData add frame :"+(int)data.getFrmNo());
        		reportNotReceivePiece();
        		return;
        	} 
			
        	Log.d("frame", "receive p frame:" + (int)data.getFrmNo());
			handVideoFrame(data);	
		}
		
		/**
		 * Loops until a stop or a lost AV channel; while paused or with the camera closed it
		 * sleeps 1 s per pass. Frames are read only while the player activity is resumed and this
		 * client is current; otherwise a pause is posted on each pass.
		 */
		private void doReceiveVideo(){
			if(mAVIndex < 0){
				return;
			}
			while (mPrepareStop == false && mAVIndex >= 0) {
				if(mPaused || (mCameraInfo.mDeviceInfo != null && mCameraInfo.mDeviceInfo.closeCamera == 1)) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
					continue;
				}
				
				if (P2PVideoPlayer.getInstance().isActivityResume() && P2PVideoPlayer.getInstance().getCurrentP2PClient() == P2PClient.this) {
					report();
					int[] frameNumber = new int[1];
					int ret = AVAPIs.avRecvFrameData2(mAVIndex, videoBuffer, VIDEO_BUF_SIZE, outFrmSize,
							pFrmInfoBuf, frameInfo, FRAME_INFO_SIZE, 
							outFrmInfoBufSize, frameNumber);
					// Checked after the blocking receive so a stop that arrived during the call
					// ends the loop before more frames reach the listener.
					if(mPrepareStop){
						//stop后退出
						return;
					}
					if(ret > 0){
						frameNotReadyCount = 0;
						int frameLen = ret;
						// check frame size
						if (frameLen > VIDEO_BUF_SIZE) {
							// A reported length above the buffer size is skipped without touching
							// the frame.
							Log.e(TAG, "recv video frame too big to recv:" +frameLen);
							continue;
						}
						
						// check piece frame or frame
						if(videoBuffer[0] == 0 && videoBuffer[1] == 0 && videoBuffer[2] == 0 && videoBuffer[3] == 1){
							// A 00 00 00 01 prefix marks a whole frame; anything else is treated
							// as a piece with its header.
							handleFrame(videoBuffer, frameLen, frameNumber[0]);
						}
						else
						{
							handlePiecesFrame(videoBuffer, frameLen, frameNumber[0]);
						}
					}
					else
					{
						// For -20012 the loop waits 30 ms and polls again, clearing the interrupt
						// flag so it keeps running.
						if (ret == -20012) {
							frameNotReadyCount++;
							try {
								Thread.sleep(30);
							} catch (InterruptedException e) {
								Thread.interrupted();
				                              
							}
						}
						else if(ret == -20014){
							// Lost and incomplete frames only raise report.lost.
							Log.d(TAG,"AV_ER_LOSED_THIS_FRAME");
							report.lost++;
						}
						else if(ret == -20013){
							Log.d(TAG,"AV_ER_INCOMPLETE_FRAME");
							report.lost++;
						}
						else if(ret == -20015){
							// Remote close, remote timeout and invalid session post a full
							// reconnect and end this loop; the queued stop then joins this thread.
							Log.d(TAG,"AV_ER_SESSION_CLOSE_BY_REMOTE");
							retry();
							break;
						}
						else if(ret == -20016){
							Log.d(TAG,"AV_ER_REMOTE_TIMEOUT_DISCONNECT");
							retry();
							break;
						}
						else if(ret == -20010){
							Log.d(TAG,"AV_ER_INVALID_SID");
							retry();
							break;
						}
					}
				} else {
					// The handler removes duplicate MSG_PAUSE messages, so posting one per pass
					// stays a single pause.
					Log.d(TAG, "doReceiveVideo paused");
					pause();
				}
			}
		}
	}
	
	class AudioReceiveThread extends Thread {
		public AudioReceiveThread(){
            super("AudioReceiveThread");
		}

		@Override
		public void run(){
			Log.d(TAG, "Thread:" + Thread.currentThread().getName() + " Start");
			doReceiveAudio();
			Log.d(TAG, "Thread:" + Thread.currentThread().getName() + " End");
		}
	}
	
	/**
	 * Only the upper bound is clamped; the listener runs on the calling thread.
	 */
	void changeStartProgress(int progress) {
		mProgress = progress;
		if(mProgress > 100){
			mProgress = 100;
		}
		if(mIP2PClientListener != null){
			mIP2PClientListener.onStartProgress(mProgress);
		}
	}
	
	/**
	 * Shares the video loop's stop and pause rules. It waits until at least 3 frames are buffered,
	 * polling every 10 ms, and ends on a negative count. Each read takes up to 2048 bytes with 28
	 * bytes of info, and the timestamp is the little-endian int at offset 12 of that info.
	 */
	void doReceiveAudio(){
		byte[] frameInfo = new byte[FRAME_INFO_SIZE];
		byte[] audioBuffer = new byte[AUDIO_BUF_SIZE];
		int timeStamp = 0;
		int frameLen;
		while (!mPrepareStop && mAVIndex >= 0 ) {
			if(mPaused || (mCameraInfo.mDeviceInfo != null && mCameraInfo.mDeviceInfo.closeCamera == 1)) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				continue;
			}
			
			if(P2PVideoPlayer.getInstance().isActivityResume() && P2PVideoPlayer.getInstance().getCurrentP2PClient() == this){
                int ret = AVAPIs.avCheckAudioBuf(mAVIndex);
                if(ret < 3){
                    if(ret < 0){
                        break;
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                else
                {
                    int[] frameNumber = new int[1];
                    ret = AVAPIs.avRecvAudioData(mAVIndex, audioBuffer, 2048,
                            frameInfo, 28, frameNumber);
                    if(mPrepareStop){
                        //stop后退出
                        break;
                    }
                    if(ret > 0){
                        if(!mIsSendAudio) {
                            frameLen = ret;
                            timeStamp = Packet.byteArrayToInt_Little(frameInfo, 12);
                            if(mIP2PClientListener != null){
                                mIP2PClientListener.onAudioFrame(audioBuffer, frameLen, timeStamp);
                            }
                        }
                    }
                    else{
                        // These session errors only end the audio loop; no reconnect is posted
                        // here.
                        if(ret == -20015){
                            break;
                        }
                        if(ret == -20016){
                            break;
                        }
                        if(ret == -20010){
                            break;
                        }
                    }
                }
			} else {
				Log.d(TAG, "doReceiveAudio paused");
				pause();
			}
		}
	}
	
    /**
     * Only stops incoming audio from reaching the listener; stopSpeak passes it on again.
     */
    public void startSpeak(){
        mIsSendAudio = true;
    }

	//结束语音
    public void stopSpeak(){
		mIsSendAudio = false;
	}
	
	//开始播放录像
	public void startPlayRecord(AVIOCTRLDEFs.STimeDay time){
		// Any pending play request is dropped so only the latest one is sent, as type 794 with
		// status 16 and the given time.
		mP2PHandler.removeMessages(MSG_SEND_PLAY_RECORD_MSG);
		Message msg = Message.obtain(mP2PHandler, MSG_SEND_PLAY_RECORD_MSG, 794, 16, time);
    	mP2PHandler.sendMessage(msg);
	}
	
	//停止播放录像
	public void stopPlayRecord(){
		// Status 1 with no time sends zero-filled time fields and clears mPlayRecordingPrepared.
		mP2PHandler.removeMessages(MSG_SEND_PLAY_RECORD_MSG);
		Message msg = Message.obtain(mP2PHandler, MSG_SEND_PLAY_RECORD_MSG, 794, 1, null);
    	msg.sendToTarget();
	}
	
	//设置分辨率
	public void setResolution(int resolution, P2PMessage.IMessageResponse response){
		// The raised sequence number is sent with the resolution; with a null response the request
		// is not tracked, so reply 4882 reaches handleIoctrl and updates the stored resolution.
		mSendRecordNum++;
		byte[] b = AVIOCTRLDEFs.SMsgAVIoctrlSetResolutionReq.parseContent(resolution, mSendRecordNum);
		sendIOMesssage(4881,
				4882,
				b, response);
	}

	/**
	 * No callback is given, so reply 4884 is handled by handleIoctrl and updates the stored
	 * resolution.
	 */
	public void updateReSolution(){
		sendIOMesssage(4883,
				4884,
				null, null);
	}
	
	public void launchSwitch(P2PMessage.IMessageResponse response){
		int openCamera;
		// Requires device info to be present. An open camera sends 1 and is marked closed locally
		// at once so the reader loops idle; a closed one sends 0 and stays marked closed until new
		// device info arrives.
		if(mCameraInfo.mDeviceInfo.closeCamera == 0){
			openCamera = 1;
			mCameraInfo.mDeviceInfo.closeCamera = 1;
		}
		else
		{
			openCamera = 0;
		}
		
		mOpenCamera = openCamera;
		sendIOMesssage(4868,
				4876,
				AVIOCTRLDEFs.SMsgAVIoctrlDeviceSwitchReq.parseContent(openCamera),response);
	}
	
	/**
	 * true sends 0 and false sends 1; it returns true without waiting for the reply.
	 */
	public boolean setMotionRecord(boolean isNormalRecord, P2PMessage.IMessageResponse response) {
    	int t = 1;
    	if (isNormalRecord) {
    		t = 0;
    	}
    	sendIOMesssage(4874,
    			4875,
    			AVIOCTRLDEFs.SMsgAVIoctrlDeviceSwitchReq.parseContent(t), response);
    	return true;
	}

	/**
	 * open sends 1, otherwise 0; the result is true regardless of the reply.
	 */
	public boolean launchLight(boolean open, P2PMessage.IMessageResponse response) {
    	int t = 1;
    	if (!open) {
    		t = 0;
    	}
    	sendIOMesssage(4869,
    			4877,
    			AVIOCTRLDEFs.SMsgAVIoctrlDeviceSwitchReq.parseContent(t), response);
    	return true; 
    }
	
	void handVideoFrame(AVFrame videoFrame) {
		if(videoFrame != null && mIP2PClientListener != null){
			// Playback counts as settled once a frame carries the current sequence number or a
			// cam_index of 0.
			if (videoFrame.usecount == mSendRecordNum || videoFrame.cam_index == 0) {
				mPlayRecordingPrepared = false;
			}
			
            mIP2PClientListener.onVideoFrame(videoFrame);
            // A pending playback time starts record playback once, after the first delivered
            // frame.
            if (mTime > 0) {
            	startPlayRecord(new AVIOCTRLDEFs.STimeDay(mTime * 1000));
            	mTime = 0;
            }
		}
	}
	//发data到ipc
	void sendData(int avChannel, byte[] data){
		// Null or empty data is ignored; channel 254 carries statistics and 255 piece replies.
		if(mSendDataChannelIndex < 0 || data == null || data.length == 0){
			return;
		}
		byte[] frameInfo = AVIOCTRLDEFs.SFrameInfo.parseContent((short)avChannel, (byte)2, (byte)0, (byte)0, mNumber);
		int len = AVAPIs.avSendAudioData(mSendDataChannelIndex, data, data.length, frameInfo, 16);
		if (len < 0) {
			Log.e(TAG, "sendData port:" + avChannel + P2PUtils.getError(len));
		}
		// The frame number advances even when the send fails.
		mNumber++;
	}
	
}
