/*
 * Fragment that shows the scene list and manages its loading, empty and refresh states.
 * onCreateView binds the views, adds the optional top bar and header, and attaches the adapter and
 * pull-to-refresh handler; onViewCreated then opens a loading dialog if scenes were never loaded.
 * refreshScenes is the one path that regroups scenes, redraws the list and decides whether the
 * empty view shows, and both onResume and the listeners call it. The list stays empty until
 * onPageChanged sets dataLoaded.
 */
package com.xiaomi.smarthome.miio.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.api.ScenceManager;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialogSimple;
import com.xiaomi.router.common.widget.CustomPullDownRefreshListView;
import com.xiaomi.router.smarthome.v2.SmartHomeSceneCreateEditActivity;

/**
 * Scene list page. Scenes come from ScenceManager and device state from ClientDeviceManager; both
 * listeners below are registered in onActivityCreated() and removed in onDestroyView().
 */
public class SmartHomeSceneMainPage extends Fragment implements PagerListener {

    Context context;

    BaseAdapter adapter;

    @InjectView(2131166333) CustomPullDownRefreshListView mPullListView;
    @InjectView(2131165456) TextView mCommonWhiteEmptyText;
    @InjectView(2131165455) LinearLayout mCommonWhiteEmptyView;
    @InjectView(2131166226) ProgressBar mProgressBar;
    /**
     * Gates the adapter: while it is false, getCount returns 0. Once onPageChanged sets it,
     * nothing here resets it.
     */
    boolean dataLoaded = false;
    private View headerView;

    /**
     * Opened in onViewCreated when scenes are not yet loaded; the listeners dismiss it and set it
     * back to null.
     */
    XQProgressDialogSimple progressDialog;

    SmartHomeSceneMainPage.TopBarInterface topBarInterface;

    public void setTopBarInterface(SmartHomeSceneMainPage.TopBarInterface tbi) {
        this.topBarInterface = tbi;
    }

    public void setHeaderView(View view) {
        this.headerView = view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(2130903349, null);
        ButterKnife.inject(this, v);

        // The return value of createTopBarView is not used here.
        if (topBarInterface != null) {
            topBarInterface.createTopBarView(SmartHomeSceneMainPage.this, (ViewGroup) v.findViewById(2131165358));
        }
        mCommonWhiteEmptyText.setText(2131231896);
        if (headerView != null) {
            ((LinearLayout)v.findViewById(2131165361)).addView(headerView);
        }

        // The adapter receives getActivity() as its Activity for inflating rows and starting screens.
        adapter =
                new SmartHomeSceneMainPage$SimpleAdapter(this, getActivity());
        mPullListView.setAdapter(adapter);
        mCommonWhiteEmptyView.setVisibility(View.INVISIBLE);
        // If onPageChanged ran before the view existed, it skipped hiding the progress bar, so
        // that is done here instead.
        if(dataLoaded)
            mProgressBar.setVisibility(View.GONE);

        mPullListView.setRefreshListener(new SmartHomeSceneMainPage$3(this));

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // context stays null until this point, so the listeners' toasts and openCreateScene depend
        // on this having run.
        context = this.getActivity();


        // These registrations must stay paired with the removals in onDestroyView(), or the listeners keep
        // this page reachable after it is gone.
        ScenceManager.getInstance().addListener(sceneListener);
        ClientDeviceManager.getInstance().addClientDeviceListener(deviceListener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(!ScenceManager.getInstance().isLoaded()){
            //第一次进来且没有加载过场景表，弹出一个对话框
            progressDialog = XQProgressDialogSimple.showLoading(getActivity());
        }else{
            // Scenes are already loaded here, so no dialog opens, and the empty view hidden in
            // onCreateView shows only if there are no scenes.
            if(ScenceManager.getInstance().getScenes().size() == 0)
                mCommonWhiteEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ClientDeviceManager.getInstance().removeClientDeviceListener(deviceListener);
        ScenceManager.getInstance().removeListener(sceneListener);
    }

    public void openCreateScene() {
        Intent i  = new Intent(context, SmartHomeSceneCreateEditActivity.class);
        startActivity(i);
    }

    /**
     * Both listeners are created with the fragment, so they exist before onActivityCreated
     * registers them, and they are the same objects that onDestroyView removes.
     */
    DeviceManager.IClientDeviceListener deviceListener = new SmartHomeSceneMainPage$1(this);

    ScenceManager.IScenceListener sceneListener = new SmartHomeSceneMainPage$2(this);

    void refreshScenes() {
        // Scenes are regrouped before notifyDataSetChanged, so getCount reads the new manual, auto
        // and other lists.
        ScenceManager.getInstance().categorizeScenes();
        adapter.notifyDataSetChanged();

        // The empty view shows only when there are no scenes and neither manager is mid-refresh,
        // so an empty list during a refresh does not flash the empty message.
        if (ScenceManager.getInstance().getScenes().size() != 0 ||
                ScenceManager.getInstance().isRefreshing() ||
                ClientDeviceManager.getInstance().isRefreshing()) {
            mCommonWhiteEmptyView.setVisibility(View.INVISIBLE);
        } else {
            mCommonWhiteEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws each time the page resumes; adapter is already set because onCreateView runs
        // before onResume.
        refreshScenes();
    }

    @Override
    public void onPageChanged() {
        // Only the first call that finds the views built animates in the list and hides the
        // progress bar; later calls just keep dataLoaded true.
        if(!dataLoaded && adapter != null &&mProgressBar != null){
            adapter.notifyDataSetChanged();
            mPullListView.startAnimation(AnimationUtils.loadAnimation(context, 2130968592));
            mProgressBar.setVisibility(View.GONE);
        }
        dataLoaded = true;
    }

    public interface TopBarInterface {
      public View createTopBarView(com.xiaomi.smarthome.miio.page.SmartHomeSceneMainPage page, ViewGroup container);
    }
}
