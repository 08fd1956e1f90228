/*
 * Dialog dismiss callback that clears the page's bindInProgress flag after the dialog has gone;
 * nothing is done before dismissal.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class DismissCallbackImpl implements MLAlertDialog.DismissCallback
{
    final ClientAllPage page;

    DismissCallbackImpl(ClientAllPage clientAllPage)
    {
        page = clientAllPage;
    }

    @Override
    public void onPreDismiss()
    {
    }

    @Override
    public void onPostDismiss()
    {
        page.bindInProgress = false;
    }
}
