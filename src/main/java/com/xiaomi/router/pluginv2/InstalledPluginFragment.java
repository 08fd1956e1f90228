/*
 * Lists installed plugins from PluginManager in a grid, or an empty-state hint when there are
 * none. The adapter is built with the view in onCreateView, and onDataChanged, called by the
 * manager while this fragment is its installed listener, refreshes it and swaps between grid and
 * hint.
 */
package com.xiaomi.router.pluginv2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TabBaseFragment;

public class InstalledPluginFragment extends TabBaseFragment implements PluginManager.PluginDataChangeListener {

    @InjectView(R.id.pluginv2_installed_view)
    GridView mInstalledPluginsGrid;
    @InjectView(R.id.common_white_empty_view)
    View mEmptyView;
    @InjectView(R.id.common_white_empty_text)
    TextView mEmptyHint;

    private PluginAdapter adapter;
    
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pluginv2_installed_activity, container, false);
        ButterKnife.inject(this, view);
        adapter = new PluginAdapter(getActivity(), PluginManager.getInstance().getInstalledPlugins());
        mInstalledPluginsGrid.setAdapter(adapter);

        // Exactly one of the empty view and the grid is visible; the GONE one takes no space.
        mEmptyHint.setText(R.string.plugin_installed_empty);
        adapter.isEmpty();
        if (adapter.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mInstalledPluginsGrid.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mInstalledPluginsGrid.setVisibility(View.VISIBLE);
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered from onResume and cleared only in onDestroyView, so updates still arrive
        // while paused.
        PluginManager.getInstance().setInstalledListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is cleared before reset nulls the views, so onDataChanged is no longer
        // routed here once they are gone.
        PluginManager.getInstance().setInstalledListener(null);
        ButterKnife.reset(this);
    }

    @Override
    public void onDataChanged() {
        // Refresh the grid first, then re-check emptiness, as installs and removals can move the
        // list between the two states.
        adapter.notifyDataSetChanged();
        adapter.isEmpty();
        if (adapter.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mInstalledPluginsGrid.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mInstalledPluginsGrid.setVisibility(View.VISIBLE);
        }
    }
}
