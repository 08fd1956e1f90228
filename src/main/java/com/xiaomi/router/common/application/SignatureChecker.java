/*
 * Computes the SHA-1 fingerprint of the running app's first signing certificate and compares it
 * with an expected fingerprint. Each constructor hashes the certificate once and stores it as
 * colon-separated uppercase hex. isSignatureMatch then compares trimmed copies of the stored and
 * expected strings. checkAppSignature uses a fixed expected value; on a mismatch it shows a dialog
 * that can only be closed through its button, which clears the app-ready flag and ends the
 * process.
 */
package com.xiaomi.router.common.application;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 校验应用签名
 */
public class SignatureChecker {
	private static final String LOG_TAG = "SignCheck";
	private Context context;
	/**
	 * Computed once in the constructor and never refreshed; isSignatureMatch overwrites it with
	 * its trimmed form.
	 */
	private String appSha1 = null;
	private String expectedSha1 = null;

	public SignatureChecker(Context context) {
		this.context = context;
		appSha1 = computeAppSha1();
	}
	
	/**
	 * @param expectedSha1 正确的签名SHA-1值
	 */
	public SignatureChecker(Context context, String expectedSha1) {
		this.context = context;
		this.expectedSha1 = expectedSha1;
		appSha1 = computeAppSha1();
	}
	
	public String getExpectedSha1() {
		return expectedSha1;
	}

	public void setExpectedSha1(String expectedSha1) {
		this.expectedSha1 = expectedSha1;
	}
	
	/**
	 * Reads the package with GET_SIGNATURES, parses the first signature's bytes as an X.509
	 * certificate, hashes its whole DER encoding with SHA-1 and formats the 20-byte digest as 59
	 * characters. Returns null if the algorithm is missing or the certificate cannot be
	 * re-encoded, since those exceptions are only printed.
	 */
	public String computeAppSha1() {
		String sha1 = null;
		
        PackageManager pm = context.getPackageManager();  
        String packageName =context.getPackageName();  
        PackageInfo packinfo = null;  
        try {  
            packinfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();  
        }
        Signature[] sign = packinfo.signatures;
        // Only the first signer is checked; any further signatures are ignored.
        byte[] certificateBytes = sign[0].toByteArray();
        InputStream input = new ByteArrayInputStream(certificateBytes);
        CertificateFactory cf = null;
        X509Certificate c = null;
        try {
            cf = CertificateFactory.getInstance("X509");
		} catch (Exception e) {
			e.printStackTrace();
		}
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {   
            MessageDigest md;
            md = MessageDigest.getInstance("SHA1");  
            byte[] publicKey = md.digest(c.getEncoded());
            sha1 = toHexString(publicKey);

        } catch (NoSuchAlgorithmException e) {
        	e.printStackTrace();  
        } catch (CertificateEncodingException e) { 	
			e.printStackTrace();
		}
		return sha1;
	}

    /**
     * Turns each byte into two uppercase hex digits joined by colons, e.g. {0x0A, (byte) 0xF3}
     * gives "0A:F3"; an empty array gives an empty string.
     */
    private String toHexString(byte[] block) {
        StringBuilder buf = new StringBuilder(block.length * 2);

        for (int i = 0; i < block.length; i++) {
            String value = Integer.toHexString(block[i]);

            // strip off extra bits
            int byteLen = value.length();

            if (byteLen == 1) {
                value = "0" + value;
            }

            // A negative byte is sign-extended, so (byte) 0xF3 (-13) prints as "fffffff3"; its
            // last two digits, "f3", are the byte itself.
            if (byteLen > 2) {
                value = value.substring(byteLen - 2, byteLen);
            }

            buf.append(value.toUpperCase());

            if (i < block.length - 1) {
                buf.append(':');
            }
        }

        return buf.toString();
    }

	/**
	 * Matches only when both strings are equal after trimming, case-sensitively, so the expected
	 * value needs the same uppercase colon format; a null expected value logs and returns false.
	 */
	public boolean isSignatureMatch() {
		if (expectedSha1 != null) {
			appSha1 = appSha1.trim();
			expectedSha1 = expectedSha1.trim();
			
			if (appSha1.equals(expectedSha1)) {
				return true;
			}
		} else {
			Log.e(LOG_TAG, "未给定真实的签名 SHA-1 值");
		}
		
		return false;
	}

    /**
     * Returns false as soon as the dialog is shown; the process exits only later, when the user
     * presses the dialog's single button.
     */
    public static boolean checkAppSignature(Activity activity) {
        SignatureChecker checker = new SignatureChecker(activity, "1D:A2:0E:2B:DF:A6:78:AE:88:8E:81:E5:CA:0E:C4:74:4E:BB:BB:BD");
        if (!checker.isSignatureMatch()) {
            new MLAlertDialog.MLAlertBuilder(activity).setTitle(R.string.miwifi_ssl_title).setMessage(R.string.miwifi_ssl_tip).setPositiveButton(R.string.quit_application, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    XMRouterApplication.appReady=false;
                    System.exit(0);
                }
            }).setCancelable(false).show();
            return false;
        }
        return true;
    }
}
