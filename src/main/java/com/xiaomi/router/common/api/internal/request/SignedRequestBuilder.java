/*
 * Builds signed, RC4-encrypted request parameters from a service credential, and decrypts
 * responses with the same derived key. buildSignedRequest makes a nonce and derives a key as the
 * hex SHA-256 of the decoded ssecurity bytes followed by the decoded nonce bytes. It then signs
 * the plain params, encrypts each value, signs the encrypted set, and appends signature and _nonce
 * in clear. encryptBody needs the nonce returned in SignedRequest to rebuild that key for the
 * reply. Both methods report failure through a success flag instead of throwing.
 */
package com.xiaomi.router.common.api.internal.request;

import android.text.TextUtils;

import com.google.common.primitives.Bytes;
import com.xiaomi.router.common.api.internal.account.XiaomiServiceCredential;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.codec.ByteCodec;
import com.xiaomi.router.common.crypto.ClientSigner;
import com.xiaomi.router.common.crypto.CryptoUtil;
import com.xiaomi.router.common.crypto.rc4coder.RC4DropCoder;
import com.xiaomi.router.common.log.RouterLog;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SignedRequestBuilder {

    private XiaomiServiceCredential credential;

    public SignedRequestBuilder(XiaomiServiceCredential credential) {
        this.credential = credential;
    }

    public SignedRequest buildSignedRequest(ApiRequest.Policy policy, String method,
                                            final String localHostPrefix, String path, String deviceId,
                                            List<NameValuePair> params) {

        SignedRequest signedRequest = new SignedRequest();

        // Starts as false so that every early return reports failure.
        signedRequest.success = false;

        // For LOCAL_THEN_REMOTE, "/api/x" becomes "/r/api/x". This happens before signing, so both
        // signatures cover the prefixed path.
        if (policy == ApiRequest.Policy.LOCAL_THEN_REMOTE && !path.startsWith("/r/")) {
            path = "/r" + path;
        }

        // generate nonce
        String nonce = ClientSigner.generateNonce(credential.getLocalTimestamp());

        // secret will be used by RC4
        String key;
        try {
            byte[] ssecurityBytes = CryptoUtil.decode(credential.getSsecurity());
            byte[] nonceBytes = CryptoUtil.decode(nonce);
            // The key depends on both the stored secret and this request's nonce, so each nonce
            // yields a different key.
            key = CryptoUtil.toHexString(CryptoUtil.sha256(Bytes.concat(ssecurityBytes, nonceBytes)));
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
        // Any path that leaves no key aborts with success still false.
        if (key == null) {
            return signedRequest;
        }

        // TreeMap keeps keys sorted, so the signature input and the order in which values are
        // encrypted are the same for the same params.
        Map<String, String> originParams = new TreeMap<String, String>();
        Map<String, String> signMap = new TreeMap<String, String>();
        List<NameValuePair> newParams = new ArrayList<NameValuePair>(6);
        RC4DropCoder rc4Cipher = new RC4DropCoder(key);

        if (params != null) {
            for (NameValuePair pair : params) {
                // Pairs with an empty name are skipped. A null value becomes "". For a duplicate
                // name, the later value wins.
                if (!TextUtils.isEmpty(pair.getName())) {
                    String value = pair.getValue();
                    if (value == null) {
                        value = "";
                    }
                    originParams.put(pair.getName(), value);
                }
            }
        }

        //deviceId如果不为空
        if (!TextUtils.isEmpty(deviceId)) {
            // Sends the device id under both spellings of the key.
            originParams.put("deviceId", deviceId);
            originParams.put("deviceID", deviceId);
            // routerID is added only when params is non-null and no pair is already named
            // routerID. A null params list never gets routerID.
            if (params != null) {
                boolean hasRouterId = false;
                for (NameValuePair pair : params) {
                    if ("routerID".equals(pair.getName())) {
                        hasRouterId = true;
                        break;
                    }
                }
                if (!hasRouterId) {
                    originParams.put("routerID", deviceId);
                }
            }

        }

        // The first signature covers the plain values and is added as a parameter, so it is
        // encrypted along with the others.
        originParams.put("rc4_hash__", ClientSigner.generateSignature(method, path, originParams, key));

        for (Map.Entry<String, String> entry : originParams.entrySet()) {
            // Every value, including rc4_hash__, is replaced by its RC4 ciphertext before the
            // second signature.
            String value = rc4Cipher.encrypt(entry.getValue());
            signMap.put(entry.getKey(), value);
            newParams.add(new BasicNameValuePair(entry.getKey(), value));
        }

        // sign the params
        String signature = ClientSigner.generateSignature(method, path, signMap, key);
        newParams.add(new BasicNameValuePair("signature", signature));

        // add nonce
        newParams.add(new BasicNameValuePair("_nonce", nonce));

        // generate url
        signedRequest.success = true;
        // Uses the path after any "/r" prefix was added.
        signedRequest.url = String.format("%s%s", localHostPrefix, path);
        signedRequest.params = newParams;
        // Returned so the caller can pass it to encryptBody when the response arrives.
        signedRequest.nonce = nonce;
        return signedRequest;
    }


    /**
     * Decodes the response body with ByteCodec, RC4-decrypts it with the key derived from the
     * given nonce, and then decompresses it according to command.
     */
    public EncryptedBody encryptBody(String command, byte[] body, String nonce) {

        EncryptedBody encryptedBody = new EncryptedBody();

        // secret will be used by RC4
        String key;
        try {
            byte[] ssecurityBytes = CryptoUtil.decode(credential.getSsecurity());
            byte[] nonceBytes = CryptoUtil.decode(nonce);
            key = CryptoUtil.toHexString(CryptoUtil.sha256(Bytes.concat(ssecurityBytes, nonceBytes)));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return encryptedBody;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return encryptedBody;
        } catch (Exception e) {
            e.printStackTrace();
            return encryptedBody;
        }
        if (key == null) {
            return encryptedBody;
        }

        try {
            RC4DropCoder encrypt = new RC4DropCoder(key);
            byte[] gs = encrypt.decrypt(ByteCodec.decode(body, 0, body.length, 0));

            // An empty command means the body is not compressed. Otherwise command is the
            // compression type, and any type other than "deflate" is returned as decrypted.
            if (TextUtils.isEmpty(command)) {
                encryptedBody.data = gs;
            } else {
                encryptedBody.data = Decompressor.decompress(command, gs);
            }
            // Set only after both decryption and decompression finish. On any exception, data
            // stays null and success stays false.
            encryptedBody.success = true;
        } catch (Exception e) {
            RouterLog.error(e);

        }

        return encryptedBody;
    }

    public static class EncryptedBody {
        public boolean success;
        public byte[] data;
    }

    public static class SignedRequest {
        public boolean success;
        public String url;
        public List<NameValuePair> params;
        public String nonce;
    }
}
