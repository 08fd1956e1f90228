/*
 * Bundles consumer credentials, an optional token and the storage root for a session. Every
 * constructor funnels into the three-argument one, which rejects a null consumer and turns a null
 * root into APP_FOLDER. The token starts as whatever was passed and can later be replaced by
 * either setter.
 */
package cn.sybedor.android.sdk.oauth;

import cn.sybedor.android.sdk.exception.IllegalParamsException;

public class Session {
    public final Consumer consumer;
    protected Token token;
    public final Session$Root root;

    public Session(Session session) {
        this(session.consumer, session.token, session.root);
    }

    public Session(String ConsumerKey, String ConsumerSecred, Session$Root root) {
        this(new Consumer(ConsumerKey, ConsumerSecred), null, root);
    }

    public Session(Consumer consumer, Token token, Session$Root root) {
        if (consumer == null)
            throw new NullPointerException("consumerToken can't be null.");
        this.consumer = consumer;
        this.token = token;
        this.root = (root == null ? Session$Root.APP_FOLDER : root);
    }

    /**
     * Replaces any current token, including a request token; the cast applies to the object just
     * created.
     */
    public AccessToken setAccessToken(String Key, String Secret) {
        token = new AccessToken(Key, Secret);
        return (AccessToken) token;
    }

    public void setRequestToken(String Key, String Secret){
        token = new RequestToken(Key, Secret);
    }

    public Token getToken () {
        return token;
    }

    public boolean hasAccessToken() {
        if ((token != null) && (token instanceof AccessToken)) {
            return true;
        }else {
            return false;
        }

    }

    /**
     * Throws with code 500001 unless the current token is an AccessToken, so holding only a
     * RequestToken does not pass.
     */
    public void requireAccessToken() {
        if (!hasAccessToken())
            throw new IllegalParamsException(500001);
    }
}
