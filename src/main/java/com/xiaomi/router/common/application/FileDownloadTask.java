/*
 * Downloads the URL given as the first execute() argument into a temp file named after that URL,
 * on the AsyncTask background thread. Progress goes out as (bytes so far, total length) pairs, and
 * the result is either the temp file path or "" on failure. Subclasses get both results by
 * overriding onDownloadProgress and onDownloaded, which the task calls on the UI thread.
 */
package com.xiaomi.router.common.application;

import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.xiaomi.router.common.codec.ByteCodec;
import com.xiaomi.router.file.mediafilepicker.FileUtils;

public class FileDownloadTask extends AsyncTask<String, Long, String> {

	/**
	 * Set during download() on the background thread to the URL-safe, unwrapped Base64 form of the
	 * URL's bytes. The same string also names the temp file.
	 */
	public String cacheKey = null;
	private RandomAccessFile outputFile;
	/**
	 * Set by writeChunk when a write throws, so the read loop can stop without the exception
	 * reaching it.
	 */
	private boolean writeFailed = false;

	@Override
	protected String doInBackground(String... params) {
		return download(params);
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		onDownloadProgress(values);
	}

	@Override
	protected void onPostExecute(String s) {
		onDownloaded(s);
	}

	protected void onDownloaded(String s) {
	}

	protected void onDownloadProgress(Long... values) {
	}

	/**
	 * Opens the temp file in "rw" mode before any network call, so a path that cannot be opened
	 * returns "" without a request. A non-200 response, an IO error or a cancel also returns "",
	 * and the file is closed in every case.
	 */
	protected String download(String... params) {
		String fileRemoteUrl = params[0];
		cacheKey = ByteCodec.encode(fileRemoteUrl.getBytes(), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP);
		String fileTmpName = null;

		try {
			fileTmpName = FileUtils.getTempFilePath(cacheKey);
			outputFile = new RandomAccessFile(fileTmpName, "rw");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return "";
		}

		OkHttpClient okHttpClient = new OkHttpClient();
		Call call = okHttpClient.newCall(
				new Request.Builder().url(fileRemoteUrl).get().build());
		try {
			Response response = call.execute();

			if (response.code() == HttpURLConnection.HTTP_OK) {
				InputStream input = null;
				try {
					input = response.body().byteStream();
					byte[] data = new byte[4096];
					long total = 0;
					// OkHttp gives -1 here when the server sends no Content-Length, and that value
					// goes out unchanged as the total in each progress update.
					long fileLength = response.body().contentLength();
					int count;

					// An initial (0, length) update lets listeners show the total before the first
					// chunk arrives.
					publishProgress(0l, fileLength);
					while ((count = input.read(data)) != -1) {
						writeChunk(data, count);
						total += count;
						publishProgress(total, fileLength);

						// Checked after each chunk, so a failed write or a cancel stops within one
						// 4096-byte read. Bytes already written stay in the temp file.
						if (writeFailed || isCancelled()) {
							return "";
						}
					}
					outputFile.close();
					return fileTmpName;
				} catch (IOException e) {
				} finally {
					if (input != null) {
						input.close();
					}
				}
			} else {
				response.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				outputFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Catches the IOException and records it in writeFailed, so the read loop, not this method,
	 * decides when to stop.
	 */
	private void writeChunk(byte[] chunk, int numBytesRead) {
		try {
			outputFile.write(chunk, 0, numBytesRead);
		} catch (IOException e) {
			e.printStackTrace();
			writeFailed = true;
		}
	}

}
