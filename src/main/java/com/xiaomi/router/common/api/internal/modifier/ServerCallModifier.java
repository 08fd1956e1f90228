/*
 * Signs and RC4-encrypts requests to the cloud API and decrypts their responses. Both directions
 * use a key made by SHA-256 over the credential's base64 ssecurity bytes followed by the nonce
 * bytes. buildSignedRequest creates the nonce, sends it as "_nonce" and returns it in the result.
 * The caller must pass that same nonce to decryptResponse, or the derived key will not match. The
 * credential is the only state, and the class only reads it.
 */
package com.xiaomi.router.common.api.internal.modifier;

import android.text.TextUtils;

import com.google.common.primitives.Bytes;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.internal.account.XiaomiServiceCredential;
import com.xiaomi.router.common.crypto.Base64Coder;
import com.xiaomi.router.common.crypto.CloudCoder;
import com.xiaomi.router.common.crypto.rc4coder.Coder;
import com.xiaomi.router.common.crypto.rc4coder.RC4DropCoder;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServerCallModifier {
    /**
     * Supplies the base64 ssecurity used for key derivation and the local timestamp used to make
     * the nonce.
     */
    private XiaomiServiceCredential credential;

    public ServerCallModifier(XiaomiServiceCredential credential)
    {
        this.credential = credential;
    }

    public ServerCallModifier$BuildUrlResult buildSignedRequest(String method, String action, String deviceId, List<NameValuePair> encodedParams) {
        ServerCallModifier$BuildUrlResult result = new ServerCallModifier$BuildUrlResult();
        result.success = false;

        // The nonce is also base64-decoded during key derivation below, so a nonce that fails to
        // decode ends the request with success false.
        String nonce = CloudCoder.generateToken(credential.getLocalTimestamp());

        String ssecurity = null;

        try {
            // per-request key: SHA-256 over the account security key followed by the nonce
            ssecurity = Coder.encodeBase64(Coder.sha256(Bytes.concat(Coder.decodeBase64(credential.getSsecurity()), Coder.decodeBase64(nonce))));
            // Any failure to derive the key returns early with success false, and url, params and
            // nonce stay unset.
            if(null == ssecurity){
                return result;
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        // The TreeMaps keep keys sorted. Both signatures are computed over these sorted maps, and
        // the outgoing parameters are added in the same key order.
        TreeMap<String, String> origParams = new TreeMap<String, String>();
        TreeMap<String, String> rc4Params = new TreeMap<String, String>();
        List<NameValuePair> outgoingParams = new ArrayList<NameValuePair>(6);

        // A single coder instance encrypts every parameter value, one after another, in key order.
        RC4DropCoder rc4Coder = new RC4DropCoder(ssecurity);


        if(encodedParams != null) {
            for (NameValuePair param : encodedParams) {
                // Parameters with an empty name or value are dropped, and a repeated name keeps
                // its last value.
                if (TextUtils.isEmpty(param.getName()) || TextUtils.isEmpty(param.getValue())) {
                    continue;
                }
                origParams.put(param.getName(), param.getValue());
            }
        }

        // The device id is sent under both spellings of the key.
        if(!TextUtils.isEmpty(deviceId)) {
            origParams.put("deviceId", deviceId);
            origParams.put("deviceID", deviceId);
        }

        // An action not already under /s/, /rs/ or /r/ gets "/r" in front; for example "/foo"
        // becomes "/r/foo". The rewritten action is used in both signatures and in the URL.
        if((!action.startsWith("/s/") && !action.startsWith("/rs/") && !action.startsWith("/r/"))){
            action = "/r" + action;
        }

        // The first signature covers the plaintext parameters. It is stored as rc4_hash__ so that
        // it is encrypted and sent along with them.
        String signedOrig = CloudCoder.signRequest(method, action, origParams, ssecurity);
        origParams.put("rc4_hash__", signedOrig);

        for (Map.Entry<String, String> param : origParams.entrySet()) {
            String encodedValue = rc4Coder.encrypt(param.getValue());
            rc4Params.put(param.getKey(), encodedValue);
            outgoingParams.add(new BasicNameValuePair(param.getKey(),encodedValue));
        }

        // The second signature covers the encrypted values, including the encrypted rc4_hash__. It
        // and the nonce are appended in clear after the sorted, encrypted parameters.
        String signature = CloudCoder.signRequest(method, action, rc4Params, ssecurity);

        outgoingParams.add(new BasicNameValuePair("signature",signature));

        outgoingParams.add(new BasicNameValuePair("_nonce",nonce));

        result.success = true;
        result.url = String.format("%s%s", RouterConstants.getApiBaseUrl(), action);
        result.params = outgoingParams;
        result.nonce = nonce;

        return result;
    }

    /**
     * Rebuilds the key from the given nonce, base64-decodes the body and RC4-decrypts it, then
     * removes any content encoding. Every exception is caught, leaving success false.
     */
    public ServerCallModifier$DecryptResult decryptResponse(String contentEncoding, byte[] encrypted, String nonce) {
        ServerCallModifier$DecryptResult decodeResult = new ServerCallModifier$DecryptResult();

        decodeResult.success = false;

        String ssecurity = null;
        try {
            ssecurity = Coder.encodeBase64(Coder.sha256(Bytes.concat(Coder.decodeBase64(credential.getSsecurity()), Coder.decodeBase64(nonce))));
            if(null == ssecurity){
                return decodeResult;
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return decodeResult;
        } catch (Exception e) {
            e.printStackTrace();
            return decodeResult;
        }

        try {
            // A new coder is made for each response, keyed by the freshly derived key.
            RC4DropCoder rc4Coder = new RC4DropCoder(ssecurity);
            byte[] origData = rc4Coder.decrypt(Base64Coder.decode(encrypted,0,encrypted.length,0));
            // An empty encoding skips CompressionHelper. A non-empty value other than "deflate"
            // also comes back unchanged from there.
            if (TextUtils.isEmpty(contentEncoding)) {
                decodeResult.data = origData;
            }else {
                decodeResult.data = CompressionHelper.decodeContentEncoding(contentEncoding, origData);
            }
            decodeResult.success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decodeResult;
    }
}
