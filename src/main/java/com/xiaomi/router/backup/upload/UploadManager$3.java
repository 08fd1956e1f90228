/*
 * Handles the router's reply to a backup-location query and reports either the location or an
 * error code to the listener. A reply counts as a success only if its JSON code field is 0 and a
 * path or name is present. Every other outcome falls through to one onError call.
 */
package com.xiaomi.router.backup.upload;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.ContainerUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadManager$3 implements AsyncResponseHandler {
	final UploadManager$OnQueryLocationOnRouterListener listener;

	UploadManager$3(UploadManager$OnQueryLocationOnRouterListener onQueryLocationOnRouterListener) {
		listener = onQueryLocationOnRouterListener;
	}

	@Override
	public void onSuccess(Object responseString) {
		parseResponse((String) responseString);
	}

	public void parseResponse(String json) {
		// Stays 1 for an empty reply, bad JSON, an empty location or an unknown code; only codes
		// 1, 2, 6 and 1056 raise it to 2.
		int errorCode = 1;
		if (!ContainerUtil.isEmpty(json)) {
			try {
				JSONObject j = new JSONObject(json);
				int code = j.getInt("code");
				switch (code) {
					case 0:
						String path = j.optString("path");
						String name = j.optString("name");
						// Code 0 with both path and name empty is treated as a failure and
						// reported as error 1.
						if (ContainerUtil.isEmpty(path) && ContainerUtil.isEmpty(name)) {
							break;
						}
						listener.onLocation(path, name);
						return;
					case 1:
					case 2:
					case 6:
					case 1056:
						L.error("queryBackupLocation, program error %d", code);
						errorCode = 2;
						break;
					default:
						L.error("queryBackupLocation, unexpected error %d", code);
						break;
				}

			} catch (JSONException e) {
				L.debug("failed to parse json for query backup dir", e);
			}
		}
		listener.onError(errorCode, null);
	}

	@Override
	public void onFailure(RouterError error) {
		// Transport failures map to error 1, and the RouterError is not passed on.
		listener.onError(1, null);
	}
}
