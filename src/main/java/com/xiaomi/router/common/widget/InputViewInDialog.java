/*
 * A layout holding a text editor and a clear button, used as the body of an alert dialog to
 * collect one string. After inflation it binds the child views, focuses the editor and shows the
 * soft keyboard after a short delay. Every edit re-checks the minimum length and enables or
 * disables the dialog's positive button, so setAlertDialog must be called once the dialog's
 * buttons exist. confirmInput checks the regular expression and a byte-length maximum, showing a
 * toast and returning early on failure. Only when both pass does it hand the text to the listener.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;

public class InputViewInDialog extends LinearLayout {

    /**
     * Receives the editor text only after confirmInput's pattern and length checks have passed.
     */
    public interface InputListener {
        public void onInputConfirmed(String value);
    }

    @BindView(R.id.common_input_view_in_dialog_editor)
    EditText mEditor;
    @BindView(R.id.common_input_view_in_dialog_clear)
    ImageView mClear;

    private InputListener listener;

    private MLAlertDialog alertDialog;

    /**
     * minLength counts characters and only gates the positive button; maxLength counts UTF-8 bytes
     * and is only checked in confirmInput.
     */
    private int minLength = 1; // 默认最小输入一个字符
    private int maxLength = Integer.MAX_VALUE;

    private String regularExpression;

    public InputViewInDialog(Context context) {
        super(context);
    }

    public InputViewInDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come first because the listeners below use mEditor and mClear.
        ButterKnife.bind(this);
        mEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateConfirmButton();
            }
        });
        mEditor.requestFocus();
        /*
         * 200ms后强制弹出输入法
         */
        final Timer timer = new Timer();
        // The task cancels its own timer when it runs, so it fires once and the timer's thread
        // ends.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager service = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                service.showSoftInput(mEditor, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
        mClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, so the confirm button is re-evaluated
                // and disabled while minLength is at least 1.
                mEditor.setText(null);
            }
        });
    }

    public void setContent(String hint, String prefilledValue, InputListener inputListener) {
        if (hint != null) {
            mEditor.setHint(hint);
        }
        if (prefilledValue != null) {
            mEditor.setText(prefilledValue);
            mEditor.setSelection(prefilledValue.length());
        }
        // The listener is replaced even when null, in which case confirmInput returns without
        // doing anything.
        this.listener = inputListener;
    }

    public void setMinInputLength(int minLength) {
        // Also resets the maximum to unlimited, dropping any earlier maximum.
        setLengthRange(minLength, Integer.MAX_VALUE);
    }

    public void setMaxInputLength(int maxLength) {
        // Also resets the minimum to 1, dropping any earlier setMinInputLength.
        setLengthRange(1, maxLength);
    }

    public void setLengthRange(int minLength, int maxLength) {
        // An inverted range is ignored and both bounds keep their old values; for example,
        // setLengthRange(5, 3) changes nothing.
        if (maxLength < minLength)
            return;

        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    public void setRegularExpression(String regularExpression) {
        this.regularExpression = regularExpression;
    }

    public void setAlertDialog(MLAlertDialog dialog) {
        this.alertDialog = dialog;
        // Applies the length rule at once so the button state matches any prefilled text.
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        if (alertDialog == null)
            return;
        TextView tv = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // getButton gives null until the dialog has created its buttons; the button is then left
        // untouched.
        if (tv == null)
            return;
        String sText = mEditor.getText().toString();
        // Example: with minLength 1, empty text disables the button and "a" enables it.
        if (sText.length() < minLength) {
            tv.setEnabled(false);
        } else
            tv.setEnabled(true);
    }

    public void confirmInput(DialogInterface dialog) {
        if (listener == null)
            return;
        String text = mEditor.getText().toString();
        // A null or empty pattern skips the check; otherwise String.matches requires the whole
        // text to match, not just a part.
        if (!TextUtils.isEmpty(regularExpression)) {
            if (!text.matches(regularExpression)) {
                Toast.makeText(getContext(), R.string.common_input_not_regular, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Example: with maxLength 6, "abcdef" is 6 bytes and passes, while three CJK characters
        // take 9 bytes in UTF-8 and are rejected.
        byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
        if (bytes.length > maxLength) {
            Resources resources = getResources();
            String maxLengthStr = resources.getQuantityString(
                    R.plurals.common_input_too_long,
                    maxLength, maxLength);
            Toast.makeText(getContext(), maxLengthStr, Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog passed in must be an MLAlertDialog, or this cast throws ClassCastException.
        MLAlertDialog mlDialog = (MLAlertDialog) dialog;
        mlDialog.setInverseBackground(true);

        listener.onInputConfirmed(text);
    }

}
