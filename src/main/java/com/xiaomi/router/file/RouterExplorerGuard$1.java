/*
 * Callback for RouterExplorerGuard's share-guide check. A successful Boolean chooses the guide or
 * the explorer, and a failure falls back to the explorer. Both paths go through launchExplorer,
 * which clears the in-progress flag.
 */
package com.xiaomi.router.file;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

final class RouterExplorerGuard$1 implements AsyncResponseHandler<Boolean> {
    final RouterExplorerGuard$GuardIntent val$guardIntent;

    RouterExplorerGuard$1(RouterExplorerGuard$GuardIntent guardIntent) {
        this.val$guardIntent = guardIntent;
    }

    @Override
    public void onSuccess(Boolean showGuide) {
        RouterExplorerGuard.launchExplorer(showGuide, this.val$guardIntent);
    }

    @Override
    public void onFailure(RouterError error) {
        RouterExplorerGuard.launchExplorer(false, this.val$guardIntent);
    }
}
