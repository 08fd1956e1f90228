package cn.sybedor.android.sdk.oauth;

/** A token handed out before sign-in, to be exchanged for an access token. */
public class RequestToken extends Token {
    public RequestToken(String key, String secret) {
        super(key, secret);
    }
}
