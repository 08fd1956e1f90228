/*
 * Runs 2 seconds after the power-off success message: it dismisses whatever dialog progressDialog
 * holds at that moment and clears the field, and does nothing if the field is already null.
 */
package com.xiaomi.router.smarthome;

class RemoteControlMiTvActivity$3$1 implements Runnable
{
    final RemoteControlMiTvActivity$3 responseHandler;

    RemoteControlMiTvActivity$3$1(RemoteControlMiTvActivity$3 responseHandler)
    {
        this.responseHandler = responseHandler;
    }

    @Override
    public void run()
    {
        if (responseHandler.activity.progressDialog != null)
        {
            responseHandler.activity.progressDialog.dismiss();
            responseHandler.activity.progressDialog = null;
        }
    }

}
