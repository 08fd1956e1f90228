/*
 * Sends an action to a device endpoint over HTTP POST as a signed, encrypted form body.
 * postDeviceAction opens the connection and writes the text from buildSignedBody. buildSignedBody
 * derives an AES key from an MD5 digest of the serial number plus SALT and encrypts the content
 * under a fresh random IV. It then adds nonce, timestamp and payload fields and an MD5 signature
 * over everything before it. The reply lines come back joined with newlines, or whatever was read
 * before an exception, which is often nothing.
 */
package com.xiaomi.router.common.stat;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.codec.ByteCodec;
import com.xiaomi.router.common.log.RouterLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DeviceActionClient {
	private static String CHARSET = "UTF-8";
	private static String SALT = "";

	/**
	 * Each byte comes from SecureRandom.nextInt(256), whose range 0..255 casts onto the full
	 * signed byte range; every call creates a new SecureRandom.
	 */
	private static byte[] randomBytes(int length) {
		byte[] b = new byte[length];
		SecureRandom r = new SecureRandom();
		for (int i = 0; i < length; i++)
			b[i] = (byte) r.nextInt(256);
		return b;
	}

	/**
	 * Returns the 16-byte MD5 digest of the input, or null if the platform has no MD5; callers
	 * pass the result straight on as key bytes or signature input.
	 */
	private static byte[] digest3(byte[] str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return md.digest(str);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * AES in CBC mode with PKCS5 padding always adds padding, so a 20-byte block encrypts to 32
	 * bytes and a 16-byte block also to 32. The key must be 16, 24 or 32 bytes and the IV 16
	 * bytes. Every checked crypto failure, including a null block, is rethrown as the unchecked
	 * SecurityException.
	 */
	public static byte[] aesEncrypt(byte[] block, byte[] keyBytes, byte[] ivBlockBytes) throws SecurityException {
		SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(ivBlockBytes));
			if (block == null) {
				throw new IllegalBlockSizeException("no block data");
			} else {
				byte[] encrypted = cipher.doFinal(block);
				return encrypted;
			}
		} catch (NoSuchAlgorithmException e) {
			throw new SecurityException(e);
		} catch (NoSuchPaddingException e) {
			throw new SecurityException(e);
		} catch (InvalidKeyException e) {
			throw new SecurityException(e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new SecurityException(e);
		} catch (IllegalBlockSizeException e) {
			throw new SecurityException(e);
		} catch (BadPaddingException e) {
			throw new SecurityException(e);
		}
	}

	/**
	 * The key is the MD5 of serialNumber followed by permission, so the receiver needs the same
	 * pair to decrypt. The signature covers the exact text built so far plus permission, so
	 * reordering or adding a field changes what the receiver must recompute.
	 */
	private static String buildSignedBody(String content, String serialNumber, String permission)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		byte[] ivBlock = randomBytes(16);
		byte[] keyBytes = digest3((serialNumber + permission).getBytes(CHARSET));
		byte[] contentBytes = content.getBytes(CHARSET);
		byte[] encrypted = aesEncrypt(contentBytes, keyBytes, ivBlock);
		byte[] obfuscate = randomBytes(20);
		// Seconds since the epoch, not milliseconds.
		long timestamp = System.currentTimeMillis() / 1000;
		String postBody = "";
		postBody += ByteCodec.encode(ivBlock, 16);
		postBody += ("&nonce=" + ByteCodec.encode(obfuscate, 16));
		postBody += ("&timestamp=" + String.valueOf(timestamp));
		postBody += ("&payload=" + ByteCodec.encode(encrypted, 16));
		// Computed before the signature field is appended, so it covers the IV, nonce, timestamp
		// and payload text.
		String signature = ByteCodec
				.encode(digest3((postBody + permission).getBytes("UTF-8")), 16);
		postBody += ("&signature=" + signature);
		return postBody;
	}

	/**
	 * Errors are printed and swallowed, so callers get partial or empty text rather than an
	 * exception. The serial number is both the last URL path segment and part of the encryption
	 * key.
	 */
	public static String postDeviceAction(String serialNumber, String action) {
		StringBuffer response = new StringBuffer();
		HttpURLConnection urlConnection = null;
		OutputStream os = null;
		InputStream is = null;
		try {

			URL url = new URL(String.format(RouterConstants.getApiBaseUrl()+"/action/device/%s", serialNumber));
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			os = urlConnection.getOutputStream();

			// Closing the writer also closes os, so the whole body is written before
			// getInputStream reads the reply.
			OutputStreamWriter writer = new OutputStreamWriter(os, CHARSET);
			writer.write(buildSignedBody(action, serialNumber, SALT));
			writer.flush();
			writer.close();

			is = urlConnection.getInputStream();
			// Each line gets a trailing newline, so a one-line reply "ok" comes back as "ok\n".
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, CHARSET));
			String line = null;
			while ((line = reader.readLine()) != null) {
				response.append(line);
				response.append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after an exception; a failing close is only logged and does not stop the
			// disconnect below.
			try {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				RouterLog.error9(e);
			}
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		return response.toString();
	}
}
