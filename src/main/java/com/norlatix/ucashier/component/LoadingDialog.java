/*
 * Builds a DialogFragment that shows an indeterminate ProgressDialog with a message. The nested
 * builder collects the message and a cancelable flag, and build() puts the message into the
 * fragment's arguments bundle. onCreateDialog reads it back from there, so the text survives when
 * the fragment is recreated.
 */
package com.norlatix.ucashier.component;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * The cashier's "please wait" dialog, made with LoadingDialogBuilder.
 */
public class LoadingDialog extends DialogFragment {
    /**
     * Bundle key shared by build(), which writes the message, and onCreateDialog, which reads it.
     */
    private static final String ARG_MESSAGE = "message";

    public static class LoadingDialogBuilder {
        private String message;
        /**
         * Defaults to true, so the dialog can be cancelled by back press or outside touch unless
         * setCancelable(false) is called.
         */
        private boolean cancelable = true;

        public LoadingDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LoadingDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialog build() {
            LoadingDialog dialog = new LoadingDialog();
            Bundle args = new Bundle();
            // If setMessage was never called, null is stored here and passed on to the
            // ProgressDialog unchanged.
            args.putString(ARG_MESSAGE, message);
            dialog.setArguments(args);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(requireContext());
        dialog.setIndeterminate(true);
        // requireArguments throws when no arguments were set, so the fragment must be created
        // through build().
        dialog.setMessage(requireArguments().getString(ARG_MESSAGE));
        return dialog;
    }

    /** Shown, or about to be (added to its fragment manager). */
    public boolean isShowing() {
        // isRemoving turns true once removal starts, so a fragment that is being dismissed already
        // reports false.
        return isAdded() && !isRemoving();
    }
}
