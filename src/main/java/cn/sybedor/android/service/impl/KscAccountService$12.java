/*
 * Auth listener bound to one account that keeps the stored user record in step with token events
 * from the sdk. A refreshed token is written to the account's KssUser and committed. A rejected
 * token leads to the service's auth-failure handling.
 */
package cn.sybedor.android.service.impl;

import android.text.TextUtils;

import cn.sybedor.android.provider.KssUser;
import cn.sybedor.android.sdk.PublicApi$AuthListener;
import cn.sybedor.android.sdk.oauth.AccessToken;
import cn.sybedor.android.sdk.oauth.Session;
import cn.sybedor.android.sdk.oauth.Token;

class KscAccountService$12
  implements PublicApi$AuthListener
{
  final KscAccountService service;
  private final String account;

  KscAccountService$12(KscAccountService service, String account)
  {
    this.service = service;
    this.account = account;
  }

  @Override
  public void onTokenUpdated(AccessToken accessToken)
  {
    KssUser user = KssUser.getUser(this.service.mResolver, this.account);
    // An account with no stored user is ignored, so a token refresh for a removed account is
    // dropped.
    if (user == null)
      return;
    user.setToken(accessToken.getKey(), accessToken.getSecret());
    user.commitChange(this.service.mResolver);
  }

  @Override
  public void onTokenInvalid(Token token)
  {
    Token currentToken = null;
    KssUser user = KssUser.getUser(this.service.mResolver, this.account);
    Session session;
    if (user == null)
      session = null;
    else
      session = user.getSession(this.service.mService);
    // A missing user or session leaves currentToken null, so no failure is reported.
    if (session != null)
      currentToken = session.getToken();
    // Only an auth failure if the rejected token is still the stored one
    if ((currentToken != null) && (TextUtils.equals(token.getKey(), currentToken.getKey())) && (TextUtils.equals(token.getSecret(), currentToken.getSecret())))
      this.service.onAuthFailed(this.account);
  }
}
