package com.xiaomi.router.file.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.ui.ListCategoryView;

/**
 * The name field of the create-folder dialog, with a button that clears it. The dialog it is
 * attached to stays open on its buttons, so that a rejected name can be shown with an error; the
 * caller closes it once the name is accepted.
 */
public class CreateFolderInputView extends LinearLayout {

    private EditText editText;
    private ImageView clearButton;
    private MLAlertDialog dialog;
    private ListCategoryView categoryView;

    public CreateFolderInputView(Context context) {
        super(context);
    }

    public CreateFolderInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = (EditText) findViewById(R.id.file_create_folder_input_view_edit);
        clearButton = (ImageView) findViewById(R.id.file_create_folder_input_view_clear);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(null);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                editText.setError(null);
            }
        });
    }

    public String getInput() {
        return editText.getText().toString();
    }

    public void setError(String error) {
        editText.setError(error);
        editText.requestFocus();
    }

    /**
     * Keeps the dialog and shows it when it is not showing yet.
     */
    public void attachDialog(MLAlertDialog dialog) {
        setDialog(dialog);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setDialog(MLAlertDialog dialog) {
        this.dialog = dialog;
        dialog.setAutoDismiss(false);
    }

    /**
     * Joins the input to the list whose current folder gets the new folder, and shows the dialog.
     */
    public void init(ListCategoryView categoryView, MLAlertDialog dialog) {
        this.categoryView = categoryView;
        attachDialog(dialog);
    }

    /**
     * Creates the folder named in the input and closes the dialog; an empty name keeps the dialog
     * open with an error.
     */
    public void confirm(DialogInterface dialog) {
        String name = getInput().trim();
        if (TextUtils.isEmpty(name)) {
            setError(getContext().getString(R.string.file_menu_create_folder_name_empty));
            return;
        }
        categoryView.openPath(name);
        dialog.dismiss();
    }
}
