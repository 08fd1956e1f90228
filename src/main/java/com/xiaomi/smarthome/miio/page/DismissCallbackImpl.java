package com.xiaomi.smarthome.miio.page;

import com.xiaomi.router.common.dialog.MLAlertDialog$DismissCallBack;

/**
 * Clears bindInProgress after the dialog closes, so the page no longer treats a bind as running.
 */
class DismissCallbackImpl implements MLAlertDialog$DismissCallBack
{
    final ClientAllPage page;

    DismissCallbackImpl(ClientAllPage clientAllPage)
    {
        page = clientAllPage;
    }

    @Override
    public void beforeDismiss()
    {
    }

    @Override
    public void afterDismiss()
    {
        page.bindInProgress = false;
    }
}
