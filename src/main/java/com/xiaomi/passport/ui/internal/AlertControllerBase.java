package com.xiaomi.passport.ui.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * What an alert dialog's content does: its title, message, buttons and custom view, built into
 * the dialog's window by installContent. AlertParams collects them before the dialog exists.
 */
public abstract class AlertControllerBase {
    protected final Context mContext;
    protected final DialogInterface mDialogInterface;
    protected final Window mWindow;

    public AlertControllerBase(Context context, DialogInterface dialog, Window window) {
        mContext = context;
        mDialogInterface = dialog;
        mWindow = window;
    }

    public abstract void installContent();

    public abstract void setTitle(CharSequence title);

    public abstract void setCustomTitle(View customTitleView);

    public abstract void setMessage(CharSequence message);

    /** Sets the button whichButton (DialogInterface.BUTTON_*); listener or msg runs on a click. */
    public abstract void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg);

    public abstract Button getButton(int whichButton);

    public abstract ListView getListView();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public abstract boolean onKeyUp(int keyCode, KeyEvent event);

    public abstract void setCancelable(boolean cancelable);

    public abstract void setIcon(int resId);

    public abstract void setView(View view);

    /** The parts of a dialog, set before it is built and then applied to its controller. */
    public abstract static class AlertParams {
        public final Context context;
        public CharSequence title;
        public View customTitleView;
        /** A drawable resource id; a negative one means no icon. */
        public int iconId = -1;
        public CharSequence message;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public CharSequence[] listItems;
        public Cursor listCursor;
        public ListAdapter adapter;
        public View view;

        public AlertParams(Context context) {
            this.context = context;
        }

        public abstract void apply(AlertControllerBase dialog);
    }
}
