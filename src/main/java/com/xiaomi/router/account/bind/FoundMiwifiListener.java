/*
 * Drives a FoundMiwifiView card for a router found on the network, registering itself as the
 * view's listener when constructed. Either showSearchedRouter or showBootstrapRouter fills the
 * card and records the router's IP. A button click then goes to migration when init info was
 * supplied, and otherwise to bind confirmation on CheckMiwifiView. Close is forwarded to the check
 * view, while detach and more-clicks do nothing.
 */
package com.xiaomi.router.account.bind;

import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.util.SsidHelper;
import com.xiaomi.router.common.widget.FoundMiwifiView;

class FoundMiwifiListener implements FoundMiwifiView.Listener {
    private CheckMiwifiView checkView;
    private FoundMiwifiView foundView;

    private String routerIp;
    private SystemResponseData.RouterInitInfo routerInitInfo;

    FoundMiwifiListener(CheckMiwifiView checkView, FoundMiwifiView foundView) {
        this.checkView = checkView;
        this.foundView = foundView;
        foundView.setListener(this);
    }

    @Override
    public void onButtonClick(View view) {
        // routerInitInfo is set only by showBootstrapRouter and nothing here resets it to null, so
        // the branch depends on whether that method has ever run.
        if (routerInitInfo != null) {
            checkView.openMigrate(routerIp, routerInitInfo);
        } else {
            checkView.openBindConfirm(routerIp);
        }
    }

    @Override
    public void onDetached(View view) {
    }

    @Override
    public void onMoreClick(View view) {
    }

    @Override
    public void onCloseClick() {
        checkView.close();
    }

    /**
     * Fills the card for a router found by a search, e.g. name "Home" with netMode 1 shows "Home("
     * plus the relay label and ")"; any other netMode shows the name unchanged.
     */
    void showSearchedRouter(final String ip, final String model, final String name, final int netMode) {
        routerIp = ip;

        foundView.setModel(model);
        String routerName = name;
        // Net mode 1 marks a relay router
        if (netMode == 1) {
            routerName += "(" + foundView.getContext().getString(R.string.main_router_type_relay) + ")";
        }
        foundView.setName(routerName);

        foundView.setButtonText(R.string.bind_start);
    }

    /**
     * initInfo must be non-null because its hardware and routerName are read; the name is passed
     * through SsidHelper.normalizeSsid before display.
     */
    void showBootstrapRouter(final String ip, final SystemResponseData.RouterInitInfo initInfo) {
        routerIp = ip;
        routerInitInfo = initInfo;

        foundView.setModel(initInfo.hardware);
        foundView.setName(SsidHelper.normalizeSsid(initInfo.routerName));
        foundView.setButtonText(R.string.bind_bootstrap);
    }
}
