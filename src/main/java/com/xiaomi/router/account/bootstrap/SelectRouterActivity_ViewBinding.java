/*
 * Binds a SelectRouterActivity. The router ListView is found and stored in mRouterList, and its
 * item clicks are forwarded to onItemClick with only the row position. The back and refresh views
 * get debouncing click listeners that call onBack and onRefresh. unbind detaches all three
 * listeners and clears the field once; a repeat call throws.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class SelectRouterActivity_ViewBinding implements Unbinder {
    private SelectRouterActivity target;
    private View viewRouterList;
    private View viewBack;
    private View viewRefresh;

    @UiThread
    public SelectRouterActivity_ViewBinding(SelectRouterActivity target) {
        // The decor view is the lookup root, so this constructor works only after the activity has
        // set its layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectRouterActivity_ViewBinding(final SelectRouterActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bootstrap_select_router_list, "field 'mRouterList' and method 'onItemClick'");
        target.mRouterList = Utils.castView(view, R.id.bootstrap_select_router_list, "field 'mRouterList'", ListView.class);
        this.viewRouterList = view;
        ((AdapterView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View p1, int position, long p3) {
                target.onItemClick(position);
            }
        });
        view = Utils.findRequiredView(source, R.id.bootstrap_select_router_back, "method 'onBack'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.bootstrap_select_router_refresh, "method 'onRefresh'");
        this.viewRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRefresh();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectRouterActivity selectRouterActivity = this.target;
        if (selectRouterActivity != null) {
            this.target = null;
            selectRouterActivity.mRouterList = null;
            ((AdapterView) this.viewRouterList).setOnItemClickListener(null);
            this.viewRouterList = null;
            this.viewBack.setOnClickListener(null);
            this.viewBack = null;
            this.viewRefresh.setOnClickListener(null);
            this.viewRefresh = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
