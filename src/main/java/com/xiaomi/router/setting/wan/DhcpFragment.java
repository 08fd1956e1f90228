/*
 * Edits the DHCP WAN setting, where DNS is either automatic or two manually typed server
 * addresses. selectedConfigType drives the screen: updateViews maps it to the label and to the DNS
 * container's visibility. validate, buildParams, submit and updateConfirmState read that
 * visibility rather than the number. The starting mode comes from whether the stored detail has a
 * first DNS entry, and the confirm button stays disabled while manual mode has an empty first DNS.
 * After a save, submit writes the chosen DNS into detail and passes it to finishWithDetail.
 */
package com.xiaomi.router.setting.wan;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.KeyboardUtils;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.common.widget.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DhcpFragment extends WanDetailFragment {

    @BindView(R.id.wan_dhcp_config_type)
    TextView mConfigType;
    @BindView(R.id.wan_dhcp_dns_container)
    LinearLayout mDnsContainer;
    @BindView(R.id.wan_dhcp_dns1)
    EditText mDns1;
    @BindView(R.id.wan_dhcp_dns2)
    EditText mDns2;
    // The confirm button is WanSettingFragment.mConfirm, which the binding sets.

    private Unbinder unbinder;

    /**
     * updateViews keeps this value and the DNS container's visibility in step.
     */
    private int selectedConfigType; // 0 for auto config, 1 for manual

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wan_dhcp_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-empty stored first DNS selects manual mode; a null detail or an empty DNS selects
        // auto. So updateViews(true) can only reach detail in manual mode, and it does so only
        // when detail is non-null.
        if (detail != null && !TextUtils.isEmpty(detail.getDns1())) {
            selectedConfigType = 1;
        } else {
            selectedConfigType = 0;
        }
        updateViews(true);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmState();
            }
        };
        // Only the first DNS field is watched because only it gates the button. The watcher is
        // added after updateViews fills the fields, so that prefill does not fire it; updateViews
        // calls updateConfirmState itself.
        mDns1.addTextChangedListener(textWatcher);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields and removes the config row's click listener, so the views must
        // not be used after this.
        unbinder.unbind();
    }

    @OnClick(R.id.wan_dhcp_config_type)
    void onConfig() {
        KeyboardUtils.hideSoftInput(mDns1);
        String[] items = {getString(R.string.wan_dhcp_config_auto), getString(R.string.wan_dhcp_config_manual)};
        // Preselects manual when the type is 1, otherwise auto.
        int index = 1 == selectedConfigType ? 1 : 0;

        CommonDialog.Builder builder = new CommonDialog.Builder(activity).setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any index other than 0 or 1 leaves the type unchanged. The views then refresh
                // with initExtra false, so typed DNS text survives switching to auto and back.
                if (which == 0) {
                    selectedConfigType = 0;
                } else if (which == 1) {
                    selectedConfigType = 1;
                }
                updateViews(false);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void submit() {
        saveWithCallback(new SaveCallback() {
            @Override
            public void onSaved() {
                hideProgress();
                // With no stored detail, a new one with wanType "dhcp" is created, so
                // finishWithDetail always receives a non-null object.
                if (detail == null) {
                    detail = new SystemResponseData.WanInfo.Detail();
                    detail.wanType = "dhcp";
                }
                // Auto mode stores empty strings, which onActivityCreated and hasChanges later
                // read as auto.
                if (mDnsContainer.getVisibility() == View.GONE) {
                    detail.setDns("", "");
                } else {
                    // Null or empty text becomes "", so setDns never gets null from here.
                    String dns1 = TextUtils.isEmpty(mDns1.getText()) ? "" : mDns1.getText().toString();
                    String dns2 = TextUtils.isEmpty(mDns2.getText()) ? "" : mDns2.getText().toString();
                    detail.setDns(dns1, dns2);
                }
                finishWithDetail(detail);
            }
        });
    }

    @Override
    protected boolean validate() {
        if (mDnsContainer.getVisibility() == View.VISIBLE) {
            if (!WanHelper.isValidIp(mDns1.getText().toString())
                    || (!TextUtils.isEmpty(mDns2.getText()) && !WanHelper.isValidIp(mDns2.getText().toString()))) {
                Toast.makeText(activity, getString(R.string.wan_address_not_legal, getString(R.string.wan_dns)), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean hasChanges() {
        if (detail != null) {
            // Derives the stored mode the same way onActivityCreated does: an empty first DNS is
            // 0, anything else is 1.
            int originConfigType = TextUtils.isEmpty(detail.getDns1()) ? 0 : 1;
            // && binds tighter than ||, so a mode switch alone counts as a change, and in manual
            // mode either DNS differing from the stored value does too. Example: stored first DNS
            // empty (mode 0) and the user picks manual (1), which is a change whatever the fields
            // hold.
            return selectedConfigType != originConfigType
                    || mDnsContainer.getVisibility() == View.VISIBLE && (
                    !StringUtils.isEqual(mDns1.getText().toString(), detail.getDns1())
                            || !StringUtils.isEqual(mDns2.getText().toString(), detail.getDns2()));
        } else {
            // With no stored detail, only choosing manual counts as a change.
            return selectedConfigType != 0;
        }
    }

    @Override
    protected boolean handleUnchangedExit() {
        // Returns true whenever detail is null, whether it submitted or only showed the toast;
        // with detail present it returns false.
        if (detail == null) {
            // 首次配置，dhcp默认不用点击确定
            if (!RouterBridge.getInstance().isRouterOnline(RouterBridge.getInstance().getRouterInfo().routerPrivateId)) {
                Toast.makeText(activity, R.string.wan_info_update_condition, Toast.LENGTH_SHORT).show();
            } else {
                submit();
            }
            return true;
        }
        return false;
    }

    @Override
    protected List<NameValuePair> buildParams() {
        // Capacity 3 fits the most pairs added: wanType plus two DNS entries.
        List<NameValuePair> pairs = new ArrayList<>(3);
        pairs.add(new BasicNameValuePair("wanType", "dhcp"));
        // Auto mode sends only wanType; in manual mode an empty second DNS is left out rather than
        // sent blank.
        if (mDnsContainer.getVisibility() == View.VISIBLE) {
            if (!TextUtils.isEmpty(mDns1.getText())) {
                pairs.add(new BasicNameValuePair("dns1", mDns1.getText().toString()));
            }
            if (!TextUtils.isEmpty(mDns2.getText())) {
                pairs.add(new BasicNameValuePair("dns2", mDns2.getText().toString()));
            }
        }
        return pairs;
    }

    private void updateConfirmState() {
        // The button is disabled only in manual mode with an empty first DNS; auto mode always
        // enables it.
        if (mDnsContainer.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mDns1.getText())) {
            mConfirm.setEnabled(false);
        } else {
            mConfirm.setEnabled(true);
        }
    }

    private void updateViews(boolean initExtra) {
        if (selectedConfigType == 0) {
            mConfigType.setText(R.string.wan_dhcp_config_auto);
            mDnsContainer.setVisibility(View.GONE);
        } else {
            mConfigType.setText(R.string.wan_dhcp_config_manual);
            mDnsContainer.setVisibility(View.VISIBLE);
            // initExtra is true only from onActivityCreated, where manual mode implies a non-null
            // detail; the dialog passes false, so typed text is kept.
            if (initExtra) {
                mDns1.setText(detail.getDns1());
                mDns2.setText(detail.getDns2());
            }
        }
        // Runs after the visibility change because updateConfirmState tests the container's
        // visibility.
        updateConfirmState();
    }
}
