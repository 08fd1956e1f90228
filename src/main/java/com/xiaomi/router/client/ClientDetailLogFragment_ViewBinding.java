/*
 * Binds a ClientDetailLogFragment's pull-to-refresh container and event list from a root view that
 * the caller passes in, and clears both fields in unbind. There is no one-argument constructor, so
 * the caller must supply the inflated root view.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;

public class ClientDetailLogFragment_ViewBinding implements Unbinder {
    private ClientDetailLogFragment target;

    /**
     * Both views must be descendants of view. A missing one, or one of the wrong class, throws
     * IllegalStateException naming the field.
     */
    @UiThread
    public ClientDetailLogFragment_ViewBinding(ClientDetailLogFragment clientDetailLogFragment, View view) {
        this.target = clientDetailLogFragment;
        clientDetailLogFragment.pullRefreshFrameLayout = Utils.findRequiredViewAsType(view, R.id.client_device_pullrefresh_framelayout, "field 'pullRefreshFrameLayout'", PullRefreshClassicFrameLayout.class);
        clientDetailLogFragment.listView = Utils.findRequiredViewAsType(view, R.id.device_events_list_view, "field 'listView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target null and throws rather than clearing again.
        ClientDetailLogFragment clientDetailLogFragment = this.target;
        if (clientDetailLogFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        clientDetailLogFragment.pullRefreshFrameLayout = null;
        clientDetailLogFragment.listView = null;
    }
}
