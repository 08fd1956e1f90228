package cn.sybedor.android.sdk.oauth;

/** The app's consumer key (first) and secret (second). */
public class Consumer extends Token {
    public Consumer(String key, String secret) {
        super(key, secret);
    }
}
