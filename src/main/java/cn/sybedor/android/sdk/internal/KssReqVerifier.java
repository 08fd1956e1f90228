/*
 * After the parent verifier's checks, parses the response body into a map and reads its "msg"
 * entry. Only "OK", compared case-insensitively, is accepted, plus "autoCommit" when that was
 * allowed at construction. A parse failure is rethrown as a KscException wrapping the cause, and a
 * missing or empty msg gives code 501003. Any other message becomes a ServerMsgException carrying
 * the status code and message.
 */
package cn.sybedor.android.sdk.internal;

import android.text.TextUtils;

import cn.sybedor.android.http.KscHttpResponse;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.ServerMsgException;
import cn.sybedor.android.utils.IObtainable;

import java.util.Map;

public class KssReqVerifier extends DefaultOAuthVerifier {

	private final boolean autoCommitAllowed;
	
	public KssReqVerifier(boolean allowAutoCommit) {
		autoCommitAllowed = allowAutoCommit;
	}
	
	@Override
	public void verify(KscHttpResponse response, boolean throwIfError) throws KscException, InterruptedException {
		super.verify(response, throwIfError);
		int statuCode = response.getStatusCode();
		String msg = null;
		Object obj = null;
		Throwable error = null;
    	try {
	    	obj = ApiDataHelper.contentToMap(response);
	    	Object msgObj = obj == null ? null : ((Map<String,?>)obj).get("msg");
	    	msg = msgObj == null ? null : String.valueOf(msgObj);
    	} catch (InterruptedException e) {
    		// Interruption is rethrown unchanged instead of being wrapped as a KscException.
    		throw e;
    	} catch (Throwable t) {
    		// Parsing failures are reported as a KscException below
    		msg = null;
    		error = t;
    	} finally {
    		// Releases the parsed map whether or not reading msg succeeded.
    		if (obj != null && obj instanceof IObtainable)
    			((IObtainable)obj).recycle();
    	}
    	if (error != null) {
    		throw KscException.newException(error, response != null ? response.dump() : "Response is null");
    	}
    	if (TextUtils.isEmpty(msg)) {
    		throw new KscException(501003, response != null ? response.dump() : "Response is null");
    	}
    	// For example "ok" passes, and "AUTOCOMMIT" passes only when allowAutoCommit was true;
    	// anything else throws.
    	if (!"OK".equalsIgnoreCase(msg)
    			&& !(autoCommitAllowed && "autoCommit".equalsIgnoreCase(msg))) {
    		throw new ServerMsgException(statuCode, msg, response != null ? response.dump() : "Response is null");
    	}
	}

}
