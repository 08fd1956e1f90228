/*
 * Multipart request body that reports write progress to a ProgressListener and can stop writing
 * midway. writeTo wraps the destination in ProgressOutputStream, so every chunk the multipart
 * encoder writes first checks the listener's cancel flag and, when requireNetwork is set, network
 * availability. If either check fails, the underlying stream is closed instead of written to.
 * After each successful write, the running byte count and getContentLength() go to onProgress, and
 * onComplete fires when the count equals that length.
 */
package com.xiaomi.router.common.network.upload;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.NetworkUtils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity
{

	private ProgressListener listener;
	private String fileName;
	/**
	 * When true, each write also requires a network connection as reported by NetworkUtils for the
	 * application context.
	 */
	private final boolean requireNetwork;

	public ProgressMultipartEntity(ProgressListener listener, boolean requireNetwork)
	{
		super();
		this.listener = listener;
		this.requireNetwork = requireNetwork;
	}

	/**
	 * Only this constructor sets fileName; with the others getFileName returns null.
	 */
	public ProgressMultipartEntity(String fileName, ProgressListener listener, boolean requireNetwork)
	{
		super();
		this.fileName = fileName;
		this.listener = listener;
		this.requireNetwork = requireNetwork;
	}

	public ProgressMultipartEntity(HttpMultipartMode mode, ProgressListener listener, boolean requireNetwork)
	{
		super(mode);
		this.listener = listener;
		this.requireNetwork = requireNetwork;
	}

	public ProgressMultipartEntity(HttpMultipartMode mode, final String boundary, final Charset charset,
			ProgressListener listener, boolean requireNetwork)
	{
		super(mode, boundary, charset);
		this.listener = listener;
		this.requireNetwork = requireNetwork;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void writeTo(OutputStream outstream) throws IOException
	{
		super.writeTo(new ProgressOutputStream(outstream, listener, requireNetwork));
	}

	class ProgressOutputStream extends FilterOutputStream
	{
		private ProgressListener listener;
		private long bytesWritten;
		private final boolean requireNetwork;

		public ProgressOutputStream(OutputStream out, ProgressListener listener, boolean requireNetwork)
		{
			super(out);
			this.listener = listener;
			this.bytesWritten = 0;
			this.requireNetwork = requireNetwork;
		}

		public void write(byte[] buffer, int offset, int length) throws IOException
		{
			// On cancellation the underlying stream is closed and the method returns without
			// writing this chunk or reporting progress.
			if (listener.isCancelled())
			{
				out.close();
				return;
			}
			if (requireNetwork && !NetworkUtils.isNetworkAvailable(XMRouterApplication.sContext))
			{
				out.close();
				return;
			}

			out.write(buffer, offset, length);
			bytesWritten += length;
			reportProgress();
		}

		public void write(int oneByte) throws IOException
		{
			if (listener.isCancelled())
			{
				out.close();
				return;
			}
			if (requireNetwork && !NetworkUtils.isNetworkAvailable(XMRouterApplication.sContext))
			{
				out.close();
				return;
			}
			out.write(oneByte);
			bytesWritten += 1;
			reportProgress();

		};

		private void reportProgress()
		{
			listener.onProgress(bytesWritten, getContentLength());
			// onComplete fires only when the count lands exactly on the total, e.g. 4096 of 4096;
			// a length that the written bytes never match means it never fires.
			if (bytesWritten == getContentLength())
			{
				listener.onComplete();
			}
		}
	}
}
