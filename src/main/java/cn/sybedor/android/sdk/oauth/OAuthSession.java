package cn.sybedor.android.sdk.oauth;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import cn.sybedor.android.http.KscHttpRequest;
import cn.sybedor.android.utils.OAuthTimeUtils;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A session (made with the app's context, consumer key and secret) that signs requests the OAuth 1.0 way (HMAC-SHA1): the consumer signs alone, or
 * together with the user's token once signed in.
 */
public class OAuthSession extends Session {

    /** How a request is signed: not at all, by the app only, or by the app for the user. */
    public enum SignType {
        NONE,
        CONSUMER,
        USER
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    public OAuthSession(Context context, String consumerKey, String consumerSecret,
            Session$Root root) {
        super(consumerKey, consumerSecret, root);
    }

    /** requested when given; else USER with an access token, CONSUMER without. */
    public SignType getSignType(Uri uri, SignType requested) {
        if (requested != null) {
            return requested;
        }
        return hasAccessToken() ? SignType.USER : SignType.CONSUMER;
    }

    /**
     * uri with the OAuth parameters and signature added to its query. token signs for the user
     * (null: this session's token); body holds the form parameters of a POST, or null.
     */
    public Uri signUri(Token token, KscHttpRequest.HttpMethod method, Uri uri,
            List<NameValuePair> body) {
        Token userToken = token != null ? token : getToken();
        ArrayList<String[]> params = new ArrayList<String[]>();
        for (String name : uri.getQueryParameterNames()) {
            for (String value : uri.getQueryParameters(name)) {
                params.add(new String[]{name, value});
            }
        }
        if (body != null) {
            for (NameValuePair p : body) {
                params.add(new String[]{p.getName(), p.getValue()});
            }
        }
        ArrayList<String[]> oauth = new ArrayList<String[]>();
        oauth.add(new String[]{"oauth_consumer_key", consumer.getKey()});
        oauth.add(new String[]{"oauth_nonce", Long.toHexString(RANDOM.nextLong())});
        oauth.add(new String[]{"oauth_signature_method", "HMAC-SHA1"});
        oauth.add(new String[]{"oauth_timestamp", String.valueOf(OAuthTimeUtils.currentTimeMillis() / 1000)});
        if (userToken != null && userToken.getKey() != null) {
            oauth.add(new String[]{"oauth_token", userToken.getKey()});
        }
        oauth.add(new String[]{"oauth_version", "1.0"});
        params.addAll(oauth);

        Collections.sort(params, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                int c = encode(a[0]).compareTo(encode(b[0]));
                return c != 0 ? c : encode(a[1]).compareTo(encode(b[1]));
            }
        });
        StringBuilder normalized = new StringBuilder();
        for (String[] p : params) {
            if (normalized.length() > 0) {
                normalized.append('&');
            }
            normalized.append(encode(p[0])).append('=').append(encode(p[1]));
        }
        String baseUrl = uri.buildUpon().clearQuery().fragment(null).build().toString();
        String base = method.name() + "&" + encode(baseUrl) + "&" + encode(normalized.toString());
        String key = encode(consumer.getSecret()) + "&"
                + (userToken != null && userToken.getSecret() != null ? encode(userToken.getSecret()) : "");

        Uri.Builder signed = uri.buildUpon();
        for (String[] p : oauth) {
            signed.appendQueryParameter(p[0], p[1]);
        }
        signed.appendQueryParameter("oauth_signature", hmacSha1(key, base));
        return signed.build();
    }

    private static String hmacSha1(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot sign the request", e);
        }
    }

    private static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A")
                    .replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
