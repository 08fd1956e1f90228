/*
 * Single-method callback that applySettings invokes after the WAN request succeeds.
 */
package com.xiaomi.router.setting.wan;

public interface NormalModeFragment$Listener {
    void onComplete();
}
