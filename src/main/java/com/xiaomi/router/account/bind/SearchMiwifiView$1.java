/*
 * Handles the init-info reply for the router behind the given BSSID and chooses the next search
 * step.
 */
package com.xiaomi.router.account.bind;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.CoreApi;

class SearchMiwifiView$1
  implements ApiRequest.Listener<SystemResponseData.RouterInitInfo>
{
  final SearchMiwifiView view;
  final String bssid;

  SearchMiwifiView$1(SearchMiwifiView view, String bssid)
  {
    this.view = view;
    this.bssid = bssid;
  }

  @Override
  public void onSuccess(SystemResponseData.RouterInitInfo initInfo)
  {
    // Only init == 1 together with a non-empty private id leads to the bound query; any other
    // reply, such as init 0, falls back to a local Wi-Fi scan.
    if ((initInfo.init == 1) && (!TextUtils.isEmpty(initInfo.routerPrivateId)))
    {
      // The bound query is stored on the view as its current request.
      this.view.request = CoreApi.queryBoundInfo(initInfo.routerPrivateId, initInfo.routerId, new SearchMiwifiView$1$1(this, initInfo));
      return;
    }
    this.view.scanLocalWifi();
  }

  @Override
  public void onFailure(RouterError error)
  {
    // A failed init query goes on to the relay search, not to the local scan.
    this.view.huntRelayRouters();
  }
}
