/*
 * Runnable that, when run, shows the page's popupWindow in the window of the anchor view, at
 * offset 0,0 with gravity value 51.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;

class PopupShowRunnable implements Runnable
{
    final ClientAllPage page;
    final View view;

    PopupShowRunnable(ClientAllPage clientAllPage, View anchor)
    {
        page = clientAllPage;
        view = anchor;
    }

    @Override
    public void run()
    {
        page.popupWindow.showAtLocation(view, 51, 0, 0);
    }
}
