/*
 * Holds a request id, an expected response id, a payload and a send time for one P2P message. The
 * response listener is held only through a WeakReference, and the field stays null when no
 * listener is given.
 */
package com.xiaomi.smarthome.miio.camera;

import java.lang.ref.WeakReference;

public class P2PMessage {
	
	public int reqId;
	public int resId;
	public byte[] data;
	public WeakReference<IMessageResponse> resp;
	public long sendTime;

	public P2PMessage(int reqId, int resId, byte[] data, IMessageResponse resp) {
		this.reqId = reqId;
		this.resId = resId;
		this.data = data;
		if(resp != null) {
			this.resp = new WeakReference<IMessageResponse>(resp);
		}
	}

	public interface IMessageResponse {
		
		public void onResponse(byte[] data);
		public void onError(int err);

	}
}
