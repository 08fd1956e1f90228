/*
 * Fills a found-router card for a router reached directly and routes its button press to the next
 * bind step. showRouter or showRelayRouter must run first to store the router IP. The button then
 * starts migration when init info was stored, and bind confirmation otherwise.
 */
package com.xiaomi.router.account.bind;

import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.util.NameUtils;
import com.xiaomi.router.common.widget.FoundMiwifiView;

class DirectFoundPresenter implements FoundMiwifiView.FoundListener {

    private CheckMiwifiView view;
    private FoundMiwifiView foundView;

    private String routerIp;
    private SystemResponseData.RouterInitInfo routerInitInfo;

    DirectFoundPresenter(CheckMiwifiView view, FoundMiwifiView foundView) {
        this.view = view;
        this.foundView = foundView;
        this.foundView.setListener(this);
    }

    @Override
    public void onDetailClick(View view) {
    }

    @Override
    public void onButtonClick(View view) {
        // Only showRouter stores init info and showRelayRouter leaves the field as it is, so after
        // a relay call the choice depends on any earlier showRouter call.
        if (routerInitInfo != null) {
            this.view.startMigrate(routerIp, routerInitInfo);
        } else {
            this.view.startBindConfirm(routerIp);
        }
    }

    @Override
    public void onDetach(View view) {
    }

    void showRouter(String routerIp, SystemResponseData.RouterInitInfo info) {
        this.routerIp = routerIp;
        this.routerInitInfo = info;
        foundView.setModel(info.hardware);
        foundView.setName(NameUtils.getDisplayName(info.routerName));
        foundView.setButtonText(R.string.bind_bootstrap);
    }

    void showRelayRouter(String routerIp, String mode, String name, int relayMode) {
        this.routerIp = routerIp;
        foundView.setModel(mode);
        // Relay mode 1 appends the localized relay label in parentheses to the shown name.
        if (relayMode == 1) {
            name = name + "(" + foundView.getContext().getString(R.string.main_router_type_relay) + ")";
        }
        foundView.setName(name);
        foundView.setButtonText(R.string.bind_start);
    }
}
