/*
 * Plays raw sound resources through one shared SoundPool of up to three streams on the music
 * stream, created lazily with the application context. Resource ids are mapped to loaded sample
 * ids, so each resource is loaded once and later plays reuse its sample.
 */
package com.xiaomi.smarthome.miio.camera.match;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.xiaomi.router.application.XMRouterApplication;

import java.util.HashMap;

public class SoundUtil {
	private static final String TAG = "SoundUtil";
	
	private Context mContext;
	SoundPool mSoundPool;
	HashMap<Integer, Integer> mSoundPoolMap;
	
	private static SoundUtil mSoundUtil = null;
	public static SoundUtil instance() {
		if (null == mSoundUtil) {
			mSoundUtil = new SoundUtil(XMRouterApplication.instance);
		}
		return mSoundUtil;
	}
	
	private SoundUtil(Context context) {
		mContext =  context;
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
	}
	
	/**
	 * 播放系统指定的音效，参照R.raw里面的声明
	 */
	public void playResSound(final int soundResId) {
		// A first request loads asynchronously and plays in the load-complete callback, caching
		// the sample id; the pool holds one listener, so each new load replaces the previous one.
		Integer soundId = mSoundPoolMap.get(soundResId);
		if (soundId == null) {
			try {
				mSoundPool.load(mContext, soundResId, 1);
				mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
						mSoundPoolMap.put(soundResId, sampleId);
						mSoundPool.play(sampleId, 1, 1, 0, 0, 1);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Full volume on both channels, priority 0, no loop, normal rate.
			mSoundPool.play(soundId, 1, 1, 0, 0, 1);
		}
	}
}
