/*
 * Sends single HTTP requests through HttpURLConnection and wraps the status, headers and body in a
 * KscHttpResponse; OAuthApi's signed calls and the unsigned calls here both go through execute.
 * execute builds the body from a raw byte array, from a url-encoded form, or from a multipart form
 * when any value is a File or byte[]. It writes that body in 8 KB chunks, checking for
 * interruption before each one, then reads the reply into memory or into the caller's sink. get
 * adds query parameters, runs execute, verifies the reply and parses its JSON into a model.
 * Process-wide, one instance is kept, built on the first getInstance call.
 */
package cn.sybedor.android.sdk.internal;

import android.content.Context;
import android.net.Uri;

import cn.sybedor.android.http.IKscTransferListener;
import cn.sybedor.android.http.KscHttpRequest.HttpMethod;
import cn.sybedor.android.http.KscHttpResponse;
import cn.sybedor.android.sdk.exception.KscException;
import cn.sybedor.android.sdk.exception.KscRuntimeException;
import cn.sybedor.android.sdk.exception.NetworkException;
import cn.sybedor.android.sdk.model.SyncInfo;
import cn.sybedor.android.sdk.model.WebStub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Makes the HTTP calls of the cloud service (with HttpURLConnection), and the calls that need no
 * signed-in user: the push server's long poll and the web stub of a file. Where the setting
 * ksc.sdk.host points the service at another address, the calls go there in plain HTTP.
 */
public class HttpApi extends Constants {
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 60000;
	private static final String WEB_STUB_URL = "https://" + apiHost + "/open/getWebStub";
	/**
	 * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
	 * built instance.
	 */
	private static volatile HttpApi sInstance;

	protected final Context context;

	protected HttpApi(Context context) {
		this.context = context;
	}

	public static HttpApi getInstance(Context context) {
		if (sInstance == null) {
			synchronized (HttpApi.class) {
				if (sInstance == null) {
					// The application context is kept so the shared instance holds no Activity;
					// the context passed to any later call is ignored.
					sInstance = new HttpApi(context.getApplicationContext() != null
							? context.getApplicationContext() : context);
				}
			}
		}
		return sInstance;
	}

	/** url as it is called: plain HTTP when the setting ksc.sdk.host names the service's address. */
	static String resolve(String url) {
		if (overrideHost != null && url != null && url.startsWith("https://")) {
			return "http://" + url.substring("https://".length());
		}
		return url;
	}

	/**
	 * Makes one call. query goes into the address; form goes into the body as a form, or as
	 * multipart when it holds a File or byte[]; body (when not null) is the whole body instead.
	 * With sink, the reply's body is written there and the response holds none.
	 */
	public KscHttpResponse execute(HttpMethod method, String url, Map<String, String> headers,
			Map<String, ? extends Object> form, byte[] body, int readTimeout,
			OutputStream sink, long sinkOffset, IKscTransferListener listener) throws KscException, InterruptedException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			// A readTimeout of 0 or less means the 60 s default.
			conn.setReadTimeout(readTimeout > 0 ? readTimeout : READ_TIMEOUT);
			conn.setRequestMethod(method.name());
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			if (sinkOffset > 0) {
				// Resuming at offset 1000 asks for "bytes=1000-", so the server sends only the
				// rest of the file.
				conn.setRequestProperty("Range", "bytes=" + sinkOffset + "-");
			}
			byte[] payload = null;
			String contentType = null;
			// A raw body takes precedence, and form is then not sent at all.
			if (body != null) {
				payload = body;
				contentType = "application/octet-stream";
			} else if (form != null && !form.isEmpty()) {
				if (hasBinary(form)) {
					// The boundary is random for each request so it is unlikely to occur inside
					// the file data.
					String boundary = "----ksc" + UUID.randomUUID().toString().replace("-", "");
					payload = multipart(form, boundary);
					contentType = "multipart/form-data; boundary=" + boundary;
				} else {
					payload = encodeForm(form).getBytes("UTF-8");
					contentType = "application/x-www-form-urlencoded; charset=utf-8";
				}
			}
			if (payload != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				// Fixed-length mode sends Content-Length and streams without buffering, so exactly
				// payload.length bytes must be written.
				conn.setFixedLengthStreamingMode(payload.length);
				OutputStream out = conn.getOutputStream();
				try {
					int off = 0;
					while (off < payload.length) {
						// Checked before each chunk, so RequestManager.cancelAll stops an upload
						// within 8 KB. The finally blocks still close the stream and disconnect.
						checkInterrupted();
						int n = Math.min(8192, payload.length - off);
						out.write(payload, off, n);
						off += n;
						if (listener != null) {
							// The counts are cumulative: a 20000-byte payload reports 8192, 16384,
							// then 20000.
							listener.onSent(off, payload.length);
						}
					}
				} finally {
					out.close();
				}
			}
			int status = conn.getResponseCode();
			// For error statuses getInputStream would throw, so the error stream is read instead.
			// It can be null, which leaves content null.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			byte[] content = null;
			if (in != null) {
				try {
					// This is -1 when the server sends no length, and it is passed to the listener
					// as it is.
					long total = conn.getContentLength();
					// Only a successful body goes to the sink; an error body is buffered so the
					// verifier can read it.
					if (sink != null && status < 400) {
						copy(in, sink, total, listener);
					} else {
						ByteArrayOutputStream buffer = new ByteArrayOutputStream();
						copy(in, buffer, total, listener);
						content = buffer.toByteArray();
					}
				} finally {
					in.close();
				}
			}
			// The response records the url as given, not the one resolve produced.
			return new KscHttpResponse(url, status, conn.getHeaderFields(), content);
		} catch (IOException e) {
			// Any I/O failure becomes NetworkException 504000, which OAuthApi's request loop
			// retries when there is no sink.
			throw new NetworkException(504000, method + " " + url, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void checkInterrupted() throws InterruptedException {
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
	}

	private static void copy(InputStream in, OutputStream out, long total, IKscTransferListener listener)
			throws IOException, InterruptedException {
		byte[] buf = new byte[8192];
		long done = 0;
		for (int n; (n = in.read(buf)) > 0; ) {
			checkInterrupted();
			out.write(buf, 0, n);
			done += n;
			if (listener != null) {
				listener.onReceived(done, total);
			}
		}
	}

	private static boolean hasBinary(Map<String, ? extends Object> form) {
		for (Object v : form.values()) {
			if (v instanceof File || v instanceof byte[]) {
				return true;
			}
		}
		return false;
	}

	static String encodeForm(Map<String, ? extends Object> form) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, ? extends Object> e : form.entrySet()) {
			// Null values are left out of the form, as in multipart.
			if (e.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			// URLEncoder writes a space as '+', the form encoding.
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	private static byte[] multipart(Map<String, ? extends Object> form, String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, ? extends Object> e : form.entrySet()) {
			Object v = e.getValue();
			if (v == null) {
				continue;
			}
			out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
			if (v instanceof File || v instanceof byte[]) {
				// A File is sent under its own name, a byte[] under the field's name.
				String name = v instanceof File ? ((File) v).getName() : e.getKey();
				out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + name
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				if (v instanceof File) {
					// The whole file is read into memory before sending, since execute needs the
					// full payload length up front.
					FileInputStream in = new FileInputStream((File) v);
					try {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0; ) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
					}
				} else {
					out.write((byte[]) v);
				}
			} else {
				out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
				out.write(String.valueOf(v).getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing delimiter ends with "--" after the boundary.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	/** A GET of url with the query added, read as one model of type (null when the body is empty). */
	<T> T get(String url, Map<String, String> query, int timeout, Class<T> type) {
		try {
			Uri.Builder b = Uri.parse(url).buildUpon();
			if (query != null) {
				for (Map.Entry<String, String> e : query.entrySet()) {
					b.appendQueryParameter(e.getKey(), e.getValue());
				}
			}
			KscHttpResponse res = execute(HttpMethod.GET, b.build().toString(), null, null, null, timeout, null, 0, null);
			// false because this call uses no sink, matching how OAuthApi passes sink != null.
			ResponseVerifier.DEFAULT.verify(res, false);
			return ApiDataHelper.parseModel(res, ApiDataHelper.parseResponse(res), type);
		} catch (KscException e) {
			throw new KscRuntimeException(e.getErrorCode(), e.getSimpleMessage());
		} catch (InterruptedException e) {
			// The interrupt flag is restored, since catching InterruptedException cleared it.
			Thread.currentThread().interrupt();
			throw new KscRuntimeException(500002, "interrupted");
		}
	}

	/** Waits up to timeout ms at the push server's address for a change of the cursors. */
	public SyncInfo pollSyncInfo(String url, int timeout) {
		Map<String, String> query = new LinkedHashMap<String, String>();
		// The server takes seconds and timeout is in ms: 30000 becomes "30". The read timeout gets
		// 15 s more so the server can answer at the end of its wait before the socket gives up.
		query.put("timeout", String.valueOf(timeout / 1000));
		return get(url, query, timeout + CONNECT_TIMEOUT, SyncInfo.class);
	}

	public SyncInfo getPush(String url, int timeout) {
		return pollSyncInfo(url, timeout);
	}

	/** The web stub with which the cloud's pages open the file fileId for the holder of token. */
	public WebStub getWebStub(String token, String fileId) {
		Map<String, String> query = new LinkedHashMap<String, String>();
		query.put("token", token);
		query.put("file_id", fileId);
		// Timeout 0 falls back to the 60 s default read timeout.
		return get(WEB_STUB_URL, query, 0, WebStub.class);
	}
}
