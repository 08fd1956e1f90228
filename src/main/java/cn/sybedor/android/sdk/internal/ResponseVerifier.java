package cn.sybedor.android.sdk.internal;

import cn.sybedor.android.http.KscHttpResponse;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.ServerException;
import cn.sybedor.android.sdk.exception.ServerMsgException;

/** Checks a reply of the cloud service and throws the error it stands for. */
public abstract class ResponseVerifier {
	/** The code of an expired or refused sign-in. */
	public static final int AUTH_EXPIRED = 240106;

	static final ResponseVerifier DEFAULT = new DefaultOAuthVerifier();

	/** Throws when the reply is an error; getData: a partial reply (206) counts as data. */
	public abstract void verify(KscHttpResponse response, boolean getData)
			throws KscException, InterruptedException;

	/**
	 * Throws the error of a reply: 401 is an expired sign-in, a message of the server gives a
	 * ServerMsgException, anything else a ServerException with the status.
	 */
	public void checkError(int statusCode, String msg, KscHttpResponse response) throws KscException {
		String detail = response != null ? response.dump() : "Response is null";
		if (statusCode == 401) {
			throw new ServerException(statusCode, AUTH_EXPIRED, msg != null ? msg : detail);
		}
		if (msg != null && msg.length() > 0) {
			throw new ServerMsgException(statusCode, msg, detail);
		}
		throw new ServerException(statusCode, 501000 + (statusCode / 100), detail);
	}
}
