// Stands in for com.sina.weibo.sdk.auth.WbAuthListener of the Weibo SDK (served by no registry):
// told how a Weibo sign-in ended.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage error);
}
