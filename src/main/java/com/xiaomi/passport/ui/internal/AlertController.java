/*
 * Builds an alert dialog's view tree in code when installContent is called, from values the
 * setters stored beforehand. The three buttons share one set of arrays indexed by slot, which maps
 * the DialogInterface button constants to 0 to 2. Most setters only store a value; setTitle and
 * setMessage also update a view that has already been built. List items are shown sorted by their
 * order field, while checks and click callbacks use indexes into the list given to setItems. Every
 * button click runs its listener or sends its message, and then dismisses the dialog.
 */
package com.xiaomi.passport.ui.internal;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.passport.ui.AlertDialogWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds an alert dialog's content in code: the icon and title (or a custom title), the message,
 * a list of items, a custom view, and the negative, neutral and positive buttons. A part that is
 * not set is left out.
 */
public class AlertController extends AlertControllerBase {
    private CharSequence mTitle;
    private View mCustomTitleView;
    /**
     * -1 stands for no icon; only ids of 0 or more are shown.
     */
    private int mIconId = -1;
    private CharSequence mMessage;
    private View mView;
    private boolean mCancelable = true;
    /**
     * The four button arrays are indexed by slot(): 0 positive, 1 negative, 2 neutral.
     */
    private final CharSequence[] mButtonText = new CharSequence[3];
    private final DialogInterface.OnClickListener[] mButtonListener = new DialogInterface.OnClickListener[3];
    private final Message[] mButtonMessage = new Message[3];
    /**
     * Filled only by installContent, so getButton returns null before then and for any button that
     * had no text.
     */
    private final Button[] mButtons = new Button[3];
    private TextView mTitleView;
    private TextView mMessageView;
    private ListView mListView;
    private List<AlertDialogWrapper.Builder.ListItem> mItems;
    private DialogInterface.OnClickListener mItemListener;
    /**
     * Parallel to mItems: entry i tells whether the i-th item given to setItems is checked.
     */
    private boolean[] mCheckedItems;

    public AlertController(Context context, DialogInterface dialog, Window window) {
        super(context, dialog, window);
    }

    /** BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) and BUTTON_NEUTRAL (-3) as 0, 1 and 2. */
    private static int slot(int whichButton) {
        // Example: BUTTON_NEUTRAL (-3) maps to slot 2. Any other value throws, so setButton and
        // getButton reject unknown constants.
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return 0;
            case DialogInterface.BUTTON_NEGATIVE:
                return 1;
            case DialogInterface.BUTTON_NEUTRAL:
                return 2;
            default:
                throw new IllegalArgumentException("Button does not exist: " + whichButton);
        }
    }

    @Override
    public void installContent() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels: at density 2.0 this is 32 px, and at 1.5 it is 24 px.
        int pad = Math.round(16 * mContext.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        // A custom title replaces both the icon and the title. mTitleView then stays null, so
        // later setTitle calls only store the text.
        if (mCustomTitleView != null) {
            root.addView(mCustomTitleView);
        } else if (!TextUtils.isEmpty(mTitle) || mIconId >= 0) {
            LinearLayout titleRow = new LinearLayout(mContext);
            titleRow.setOrientation(LinearLayout.HORIZONTAL);
            if (mIconId >= 0) {
                ImageView icon = new ImageView(mContext);
                icon.setImageResource(mIconId);
                titleRow.addView(icon);
            }
            mTitleView = new TextView(mContext);
            mTitleView.setText(mTitle);
            titleRow.addView(mTitleView);
            root.addView(titleRow);
        }
        // If the message is empty here, no view is made, and a later setMessage only stores the
        // text.
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageView = new TextView(mContext);
            mMessageView.setText(mMessage);
            root.addView(mMessageView);
        }
        if (mItems != null) {
            root.addView(buildList());
        }
        if (mView != null) {
            FrameLayout custom = new FrameLayout(mContext);
            // A View can have only one parent, and addView throws if mView is still attached to an
            // earlier container.
            if (mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            custom.addView(mView);
            root.addView(custom);
        }
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // negative, neutral, positive from left to right
        for (int slot : new int[]{1, 2, 0}) {
            // Buttons without text are left out, and their entry in mButtons keeps any earlier
            // value.
            if (mButtonText[slot] == null) {
                continue;
            }
            final int which = slot == 0 ? DialogInterface.BUTTON_POSITIVE
                    : slot == 1 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_NEUTRAL;
            Button button = new Button(mContext);
            button.setText(mButtonText[slot]);
            // A listener takes precedence over a message. Message.obtain sends a copy, so the
            // stored message stays usable for later clicks. The dialog is dismissed in every case.
            button.setOnClickListener(v -> {
                int s = slot(which);
                if (mButtonListener[s] != null) {
                    mButtonListener[s].onClick(mDialogInterface, which);
                } else if (mButtonMessage[s] != null) {
                    Message.obtain(mButtonMessage[s]).sendToTarget();
                }
                mDialogInterface.dismiss();
            });
            mButtons[slot] = button;
            // Zero width with weight 1 gives every shown button an equal share of the row.
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (buttons.getChildCount() > 0) {
            root.addView(buttons);
        }
        // Replaces whatever the window showed before, so a second call rebuilds every view.
        mWindow.setContentView(root);
    }

    private ListView buildList() {
        final List<AlertDialogWrapper.Builder.ListItem> sorted = new ArrayList<>(mItems);
        // Collections.sort is stable, so items with the same order keep the order they were given
        // in.
        Collections.sort(sorted, (a, b) -> Integer.compare(a.order, b.order));
        List<CharSequence> labels = new ArrayList<>();
        for (AlertDialogWrapper.Builder.ListItem item : sorted) {
            labels.add(item.label);
        }
        mListView = new ListView(mContext);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_multiple_choice, labels));
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Maps a row back to the given list. Example: given [A(order 5), B(order 1)], the rows
            // show B then A, and tapping row 0 reports index 1.
            int index = mItems.indexOf(sorted.get(position));
            // Rows of simple_list_item_multiple_choice are CheckedTextViews whose state the
            // ListView has already updated. Any other row just flips the stored value.
            mCheckedItems[index] = view instanceof CheckedTextView
                    ? ((CheckedTextView) view).isChecked() : !mCheckedItems[index];
            if (mItemListener != null) {
                mItemListener.onClick(mDialogInterface, index);
            }
        });
        return mListView;
    }

    /** Items shown in order of their order field; the listener gets the index in the given list. */
    public void setItems(List<AlertDialogWrapper.Builder.ListItem> items, DialogInterface.OnClickListener listener) {
        // The list is copied, so later changes to the caller's list have no effect. Checks are
        // reset to all false. The list is built only in installContent.
        mItems = items == null ? null : new ArrayList<>(items);
        mItemListener = listener;
        mCheckedItems = new boolean[mItems == null ? 0 : mItems.size()];
    }

    /** Which items are checked, by their index in the list given to setItems. */
    public boolean[] getCheckedItems() {
        // Returns a copy, so callers cannot change the stored checks.
        return mCheckedItems == null ? new boolean[0] : mCheckedItems.clone();
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void setCustomTitle(View customTitleView) {
        mCustomTitleView = customTitleView;
    }

    @Override
    public void setMessage(CharSequence message) {
        mMessage = message;
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
    }

    @Override
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        int s = slot(whichButton);
        mButtonText[s] = text;
        mButtonListener[s] = listener;
        mButtonMessage[s] = msg;
    }

    @Override
    public Button getButton(int whichButton) {
        return mButtons[slot(whichButton)];
    }

    @Override
    public ListView getListView() {
        return mListView;
    }

    /** Back closes the dialog when it is cancelable. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back only while the dialog is not cancelable. Any other key, or
        // a cancelable dialog, returns false so the dialog handles it.
        return keyCode == KeyEvent.KEYCODE_BACK && !mCancelable;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && !mCancelable;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Read only by the two key handlers.
        mCancelable = cancelable;
    }

    @Override
    public void setIcon(int resId) {
        mIconId = resId;
    }

    @Override
    public void setView(View view) {
        // Added only when installContent runs, inside its own FrameLayout below the list.
        mView = view;
    }
}
