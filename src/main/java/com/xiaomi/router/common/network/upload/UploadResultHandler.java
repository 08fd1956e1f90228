/*
 * Turns upload events into callbacks that subclasses override: start, progress, result text or
 * error. Each notify method packs its data into a Message. When a Handler exists, the message is
 * queued onto its Looper's thread; otherwise dispatchMessage runs the callback at once on the
 * calling thread. handleResponse converts an HTTP response into either a result string or an
 * error.
 */
package com.xiaomi.router.common.network.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

import com.xiaomi.router.common.log.RouterLog;

public class UploadResultHandler {

	protected static final int MSG_START = 0;
	protected static final int MSG_PROGRESS = 1;
	protected static final int MSG_RESULT = 2;
	protected static final int MSG_ERROR = 3;
	
	/**
	 * Stays null when no Looper was available at construction, and postMessage then delivers
	 * callbacks synchronously.
	 */
	private Handler handler = null;
	
	public UploadResultHandler() {
		// Binds to the current thread's Looper only if it has one; a thread without a prepared
		// Looper gets synchronous callbacks.
		if (Looper.myLooper() != null)
            initHandler(Looper.myLooper());
	}
	
	public UploadResultHandler(Looper looper) {
        initHandler(looper);
    }
	
	private void initHandler(Looper looper) {
		if (looper == null) {
			RouterLog.error("Looper is null when create UploadResultHandler");
			return;
		}
		this.handler = new Handler(looper) {
			public void handleMessage(Message msg) {
				UploadResultHandler.this.dispatchMessage(msg);
			}
		};
	}
	
	public void notifyStart() {
		postMessage(obtainMessage(MSG_START, null));
	}
	
	public void notifyProgress(long progress, long total, int speed, String speedstr) {
		// Values are boxed into a four-element array in the order progress, total, speed,
		// speedstr; dispatchMessage unboxes by those positions and exact types.
		postMessage(obtainMessage(MSG_PROGRESS, new Object[] {progress, total, speed, speedstr}));
	}
	
	public void notifyResult(String response) {
		postMessage(obtainMessage(MSG_RESULT, response));
	}
	
	public void notifyError(Exception e) {
		postMessage(obtainMessage(MSG_ERROR, e));
	}

	public void handleResponse(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		// Any status of 300 or above counts as failure and is reported as an HttpException
		// carrying the status code.
		if (status.getStatusCode() >= HttpStatus.SC_MULTIPLE_CHOICES) {  
			RouterLog.info("Cannot upload : status code " +  
					status.getStatusCode() + " reason phrase " +  
					status.getReasonPhrase() + " proto version " +  
					status.getReasonPhrase());
			notifyError(new HttpException(status.getStatusCode()));
			return;
		} 

		try {
			HttpEntity entity = response.getEntity();

			if (entity != null) {
				// The body is buffered and read as text, with UTF-8 as the charset used when the
				// entity names none.
				String contents = EntityUtils.toString(			
						new BufferedHttpEntity(entity), "UTF-8"	);
				notifyResult(contents); 
			} else {
				// A response without a body is reported as an HttpException with code -1.
				notifyError(new HttpException(-1));
			}
		} catch (IOException e) {
			RouterLog.errorFormat("failed to get response for %s", e);
			notifyError(e);
		}	
	}
	
	/**
	 * Takes a pooled Message from the Handler when one exists, so the message targets that
	 * Handler; otherwise a bare pooled Message is filled in for direct dispatch.
	 */
	private Message obtainMessage(int responseMessage, Object response) {
        Message msg = null;
        if (handler != null) {
        msg = this.handler.obtainMessage(responseMessage, response);
        } else {
            msg = Message.obtain();
            msg.what = responseMessage;
            msg.obj = response;
        }
        return msg;
    }
	
	private void postMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            dispatchMessage(msg);
        }
    }
	
	private void dispatchMessage(Message msg) {
		switch (msg.what) {
		case MSG_START:
			onStart();
			break;
		case MSG_PROGRESS:
			Object[] vals = (Object[]) msg.obj;
			// Progress is delivered only when the payload has exactly four entries; any other
			// payload is dropped silently.
			if (vals.length == 4) {
				onProgress(((Long)vals[0]).longValue(), ((Long)vals[1]).longValue(),
						((Integer)vals[2]).intValue(), (String)vals[3]);
			}
			break;
		case MSG_RESULT:
			onResult((String) msg.obj);
			break;
		case MSG_ERROR:
			onError((Exception) msg.obj);
			break;
		}
	}
	
	protected void onStart() {
		// do nothing
	}
	
	protected void onProgress(long progress, long total, int speed, String speedstr) {
		// do nothing
	}
	
	protected void onResult(String response) {
		// do nothing
	}
	
	protected void onError(Exception e) {
		// do nothing
	}

	public static class HttpException extends Exception {
		private int mCode;
		public HttpException(int code) {
			mCode = code;
		}
	}
}
