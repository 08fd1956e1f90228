/*
 * Computes MD5 digests as 32-character lowercase hex, either of a string's bytes in the platform
 * default charset or of a file read in 8 KB blocks, and can cut out the middle 16 characters.
 */
package com.xiaomi.router.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.xiaomi.router.common.log.MyLog;

public class Md5Utils {

	public static String md5Middle16(String pass) {
		// Keeps characters 8 to 23 of the 32-character hex digest.
		CharSequence resultChar = md5Hex(pass).subSequence(8, 24);
		return resultChar.toString();
	}

	public static String md5Hex(String src) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}

		StringBuffer result = new StringBuffer();
		md5.update((src).getBytes());
		byte[] b = md5.digest();
		for (int i = 0; i < b.length; i++) {
			result.append(byteToHex(b[i]));
		}

		return result.toString();
	}

	private static String byteToHex(byte b) {
		// Rebuilds the unsigned value 0..255 from a signed byte: -1 gives 127 + 128 = 255, printed
		// ff, and 10 gives a, padded to 0a.
		int n = (b & 0x7F) + (b < 0 ? 128 : 0);
		return ((n < 16) ? "0" : "") + Integer.toHexString(n).toLowerCase();
	}

	/**
	 * 计算本地文件的MD5校验和
	 */
	public static String md5File(File updateFile) {

		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}

		InputStream inputStream;
		try {
			inputStream = new FileInputStream(updateFile);
		} catch (FileNotFoundException e) {
			MyLog.errorWithTag("MD5", "Exception while getting FileInputStream", e);
			return null;
		}

		byte[] buffer = new byte[8192];
		int read;
		try {
			while ((read = inputStream.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}
			byte[] md5sum = digest.digest();
			// Signum 1 reads the digest as a positive number; toString drops leading zeros, so
			// %32s plus replacing spaces restores them to a fixed 32 characters.
			BigInteger bigInt = new BigInteger(1, md5sum);
			String md5Hex = bigInt.toString(16);
			md5Hex = String.format("%32s", md5Hex).replace(' ', '0');
			return md5Hex;

		} catch (IOException e) {
			// Read errors surface as RuntimeException; the stream is still closed in finally.
			throw new RuntimeException("Unable to process file for MD5", e);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				MyLog.errorWithTag("MD5", "Exception on closing MD5 input stream", e);
			}
		}
	}

}
