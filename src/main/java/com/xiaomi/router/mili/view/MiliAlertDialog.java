/*
 * Builds a themed alert dialog whose title, message, buttons, list and custom view are all held
 * and drawn by an AlertController that each constructor creates around the dialog's window. The
 * nested Builder only fills an AlertController.AlertParams object; create() makes the dialog,
 * copies the items, applies the params to the controller, then sets cancel behaviour, listeners
 * and the dismiss callback. The content views are built in onCreate through
 * controller.installContent(). show() skips finishing Activities and then stretches the window to
 * full width with content height. dismiss() wraps the platform dismiss with the optional callback
 * and hides the soft keyboard.
 */
package com.xiaomi.router.mili.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.DisplayUtil;

public class MiliAlertDialog extends Dialog implements DialogInterface {
    /** the controller that builds and manages the dialog content.
     */
    private com.xiaomi.router.mili.view.AlertController controller;

    /** item of dialog
     */
    public CharSequence[] items;

    /** context */
    private Context context;

    /**
     * Hooks around dismiss(): onBeforeDismiss runs before the keyboard is hidden and the window is
     * removed, onAfterDismiss runs after super.dismiss() has returned.
     */
    public interface DialogCallBack {
        void onBeforeDismiss();
        void onAfterDismiss();
    }

    /**
     * Optional; dismiss() checks for null before each call, so leaving it unset is allowed.
     */
    private DialogCallBack callBack;

    /**
     * Creates a dialog with the default alert theme.
     *
     * @param context the parent context
     */
    protected MiliAlertDialog(Context context) {
        // This is the constructor Builder.create uses, so every Builder-made dialog gets the
        // V6_AlertDialog style, not the Dialog_white_bg style of the cancelable constructor.
        this(context, R.style.V6_AlertDialog);
    }

    /**
     * Uses the controller's custom view only as the source of a window token; with no custom view
     * set it does nothing, so message-only dialogs never touch the input method service.
     */
    private void hideInputMethod() {
        if (controller.getView() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(controller.getView().getWindowToken(),0);
        }
    }

    /**
     * Returns the view of one of the dialog buttons.
     *
     * @param whichButton the button identifier specified in button types
     * {@link DialogInterface}
     * @return the TextView of button
     */

    public TextView getButton(int whichButton) {
        return controller.getButton(whichButton);
    }

    /**
     * The cast works only when the custom view is itself an EditText, as it is after
     * Builder.setInputView; any other view type throws ClassCastException, and no view gives null.
     */
    public EditText getEditText() {
        return (EditText) controller.getView();
    }

    /**
     * Returns the items shown by the dialog.
     *
     * @return the CharSequence of items
     */

    public CharSequence[] getItems() {
        return items;
    }

    @Override
    public void dismiss() {
        if (callBack != null) {
            callBack.onBeforeDismiss();
        }
        hideInputMethod();
        super.dismiss();
        if (callBack != null) {
            callBack.onAfterDismiss();
        }
    }

    /**
     * The ListView of choice.
     *
     * @return the ListView
     */
    public ListView getListView() {
        return controller.getListView();
    }

    /**
     * The view currently associated with the dialog.
     *
     * @return the view
     */

    public View getView() {
        return controller.getView();
    }

    /**
     * Passing false only records the flag; passing true also calls applyAutoDismiss so the change
     * takes effect on a dialog that may already be built.
     */
    public void setAutoDismiss(boolean isAuto) {
        controller.setAutoDismiss(isAuto);
        if (isAuto) {
            controller.applyAutoDismiss();
        }
    }

    /**
     * Set a listener to be invoked when a button of the dialog is pressed.
     * @param whichButton Which button to set the listener on, can be one of
     *            {@link DialogInterface#BUTTON_POSITIVE},
     *            {@link DialogInterface#BUTTON_NEGATIVE}, or
     *            {@link DialogInterface#BUTTON_NEUTRAL}
     * @param text The text to display in the button
     * @param listener The {@link DialogInterface.OnClickListener} to use.
     */
    public void setButton(int whichButton, CharSequence text, android.content.DialogInterface.OnClickListener listener) {
        // Listener and Message are exclusive per call here: this path sends a null Message,
        // setButtonMessage sends a null listener.
        controller.setButton(whichButton, text, listener, null);
    }

    /**
     * Set a message to be sent when a button is pressed.
     * @param whichButton Which button to set the message for, can be one of
     *            {@link DialogInterface#BUTTON_POSITIVE},
     *            {@link DialogInterface#BUTTON_NEGATIVE}, or
     *            {@link DialogInterface#BUTTON_NEUTRAL}
     * @param text The text to display in the button.
     * @param msg The {@link Message} to be sent when clicked.
     */
    public void setButtonMessage(int whichButton, CharSequence text,
                                 Message msg) {
        controller.setButton(whichButton, text, null, msg);
    }

    /**
     * The deprecated setters below each forward to setButton or setButtonMessage with one fixed
     * button constant.
     */
    @Deprecated
    public void setPositiveButton(CharSequence text, final android.content.DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, listener);
    }

    @Deprecated
    public void setPositiveButtonMessage(CharSequence text, final Message msg) {
        setButtonMessage(BUTTON_POSITIVE, text, msg);
    }

    @Deprecated
    public void setNegativeButton(CharSequence text, final android.content.DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, text, listener);
    }

    @Deprecated
    public void setNegativeButtonMessage(CharSequence text, final Message msg) {
        setButtonMessage(BUTTON_NEGATIVE, text, msg);
    }

    @Deprecated
    public void setNeutralButton(CharSequence text, final android.content.DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEUTRAL, text, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content is built from whatever the controller holds at this point, so settings made
        // before the first show() are drawn; super.onCreate is not called.
        controller.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the key event first; returning true consumes it, otherwise the
        // normal Dialog handling runs, such as Back cancelling.
        if (controller.onKeyDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same order as onKeyDown: controller first, then the default Dialog handling.
        if (controller.onKeyUp(keyCode, event))
            return true;

        return super.onKeyUp(keyCode, event);
    }

    @Deprecated
    public void setNeutralButtonMessage(CharSequence text, final Message msg) {
        setButtonMessage(BUTTON_NEUTRAL, text, msg);
    }

    public void setCustomTitle(View view) {
        controller.setCustomTitle(view);
    }

    public void setCallBack(DialogCallBack callBack) {
        this.callBack = callBack;
    }

    public void setIcon(int resId) {
        controller.setIcon(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sets both the window title and the controller's title view so the two stay equal.
        super.setTitle(title);
        controller.setTitle(title);
    }

    @Override
    public void show() {
        // A dialog for an Activity that is already finishing is silently not shown; nothing is
        // reported to the caller.
        if (this.context instanceof Activity && ((Activity) this.context).isFinishing())
            return;
        super.show();
        // Layout changes are applied after super.show(): -1 is MATCH_PARENT for width and -2 is
        // WRAP_CONTENT for height, giving a full-width dialog as tall as its content.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = -1;
        layoutParams.height = -2;
        getWindow().setAttributes(layoutParams);
    }

    public void setIconDrawable(Drawable icon) {
        controller.setIcon(icon);
    }

    public void setInverseBackgroundForced(boolean forceInverseBackground) {
        controller.setInverseBackgroundForced(forceInverseBackground);
    }

    public void setMessage(CharSequence message) {
        controller.setMessage(message);
    }

    public void setView(View view) {
        controller.setView(view);
    }

    /**
     * Spacing values are handed to the controller unchanged; unlike the Builder input views, no dp
     * conversion happens here.
     */
    public void setViewSpacing(View view, int viewSpacingLeft, int viewSpacingTop,
                               int viewSpacingRight, int viewSpacingBottom) {
        controller.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight,
                viewSpacingBottom);
    }

    protected MiliAlertDialog(Context context, int theme) {
        super(context, theme);
        // The controller receives the dialog both as its DialogInterface and through its window,
        // so button clicks and layout run through this instance.
        this.controller = new com.xiaomi.router.mili.view.AlertController(context, this, getWindow());
        this.context = context;
    }

    /**
     * Creates a dialog with the specified content, theme and listener.
     *
     * @param context the parent context
     * @param cancelable Sets whether this dialog is cancelable with the BACK key.
     * @param cancelListener Sets the callback that will be called if the dialog is canceled.
     */
    protected MiliAlertDialog(Context context, boolean cancelable,
                         OnCancelListener cancelListener) {
        // Theme is fixed to Dialog_white_bg here, and cancelable and the cancel listener are set
        // before the controller exists.
        super(context, R.style.Dialog_white_bg);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        this.controller = new com.xiaomi.router.mili.view.AlertController(context, this, getWindow());
        this.context = context;
    }

    /**
     * Every setter only writes to params and returns this for chaining; no dialog exists until
     * create() or one of the show methods runs.
     */
    public static class Builder {
        private Context context;
        private final com.xiaomi.router.mili.view.AlertController.AlertParams params;
        /**
         * Records whether setCanceledOnTouchOutside was called, so create() can tell an explicit
         * false from the default.
         */
        private boolean canceledOnTouchOutsideSet;

        public Builder(Context context) {
            this.context = context;
            this.params = new com.xiaomi.router.mili.view.AlertController.AlertParams(context);
        }

        /**
         * setAdapter, setCursor, setItems and the single-choice setters share
         * params.onClickListener, so the last one called decides the listener.
         */
        public Builder setAdapter(final ListAdapter adapter, final OnClickListener listener) {
            params.adapter = adapter;
            params.onClickListener = listener;
            return this;
        }

        public Builder setAutoDismiss(boolean auto) {
            params.autoDismiss = auto;
            return this;
        }

        public Builder setLayoutResource(int layoutResId) {
            params.layoutResId = layoutResId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setCursor(final Cursor cursor, final OnClickListener listener, String labelColumn) {
            params.cursor = cursor;
            params.labelColumn = labelColumn;
            params.onClickListener = listener;
            return this;
        }

        public Builder setCustomTitle(View customTitleView) {
            params.customTitleView = customTitleView;
            return this;
        }

        public Builder setCallBack(DialogCallBack callBack) {
            params.callBack = callBack;
            return this;
        }

        public Builder setGravity(int gravity) {
            params.gravity = gravity;
            return this;
        }

        public Builder setIcon(int iconId) {
            params.iconId = iconId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            params.icon = icon;
            return this;
        }

        /**
         * Side padding of 20 dp goes through DisplayUtil.dpToPx, top is 0, and the bottom value 50
         * is passed as given without conversion.
         */
        public Builder setInputView() {
           return setViewSpacing(View.inflate(context, R.layout.ml_alertdialog_input_view, null),
                   DisplayUtil.dpToPx(context, 20.0F), 0, DisplayUtil.dpToPx(context, 20.0F), 50);
        }

        /**
         * The inflated layout's root is cast straight to EditText, so ml_alertdialog_input_view
         * must have an EditText as its root view.
         */
        public Builder setInputView(int inputType) {
            View view = View.inflate(context, R.layout.ml_alertdialog_input_view, null);
            ((EditText) view).setInputType(inputType);
            return setViewSpacing(view,
                    DisplayUtil.dpToPx(context, 20.0F), 0, DisplayUtil.dpToPx(context, 20.0F), 50);
        }

        /**
         * Spacing is set first; when text is null or empty the view keeps its layout defaults and
         * singleLine is not applied. The end index is clamped, e.g. text "hello" with selection 1
         * to 10 selects 1 to 5.
         */
        public Builder setInputView(String text, int selectionStart, int selectionEnd, boolean singleLine) {
            View view = View.inflate(context, R.layout.ml_alertdialog_input_view, null);
            setViewSpacing(view,
                    DisplayUtil.dpToPx(context, 20.0F), 0, DisplayUtil.dpToPx(context, 20.0F), 50);
            if (!TextUtils.isEmpty(text)) {
                EditText editText = (EditText) view;
                editText.setSingleLine(singleLine);
                editText.setText(text);
                editText.setSelection(selectionStart, Math.min(selectionEnd, text.length()));
            }
            return this;
        }

        /**
         * text must be non-null because its length is read before the empty check; the whole text
         * is selected, e.g. "abc" selects 0 to 3.
         */
        public Builder setInputView(String text, boolean singleLine) {
            return setInputView(text, 0, text.length(), singleLine);
        }

        public Builder setInverseBackground(boolean useInverseBackground) {
            params.forceInverseBackground = useInverseBackground;
            return this;
        }

        /**
         * Converts each dp size to pixels in order, e.g. {14, 16} becomes two pixel sizes at the
         * same indexes; a null array leaves any earlier sizes in place.
         */
        public Builder setTextSizesDp(float[] textSizes) {
            if (textSizes != null) {
                float[] textSizesPx = new float[textSizes.length];
                for (int i = 0; i < textSizes.length; i++) {
                    textSizesPx[i] = DisplayUtil.dpToPx(context, textSizes[i]);
                }
                params.textSizes = textSizesPx;
            }
            return this;
        }

        /**
         * Takes pixel sizes as given; unlike setTextSizesDp, null here clears the sizes set
         * before.
         */
        public Builder setTextSizes(float[] textSizes) {
            params.textSizes = textSizes;
            return this;
        }

        public Builder setItems(int itemsId, final OnClickListener listener) {
            // Resolves the string array at once through params.context, so a bad resource id fails
            // here rather than at show time.
            params.items = params.context.getResources().getTextArray(itemsId);
            params.onClickListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, final OnClickListener listener) {
            params.items = items;
            params.onClickListener = listener;
            return this;
        }

        public Builder setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * Multi-choice setters fill onCheckboxClickListener instead of onClickListener and set
         * isMultiChoice.
         */
        public Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems,
                                           final OnMultiChoiceClickListener listener) {
            params.items = params.context.getResources().getTextArray(itemsId);
            params.onCheckboxClickListener = listener;
            params.checkedItems = checkedItems;
            params.isMultiChoice = true;
            return this;
        }

        /**
         * With a Cursor the checked state comes from isCheckedColumn and labels from labelColumn
         * instead of an array.
         */
        public Builder setMultiChoiceItems(Cursor cursor, String isCheckedColumn,
                                           String labelColumn, final OnMultiChoiceClickListener listener) {
            params.cursor = cursor;
            params.onCheckboxClickListener = listener;
            params.isCheckedColumn = isCheckedColumn;
            params.labelColumn = labelColumn;
            params.isMultiChoice = true;
            return this;
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                                           final OnMultiChoiceClickListener listener) {
            params.items = items;
            params.onCheckboxClickListener = listener;
            params.checkedItems = checkedItems;
            params.isMultiChoice = true;
            return this;
        }

        public Builder setNegativeButton(int textId, final OnClickListener listener) {
            params.negativeButtonText = params.context.getText(textId);
            params.negativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            params.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
            params.onItemSelectedListener = listener;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener onKeyListener) {
            params.onKeyListener = onKeyListener;
            return this;
        }

        public Builder setPositiveButton(int textId, final OnClickListener listener) {
            params.positiveButtonText = params.context.getText(textId);
            params.positiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final OnClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, final OnClickListener listener) {
            params.neutralButtonText = params.context.getText(textId);
            params.neutralButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, final OnClickListener listener) {
            params.neutralButtonText = text;
            params.neutralButtonListener = listener;
            return this;
        }

        /**
         * Also raises canceledOnTouchOutsideSet, so an explicit false survives create().
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside)
        {
            params.canceledOnTouchOutside = canceledOnTouchOutside;
            canceledOnTouchOutsideSet = true;
            return this;
        }
        /**
         * checkedItem is the index of the row shown as selected; single-choice setters set
         * isSingleChoice.
         */
        public Builder setSingleChoiceItems(int itemsId, int checkedItem,
                                            final OnClickListener listener) {
            params.items = params.context.getResources().getTextArray(itemsId);
            params.onClickListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn,
                                            final OnClickListener listener) {
            params.cursor = cursor;
            params.onClickListener = listener;
            params.checkedItem = checkedItem;
            params.labelColumn = labelColumn;
            params.isSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
                                            final OnClickListener listener) {
            params.adapter = adapter;
            params.onClickListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                            final OnClickListener listener) {
            params.items = items;
            params.onClickListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        public Builder setTitle(int textId) {
            params.title = params.context.getText(textId);
            return this;
        }

        public Builder setTitle(CharSequence text) {
            params.title = text;
            return this;
        }

        /**
         * Clears viewSpacingSpecified so spacing from an earlier setViewSpacing or setInputView is
         * not applied to this view.
         */
        public Builder setView(View view) {
            params.view = view;
            params.viewSpacingSpecified = false;
            return this;
        }

        public Builder setViewSpacing(View view, int viewSpacingLeft, int viewSpacingTop,
                                      int viewSpacingRight, int viewSpacingBottom) {
            params.view = view;
            params.viewSpacingSpecified = true;
            params.viewSpacingLeft = viewSpacingLeft;
            params.viewSpacingTop = viewSpacingTop;
            params.viewSpacingRight = viewSpacingRight;
            params.viewSpacingBottom = viewSpacingBottom;
            return this;
        }

        /**
         * When the context is a finishing Activity, dialog.show() returns without showing, yet the
         * dialog is still returned and its layout attributes are still set.
         */
        public MiliAlertDialog show() {
            MiliAlertDialog dialog = create();
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = -1;
            layoutParams.height = -2;
            dialog.getWindow().setAttributes(layoutParams);
            return dialog;
        }

        public MiliAlertDialog showSystemAlert() {
            MiliAlertDialog dialog = create();
            // The window type is set before show(), since it must be in place before the window is
            // added.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = -1;
            layoutParams.height = -2;
            dialog.getWindow().setAttributes(layoutParams);
            return dialog;
        }

        public MiliAlertDialog create() {
            // Uses the one-argument constructor, so the theme is always V6_AlertDialog regardless
            // of builder settings.
            final MiliAlertDialog dialog = new MiliAlertDialog(params.context);
            dialog.items = params.items;
            // apply() runs before the cancel settings below, so those settings decide the final
            // cancel and touch-outside behaviour.
            params.apply(dialog.controller);
            dialog.setCancelable(params.cancelable);
            // When cancelable, touching outside cancels unless the builder chose otherwise. This is
            // set after apply(), so it replaces whatever touch-outside setting apply() made on the dialog.
            if(params.cancelable)
            {
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutsideSet ? params.canceledOnTouchOutside : true);
            }
            // Set even when null, which replaces any cancel listener the dialog had.
            dialog.setOnCancelListener(params.onCancelListener);
            // The key listener is only set when given, so a dialog without one keeps the default
            // key handling.
            if (params.onKeyListener != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }
            // May be null; dismiss() then skips both hooks.
            dialog.setCallBack(params.callBack);
            return dialog;
        }

        /**
         * Returns null before any view is set and throws ClassCastException when the view is not
         * an EditText.
         */
        public EditText getEditText() {
            return (EditText) params.view;
        }
    }

}
