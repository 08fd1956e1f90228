/*
 * Shows the bootstrap step where the user names the router. The editor is prefilled from the
 * shared BootstrapConstants name plus any saved suffix, and a text watcher keeps the next button
 * enabled only while the text is non-empty. onNext checks the name's UTF-8 size, then stores the
 * name back into BootstrapConstants and starts CheckWanModeActivity. onPrev returns
 * RESULT_CANCELED to the caller, and the static nameScreenOpen flag stays true from onCreate until
 * onDestroy.
 */
package com.xiaomi.router.account.bootstrap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.widget.dialog.BottomButtonV6;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

import java.nio.charset.Charset;

public class NameActivity extends BootstrapBaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.bootstrap_name_input_container)
    LinearLayout mInputContainer;

    @BindView(R.id.bootstrap_name_editor)
    EditText mEditor;

    @BindView(R.id.bootstrap_name_error)
    TextView mError;

    @BindView(R.id.bootstrap_name_next_button)
    BottomButtonV6 mNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BootstrapConstants.nameScreenOpen = true;
        AnalyticsUtils.recordEvent(this, "basic_bootstrap_router");
        setContentView(R.layout.bootstrap_name_activity);
        // Must follow setContentView, because binding looks up the views in the layout that was
        // just set.
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.bootstrap_title_set_router));
        // A caller can pass key_no_back as true to leave the title bar without a return button;
        // when the extra is absent, the button is shown.
        if (!getIntent().getBooleanExtra("key_no_back", false)) {
            mTitleBar.showReturnButton();
        }

        TextWatcher w = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        };

        String name = BootstrapConstants.routerName;
        String nameSuffix = BootstrapConstants.savedNameSuffix;
        // The suffix is appended after the common_concat_s separator only when it is non-empty;
        // otherwise the bare router name is used.
        if (!TextUtils.isEmpty(nameSuffix)) {
            name = name.concat(getString(R.string.common_concat_s)).concat(nameSuffix);
        }
        mEditor.setText(name);
        mEditor.setSelection(name.length());
        // The watcher is added after setText, so prefilling does not fire it; the direct
        // updateNextButton call below sets the starting button state instead.
        mEditor.addTextChangedListener(w);
        updateNextButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BootstrapConstants.nameScreenOpen = false;
    }

    private void updateNextButton() {
        String name = mEditor.getText().toString();
        if (TextUtils.isEmpty(name)) {
            mNext.setEnabled(false);
        } else {
            mNext.setEnabled(true);
        }
    }

    private void showInputError(String error) {
        // A non-empty message switches the input box to its error background and shows the text. A
        // null or empty message restores the normal background and hides the text with INVISIBLE,
        // so the layout keeps its space.
        if (!TextUtils.isEmpty(error)) {
            mInputContainer.setBackgroundResource(R.drawable.common_inputbox_error_bg);
            mError.setText(error);
            mError.setVisibility(View.VISIBLE);
        } else {
            mInputContainer.setBackgroundResource(R.drawable.common_inputbox_normal_bg);
            mError.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.bootstrap_name_prev_button)
    public void onPrev() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.bootstrap_name_next_button)
    public void onNext() {
        String name = mEditor.getText().toString();
        // The limit counts UTF-8 bytes, not characters. ASCII letters take one byte each, so 24
        // fit, while most Chinese characters take three, so 8 fit (24 bytes) and 9 fail (27
        // bytes).
        if (name.getBytes(Charset.forName("UTF-8")).length > 24) { //是否超过了24
            showInputError(getResources().getQuantityString(R.plurals.bootstrap_name_too_long, 24, 24));
        } else {
            // Clears any error left over from an earlier over-long attempt.
            showInputError(null);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(mEditor.getWindowToken(), 0);

            BootstrapConstants.routerName = mEditor.getText().toString();

            Intent intent = new Intent(this, CheckWanModeActivity.class);  //启动Activity--判断网络
            startActivityForResult(intent, 304);
        }

    }
}
