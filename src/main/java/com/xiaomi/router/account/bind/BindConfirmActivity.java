/*
 * Screen where the user types text to bind the router whose IP arrives in the launching intent.
 * The confirm button stays disabled while the field is empty. Tapping it hides the keyboard, shows
 * a non-cancelable loading dialog and starts a BindExecutor router init check with the IP and the
 * typed text. On success the router id and name go back to the caller with RESULT_OK and the
 * screen closes. On error the dialog is dismissed, a toast is shown and the user stays on the
 * screen.
 */
package com.xiaomi.router.account.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.dialog.LoadingDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

import java.util.HashMap;

public class BindConfirmActivity extends BaseBindActivity {

  @BindView(R.id.title_bar)
  TitleBar mTitleBar;

  @BindView(R.id.bind_confirm_editor)
  EditText mEditor;
  @BindView(R.id.bind_confirm_toggle)
  ToggleButton mToggle;
  @BindView(R.id.bind_confirm_button)
  TextView mButton;

  private String routerIp;
  private LoadingDialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bind_confirm_activity);
    ButterKnife.bind(this);

    // Read once here and passed as-is to BindExecutor on every confirm.
    routerIp = getIntent().getStringExtra("key_router_ip");

    mTitleBar.setTitle(getString(R.string.bind_confirm_title)).showReturnButton();
    // The watcher re-evaluates the button after every edit; of its three methods, only
    // afterTextChanged does anything.
    ViewUtils.bindPasswordToggle(mEditor, mToggle, new TextWatcher() {
      public void afterTextChanged(Editable s) {
        updateConfirmButton();
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });

    progressDialog = new LoadingDialog(this);
    progressDialog.setIndeterminate(true);
    // Not cancelable, so the user cannot dismiss it mid-request; only the BindExecutor callbacks
    // dismiss it.
    progressDialog.setCancelable(false);

    // Sets the initial state, because the watcher reacts only to later edits; with empty text the
    // button starts disabled.
    updateConfirmButton();

    HashMap<String, String> map = new HashMap<>();
    // fromMain is not declared in this class; the event records which entry path opened the
    // screen.
    map.put("source", fromMain ? "from_main" : "from_bootstrap");
    AnalyticsUtils.trackEventWithMap(this, "basic_bind_router", map);
  }

  private void updateConfirmButton() {
    // Whitespace-only text such as " " counts as non-empty and enables the button.
    boolean enable = !TextUtils.isEmpty(mEditor.getText().toString());
    mButton.setEnabled(enable);
  }

  @OnClick(R.id.bind_confirm_button)
  public void onConfirm() {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(mEditor.getWindowToken(), 0);

    progressDialog.setMessage(getString(R.string.bind_waiting));
    progressDialog.show();

    new BindExecutor(routerIp, mEditor.getText().toString(), new BindExecutor.BindCallback() {
      @Override
      public void onSuccess(String routerId, String routerName) {
        // The callback can arrive after the screen has closed, and then the dialog and result are
        // left untouched.
        if (isActivityDestroyed() || isFinishing()) {
          return;
        }
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }

        Intent intent = new Intent();
        intent.putExtra("result_router_id", routerId);
        intent.putExtra("result_router_name", routerName);
        setResult(RESULT_OK, intent);
        finish();
      }

      @Override
      public void onError(BindExecutor.Error error) {
        if (isActivityDestroyed() || isFinishing()) {
          return;
        }
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }

        // A token failure gets its own login-failed message, and every other Error shows the
        // generic bind failure.
        if (error == BindExecutor.Error.ERROR_GET_TOKEN) {
          Toast.makeText(BindConfirmActivity.this, R.string.bind_login_failed, Toast.LENGTH_SHORT)
              .show();
        } else {
          Toast.makeText(BindConfirmActivity.this, R.string.bind_failed, Toast.LENGTH_SHORT).show();
        }
      }
    }).checkRouterInitStatus();
  }
}
