/*
 * Encrypts and signs outgoing API parameters, and decrypts responses, using a key derived from the
 * credential's security value and a per-request nonce. sign returns that nonce, and the caller
 * must hand it back to decrypt so the response key matches. Errors in either path give a result
 * with success false rather than an exception.
 */
package com.xiaomi.router.common.api.internal.cache;

import android.text.TextUtils;

import com.google.common.primitives.Bytes;
import com.xiaomi.router.common.api.internal.account.XiaomiServiceCredential;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.crypto.Base64Coder;
import com.xiaomi.router.common.crypto.ClientSigner;
import com.xiaomi.router.common.crypto.CryptoUtil;
import com.xiaomi.router.common.crypto.rc4coder.RC4DropCoder;
import com.xiaomi.router.common.log.MyLog;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestSigner {
    private XiaomiServiceCredential serviceCredential;

    public RequestSigner(XiaomiServiceCredential serviceCredential) {
        this.serviceCredential = serviceCredential;
    }

    public static class SignedRequest {
        public boolean success;
        public String url;
        public List<NameValuePair> params;
        public String nonce;
    }

    public static class DecryptResult {
        public boolean success;
        public byte[] data;
    }

    public SignedRequest sign(ApiRequest.Policy policy, String method, String host, String uri, String deviceId, List<NameValuePair> params) {
        SignedRequest signedRequest = new SignedRequest();
        signedRequest.success = false;

        // Under the local-then-remote policy the URI gets an "/r" prefix unless it already has
        // one, so "/api/x" becomes "/r/api/x". Both signatures and the final URL use the prefixed
        // form.
        if (policy == ApiRequest.Policy.LOCAL_THEN_REMOTE && !uri.startsWith("/r/")) {
            uri = "/r" + uri;
        }

        String nonce = ClientSigner.generateNonce(serviceCredential.getLocalTimestamp());
        String originalKey, signKey;

        // per-request key derived from the service security and the nonce
        try {
            // The digest of the decoded security bytes followed by the decoded nonce bytes is
            // re-encoded as the string key. Any exception here returns with success still false.
            originalKey = CryptoUtil.encode(CryptoUtil.digest(Bytes.concat(
                    CryptoUtil.decode(serviceCredential.getSsecurity()),
                    CryptoUtil.decode(nonce)
            )));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return signedRequest;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return signedRequest;
        } catch (Exception e) {
            e.printStackTrace();
            return signedRequest;
        }

        if (originalKey == null) {
            return signedRequest;
        }

        // Sorted maps give both signatures a fixed parameter order whatever the caller's list
        // order is. A repeated name keeps its last value.
        TreeMap<String, String> originalParams = new TreeMap<>();
        TreeMap<String, String> encodedParams = new TreeMap<>();

        List<NameValuePair> httpParams = new ArrayList<>(6);

        RC4DropCoder secureCipher = new RC4DropCoder(originalKey);

        if (params != null) {
            for (NameValuePair item : params) {
                // Nameless entries are skipped, and null values become empty strings, so signing
                // and encryption always get non-null text.
                if (TextUtils.isEmpty(item.getName())) {
                    continue;
                }

                String value = item.getValue();

                if (value == null) {
                    value = "";
                }

                originalParams.put(item.getName(), value);
            }
        }

        // The device id is added under two spellings. routerID is filled in only when a params
        // list was given and it has no routerID entry; with null params it is not added.
        if (!TextUtils.isEmpty(deviceId)) {
            originalParams.put("deviceId", deviceId);
            originalParams.put("deviceID", deviceId);

            if (params != null) {
                boolean hasRouterId = false;

                for (NameValuePair param : params) {
                    if ("routerID".equals(param.getName())) {
                        hasRouterId = true;
                        break;
                    }
                }

                if (!hasRouterId) {
                    originalParams.put("routerID", deviceId);
                }
            }
        }

        String originalSignature;

        originalSignature = ClientSigner.generateSignature(method, uri, originalParams, originalKey);

        // The plaintext signature joins the parameters, so it is encrypted and covered by the
        // outer signature like the rest.
        originalParams.put("rc4_hash__", originalSignature);

        // Values are encrypted with the per-request key while names stay in clear.
        for (Map.Entry<String, String> entry : originalParams.entrySet()) {
            String encodedValue;
            encodedValue = secureCipher.encrypt(entry.getValue());
            encodedParams.put(entry.getKey(), encodedValue);
            httpParams.add(new BasicNameValuePair(entry.getKey(), encodedValue));
        }

        // The outer signature is computed over the encrypted values. signature and _nonce are
        // appended unencrypted, after the other parameters.
        signKey = ClientSigner.generateSignature(method, uri, encodedParams, originalKey);

        httpParams.add(new BasicNameValuePair("signature", signKey));
        httpParams.add(new BasicNameValuePair("_nonce", nonce));

        signedRequest.success = true;
        signedRequest.url = String.format("%s%s", host, uri);
        signedRequest.params = httpParams;
        signedRequest.nonce = nonce;

        return signedRequest;
    }

    /**
     * Derives the key from the nonce returned by sign, Base64-decodes and decrypts the body, then
     * decompresses it if needed. Any failure is logged and leaves success false with data null.
     */
    public DecryptResult decrypt(String encoding, byte[] original, String nonce) {
        DecryptResult result = new DecryptResult();
        result.success = false;

        String originalKey;

        try {
            originalKey = CryptoUtil.encode(CryptoUtil.digest(Bytes.concat(
                    CryptoUtil.decode(serviceCredential.getSsecurity()),
                    CryptoUtil.decode(nonce)
            )));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return result;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        if (originalKey == null) {
            return result;
        }

        try {
            byte[] decodedData = new RC4DropCoder(originalKey)
                    .decrypt(Base64Coder.decode(original, 0, original.length, 0));

            // A null or empty encoding uses the decrypted bytes as they are. A name other than
            // deflate also passes through unchanged in ResponseCompression.decode.
            if (TextUtils.isEmpty(encoding)) {
                result.data = decodedData;
            } else {
                result.data = ResponseCompression.decode(encoding, decodedData);
            }

            result.success = true;
        } catch (Exception e) {
            MyLog.logException(e);
        }

        return result;
    }
}
