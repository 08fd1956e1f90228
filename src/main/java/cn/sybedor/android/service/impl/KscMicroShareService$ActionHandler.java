/*
 * Runs queued micro-share actions one at a time on the given looper. Message 0 fetches the next
 * queued action and sends it back to this handler. Codes 1 to 6 execute that action, log any
 * exception, then ask for the next one.
 */
package cn.sybedor.android.service.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.sybedor.android.log.Log;

class KscMicroShareService$ActionHandler extends Handler {

	final KscMicroShareService service;

	public KscMicroShareService$ActionHandler(KscMicroShareService kscMicroShareService, Looper lopper) {
		super(lopper);
		service = kscMicroShareService;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			Message msg = service.nextAction();
			if (msg != null) {
				sendMessage(msg);
			}
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			try {
				service.doAction(message, false);
			} catch (Exception e) {
				Log.d("KscMicroShareService", "Meet excrption", e);
			}

			// Clearing first keeps at most one pending fetch.
			removeMessages(0);
			sendEmptyMessage(0);
			break;
		default:
			super.handleMessage(message);
			break;
		}
	}

}
