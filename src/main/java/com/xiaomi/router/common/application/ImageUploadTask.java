/*
 * Uploads a single image file as a multipart HTTP POST and reports progress and the outcome to an
 * UploadCallback. upload() runs in doInBackground, so each callback it calls directly runs on the
 * worker thread, not the UI thread. Percentages come from progressListener, which divides the
 * bytes sent by totalLength. That field is set from the entity before the request runs.
 */
package com.xiaomi.router.common.application;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import com.xiaomi.router.common.network.upload.ProgressListener;
import com.xiaomi.router.common.network.upload.ProgressMultipartEntity;
import com.xiaomi.router.common.util.FileUtils;

public class ImageUploadTask extends AsyncTask<Void, Long, Void> {
	private String filePath;
	private String uploadUrl;
	private String fieldName;
	private UploadCallback callback;
	/**
	 * Filled in from the multipart entity before the POST runs. The progress listener uses it as
	 * the denominator.
	 */
	private long totalLength = 0;

	public interface UploadCallback {

		void onProgress(int percent);

		void onSuccess(String responseText);

		void onError(String desc);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return upload(params);
	}

	/**
	 * A null or empty field name becomes "userfile", so the multipart part always has a name.
	 */
	public ImageUploadTask(String filePath, String uploadUrl, String fieldName, UploadCallback callback) {
		this.filePath = filePath;
		this.uploadUrl = uploadUrl;
		if (!TextUtils.isEmpty(fieldName)) {
			this.fieldName = fieldName;
		} else {
			this.fieldName = "userfile";
		}
		this.callback = callback;
	}

	/**
	 * The order of checks is fixed. The MIME type is checked first, so a non-image path fails
	 * without touching the file system. Then a missing, unreadable or directory path fails before
	 * any network setup. Each failure reports one onError and ends the task.
	 */
	protected Void upload(Void... params) {
		if (!isImageFile(filePath)) {
			callback.onError("Not Image File");
			return null;
		}

		callback.onProgress(0);

		File file = new File(filePath);
		if (!file.exists() || file.isDirectory() || !file.canRead()) {
			callback.onError("Source File Not Found");
			return null;
		}

		HttpClient client = null;
		try {
			ProgressMultipartEntity entity = new ProgressMultipartEntity(progressListener, false);
			String fileName = file.getName();
			// The file name is URL-encoded as UTF-8 before it goes into the part header, so "my
			// photo.jpg" becomes "my+photo.jpg".
			String fileNameEncoded = URLEncoder.encode(fileName, "UTF-8");
			entity.addPart(fieldName, new FileBody(file, fileNameEncoded, "application/octet-stream", "UTF-8"));

			totalLength = entity.getContentLength();

			HttpParams httpParams = new BasicHttpParams();
			// The connection timeout is 15 s and the socket read timeout is 20 s. Hitting either
			// one ends up in the outer catch and is reported through onError.
			HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			client = new DefaultHttpClient(httpParams);
			HttpContext context = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(uploadUrl);
			httpPost.setEntity(entity);
			HttpResponse httpResponse = client.execute(httpPost, context);
			StatusLine statusLine = httpResponse.getStatusLine();

			// Any status of 300 or above counts as failure, so a 302 redirect reports "Server
			// internal error" just as a 500 does.
			if (statusLine.getStatusCode() >= 300) {
				callback.onError("Server internal error");
			} else {
				try {
					HttpEntity httpEntity = httpResponse.getEntity();
					if (httpEntity != null) {
						// The body is read into memory and decoded as UTF-8 before onSuccess
						// receives it as one string.
						HttpEntity responseEntity = new BufferedHttpEntity(httpEntity);
						String responseText = EntityUtils.toString(responseEntity, "UTF-8");
						callback.onSuccess(responseText);
					} else {
						callback.onError("Server response empty");
					}

				} catch (IOException e) {
					callback.onError(e.getMessage());
				}
			}

		} catch (Exception e) {
			// Any exception, including a bad URL or an IO failure, becomes onError with its
			// message, and that message may be null.
			callback.onError(e.getMessage());
		} finally {
			if (client != null) {
				// Runs on both success and failure, so the connections of this one-off client are
				// released each time.
				client.getConnectionManager().shutdown();
			}
		}

		return null;
	}

	private ProgressListener progressListener = new ProgressListener() {

		@Override
		public Boolean isCancelled() {
			return ImageUploadTask.this.isCancelled();
		}

		@Override
		public void onProgress(long current, long total) {
			// Once the task is cancelled, updates stop reaching the callback.
			if (isCancelled()) {
				return;
			}

			float curr = (float) current;
			// Computed as a float percent of totalLength. For example, 512000 of 1024000 bytes
			// gives 50.
			float percent = (curr / totalLength) * 100;
			callback.onProgress((int) percent);
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete() {
		}

	};

	/**
	 * Decides only by the MIME type that FileUtils derives from the path, so a type such as
	 * "image/png" passes and an empty type fails.
	 */
	private boolean isImageFile(final String path) {
		String mime = FileUtils.getMimeType(path);
		if (!TextUtils.isEmpty(mime) && mime.startsWith("image/")) {
			return true;
		}
		return false;
	}

}
