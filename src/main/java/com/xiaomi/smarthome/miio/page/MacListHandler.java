/*
 * Takes the MAC list from the router's getKuailianStatus reply and strips the MACs already in the
 * page's clientNames. What is left is stored as pendingDeviceIds and also added to clientNames. A
 * failure changes nothing.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

import java.util.List;

class MacListHandler implements AsyncResponseHandler
{
    final StatusCheckTask outer;

    MacListHandler(StatusCheckTask task)
    {
        outer = task;
    }

    @Override
    public void onSuccess(Object result)
    {
        handleMacList((List) result);
    }

    @Override
    public void onFailure(RouterError error)
    {
    }

    public void handleMacList(List<String> macs)
    {
        // Removal is in place, so i-- rechecks the index that the next element shifted into.
        // Example: macs [A, B] with clientNames [a] drops A, then tests B at index 0, leaving [B].
        for (int i = 0; i < macs.size(); i++) {
            for (int k = 0; k < outer.page.clientNames.size(); k++) {
                String mac = outer.page.clientNames.get(k);
                if (macs.get(i).equalsIgnoreCase(mac)) {
                    macs.remove(i);
                    i--;
                    break;
                }
            }
        }
        // pendingDeviceIds holds the reply's own list object, while addAll adds its entries to
        // clientNames so the next reply skips them.
        outer.page.pendingDeviceIds = macs;
        outer.page.clientNames.addAll(macs);
    }
}
