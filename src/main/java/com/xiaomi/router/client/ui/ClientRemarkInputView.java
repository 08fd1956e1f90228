/*
 * Hosts the text field of a rename dialog for a client's remark: it validates the typed name and
 * passes it to a callback. Views are looked up in onFinishInflate, so init (or setup) must be
 * called after inflation. init then supplies the callback, the dialog and the starting text. Every
 * text change re-checks whether the dialog's positive button should be enabled, and onConfirm is
 * meant to be called from that button's handler.
 */
package com.xiaomi.router.client.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

public class ClientRemarkInputView extends LinearLayout {
    private EditText mEditText;
    private View mClearView;
    private RenameInterface mRenameInterface = null;
    private MLAlertDialog mAlertDialog;

    public interface RenameInterface {
        void onRename(String text);
    }

    public ClientRemarkInputView(Context context) {
        super(context);
    }

    public ClientRemarkInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs a non-null defaultName and an inflated view, since it reads defaultName.length() and
     * writes to mEditText.
     */
    public void init(RenameInterface renameInterface, MLAlertDialog alertDialog, String defaultName) {
        mRenameInterface = renameInterface;
        mAlertDialog = alertDialog;
        mEditText.setText(defaultName);
        // Puts the cursor after the last character; for "Phone" the selection index is 5.
        mEditText.setSelection(defaultName.length());
        updateConfirmEnabled();
    }

    public void setup(RenameInterface renameInterface, MLAlertDialog alertDialog, String defaultName) {
        init(renameInterface, alertDialog, defaultName);
    }

    /**
     * Does nothing when no callback was given. An empty name or one over 30 characters sets an
     * error on the field; for example, 31 characters fails and exactly 30 passes.
     */
    public void onConfirm(DialogInterface dialog) {
        if (null == mRenameInterface) {
            return;
        }

        String s = mEditText.getText().toString();
        if (TextUtils.isEmpty(s)) {
            mEditText.setError(getContext().getString(R.string.back_name_less_limit_not_null));
        } else if (s.length() > 30) {
            mEditText.setError(getContext().getString(R.string.back_name_less_limit_30));
        } else {
            ((MLAlertDialog) dialog).setAutoDismiss(true);
            // Only valid input switches the dialog to auto-dismiss before the callback runs.
            mRenameInterface.onRename(s);
        }
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Returns early when the dialog reports no positive button, so calling this before the buttons
     * exist changes nothing.
     */
    private void updateConfirmEnabled() {
        TextView okBtn = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (okBtn == null)
            return;
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            okBtn.setEnabled(false);
        } else
            okBtn.setEnabled(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mEditText = (EditText) findViewById(R.id.client_remark_input_view_edit);
        mClearView = findViewById(R.id.client_remark_input_view_clear);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the OK button disabled whenever the field becomes empty, including after
                // the clear view is tapped.
                updateConfirmEnabled();
            }
        });

        mEditText.requestFocus();

        // Waits 200 ms before forcing the soft keyboard open for the focused field.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task means the timer fires only once and its thread is
                // released.
                timer.cancel();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
            }
        }, 200);

        mClearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both the text and any validation error left by onConfirm.
                mEditText.setText(null);
                mEditText.setError(null);
            }
        });
    }
}
