/*
 * Finishes the reloginPassport retry that RouterManager$5 starts on a null login result. It
 * reports to that outer callback, sending null on success because no LoginResult exists.
 */
package com.xiaomi.router;

import com.xiaomi.router.api.AsyncResponseHandler;

class RouterManager$5$1 implements AsyncResponseHandler {

    final RouterManager$5 parent;

    RouterManager$5$1(RouterManager$5 parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((Void) obj);
    }

    public void onSuccess(Void result) {
        if (this.parent.callback != null) {
            this.parent.callback.onSuccess(null);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        if (this.parent.callback != null) {
            this.parent.callback.onFailure(error);
        }
    }
}
