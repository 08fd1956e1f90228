/*
 * Presenter for the found-router panel: it fills the view with model, name and button text, and
 * sends the button press back to CheckMiwifiView.
 */
package com.xiaomi.router.account.bind;

import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.util.SsidHelper;
import com.xiaomi.router.common.widget.FoundMiwifiView;

/**
 * Drives the found-router panel. showRouter stores the init info; showDirectRouter clears
 * routerInitInfo.
 */
class FoundRouterPresenter implements FoundMiwifiView.FoundMiwifiListener {
    private CheckMiwifiView owner;
    private FoundMiwifiView foundView;
    private String routerIp;
    /**
     * Non-null means a router found by search, null means a direct bind; onButtonClick branches on
     * it.
     */
    private SystemResponseData.RouterInitInfo routerInitInfo;

    FoundRouterPresenter(CheckMiwifiView owner, FoundMiwifiView foundView) {
        this.owner = owner;
        this.foundView = foundView;
        this.foundView.setListener(this);
    }

    @Override
    public void onDetached(View v) {
    }

    @Override
    public void onButtonClick(View v) {
        // A searched router goes to migrate mode; a directly bound router goes to bind
        // confirmation for the stored ip.
        if (routerInitInfo != null) {
            owner.openMigrateMode(routerIp, routerInitInfo);
        } else {
            owner.openBindConfirm(routerIp);
        }
    }

    @Override
    public void onMoreClick(View v) {

    }

    @Override
    public void onClose() {
        owner.dismissDialog();
    }

    void showRouter(String ip, SystemResponseData.RouterInitInfo info) {
        routerIp = ip;
        routerInitInfo = info;
        foundView.setModel(info.hardware);
        // Only searched names pass through SsidHelper.normalizeSsid; direct names are shown as
        // given.
        foundView.setName(SsidHelper.normalizeSsid(info.routerName));
        foundView.setButtonText(R.string.bind_bootstrap);
    }

    void showDirectRouter(String ip, String model, String name, int netMode) {
        routerIp = ip;
        routerInitInfo = null;
        foundView.setModel(model);
        // net mode 1 is shown as a relay router
        if (1 == netMode) {
            // For example, name "Home" with netMode 1 is shown as "Home(" followed by the relay
            // label and ")".
            name = name + "(" + foundView.getContext().getString(R.string.main_router_type_relay) + ")";
        }
        foundView.setName(name);
        foundView.setButtonText(R.string.bind_start);
    }
}
