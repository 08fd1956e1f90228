/*
 * Screen for a router that is offline, offering four help options: a QoS screen, unbinding the
 * router, the router's diagnosis page and a forum thread. ButterKnife binds the fields and click
 * handlers in onCreate. The current RouterInfo then decides whether the QoS and unbind rows are
 * shown.
 */
package com.xiaomi.router.module.reminder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.RouterUnbindHelper;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.qos.QosEntryActivity;

public class OfflineActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.reminder_offline_qos)
    LinearLayout mQos;

    @BindView(R.id.reminder_offline_unbind)
    LinearLayout mUnbind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_offline_activity);
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.reminder_offline_title)).showReturnButton();
        // QoS is hidden in relay mode, and unbinding is shown only to a super admin.
        mQos.setVisibility(RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode() ? View.GONE : View.VISIBLE);
        mUnbind.setVisibility(RouterBridge.getInstance().getRouterInfo().isSuperAdmin() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.reminder_offline_bbs)
    public void onBBS() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://forum.example/t-11619129"));
        startActivity(intent);
    }

    @OnClick(R.id.reminder_offline_diagnosis)
    public void onDiagnosis() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // Falls back to a fixed host name when the stored router IP is empty. It then opens the
        // router's diagnosis page over HTTP in a browser.
        String ip = TextUtils.isEmpty(routerInfo.ip) ? "router.example" : routerInfo.ip;
        Intent intent = new Intent(
                Intent.ACTION_VIEW, Uri.parse("http://" + ip + "/cgi-bin/luci/diagnosis"));
        startActivity(intent);
    }

    @OnClick(R.id.reminder_offline_qos)
    public void onQos() {
        startActivity(new Intent(this, QosEntryActivity.class));
    }

    @OnClick(R.id.reminder_offline_unbind)
    public void onUnbind() {
        // Nothing is unbound here directly; the helper first shows a confirmation dialog.
        new RouterUnbindHelper(this).showConfirmDialog();
    }
}
