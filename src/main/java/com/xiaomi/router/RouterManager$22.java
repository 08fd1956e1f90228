/*
 * After the wrapped operation succeeds, removes the invitation with the matching id from the
 * manager's cached administrator info, then passes the success on through the interceptor base.
 */
package com.xiaomi.router;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.AsyncResponseInterceptor;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.AdminInvitation;

import java.util.Iterator;

class RouterManager$22 extends AsyncResponseInterceptor {

    final long invitationId;
    final RouterManager manager;

    RouterManager$22(RouterManager manager, AsyncResponseHandler asyncResponseHandler, long invitationId) {
        super(asyncResponseHandler);
        this.manager = manager;
        this.invitationId = invitationId;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((Void) obj);
    }

    public void onSuccess(Void result) {
        // If the info or its invitation list is null there is nothing to prune, and only the
        // success is forwarded.
        if (!(this.manager.administratorInfo == null || this.manager.administratorInfo.invitations == null)) {
            Iterator it = this.manager.administratorInfo.invitations.iterator();
            while (it.hasNext()) {
                RouterApi.AdminInvitation adminInvitation = (RouterApi.AdminInvitation) it.next();
                if (this.invitationId == adminInvitation.id) {
                    this.manager.administratorInfo.invitations.remove(adminInvitation);
                    // Breaking right after the remove means the iterator is not used after the
                    // list changes. Only the first invitation with that id is removed.
                    break;
                }
            }
        }
        super.onSuccess(result);
    }
}
