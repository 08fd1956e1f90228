/*
 * Adapts an AlertController to the AlertControllerBase type. The constructor passes its context,
 * dialog and window both to the superclass and to a new AlertController, and most overridden calls
 * forward straight to that delegate. The nested Builder gathers the title, message, buttons, view
 * and an optional item list. Its apply method pushes them onto a controller in a fixed order,
 * reaching the delegate directly for the item list. Checked-item state and key handling sit in the
 * delegate, so getCheckedItems and the key methods return whatever the delegate reports.
 */
package com.xiaomi.passport.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.xiaomi.passport.ui.internal.AlertController;
import com.xiaomi.passport.ui.internal.AlertControllerBase;

import java.util.ArrayList;

/**
 * Dialog controller that forwards its calls to an {@link AlertController}.
 */

public class AlertDialogWrapper extends AlertControllerBase{

    /**
     * Built from the same context, dialog and window given to super, so the base class and the
     * delegate address one dialog.
     */
    AlertController delegate;

    /**
     * Builder.apply reaches setItems through this accessor after casting its argument to
     * AlertDialogWrapper.
     */
    public AlertController getDelegate() {
        return delegate;
    }

    public AlertDialogWrapper(Context context, DialogInterface dialog, Window window) {
        super(context, dialog, window);
        delegate = new AlertController(context, dialog, window) ;
    }

    @Override
    public void installContent() {
        delegate.installContent();
    }

    @Override
    public void setTitle(CharSequence title) {
        delegate.setTitle(title);
    }

    @Override
    public void setCustomTitle(View customTitleView) {
        delegate.setCustomTitle(customTitleView);
    }

    @Override
    public void setMessage(CharSequence message) {
        delegate.setMessage(message);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        delegate.setButton(whichButton, text, listener, msg);
    }

    @Override
    public Button getButton(int whichButton) {
        return delegate.getButton(whichButton);
    }

    @Override
    public ListView getListView() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return delegate.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return delegate.onKeyUp(keyCode, event);
    }

    @Override
    public void setCancelable(boolean cancelable) {

    }

    @Override
    public void setIcon(int resId) {

    }

    public boolean[] getCheckedItems() {
        return delegate.getCheckedItems();
    }

    @Override
    public void setView(View view) {
        delegate.setView(view);
    }

    /**
     * Collects the dialog's parameters and applies them to a dialog.
     */
    public static class Builder extends AlertControllerBase.AlertParams {

        /**
         * Entry of Builder.items; the constructor stores label, kind and order as given, with no
         * checks or defaults.
         */
        public static class ListItem {
            public CharSequence label;
            public int kind;
            public int order;

            public ListItem(CharSequence label, int kind, int order) {
                this.label = label;
                this.kind = kind;
                this.order = order;
            }
        }

        public DialogInterface.OnClickListener itemClickListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnShowListener onShowListener;
        /**
         * Read by apply only when non-null, and passed together with itemClickListener, which
         * apply does not check for null.
         */
        public ArrayList<ListItem> items;
        public boolean checkable;

        public Builder(Context context) {
            super(context);
        }

        @Override
        public void apply(AlertControllerBase dialog) {
            // A custom title view takes priority: when customTitleView is set, title and iconId
            // are ignored, so a Builder holding both a custom view and title text only calls
            // setCustomTitle. Otherwise an iconId of 0 or more is applied, while a negative id
            // leaves setIcon uncalled.
            if (customTitleView != null) {
                dialog.setCustomTitle(customTitleView);
            } else {
                if (title != null) {
                    dialog.setTitle(title);
                }
                if (iconId >= 0) {
                    dialog.setIcon(iconId);
                }
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            // Each button is set only when its text is non-null; its listener is passed as is and
            // no Message is supplied.
            if (positiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener, null);
            }
            if (negativeButtonText!= null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener, null);
            }
            if (neutralButtonText!= null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener, null);
            }
            if (listItems == null && listCursor == null) {
                ListAdapter listAdapter = adapter;
            }
            if (view != null) {
                dialog.setView(view);
            }
            // The cast requires the dialog passed to apply to be an AlertDialogWrapper whenever
            // items is set; any other AlertControllerBase would raise ClassCastException here.
            if (items != null) {
                ((AlertDialogWrapper)dialog).getDelegate().setItems(items, itemClickListener);
            }
        }
    }
}
