/*
 * Computes a SHA-1 fingerprint of a file as a lowercase hex string. Files up to 4 MiB are hashed
 * whole, and larger ones are hashed from four 1 MiB samples so the cost stays bounded. toHexString
 * then turns the 20-byte digest into 40 hex characters.
 */
package com.xiaomi.router.backup.hash;

import com.xiaomi.router.common.log.MyLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BackupFileHashUtil {
	/**
	 * Read buffer shared by every call through a soft reference, so the garbage collector may
	 * reclaim it under memory pressure and the next call allocates a new 256 KiB array.
	 */
	private static SoftReference<byte[]> bufferRef = null;
	
    /**
     * Bytes hashed from each sample position of a large file
     */
    private static final int HASH_SAMPLE_LENGTH = 1024 * 1024; // 1M

    protected final static char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    
	public static String hashFile(String filePath) {
		String result = null;
		
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(filePath, "r");
		} catch (FileNotFoundException e) {
			MyLog.e("File %s not found: %s", filePath, e);
			// Returns null when the file cannot be opened for reading.
			return result;
		}
		
		File file = new File(filePath);
		long fileLength = file.length();
		
		try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            
            byte[] buffer = (bufferRef != null ? bufferRef.get() : null);
    		if (buffer == null) {
    			buffer = new byte[256 * 1024];
    			bufferRef = new SoftReference<byte[]>(buffer);
    		}
    		
    		// The limit is 4 * 1 MiB = 4194304 bytes, so a file of exactly that size is still
    		// hashed in full.
    		if (fileLength <= 4 * HASH_SAMPLE_LENGTH) {
	    		while (true) {
	    			int readLength = raf.read(buffer);
	    			if (readLength == -1) {
	    				break;
	    			}
	    			digest.update(buffer, 0, readLength);
	    		}
    		}
    		else {
    			// Sample offsets are the start, the quarter, the middle and the last MiB. A 10 MiB
    			// file (10485760 bytes) gives 0, 2621440, 5242880 and 9437184, so 4 MiB in all are
    			// hashed.
    			final long[] jumps = {0, fileLength / 4, fileLength / 2, fileLength - HASH_SAMPLE_LENGTH};
    			for (int j = 0; j < jumps.length; j++) {
    				long jump = jumps[j];
    				raf.seek(jump);
    				// read HASH_SAMPLE_LENGTH
					int count = 0;
					while(true) {
		    			int readLength = raf.read(buffer);
		    			if (readLength == -1) {
		    				throw new IllegalStateException("Unexpected Eof");
		    			}
		    			count += readLength;
		    			// A read can return fewer bytes than the buffer holds. overflow counts the
		    			// bytes past the 1 MiB sample, and only the part inside the sample is
		    			// digested.
		    			int overflow = count - HASH_SAMPLE_LENGTH;
		    			if (overflow > 0) {
		    				digest.update(buffer, 0, readLength - overflow);
		    			}
		    			else {
		    				digest.update(buffer, 0, readLength);
		    			}
		    			if (overflow >= 0) {
		    				break;
		    			}
					}
    			}
    		}

			result = toHexString(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
		
			try {
				raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

    public static String toHexString(byte[] b) {
        // String Buffer can be used instead
        int size = b.length;
        char[] c = new char[size * 2];

        int pos = 0;

        for (int i = 0; i < size; i++) {
            pos = i * 2;
            // Masking keeps negative bytes positive: -93 becomes 163 (0xA3), which gives 'a' from
            // the high nibble and '3' from the low one.
            int v = b[i] & 0xFF;
            c[pos] = HEX_DIGITS[v >>> 4];
            c[pos + 1] = HEX_DIGITS[v & 0xF];

        }

        return new String(c);
    }

}
