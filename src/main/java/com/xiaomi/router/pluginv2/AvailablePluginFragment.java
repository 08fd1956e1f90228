package com.xiaomi.router.pluginv2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.BaseFragment;

/**
 * Shows the plugins that PluginManager lists as available in a grid, and refreshes the grid when
 * the manager reports a change.
 */
public class AvailablePluginFragment extends BaseFragment implements PluginChangeListener {

    Context hostContext;

    @InjectView(R.id.mPluginCenterListView)
    GridView mPluginCenterListView;

    private AvailablePluginAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pluginv2_available_activity, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        hostContext = b();
        adapter = new AvailablePluginAdapter(this, b(), PluginManager.getInstance().getAvailablePlugins());
        mPluginCenterListView.setAdapter(adapter);
    }

    @Override
    public void i() {
        super.i();
        // Registers as the manager's available-plugin listener. The registration is cleared again
        // below, together with the view reset.
        PluginManager.getInstance().setAvailablePluginListener(this);
    }

    @Override
    public void j() {
        super.j();
    }

    @Override
    public void m() {
        super.m();
        ButterKnife.reset(this);
        // Unregisters so the manager no longer holds this fragment once its views are reset.
        PluginManager.getInstance().setAvailablePluginListener(null);
    }

    @Override
    public void onDataChanged() {
        adapter.notifyDataSetChanged();
    }
}
