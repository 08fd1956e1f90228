package cn.sybedor.android.sdk.oauth;

/** A token that lets the app act for a signed-in user. */
public class AccessToken extends Token {
    public AccessToken(String key, String secret) {
        super(key, secret);
    }
}
