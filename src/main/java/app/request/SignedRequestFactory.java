/*
 * Encrypts and signs request parameters for remote calls and decodes their replies, with a key
 * made per request. buildSignedRequest derives the key from the credential's security value and a
 * fresh nonce. It signs the plain parameters, encrypts each value with Rc4Cipher, then signs the
 * encrypted set. decodeResponse rebuilds the same key from the nonce in SignedRequest, so callers
 * must keep that nonce and pass it in with the reply body. Failures show up as a false success
 * flag rather than as exceptions.
 */
package app.request;

import android.text.TextUtils;

import com.google.common.primitives.Bytes;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.internal.account.XiaomiServiceCredential;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.crypto.CryptoUtil;
import com.xiaomi.router.common.crypto.ClientSigner;
import com.xiaomi.router.common.crypto.rc4coder.HashCrypto;
import com.xiaomi.router.common.crypto.rc4coder.Rc4Cipher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 处理请求签名的工厂。
 * 参数值经rc4加密，并对请求进行签名。
 */

public class SignedRequestFactory {
    /**
     * Supplies the security value and server clock offset that both methods use to build keys and
     * nonces.
     */
    private XiaomiServiceCredential credential;

    public SignedRequestFactory(XiaomiServiceCredential credential) {
        this.credential = credential;
    }

    public SignedRequest buildSignedRequest(ApiRequest.Policy policy, String method, String host, String url,
                                            String routerId, List<NameValuePair> params) {
        SignedRequest signedRequest = new SignedRequest();
        signedRequest.success = false;
        // Local-then-remote requests get the /r prefix, so /api/x becomes /r/api/x; a url already
        // starting with /r/ is left alone.
        if (policy == ApiRequest.Policy.LOCAL_THEN_REMOTE && !url.startsWith("/r/")) {
            url = "/r" + url;
        }
        // The nonce is built from the server clock offset, mixed into the key and also sent as
        // _nonce.
        String nonce = ClientSigner.generateNonce(credential.getTimeDiffWithServer());

        String key;
        // The key is the encoded hash of the decoded security bytes followed by the decoded nonce
        // bytes; any failure returns the request with success false.
        try {
            byte[] sKey = HashCrypto.decode(credential.getSsecurity());
            byte[] nonceBytes = HashCrypto.decode(nonce);
            byte[] ret = Bytes.concat(sKey, nonceBytes);
            key = HashCrypto.encode(HashCrypto.hash(ret));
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

        if (key == null) return signedRequest;

        // A TreeMap keeps keys sorted, so both signatures and the order of the output parameters
        // are deterministic.
        TreeMap<String, String> paramMap = new TreeMap<>();
        TreeMap<String, String> encodedParamsForSigning = new TreeMap<>();

        List<NameValuePair> encodedParams = new ArrayList<>(6);

        Rc4Cipher cryptoUtil = new Rc4Cipher(key);

        // Entries with empty names are dropped, null values become empty strings, and a repeated
        // name keeps its last value.
        if (params != null) {
            for (NameValuePair param : params) {
                if (!TextUtils.isEmpty(param.getName())) {
                    String value = param.getValue();
                    if (value == null) {
                        value = "";
                    }
                    paramMap.put(param.getName(), value);
                }
            }
        }

        // The router id goes under two deviceId spellings; routerID is added only when params is
        // non-null and the caller did not already supply that name.
        if (!TextUtils.isEmpty(routerId)) {
            paramMap.put("deviceId", routerId);
            paramMap.put("deviceID", routerId);
            if (params != null) {
                boolean routerId2Exist = false;
                for (NameValuePair pair : params) {
                    if ("routerID".equals(pair.getName())) {
                        routerId2Exist = true;
                        break;
                    }
                }
                if (!routerId2Exist) {
                    paramMap.put("routerID", routerId);
                }
            }
        }

        // The first signature covers the plain values and then travels, encrypted like the others,
        // as rc4_hash__.
        String rc4HashValue = ClientSigner.generateSignature(method, url, paramMap, key);

        paramMap.put("rc4_hash__", rc4HashValue);
        for (Map.Entry<String, String> param : paramMap.entrySet()) {
            String encodedValue = cryptoUtil.encrypt(param.getValue());
            encodedParamsForSigning.put(param.getKey(), encodedValue);
            encodedParams.add(new BasicNameValuePair(param.getKey(), encodedValue));
        }

        // The outer signature covers the encrypted values and is appended unencrypted after the
        // sorted parameters, followed by the plain nonce.
        String signature = ClientSigner.generateSignature(method, url, encodedParamsForSigning, key);
        encodedParams.add(new BasicNameValuePair("signature", signature));
        encodedParams.add(new BasicNameValuePair("_nonce", nonce));

        signedRequest.success = true;
        // The returned nonce must be handed to decodeResponse along with this request's reply.
        signedRequest.url = String.format("%s%s", host, url);
        signedRequest.params = encodedParams;
        signedRequest.nonce = nonce;

        return signedRequest;
    }

    /**
     * Reverses the reply encoding with the nonce from the matching SignedRequest: it rebuilds the
     * key, decodes the bytes with CryptoUtil, decrypts them, then decompresses if a method is
     * named.
     */
    public DecodedResponse decodeResponse(String compressionMethod, byte[] bytes, String nonce) {
        DecodedResponse response = new DecodedResponse();
        response.success = false;

        String key;
        try {
            byte[] sKey = HashCrypto.decode(credential.getSsecurity());
            byte[] nonceBytes = HashCrypto.decode(nonce);
            byte[] ret = Bytes.concat(sKey, nonceBytes);
            key = HashCrypto.encode(HashCrypto.hash(ret));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return response;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return response;
        }

        if (key == null) return response;

        try {
            Rc4Cipher cryptoUtil = new Rc4Cipher(key);
            byte[] decoded = cryptoUtil.decrypt(CryptoUtil.decode(bytes, 0, bytes.length, 0));
            // An empty or null method keeps the decrypted bytes as they are; CompressionUtil does
            // the same for an unknown method.
            if (TextUtils.isEmpty(compressionMethod)) {
                response.body = decoded;
            } else {
                response.body = CompressionUtil.decompress(compressionMethod, decoded);
            }
            response.success = true;
        } catch (Exception e) {
            MyLog.log(e);
        }
        return response;
    }

    /**
     * When success is false, url, params and nonce stay null.
     */
    public static class SignedRequest {
        public boolean success;
        public String url;
        public List<NameValuePair> params;
        public String nonce;
    }

    public static class DecodedResponse {
        public boolean success;
        public byte[] body;
    }
}
