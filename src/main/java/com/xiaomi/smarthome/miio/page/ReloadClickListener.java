/*
 * Click listener that restarts device scanning by calling startScan on the page it was built with.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;

class ReloadClickListener implements View.OnClickListener
{
    final ClientAllPage page;

    ReloadClickListener(ClientAllPage clientAllPage)
    {
        page = clientAllPage;
    }

    @Override
    public void onClick(View view)
    {
        page.startScan();
    }
}
