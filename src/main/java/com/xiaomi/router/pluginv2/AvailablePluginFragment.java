/*
 * Shows the official available plugins from PluginManager in a grid. The layout is bound in
 * onCreateView, while the adapter is built in onActivityCreated; the fragment registers as the
 * manager's available-plugin listener in onResume, after the adapter exists, and onDataChanged
 * then refreshes the grid.
 */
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
import com.xiaomi.router.common.widget.TabBaseFragment;

public class AvailablePluginFragment extends TabBaseFragment implements PluginManager.PluginDataChangeListener {

    Context hostContext;

    @InjectView(R.id.mPluginCenterListView)
    GridView mPluginCenterListView;

    private AvailablePluginAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View view = inflater.inflate(R.layout.pluginv2_available_activity, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostContext = getActivity();
        adapter = new AvailablePluginAdapter(this, getActivity(), PluginManager.getInstance().getAvailablePlugins(AvailablePluginActivity.categoryOfficial));
        mPluginCenterListView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        PluginManager.getInstance().setAvailableListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Clearing the listener when the views go stops onDataChanged from being routed to a
        // fragment whose grid has been released.
        PluginManager.getInstance().setAvailableListener(null);
    }

    @Override
    public void onDataChanged() {
        adapter.notifyDataSetChanged();
    }
}
