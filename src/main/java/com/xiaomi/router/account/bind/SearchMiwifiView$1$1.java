/*
 * Handles the bound-info reply for a router that reported itself initialized. When the router is
 * not bound, the view is filled with the router's hardware, the BSSID and the router name, with 0
 * as the last argument. When it is already bound, the search moves on to relay routers. A failed
 * query shows an error message instead.
 */
package com.xiaomi.router.account.bind;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;

class SearchMiwifiView$1$1
  implements ApiRequest.Listener<CoreResponseData.RouterBoundInfo>
{
  final SearchMiwifiView$1 parent;
  final SystemResponseData.RouterInitInfo initInfo;

  SearchMiwifiView$1$1(SearchMiwifiView$1 parent, SystemResponseData.RouterInitInfo initInfo)
  {
    this.parent = parent;
    this.initInfo = initInfo;
  }

  @Override
  public void onSuccess(CoreResponseData.RouterBoundInfo boundInfo)
  {
    if (!boundInfo.bound)
    {
      this.parent.view.applyRouterInfo(this.initInfo.hardware, this.parent.bssid, this.initInfo.routerName, 0);
      return;
    }
    this.parent.view.huntRelayRouters();
  }

  @Override
  public void onFailure(RouterError error)
  {
    this.parent.view.showMessage(this.parent.view.getResources().getString(2131230852));
  }
}
