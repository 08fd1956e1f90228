/*
 * Runs 4 seconds after the power-off failure message, dismissing the dialog progressDialog
 * currently holds and clearing the field; a null field means there is nothing left to close.
 */
package com.xiaomi.router.smarthome;

class RemoteControlMiTvActivity$3$2 implements Runnable
{
    final RemoteControlMiTvActivity$3 responseHandler;

    RemoteControlMiTvActivity$3$2(RemoteControlMiTvActivity$3 responseHandler)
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
