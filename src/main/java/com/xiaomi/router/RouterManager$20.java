/*
 * Completes creation of an admin invitation. Values known at request time (expiry, invite code and
 * inviter name) are copied onto the returned invitation, which is then added to the manager
 * through addAdminInvitation.
 */
package com.xiaomi.router;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.AdminInvitation;

class RouterManager$20 implements AsyncResponseHandler {

    final long expireTime;
    final String inviteCode;
    final String inviterName;
    final AsyncResponseHandler callback;
    final RouterManager manager;

    RouterManager$20(RouterManager manager, long expireTime, String inviteCode, String inviterName,
                     AsyncResponseHandler callback) {
        this.manager = manager;
        this.expireTime = expireTime;
        this.inviteCode = inviteCode;
        this.inviterName = inviterName;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((RouterApi.AdminInvitation) obj);
    }

    public void onSuccess(RouterApi.AdminInvitation result) {
        // These values overwrite whatever the response carried in the same fields.
        result.expireTime = this.expireTime;
        result.inviteCode = this.inviteCode;
        result.inviterName = this.inviterName;
        this.manager.addAdminInvitation(result);
        if (this.callback != null) {
            // The callback only gets null. The invitation is read from the manager.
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
