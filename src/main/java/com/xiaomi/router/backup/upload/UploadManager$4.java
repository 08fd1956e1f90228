/*
 * Handles the router's reply to a directory-existence query. It passes the queried directory back
 * with either the exist flag or an error code.
 */
package com.xiaomi.router.backup.upload;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.ContainerUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadManager$4 implements AsyncResponseHandler {
	final UploadManager$OnQueryDirectoryOnRouterExistedListener listener;
	final String directory;

	UploadManager$4(UploadManager$OnQueryDirectoryOnRouterExistedListener onQueryDirectoryOnRouterExistedListener, String path) {
		listener = onQueryDirectoryOnRouterExistedListener;
		directory = path;
	}

	@Override
	public void onSuccess(Object responseString) {
		parseResponse((String) responseString);
	}

	public void parseResponse(String json) {
		// Stays 1 for an empty or unparsable reply and for unknown codes; codes 1, 2 and 6 set it
		// to 2.
		int errorCode = 1;
		if (!ContainerUtil.isEmpty(json)) {
			try {
				JSONObject j = new JSONObject(json);
				int code = j.getInt("code");
				switch (code) {
					case 0:
						// getBoolean throws a JSONException when exist is missing, so that case
						// lands in the catch and is reported as error 1.
						boolean exist = j.getBoolean("exist");
						listener.onResult(directory, exist);
						return;
					case 1:
					case 2:
					case 6:
						L.error("queryIfDirectoryOnRouterExisted, program error %d", code);
						errorCode = 2;
						break;
					default:
						L.error("queryIfDirectoryOnRouterExisted, unexpected error %d", code);
						break;
				}

			} catch (JSONException e) {
				L.error("failed to parse json %s for query backup dir %d", json, e);
			}
		}
		listener.onError(directory, errorCode, null);
	}

	@Override
	public void onFailure(RouterError error) {
		// Network failures use code 3 and, unlike parse failures, forward the RouterError.
		listener.onError(directory, 3, error);
	}
}
