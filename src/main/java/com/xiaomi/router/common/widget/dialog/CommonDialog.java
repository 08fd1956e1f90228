/*
 * Builds dialogs by collecting settings in an AlertParams object. In create, those settings are
 * applied to the controller of a new CommonDialog, and the cancel settings are copied onto the
 * dialog itself. The dialog adds one piece of state, dismissible, which gates every dismiss call
 * through close. Only close(true) gets past it.
 */
package com.xiaomi.router.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * An MLAlertDialog made by its own Builder. A dialog set not dismissible stays open when one of its
 * buttons is pressed or dismiss is called; close(true) closes it in any case.
 */
public class CommonDialog extends MLAlertDialog {
    /**
     * Defaults to true, so a dialog acts like an ordinary one unless setDismissible(false) is
     * called.
     */
    private boolean dismissible = true;

    protected CommonDialog(Context context) {
        super(context);
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    /**
     * Routes the standard dismiss path through close, so a dialog that is not dismissible ignores
     * it.
     */
    @Override
    public void dismiss() {
        close(false);
    }

    /**
     * @param force true closes the dialog even when it is not dismissible
     */
    public void close(boolean force) {
        if (force || dismissible) {
            super.dismiss();
        }
    }

    public static class Builder {
        protected final Context context;
        protected final MLAlertController.AlertParams params;

        /**
         * AlertParams starts with cancelable true, so a built dialog can be cancelled unless
         * setCancelable(false) is called.
         */
        public Builder(Context context) {
            this.context = context;
            this.params = new MLAlertController.AlertParams(context);
        }

        public Builder setTitle(int titleRes) {
            params.title = context.getText(titleRes);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public Builder setMessage(int messageRes) {
            params.message = context.getText(messageRes);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * Clears viewSpacingSpecified so the controller adds the view without any padding of its
         * own.
         */
        public Builder setView(View view) {
            params.view = view;
            params.viewSpacingSpecified = false;
            return this;
        }

        /**
         * Resolves the resource text right away, with the builder's context.
         */
        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textRes), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textRes), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        /**
         * Only the resource-id form exists for the neutral button.
         */
        public Builder setNeutralButton(int textRes, DialogInterface.OnClickListener listener) {
            params.neutralButtonText = context.getText(textRes);
            params.neutralButtonListener = listener;
            return this;
        }

        /**
         * Marks the list as single-choice. An item click then calls the listener but does not
         * dismiss the dialog; with setItems, a click also dismisses it.
         */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                            DialogInterface.OnClickListener listener) {
            params.items = items;
            params.onClickListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            params.items = items;
            params.onClickListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            params.onCancelListener = listener;
            return this;
        }

        /**
         * Copies items onto the dialog, then lets params fill its controller with the title,
         * buttons, list and view.
         */
        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context);
            dialog.items = params.items;
            params.apply(dialog.getController());
            dialog.setCancelable(params.cancelable);
            // A cancelable dialog is also cancelled by a touch outside it. For a dialog that is
            // not cancelable, this setting is left untouched.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(params.onCancelListener);
            // No builder method sets onKeyListener, so this applies only when params was filled
            // some other way, such as by a subclass.
            if (params.onKeyListener != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }
            return dialog;
        }

        /**
         * Creates and shows the dialog in one step, and returns it so callers can change or close
         * it.
         */
        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * The same builder under the name some callers use.
     */
    public static class CommonDialogBuilder extends Builder {
        public CommonDialogBuilder(Context context) {
            super(context);
        }
    }
}
