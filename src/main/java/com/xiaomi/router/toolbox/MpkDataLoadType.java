/*
 * Names the tool list that a batch of tool data was loaded from.
 */
package com.xiaomi.router.toolbox;

public enum MpkDataLoadType {
    // 应用市场中载入
    MARKET_TOOLS_LOADED,
    // 已安装列表中载入
    INSTALLED_TOOLS_LOADED,
    // 推荐列表中载入
    RECOMMEND_TOOLS_LOADED
}
