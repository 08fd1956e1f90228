/*
 * Wraps a platform Dialog around one AlertController built from the dialog's own context and
 * window. Title and cancelable changes go to both the Dialog and the controller, while message,
 * view, icon and buttons go only to the controller. The controller installs its content when the
 * dialog is created. It also sees each key press and release before the Dialog's own handling
 * does.
 */
package com.xiaomi.passport.ui.internal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

/**
 * A dialog whose content an AlertController builds: set the title, message, buttons and view,
 * then show it.
 */
public class AlertDialogBase extends Dialog {
    private final AlertController mAlert;

    public AlertDialogBase(Context context) {
        // A theme of 0 makes the platform Dialog use the default dialog theme of context.
        this(context, 0);
    }

    public AlertDialogBase(Context context, int theme) {
        super(context, theme);
        mAlert = new AlertController(getContext(), this, getWindow());
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mAlert.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        mAlert.setMessage(message);
    }

    public void setView(View view) {
        mAlert.setView(view);
    }

    public void setIcon(int resId) {
        mAlert.setIcon(resId);
    }

    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        // No Message is passed, so a click reaches only listener.
        mAlert.setButton(whichButton, text, listener, null);
    }

    public Button getButton(int whichButton) {
        return mAlert.getButton(whichButton);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        mAlert.setCancelable(flag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlert.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Dialog's own key handling runs only when the controller returns false.
        return mAlert.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mAlert.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }
}
