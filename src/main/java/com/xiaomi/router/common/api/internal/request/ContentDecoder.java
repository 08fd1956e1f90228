/*
 * Decodes an HTTP response body by its encoding name: only "deflate" is inflated with
 * java.util.zip, and any other value, including null, returns the same input array unchanged.
 */
package com.xiaomi.router.common.api.internal.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class ContentDecoder
{
	public static byte[] decodeContent(String encoding, byte[] content)
			throws IOException, DataFormatException
	{
		return "deflate".equals(encoding) ? inflate(content) : content;
	}

	private static byte[] inflate(byte[] content) throws IOException,
			DataFormatException
	{
		Inflater decompresser = new Inflater();
		decompresser.setInput(content);

		byte[] buf = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			while (!decompresser.finished())
			{
				int count = decompresser.inflate(buf);
				// Without this check, truncated input or a stream needing a preset dictionary
				// would keep returning zero bytes and spin the loop forever.
				if (count == 0 && !decompresser.finished() && (decompresser.needsInput() || decompresser.needsDictionary()))
				{
					throw new DataFormatException("incomplete deflate data");
				}
				baos.write(buf, 0, count);
			}
		}
		finally
		{
			// Releases the inflater's native memory even when the loop throws.
			decompresser.end();
		}
		baos.close();

		byte[] output = baos.toByteArray();
		return output;
	}
}
