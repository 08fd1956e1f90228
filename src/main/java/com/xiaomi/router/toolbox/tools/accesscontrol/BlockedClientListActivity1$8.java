/*
 * Listener for the setMacsBlocked request made by unblockClients.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.file.mediafilepicker.UiUtil;

class BlockedClientListActivity1$8 implements ApiRequest.Listener<EmptyDef> {
    final BlockedClientListActivity1 activity;

    BlockedClientListActivity1$8(BlockedClientListActivity1 blockedClientListActivity1) {
        activity = blockedClientListActivity1;
    }

    public void onSuccess(EmptyDef emptyDef) {
        // Reloading refetches the filter list, so the rows reflect the change; the load's listener
        // later hides the progress that unblockClients showed.
        activity.loadBlockedList();
    }

    public void onError(RouterError routerError) {
        // On failure only the error is shown, and the list is not reloaded.
        UiUtil.showError(routerError);
    }
}
