/*
 * Decides whether an OAuth response counts as a success. Status 200 always passes, and 206 also
 * passes when getData is true. For any other status it tries to read a ResultMsg message from the
 * body, recycles the parsed map, and hands the status, the message (null if unreadable) and the
 * response to checkError.
 */
package cn.sybedor.android.sdk.internal;

import cn.sybedor.android.http.KscHttpResponse;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.model.ResultMsg;
import cn.sybedor.android.utils.IObtainable;

import java.util.Map;

public class DefaultOAuthVerifier extends ResponseVerifier {
	@Override
	public void verify(KscHttpResponse response, boolean getData)
			throws KscException, InterruptedException {
		int statusCode = response.getStatusCode();
		if (statusCode == 200 || (getData && statusCode == 206)) {
			return;
		}

		String msg = null;
		Map<String, Object> data = null;
		try {
			data = ApiDataHelper.parseResponse(response);
			ResultMsg result = ApiDataHelper.parseModel(response, data, ResultMsg.class);
			if (result != null) {
				msg = result.msg;
			}
		} catch (InterruptedException e) {
			// Interruption is rethrown so that the catch-all below does not swallow a thread's
			// cancellation.
			throw e;
		} catch (Exception e) {
			// The message is optional; the status code is checked anyway
		} finally {
			if (data != null && data instanceof IObtainable) {
				((IObtainable) data).recycle();
			}
		}
		checkError(statusCode, msg, response);
	}

}
