package com.xiaomi.router.module.mesh.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ViewUtils;

public class MeshManualInputFragment extends BaseMeshFragment {
  @BindView(R.id.bootstrap_wifi_ssid_editor) EditText mSsidEditor;
  @BindView(R.id.bootstrap_wifi_password_editor) EditText mPasswordEditor;
  @BindView(R.id.bootstrap_wifi_password_toggle) ToggleButton mPasswordToggle;
  @BindView(R.id.tv_tip) TextView mTip;
  @BindView(R.id.bootstrap_wifi_button) TextView mButton;

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    View view = inflater.inflate(R.layout.fragment_mesh_manual_input_layout, container, false);
    ButterKnife.bind(this, view);
    titleBar.setTitle(getString(R.string.mesh_tuozhan_hele2));
    return view;
  }

  @Override
  protected void initData(Bundle bundle) {

  }

  @Override
  protected void onDialogCancel() {
    setupTipText();

    TextWatcher filterWatchListener = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        onBleEnabled();
      }
    };

    ViewUtils.bindPasswordToggle(mPasswordEditor, mPasswordToggle, filterWatchListener);

    onBleEnabled();
  }

  private void onBleEnabled() {
    if (isInputInvalid()) {
      mButton.setEnabled(false);
    } else {
      mButton.setEnabled(true);
    }
  }

  // Invalid when the SSID is empty or the password is shorter than 8 characters
  private boolean isInputInvalid() {
    boolean m_ssidInvalid = TextUtils.isEmpty(mSsidEditor.getText().toString());
    String password = mPasswordEditor.getText().toString();
    boolean mPasswordInvalid = TextUtils.isEmpty(password) || password.length() < 8;
    return (m_ssidInvalid || mPasswordInvalid);
  }

  @OnClick(R.id.bootstrap_wifi_button)
  public void onFinish() {
    String ssid = mSsidEditor.getText().toString();
    String password = mPasswordEditor.getText().toString();
    if (!password.matches("[\\u0000-\\u007F]*$")) {
      mPasswordEditor.setError(activity.getString(R.string.setting_prompt_router_pwd_invalid));
    } else if (ssid.isEmpty() || password.isEmpty()) {
      Toast.makeText(activity, getString(R.string.mesh_input_tip), Toast.LENGTH_SHORT).show();
    } else {
      activity.manualInputState = "1";
      activity.manualSsid = ssid;
      activity.manualPassword = password;
      navigateTo(STEP_EXTEND_PASSWORD);
    }
  }

  private void setupTipText() {
    mTip.setTextColor(getResources().getColor(R.color.white));
    String firstSpan = getResources().getString(R.string.mesh_tuozhan_hele1);
    String secondSpan = getResources().getString(R.string.mesh_tuozhan_hele4);
    SpannableString span = new SpannableString(firstSpan + secondSpan);
    // The second part of the tip is a link that leaves manual input
    span.setSpan(new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        activity.switchedFromManualInput = true;
        activity.manualInputState = "0";
        navigateTo(STEP_CREATE_NEW);
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(getResources().getColor(R.color.common_textcolor_5));
        ds.setUnderlineText(false);
      }
    }, firstSpan.length(), (firstSpan + secondSpan).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    mTip.setText(span);
    mTip.setMovementMethod(LinkMovementMethod.getInstance());
    mTip.setHighlightColor(Color.TRANSPARENT);
  }

  @Override
  public int getStepIndex() {
    return 20;
  }

  @Override
  public void onStepShown() {

  }
}
