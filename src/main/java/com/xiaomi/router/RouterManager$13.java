/*
 * After a successful rename, records the new name on the manager through updateAccountName, then
 * passes the success on through the interceptor base.
 */
package com.xiaomi.router;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.AsyncResponseInterceptor;

class RouterManager$13 extends AsyncResponseInterceptor {

    final String name;
    final RouterManager manager;

    RouterManager$13(RouterManager manager, AsyncResponseHandler asyncResponseHandler, String name) {
        super(asyncResponseHandler);
        this.manager = manager;
        this.name = name;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((Void) obj);
    }

    public void onSuccess(Void result) {
        // Mirrors RouterManager$12, but here the first argument is null and only the name is
        // supplied.
        this.manager.updateAccountName(null, this.name);
        super.onSuccess(result);
    }
}
