/*
 * Callback for a hunt. HuntRunnable calls it with success false and a null list, or with success
 * true and a non-empty router list.
 */
package com.xiaomi.router.common.api.internal.relay;

import com.xiaomi.router.common.api.internal.model.RelayRouterInfo;

import java.util.List;

public interface RelayRouterHunter$OnHuntListener {
    void onHuntResult(boolean success, List<RelayRouterInfo> relayRouterInfos);
}
