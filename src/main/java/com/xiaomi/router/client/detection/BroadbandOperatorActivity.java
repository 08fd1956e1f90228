/*
 * Shows a list of broadband operators, where tapping an entry opens the dialer with that
 * operator's number. Above the list is a card showing XMRouterApplication.routerName and
 * routerToken in the PPPoE name and password views. onCreate inflates the layout, binds the views,
 * loads the static operator list, sets the layout manager, fills the card and then attaches the
 * adapter. The adapter and the click handler share operatorInfos, so a click position indexes that
 * same list.
 */
package com.xiaomi.router.client.detection;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.networkdetection.BroadbandOperatorInfo;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

import java.util.List;

public class BroadbandOperatorActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.rv_broadband_operator)
    RecyclerView mBroadbandOperator;

    @BindView(R.id.pppoe_item)
    View mPppoItem;
    @BindView(R.id.operator_line)
    View mLine;
    @BindView(R.id.tv_pppoe_name)
    TextView mPppoeName;
    @BindView(R.id.tv_pppoe_password)
    TextView mPppoePassword;

    private List<BroadbandOperatorInfo> operatorInfos;
    private BroadbandOperatorAdapter operatorAdapter;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadband_operator);
        // Must follow setContentView, because the binder looks views up in the inflated layout;
        // the bound fields are null before this call.
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.broadband_service)).showReturnButton();

        operatorInfos = BroadbandOperatorInfo.getBroadbandOperatorInfo();

        setupLayoutManager();
        bindPppoeInfo();
        setupOperatorList();
    }

    private void bindPppoeInfo() {
        // If either value is empty, both the card and its separator line are hidden, so the card
        // never shows half filled.
        if (TextUtils.isEmpty(XMRouterApplication.routerName) || TextUtils.isEmpty(XMRouterApplication.routerToken)) {
            mPppoItem.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            return;
        }
        mPppoItem.setVisibility(View.VISIBLE);
        mLine.setVisibility(View.VISIBLE);
        mPppoeName.setText(XMRouterApplication.routerName);
        mPppoePassword.setText(XMRouterApplication.routerToken);
    }

    private void setupOperatorList() {
        operatorAdapter = new BroadbandOperatorAdapter(BroadbandOperatorActivity.this, operatorInfos);
        mBroadbandOperator.setAdapter(operatorAdapter);
        operatorAdapter.setItemListener(new BroadbandOperatorAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                // telephone holds a string resource id that is resolved here.
                String phoneNum = getString(operatorInfos.get(position).telephone);
                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void setupLayoutManager() {
        // A vertical list that is not reversed.
        layoutManager = new LinearLayoutManager(BroadbandOperatorActivity.this, LinearLayoutManager.VERTICAL, false);
        mBroadbandOperator.setLayoutManager(layoutManager);
    }
}
