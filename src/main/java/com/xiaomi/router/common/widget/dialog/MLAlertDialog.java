package com.xiaomi.router.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;

/**
 * A subclass of Dialog that can display one, two or three buttons. If you only
 * want to display a String in this dialog box, use the setMessage() method.
 */
public class MLAlertDialog extends Dialog implements DialogInterface {
    private MLAlertController controller;
    /**
     * Set by the builder's create, so getItems returns the same array that was given to the
     * builder.
     */
    public CharSequence[] items;
    private Context context;
    /**
     * True by default, so show stretches the window to the screen width. When false, the window is
     * 40 dp narrower than the screen.
     */
    private boolean fullWidth = true;

    private DismissCallback dismissCallback;

    /**
     * Creates a dialog window that uses the V6_AlertDialog theme.
     * <p>
     * The supplied {@code context} is used to obtain the window manager and
     * base theme used to present the dialog.
     *
     * @param context the context in which the dialog should run
     */
    protected MLAlertDialog(Context context) {
        this(context, R.style.V6_AlertDialog);
    }

    protected MLAlertDialog(Context context, int theme) {
        super(context, theme);
        controller = new MLAlertController(context, this, getWindow());
        this.context = context;
    }

    /**
     * This constructor uses the Dialog_white_bg style rather than V6_AlertDialog.
     */
    protected MLAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, R.style.Dialog_white_bg);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
        controller = new MLAlertController(context, this, getWindow());
        this.context = context;
    }

    MLAlertController getController() {
        return controller;
    }

    public void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
    }

    /**
     * Gets one of the buttons used in the dialog.
     *
     * @param whichButton The identifier of the button that should be returned.
     *                    For example, this can be {@link DialogInterface#BUTTON_POSITIVE}.
     * @return The button from the dialog.
     */
    public TextView getButton(int whichButton) {
        return controller.getButton(whichButton);
    }

    /**
     * Gets the list view used in the dialog.
     *
     * @return The {@link ListView} from the dialog.
     */
    public ListView getListView() {
        return controller.getListView();
    }

    /**
     * Gets the content view used in the dialog.
     *
     * @return The content view
     */
    public View getContentView() {
        return controller.getView();
    }

    /**
     * Get the input field used in the dialog.
     *
     * @return The {@link EditText} from the dialog.
     */
    public EditText getInputField() {
        // Only valid when the content view is an EditText, as the builder's input methods set it.
        // Any other view throws ClassCastException, and no view gives null.
        return (EditText) controller.getView();
    }

    /**
     * Get the items used as the content.
     *
     * @return The items used as the content.
     */
    public CharSequence[] getItems() {
        return items;
    }

    /**
     * Only a custom view provides a window token to hide the keyboard from, so dialogs without one
     * skip this.
     */
    private void hideSoftInput() {
        if (controller.getView() != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(controller.getView().getWindowToken(), 0);
        }
    }

    @Override
    public void dismiss() {
        // onPreDismiss runs while the window and keyboard are still up. onPostDismiss runs
        // afterwards, even when removing the window threw.
        if (dismissCallback != null) dismissCallback.onPreDismiss();
        hideSoftInput();
        try {
            // Dismissing after the hosting activity's window is gone makes the window manager
            // throw IllegalArgumentException, which is logged and ignored here.
            super.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (dismissCallback != null) dismissCallback.onPostDismiss();
    }

    public void setInverseBackground(boolean inverse) {
        controller.setInverseBackground(inverse);
        // Only true triggers a re-apply. Passing false stores the flag but does not undo an
        // inverse background that was already applied.
        if (inverse) controller.applyInverseBackground();
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        controller.setTitle(title);
    }

    @Override
    public void show() {
        RouterLog.debug("MLAlertDialog show mContext instanceof Activity? " + (context instanceof Activity));
        // A finishing activity can no longer host a window, so the call returns without showing
        // anything.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        // Attributes are changed after super.show because the content and window are set up during
        // the first show.
        super.show();
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        if (fullWidth) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            // For example, if dip2px gives 120 for 40 dp, a 1080 px wide screen yields a 960 px
            // dialog.
            params.width = DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 40.0F);
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    /**
     * Sets a custom view to be the contents of the alert dialog.
     *
     * @param view The view to use as the contents of the alert dialog.
     */
    public void setView(View view) {
        controller.setView(view);
    }

    public void setCustomView(View view) {
        setView(view);
    }

    public void setMessage(CharSequence text) {
        controller.setMessage(text);
    }

    public void setEmbeddedView(View view) {
        controller.setEmbeddedView(view);
    }

    /**
     * Set a view to be the contents of the alert dialog
     *
     * @param view              the view that to be set in.
     * @param viewSpacingLeft   Padding will be applied to left side of the view.
     * @param viewSpacingTop    Padding will be applied to top side of the view.
     * @param viewSpacingRight  Padding will be applied to right side of the view.
     * @param viewSpacingBottom Padding will be applied to bottom side of the view.
     */
    public void setViewWithPadding(View view, int viewSpacingLeft, int viewSpacingTop,
                                   int viewSpacingRight, int viewSpacingBottom) {
        controller
                .setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
    }

    /**
     * Sets a message to be sent when a button of the dialog is pressed.
     *
     * @param whichButton Which button to set the listener on, can be one of
     *                    {@link DialogInterface#BUTTON_POSITIVE}, {@link DialogInterface#BUTTON_NEGATIVE},
     *                    or {@link DialogInterface#BUTTON_NEUTRAL}
     * @param text        The text to display in the button.
     * @param msg         The {@link Message} to be sent when clicked.
     */
    public void setButton(int whichButton, CharSequence text, Message msg) {
        controller.setButton(whichButton, text, null, msg);
    }

    /**
     * Sets a listener to be invoked when a button of the dialog is pressed.
     *
     * @param whichButton Which button to set the listener on, can be one of
     *                    {@link DialogInterface#BUTTON_POSITIVE}, {@link DialogInterface#BUTTON_NEGATIVE},
     *                    or {@link DialogInterface#BUTTON_NEUTRAL}
     * @param text        The text to display in the button.
     * @param listener    The {@link DialogInterface.OnClickListener} to use.
     */
    public void setButton(int whichButton, CharSequence text,
                          OnClickListener listener) {
        controller.setButton(whichButton, text, listener, null);
    }

    /**
     * Sets a click listener or a message to be invoked when the positive
     * button of the dialog is pressed.
     *
     * @param text The text to display in the positive button
     * @param msg  The {@link Message} to be sent when clicked
     * @deprecated Use {@link #setButton(int, CharSequence, Message)} with
     * {@link DialogInterface#BUTTON_POSITIVE} instead.
     */
    @Deprecated
    public void setPositiveButton(CharSequence text, Message msg) {
        setButton(DialogInterface.BUTTON_POSITIVE, text, msg);
    }

    /**
     * Sets a click listener or a message to be invoked when the negative
     * button of the dialog is pressed.
     *
     * @param text The text to display in the negative button
     * @param msg  The {@link Message} to be sent when clicked
     * @deprecated Use {@link #setButton(int, CharSequence, Message)} with
     * {@link DialogInterface#BUTTON_NEGATIVE} instead.
     */
    @Deprecated
    public void setNegativeButton(CharSequence text, Message msg) {
        setButton(DialogInterface.BUTTON_NEGATIVE, text, msg);
    }

    /**
     * Sets a click listener or a message to be invoked when the neutral
     * button of the dialog is pressed.
     *
     * @param text The text to display in the neutral button
     * @param msg  The {@link Message} to be sent when clicked
     * @deprecated Use {@link #setButton(int, CharSequence, Message)} with
     * {@link DialogInterface#BUTTON_NEUTRAL} instead.
     */
    @Deprecated
    public void setNeutralButton(CharSequence text, Message msg) {
        setButton(DialogInterface.BUTTON_NEUTRAL, text, msg);
    }

    /**
     * Sets a listener to be invoked when positive button of
     * the dialog is pressed.
     *
     * @param text     The text to display in positive button.
     * @param listener The {@link DialogInterface.OnClickListener} to use.
     * @deprecated Use {@link #setButton(int, CharSequence, DialogInterface.OnClickListener)} with
     * {@link DialogInterface#BUTTON_POSITIVE} instead.
     */
    @Deprecated
    public void setPositiveButton(CharSequence text, OnClickListener listener) {
        setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    /**
     * Sets a listener to be invoked when negative button of
     * the dialog is pressed.
     *
     * @param text     The text to display in negative button.
     * @param listener The {@link DialogInterface.OnClickListener} to use.
     * @deprecated Use {@link #setButton(int, CharSequence, DialogInterface.OnClickListener)} with
     * {@link DialogInterface#BUTTON_NEGATIVE} instead.
     */
    @Deprecated
    public void setNegativeButton(CharSequence text, OnClickListener listener) {
        setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
    }

    /**
     * Sets a listener to be invoked when the neutral button of the dialog
     * is pressed.
     *
     * @param text     The text to display in neutral button.
     * @param listener The {@link DialogInterface.OnClickListener} to use.
     * @deprecated Use {@link #setButton(int, CharSequence, DialogInterface.OnClickListener)} with
     * {@link DialogInterface#BUTTON_NEUTRAL} instead.
     */
    @Deprecated
    public void setNeutralButton(CharSequence text, OnClickListener listener) {
        setButton(DialogInterface.BUTTON_NEUTRAL, text, listener);
    }

    /**
     * @param resId the resourceId of the drawable to use as the icon.
     */
    public void setIcon(int resId) {
        controller.setIcon(resId);
    }

    /**
     * Sets the icon to display.
     *
     * @param icon the Drawable to use as the icon.
     */
    public void setIcon(Drawable icon) {
        controller.setIcon(icon);
    }

    public void setInverted(boolean inverted) {
        controller.setInverted(inverted);
    }

    /**
     * False keeps the dialog open when one of its buttons is pressed.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        controller.setAutoDismiss(autoDismiss);
    }

    /** Same as {@link #setAutoDismiss(boolean)}. */
    public void setDismissAllowed(boolean allowed) {
        setAutoDismiss(allowed);
    }

    /** Same as {@link #getInputField()}. */
    public EditText getInputView() {
        return getInputField();
    }

    public EditText getEditText() {
        return getInputField();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The controller builds the whole layout. Values given through the builder are copied into
        // the controller in create, before this runs.
        controller.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees key events first. When it returns true, the event is consumed and
        // the default Dialog handling is skipped.
        if (controller.onKeyDown(keyCode, event))
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (controller.onKeyUp(keyCode, event))
            return true;

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Hooks that run around dismiss; see dismiss for exactly when each one fires.
     */
    public interface DismissCallback {
        public void onPreDismiss();

        public void onPostDismiss();
    }

    /**
     * Builder class for creating MLAlertDialog objects.
     * <p>
     * This class contains all the parameters specifed in {@link MLAlertController.AlertParams}, you can refer to it
     * for documentation on specific parameters.
     */
    public static class MLAlertBuilder {
        /**
         * Holds every setting until create copies it onto a new dialog. Each call to create makes
         * a new dialog from the same params.
         */
        private final MLAlertController.AlertParams params;
        private Context context;

        public EditText getEditText() {
            // Only valid after an input method or setView has set an EditText. Otherwise this
            // gives null or throws ClassCastException.
            return (EditText) params.view;
        }

        /**
         * Constructor using a context for this builder and the {@link MLAlertDialog} it creates.
         */
        public MLAlertBuilder(Context context) {
            params = new MLAlertController.AlertParams(context);
            this.context = context;
        }

        public MLAlertBuilder setIconId(int iconRes) {
            params.iconId = iconRes;
            return this;
        }

        public MLAlertBuilder setIconAttr(int iconAttr) {
            params.iconAttrId = iconAttr;
            return this;
        }

        public MLAlertBuilder setTheme(int theme) {
            params.theme = theme;
            return this;
        }

        public MLAlertBuilder setMessageRes(int messageRes) {
            // The string is resolved right away with the params' context, not at create time.
            params.message = params.context.getText(messageRes);
            return this;
        }

        public MLAlertBuilder setMessage(int messageRes) {
            return setMessageRes(messageRes);
        }

        /**
         * Set the message of this AlertDialog.
         *
         * @param message
         * @return
         */
        public MLAlertBuilder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        public MLAlertBuilder setTitleView(View view) {
            params.customTitleView = view;
            return this;
        }

        /**
         * Set the title of this AlertDialog using the resource id.
         *
         * @param titleRes the resource id of the string to use as the title
         * @return
         */
        public MLAlertBuilder setTitleRes(int titleRes) {
            params.title = params.context.getText(titleRes);
            return this;
        }

        public MLAlertBuilder setTitle(int titleRes) {
            return setTitleRes(titleRes);
        }

        /**
         * Set the title of this AlertDialog.
         *
         * @param title
         * @return
         */
        public MLAlertBuilder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        public MLAlertBuilder setLayoutId(int layoutId) {
            params.layoutId = layoutId;
            return this;
        }

        public MLAlertBuilder setIcon(Drawable icon) {
            params.icon = icon;
            return this;
        }

        public MLAlertBuilder setPositiveButton(int textId, final OnClickListener listener) {
            params.positiveButtonText = params.context.getText(textId);
            params.positiveButtonListener = listener;
            return this;
        }

        public MLAlertBuilder setPositiveButton(CharSequence text, final OnClickListener listener) {
            params.positiveButtonText = text;
            params.positiveButtonListener = listener;
            return this;
        }

        public MLAlertBuilder setNegativeButton(int textId, final OnClickListener listener) {
            params.negativeButtonText = params.context.getText(textId);
            params.negativeButtonListener = listener;
            return this;
        }

        public MLAlertBuilder setNegativeButton(CharSequence text, final OnClickListener listener) {
            params.negativeButtonText = text;
            params.negativeButtonListener = listener;
            return this;
        }

        public MLAlertBuilder setNeutralButton(int textId, final OnClickListener listener) {
            params.neutralButtonText = params.context.getText(textId);
            params.neutralButtonListener = listener;
            return this;
        }

        public MLAlertBuilder setNeutralButton(CharSequence text, final OnClickListener listener) {
            params.neutralButtonText = text;
            params.neutralButtonListener = listener;
            return this;
        }

        /**
         * A cancelable dialog is also cancelled by a touch outside it; see create.
         */
        public MLAlertBuilder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public MLAlertBuilder setOnCancelListener(OnCancelListener onCancelListener) {
            params.onCancelListener = onCancelListener;
            return this;
        }

        public MLAlertBuilder setOnKeyListener(OnKeyListener onKeyListener) {
            params.onKeyListener = onKeyListener;
            return this;
        }

        public MLAlertBuilder setItems(int itemsId, final OnClickListener listener) {
            params.items = params.context.getResources().getTextArray(itemsId);
            // setItems, setAdapter, setCursor and the single-choice setters all share
            // onClickListener, so the last call decides which listener runs.
            params.onClickListener = listener;
            return this;
        }

        public MLAlertBuilder setItems(CharSequence[] items, final OnClickListener listener) {
            params.items = items;
            params.onClickListener = listener;
            return this;
        }

        public MLAlertBuilder setAdapter(final ListAdapter adapter, final OnClickListener listener) {
            params.adapter = adapter;
            params.onClickListener = listener;
            return this;
        }

        public MLAlertBuilder setCursor(final Cursor cursor, final OnClickListener listener,
                                        String labelColumn) {
            params.cursor = cursor;
            params.labelColumn = labelColumn;
            params.onClickListener = listener;
            return this;
        }

        public MLAlertBuilder setMultiChoiceItems(int itemsId, boolean[] checkedItems,
                                                  OnMultiChoiceClickListener listener) {
            params.items = params.context.getResources().getTextArray(itemsId);
            params.onCheckboxClickListener = listener;
            // The caller's array is kept by reference, not copied.
            params.checkedItems = checkedItems;
            params.isMultiChoice = true;
            return this;
        }

        public MLAlertBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                                                  OnMultiChoiceClickListener listener) {
            params.items = items;
            params.onCheckboxClickListener = listener;
            params.checkedItems = checkedItems;
            params.isMultiChoice = true;
            return this;
        }

        public MLAlertBuilder setMultiChoiceItems(Cursor cursor, String isCheckedColumn,
                                                  String labelColumn, OnMultiChoiceClickListener listener) {
            params.cursor = cursor;
            params.onCheckboxClickListener = listener;
            params.isCheckedColumn = isCheckedColumn;
            params.labelColumn = labelColumn;
            params.isMultiChoice = true;
            return this;
        }

        public MLAlertBuilder setSingleChoiceItems(int itemsId, int checkedItem,
                                                   final OnClickListener listener) {
            params.items = params.context.getResources().getTextArray(itemsId);
            params.onClickListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        public MLAlertBuilder setSingleChoiceItems(Cursor cursor, int checkedItem,
                                                   String labelColumn, final OnClickListener listener) {
            params.cursor = cursor;
            params.onClickListener = listener;
            params.checkedItem = checkedItem;
            params.labelColumn = labelColumn;
            params.isSingleChoice = true;
            return this;
        }

        public MLAlertBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                                   final OnClickListener listener) {
            params.items = items;
            params.onClickListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        public MLAlertBuilder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
                                                   final OnClickListener listener) {
            params.adapter = adapter;
            params.onClickListener = listener;
            params.checkedItem = checkedItem;
            params.isSingleChoice = true;
            return this;
        }

        /**
         * @param weights the weight of each item, in dp.
         * @return
         */
        public MLAlertBuilder setItemWeights(float[] weights) {
            // Null leaves any earlier weights in place. Each value goes through dip2px, so the
            // stored array holds pixels, which is the unit setRawItemWeights takes directly.
            if (weights != null) {
                float[] weightArray = new float[weights.length];
                for (int i = 0; i < weights.length; i++) {
                    weightArray[i] = DisplayUtil.dip2px(context, weights[i]);
                }
                params.itemWeights = weightArray;
            }
            return this;
        }

        public MLAlertBuilder setRawItemWeights(float[] weights) {
            params.itemWeights = weights;
            return this;
        }

        public MLAlertBuilder setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
            params.onItemSelectedListener = onItemSelectedListener;
            return this;
        }

        /**
         * Sets a custom view to be the contents of the alert dialog.
         *
         * @param view the view to use as the contents of the alert dialog.
         * @return
         */
        public MLAlertBuilder setCustomView(View view) {
            return setView(view);
        }

        public MLAlertBuilder setView(View view) {
            params.view = view;
            // Resets the spacing flag, so padding from an earlier five-argument setView is not
            // applied to this view.
            params.viewSpacingSpecified = false;
            return this;
        }

        public MLAlertBuilder setInputView() {
            View editText = View.inflate(context, R.layout.ml_alertdialog_input_view, null);
            // Left and right spacing are converted from 20 dp. Top is 0, and the bottom value of
            // 50 is passed as is, in pixels.
            setView(editText, DisplayUtil.dip2px(context, 20.0F), 0, DisplayUtil.dip2px(context, 20.0F), 50);
            return this;
        }

        public MLAlertBuilder setInputType(int type) {
            // Inflates a new input view on every call, replacing any view set earlier, including
            // text from setInputText.
            View editText = View.inflate(context, R.layout.ml_alertdialog_input_view, null);
            EditText editTextField = (EditText) editText;
            editTextField.setInputType(type);
            setView(editText, DisplayUtil.dip2px(context, 20.0F), 0, DisplayUtil.dip2px(context, 20.0F), 50);
            return this;
        }

        public MLAlertBuilder setInputText(String text, boolean singleLine) {
            // text must not be null, because its length is read here before the empty check in the
            // overload.
            return setInputText(text, 0, text.length(), singleLine);
        }

        public MLAlertBuilder setInputText(String text, int start, int end, boolean singleLine) {
            View editText = View.inflate(context, R.layout.ml_alertdialog_input_view, null);
            setView(editText, DisplayUtil.dip2px(context, 20.0F), 0, DisplayUtil.dip2px(context, 20.0F), 50);
            // For empty text, neither single-line mode nor a selection is applied; only the empty
            // input view is set.
            if (!TextUtils.isEmpty(text)) {
                EditText editTextField = (EditText) editText;
                editTextField.setSingleLine(singleLine);
                editTextField.setText(text);

                // end is clamped to the text length, so "abc" with end 10 selects up to index 3.
                // start is used as given and must lie between 0 and that end.
                end = Math.min(end, text.length());
                editTextField.setSelection(start, end);
            }
            return this;
        }

        public MLAlertBuilder setDismissCallback(DismissCallback callback) {
            params.dismissCallback = callback;
            return this;
        }

        /**
         * Set a custom view resource to be the contents of the alert dialog.
         *
         * @param view              the view to use as the contents of the alert dialog.
         * @param viewSpacingLeft   Padding will be applied to the left of the view.
         * @param viewSpacingTop    Padding will be applied to the top of the view.
         * @param viewSpacingRight  Padding will be applied to the right of the view.
         * @param viewSpacingBottom Padding will be applied to the bottom of the view.
         * @return
         */
        public MLAlertBuilder setView(View view, int viewSpacingLeft, int viewSpacingTop,
                                      int viewSpacingRight, int viewSpacingBottom) {
            params.view = view;
            params.viewSpacingSpecified = true;
            params.viewSpacingLeft = viewSpacingLeft;
            params.viewSpacingTop = viewSpacingTop;
            params.viewSpacingRight = viewSpacingRight;
            params.viewSpacingBottom = viewSpacingBottom;
            return this;
        }

        public MLAlertBuilder setInverseBackground(boolean inverseBackground) {
            params.inverseBackground = inverseBackground;
            return this;
        }

        public MLAlertBuilder setTitleEnabled(boolean enabled) {
            params.titleEnabled = enabled;
            return this;
        }

        public MLAlertBuilder setAutoDismiss(boolean autoDismiss) {
            params.autoDismiss = autoDismiss;
            return this;
        }

        public MLAlertBuilder setButtonBarEnabled(boolean enabled) {
            params.buttonBarEnabled = enabled;
            return this;
        }

        /**
         * Creates an {@link MLAlertDialog} with the arguments supplied to this builder.
         * <p>
         */
        public MLAlertDialog create() {
            final MLAlertDialog dialog = new MLAlertDialog(params.context);
            dialog.items = params.items;
            params.apply(dialog.controller);
            dialog.setCancelable(params.cancelable);
            // A cancelable dialog also cancels on a touch outside it. For a non-cancelable dialog,
            // the outside-touch setting is left as the theme defines it.
            if (params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // This is called even with null, which clears any cancel listener.
            dialog.setOnCancelListener(params.onCancelListener);
            if (params.onKeyListener != null) {
                dialog.setOnKeyListener(params.onKeyListener);
            }
            dialog.setDismissCallback(params.dismissCallback);
            return dialog;
        }

        public MLAlertDialog show() {
            MLAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public MLAlertDialog showCentered() {
            MLAlertDialog dialog = create();
            // These window changes come after show, so they replace the full width that show set.
            // The height stays WRAP_CONTENT.
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            return dialog;
        }

        public MLAlertDialog showSystemAlert() {
            MLAlertDialog dialog = create();
            // The window type has to be set before show, because it cannot change once the window
            // is added. This type also needs the SYSTEM_ALERT_WINDOW permission.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
            // Re-applies full width and wrap-content height after show, whatever fullWidth is set
            // to.
            WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(wl);
            return dialog;

        }

    }

    /**
     * The builder under the name most callers use; it builds the same dialog as MLAlertBuilder.
     */
    public static class Builder extends MLAlertBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
