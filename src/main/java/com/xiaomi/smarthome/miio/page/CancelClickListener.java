/*
 * Click listener that sends message 2, with no delay, to the handler it was built with; the page
 * reference is kept but is not used on click.
 */
package com.xiaomi.smarthome.miio.page;

import android.os.Handler;
import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final Handler handler;
    final ClientAllPage page;

    CancelClickListener(ClientAllPage clientAllPage, Handler pollHandler)
    {
        page = clientAllPage;
        handler = pollHandler;
    }

    @Override
    public void onClick(View view)
    {
        handler.sendEmptyMessage(2);
    }
}
