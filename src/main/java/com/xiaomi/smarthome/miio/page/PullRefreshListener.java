/*
 * Pull-down refresh listener for the page's list: each pull asks the shared DeviceManager to
 * refresh, and the page reference is kept but not used.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.router.common.widget.CustomPullDownRefreshListView;

class PullRefreshListener implements CustomPullDownRefreshListView.OnRefreshListener
{
    final ClientAllPage page;

    PullRefreshListener(ClientAllPage clientAllPage)
    {
        page = clientAllPage;
    }

    @Override
    public void onRefresh()
    {
        DeviceManager.getInstance().refresh();
    }
}
