/*
 * Checked exception that carries an integer P2P error code; the one-argument constructor takes its
 * message from P2PUtils.getError.
 */
package com.xiaomi.smarthome.miio.camera;

public class P2PException extends Exception {
	int mError;
	private static final long serialVersionUID = 403691263434338662L;

	public P2PException(int err, String msg) {
		super(msg);
		mError = err;
	}
	
	public P2PException(int err) {
		super(P2PUtils.getError(err));
		mError = err;
	}
	
	public int getError() {
		return mError;
	}

}
