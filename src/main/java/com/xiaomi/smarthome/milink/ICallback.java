/*
 * Receives the connection, playback and volume events that MilinkClient forwards from the
 * platform's delegate calls.
 */
package com.xiaomi.smarthome.milink;

import com.milink.api.v1.type.ErrorCode;

public interface ICallback {
	void onConnected();
	void onConnectedFailed(ErrorCode error);
	void onDisconnected();
	void onLoading();
	void onPlaying();
	void onStopped();
	void onPaused();
	void onVolumeChanged(int volume);
}
