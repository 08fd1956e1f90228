/*
 * Binds a ClientFragment's title bar, add-router button, no-router item, refresh control and
 * refresh icon from a supplied root view. Taps on the add-router button and the refresh control go
 * to onAddRouterClick and OnRefreshButtonOnClick. Those two clickable views are kept here as well
 * as in the fragment, so unbind can detach their listeners after nulling the fields.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ClientFragment_ViewBinding implements Unbinder {
    private ClientFragment target;
    private View addRouterView;
    private View refreshView;

    @UiThread
    public ClientFragment_ViewBinding(final ClientFragment clientFragment, View view) {
        this.target = clientFragment;
        // This binding stores the title bar itself and touches none of its children.
        clientFragment.mTitleBar = Utils.findRequiredViewAsType(view, R.id.client_title_bar, "field 'mTitleBar'", ClientTitleBar.class);
        // One lookup serves both the typed field and the listener; castView rejects the view if it
        // is not a TextView.
        View addRouter = Utils.findRequiredView(view, R.id.client_add_router_middle, "field 'mAddRouterBtn' and method 'onAddRouterClick'");
        clientFragment.mAddRouterBtn = Utils.castView(addRouter, R.id.client_add_router_middle, "field 'mAddRouterBtn'", TextView.class);
        this.addRouterView = addRouter;
        addRouter.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clientFragment.onAddRouterClick();
            }
        });
        // Untyped lookup, so the field holds a plain View with no class check.
        clientFragment.mNofoundBindRouterItem = Utils.findRequiredView(view, R.id.client_nofound_bind_router_item, "field 'mNofoundBindRouterItem'");
        View refresh = Utils.findRequiredView(view, R.id.refresh_router_list, "field 'mRefresh' and method 'OnRefreshButtonOnClick'");
        clientFragment.mRefresh = Utils.castView(refresh, R.id.refresh_router_list, "field 'mRefresh'", LinearLayout.class);
        this.refreshView = refresh;
        refresh.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clientFragment.OnRefreshButtonOnClick();
            }
        });
        // Looked up last, so it is assigned only after both listeners are attached.
        clientFragment.mRefreshIcon = Utils.findRequiredViewAsType(view, R.id.iv_refresh_icon, "field 'mRefreshIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClientFragment clientFragment = this.target;
        if (clientFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        clientFragment.mTitleBar = null;
        clientFragment.mAddRouterBtn = null;
        clientFragment.mNofoundBindRouterItem = null;
        clientFragment.mRefresh = null;
        clientFragment.mRefreshIcon = null;
        // Listeners are cleared after the fields, through the copies kept in this binding.
        this.addRouterView.setOnClickListener(null);
        this.addRouterView = null;
        this.refreshView.setOnClickListener(null);
        this.refreshView = null;
    }
}
