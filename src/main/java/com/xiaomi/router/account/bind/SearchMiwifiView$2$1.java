/*
 * Handles the batch bound reply for the routers found by the relay hunt. It takes the first entry
 * in the reply map whose value is false, then finds the relay router whose id matches that key
 * case-insensitively. It fills the view with that router's mode, ip, name and netMode. When no
 * entry is unbound, no router matches, or the match has no ip, it falls back to a local Wi-Fi
 * scan, and a failed query shows an error message.
 */
package com.xiaomi.router.account.bind;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.internal.model.RelayRouterInfo;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class SearchMiwifiView$2$1
  implements ApiRequest.Listener<CoreResponseData.RouterBoundBatchInfo>
{
  final SearchMiwifiView$2 parent;
  final List<RelayRouterInfo> relayRouters;

  SearchMiwifiView$2$1(SearchMiwifiView$2 parent, List<RelayRouterInfo> relayRouters)
  {
    this.parent = parent;
    this.relayRouters = relayRouters;
  }

  @Override
  public void onSuccess(CoreResponseData.RouterBoundBatchInfo batchInfo)
  {
    // Id of the first router that is not bound yet
    Iterator<Map.Entry<String, Boolean>> entryIterator = batchInfo.boundBatch.entrySet().iterator();
    String unboundId;
    while (true)
    {
      // An empty map, or one where every value is true, leaves unboundId null; "first" follows the
      // map's own iteration order.
      if (!entryIterator.hasNext())
      {
        unboundId = null;
        break;
      }
      Map.Entry<String, Boolean> entry = entryIterator.next();
      if (!entry.getValue().booleanValue())
      {
        unboundId = entry.getKey();
        break;
      }
    }
    if (!TextUtils.isEmpty(unboundId))
    {
      Iterator<RelayRouterInfo> routerIterator = this.relayRouters.iterator();
      RelayRouterInfo router;
      // The do-while leaves router null when no id matches, and the equalsIgnoreCase test only
      // runs after a router has been taken.
      do
      {
        if (!routerIterator.hasNext())
        {
          router = null;
          break;
        }
        router = routerIterator.next();
      }
      while (!unboundId.equalsIgnoreCase(router.id));
      if ((router != null) && (!TextUtils.isEmpty(router.ip)))
      {
        this.parent.view.applyRouterInfo(router.mode, router.ip, router.name, router.netMode);
        return;
      }
      this.parent.view.scanLocalWifi();
      return;
    }
    this.parent.view.scanLocalWifi();
  }

  @Override
  public void onFailure(RouterError error)
  {
    this.parent.view.showMessage(this.parent.view.getResources().getString(2131230853));
  }
}
