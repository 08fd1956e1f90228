/*
 * Receives the relay-router hunt result. When routers were found, it pairs each router's id with
 * its routerId and sends them all in one batch bound query. The reply goes to a listener holding
 * the same router list, so reply keys can be matched back to routers. When nothing was found, the
 * search falls back to a local Wi-Fi scan.
 */
package com.xiaomi.router.account.bind;

import android.util.Pair;

import com.xiaomi.router.common.api.internal.model.RelayRouterInfo;
import com.xiaomi.router.common.api.internal.relay.RelayRouterHunter$OnHuntListener;
import com.xiaomi.router.common.api.util.api.CoreApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SearchMiwifiView$2
  implements RelayRouterHunter$OnHuntListener
{
  final SearchMiwifiView view;

  SearchMiwifiView$2(SearchMiwifiView view)
  {
    this.view = view;
  }

  @Override
  public void onHuntResult(boolean found, List<RelayRouterInfo> relayRouters)
  {
    if (found)
    {
      ArrayList routerIds = new ArrayList();
      Iterator<RelayRouterInfo> iterator = relayRouters.iterator();
      while (iterator.hasNext())
      {
        RelayRouterInfo router = iterator.next();
        routerIds.add(Pair.create(router.id, router.routerId));
      }
      CoreApi.queryBoundBatch(routerIds, new SearchMiwifiView$2$1(this, relayRouters));
      return;
    }
    this.view.scanLocalWifi();
  }
}
