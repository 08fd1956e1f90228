/*
 * After the wrapped operation succeeds, removes the member with the matching userId from the
 * manager's cached administrator info, then passes the success on.
 */
package com.xiaomi.router;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.AsyncResponseInterceptor;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.AdminMember;

import java.util.Iterator;

class RouterManager$23 extends AsyncResponseInterceptor {

    final long userId;
    final RouterManager manager;

    RouterManager$23(RouterManager manager, AsyncResponseHandler asyncResponseHandler, long userId) {
        super(asyncResponseHandler);
        this.manager = manager;
        this.userId = userId;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((Void) obj);
    }

    public void onSuccess(Void result) {
        // A null info or member list skips pruning, but the success is still forwarded.
        if (!(this.manager.administratorInfo == null || this.manager.administratorInfo.members == null)) {
            Iterator it = this.manager.administratorInfo.members.iterator();
            while (it.hasNext()) {
                RouterApi.AdminMember adminMember = (RouterApi.AdminMember) it.next();
                if (this.userId == adminMember.userId) {
                    this.manager.administratorInfo.members.remove(adminMember);
                    // Stops after the first match, so the changed list is not iterated further.
                    break;
                }
            }
        }
        super.onSuccess(result);
    }
}
