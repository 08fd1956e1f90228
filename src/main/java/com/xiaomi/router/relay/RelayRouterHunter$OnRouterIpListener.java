/*
 * Receives a lookup's outcome: ip is null on failure and non-empty otherwise.
 */
package com.xiaomi.router.relay;

public interface RelayRouterHunter$OnRouterIpListener
{
  void onRouterIpResult(boolean success, String ip);
}
