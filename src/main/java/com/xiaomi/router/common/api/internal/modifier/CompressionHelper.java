/*
 * Undoes an HTTP content encoding on a response body. A "deflate" body is inflated with
 * java.util.zip.Inflater, and any other encoding value returns the input array itself.
 */
package com.xiaomi.router.common.api.internal.modifier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class CompressionHelper {
	public static byte[] decodeContentEncoding(String encoding, byte[] encrypted) throws IOException, DataFormatException{
		byte[] result ;
		if ("deflate".equals(encoding)) {
			result = inflate(encrypted);
		}else {
			result = encrypted;
		}
		return result;
	}
	
	/**
	 * Inflates into a 1024-byte chunk buffer until the stream reports finished. A zero-byte result
	 * while the inflater still needs input or a dictionary means the data was cut short, so it
	 * throws DataFormatException instead of looping forever.
	 */
	private static byte[] inflate(byte[] encrypted) throws IOException, DataFormatException{
		Inflater decompresser = new Inflater();
	    decompresser.setInput(encrypted);
	    byte[] buffer = new byte[1024];
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    try {
	      while (!decompresser.finished()) {
	        int count = decompresser.inflate(buffer);
	        if (count == 0 && !decompresser.finished() && (decompresser.needsInput() || decompresser.needsDictionary())) {
	          throw new DataFormatException("incomplete deflate data");
	        }
	        baos.write(buffer, 0, count);
	      }
	    } finally {
	      // end() frees the inflater's native memory even when inflate throws.
	      decompresser.end();
	    }
	    baos.close();
	    byte[] output = baos.toByteArray();
	    
	    return output;
	}
}
