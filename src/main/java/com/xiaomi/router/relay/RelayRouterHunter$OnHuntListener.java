/*
 * Receives a hunt's outcome: ids is null on failure and non-empty on success.
 */
package com.xiaomi.router.relay;

import java.util.List;

public interface RelayRouterHunter$OnHuntListener
{
  void onHuntResult(boolean success, List<RelayRouterHunter$RouterIDs> ids);
}
