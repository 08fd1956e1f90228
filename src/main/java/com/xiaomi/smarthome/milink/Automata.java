/*
 * Connection and playback states that MilinkClient's changeState moves between; CONNECT_FAILED is
 * never stored.
 */
package com.xiaomi.smarthome.milink;

public enum Automata{
	START,
	CONNECTING,
	DEVICE_READY,
	CONNECT_FAILED,
	LOADING,
	PLAYING,
	PAUSED,
	STOPPED,
}
