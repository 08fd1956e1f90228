/*
 * Base fragment for the cashier screens. It turns errors, cancels and back presses into results
 * passed to setResult, and it owns one reusable loading dialog. A child result with status
 * CODE_ERROR is forwarded unchanged, so errors travel up the chain of fragments. The dialog is
 * built lazily by showMessage and released by hideLoadingDialog.
 */
package com.norlatix.ucashier.ui;

import android.os.Bundle;

import com.norlatix.common.base.BaseFragment;
import com.norlatix.ucashier.component.LoadingDialog;

public class BaseUCashierActivity extends BaseFragment {
    public static int CODE_SUCCESS = -1;
    public static int CODE_ERROR = 1;
    /**
     * Left unassigned, so it holds 0.
     */
    public static int CODE_CANCEL;
    private LoadingDialog loadingDialog;

    @Override
    public void onFragmentResult(int type, int status, Bundle args) {
        super.onFragmentResult(type, status, args);
        if (status == CODE_ERROR) {
            setResult(CODE_ERROR, args);
        }
    }

    protected void finishWithError(int errorCode, String errDesc) {
        Bundle args = new Bundle();
        args.putInt("errcode", errorCode);
        args.putString("errDesc", errDesc);
        setResult(CODE_ERROR, args);
    }

    protected void showMessage(int message) {
        String text = getString(message);
        showMessage(text);
    }

    protected void finishWithFailure(String message) {
        finishWithError(2, message);
    }

    /**
     * The message is applied only when the dialog is built; while a dialog exists, later messages
     * are ignored until hideLoadingDialog clears it.
     */
    protected void showMessage(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.LoadingDialogBuilder()
                    .setMessage(message)
                    .setCancelable(false).build();
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show(getFragmentManager(), "dialog");
        }
    }

    @Override
    public void onBackPressed() {
        // Back is reported as error code 2 with "user canceled" before the screen closes.
        finishWithFailure("user canceled");
        finish();
    }

    protected void finishWithCancel() {
        setResult(CODE_CANCEL, null);
    }

    protected void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }
}
