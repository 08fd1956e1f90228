/*
 * Caches fetched administrator info on the manager and prunes the current user's entry from it.
 * The callback is then signalled with null, so callers read the data from the manager.
 */
package com.xiaomi.router;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.AdminMember;
import com.xiaomi.router.api.RouterApi.AdministratorInfo;

import java.util.Iterator;

class RouterManager$19 implements AsyncResponseHandler {

    final AsyncResponseHandler callback;
    final RouterManager manager;

    RouterManager$19(RouterManager manager, AsyncResponseHandler callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((RouterApi.AdministratorInfo) obj);
    }

    public void onSuccess(RouterApi.AdministratorInfo result) {
        this.manager.administratorInfo = result;
        // Leave the current user out of the member list.
        Iterator it = this.manager.administratorInfo.members.iterator();
        while (it.hasNext()) {
            RouterApi.AdminMember adminMember = (RouterApi.AdminMember) it.next();
            // userId is turned into a string and compared with getUserId, ignoring case. For
            // example, userId 123 matches "123".
            if (String.valueOf(adminMember.userId).equalsIgnoreCase(this.manager.getUserId())) {
                this.manager.administratorInfo.members.remove(adminMember);
                // Breaking right after the remove avoids using the iterator again on a list that
                // has just changed. Only the first match is dropped.
                break;
            }
        }
        if (this.callback != null) {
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
