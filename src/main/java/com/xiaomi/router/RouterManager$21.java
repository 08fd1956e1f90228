/*
 * Completes an admin-invitation request like RouterManager$20, but stamps the invitee name and
 * status onto the returned invitation before adding it via addAdminInvitation.
 */
package com.xiaomi.router;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.AdminInvitation;

class RouterManager$21 implements AsyncResponseHandler {

    final String inviteeName;
    final String status;
    final AsyncResponseHandler callback;
    final RouterManager manager;

    RouterManager$21(RouterManager manager, String inviteeName, String status,
                     AsyncResponseHandler callback) {
        this.manager = manager;
        this.inviteeName = inviteeName;
        this.status = status;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((RouterApi.AdminInvitation) obj);
    }

    public void onSuccess(RouterApi.AdminInvitation result) {
        // expireTime is fixed at -1 here rather than taken from the request, unlike
        // RouterManager$20.
        result.expireTime = -1;
        result.inviteeName = this.inviteeName;
        result.status = this.status;
        this.manager.addAdminInvitation(result);
        if (this.callback != null) {
            // Completion is signalled with null. Failures pass through unchanged.
            this.callback.onSuccess(null);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        if (this.callback != null) {
            this.callback.onFailure(error);
        }
    }
}
