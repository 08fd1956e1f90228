/*
 * After the parent verifier's checks, parses the response body into a map, converts it to a
 * ResultMsg and passes that object's msg to checkResult. The map is recycled in a finally block.
 * checkResult accepts "ok" case-insensitively or any non-empty message from the constructor list;
 * other messages are handed to checkError.
 */
package cn.sybedor.android.sdk.internal;

import android.text.TextUtils;

import cn.sybedor.android.http.KscHttpResponse;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.model.ResultMsg;
import cn.sybedor.android.utils.IObtainable;

import java.util.Map;

public class OAuthMsgVerifier extends DefaultOAuthVerifier {
	
	private final String[] acceptedMessages;
	
	/**
	 * With no arguments or a null array, only "ok" is accepted.
	 */
	public OAuthMsgVerifier(String... acceptedMessage) {
		acceptedMessages = acceptedMessage;
	}

	@Override
	public void verify(KscHttpResponse response, boolean throwIfError) throws KscException, InterruptedException {
        super.verify(response, throwIfError);
        Map<String, Object> obj = null;
        try {
	        obj = ApiDataHelper.contentToMap(response);
	        ResultMsg msg = ApiDataHelper.contentToObject(response, obj, ResultMsg.class);
	        // A null ResultMsg passes a null message, which matches nothing and so always reaches
	        // checkError.
	        checkResult(response, msg != null ? msg.msg : null);
        } finally {
    		if (obj != null && obj instanceof IObtainable)
    			((IObtainable)obj).recycle();
    	}
	}
	
	public void checkResult(KscHttpResponse res, String msg) throws KscException {
		int statuCode = res.getStatusCode();
		boolean accept = "ok".equalsIgnoreCase(msg);
		if (acceptedMessages != null && !accept) {
			for (String acceptMsg : acceptedMessages) {
				// Empty entries are skipped, so a blank entry cannot match an empty message.
				if (!TextUtils.isEmpty(acceptMsg) 
						&& acceptMsg.equalsIgnoreCase(msg)) {
					accept = true;
					break;
				}
			}
		}
        if (!accept) {
        	checkError(statuCode, msg, res);
		}
    }

}
