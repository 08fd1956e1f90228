/*
 * Edits a static WAN address (IP, mask, gateway and two DNS servers) and submits it through the
 * base API settings flow. Once the activity exists, the fields are filled from any existing
 * detail. Text watchers keep the confirm button enabled while any of the first four fields has
 * text. validate checks the addresses before a save, buildParams turns the fields into request
 * pairs, and on a completed save the field values are copied into detail, which is passed to
 * finishWithDetail.
 */
package com.xiaomi.router.setting.wan;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fragment for setting WanMode as static IP address.
 */
public class StaticFragment extends ApiSettingFragment {

    @BindView(R.id.wan_static_ip)
    EditText mIp;

    @BindView(R.id.wan_static_mask)
    EditText mMask;

    @BindView(R.id.wan_static_gateway)
    EditText mGateway;

    @BindView(R.id.wan_static_dns1)
    EditText mDns1;

    @BindView(R.id.wan_static_dns2)
    EditText mDns2;

    private Unbinder unbinder;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.wan_static_fragment, container, false);
        // The unbinder is kept so onDestroyView can release the views bound here.
        unbinder = ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // detail comes from the base class; when it is null the fields stay empty, and hasChanges
        // then treats any typed text as a change.
        if (detail != null) {
            mIp.setText(detail.ipaddr);
            mMask.setText(detail.netmask);
            mGateway.setText(detail.gateway);
            mDns1.setText(detail.getDns1());
            mDns2.setText(detail.getDns2());
        }

        // Only afterTextChanged does anything: every finished edit re-evaluates the confirm
        // button.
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
        // The second DNS field gets no watcher, so its text plays no part in the button state.
        mIp.addTextChangedListener(textWatcher);
        mMask.addTextChangedListener(textWatcher);
        mGateway.addTextChangedListener(textWatcher);
        mDns1.addTextChangedListener(textWatcher);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, so no view access may follow this call.
        unbinder.unbind();
    }

    private void updateConfirmState() {
        // The button is disabled only when all four watched fields are empty; one filled field,
        // such as just the IP, enables it even though validate may still reject the input.
        if (TextUtils.isEmpty(mIp.getText())
                && TextUtils.isEmpty(mMask.getText())
                && TextUtils.isEmpty(mGateway.getText())
                && TextUtils.isEmpty(mDns1.getText())) {
            mConfirm.setEnabled(false);
        } else {
            mConfirm.setEnabled(true);
        }
    }

    @Override
    protected void submit() {
        save(new ApiSaveCallback() {

            @Override
            public void onComplete() {
                hideProgress();

                // With no prior detail, a new one is built and marked with the static WAN type
                // before the field values are copied in.
                if (detail == null) {
                    detail = new SystemResponseData.WanInfo.Detail();
                    detail.wanType = "static";
                }

                // An empty field is stored as "" rather than keeping the old value.
                detail.ipaddr = TextUtils.isEmpty(mIp.getText()) ? "" : mIp.getText().toString();
                detail.netmask = TextUtils.isEmpty(mMask.getText()) ? "" : mMask.getText().toString();
                detail.gateway = TextUtils.isEmpty(mGateway.getText()) ? "" : mGateway.getText().toString();

                String dns1 = TextUtils.isEmpty(mDns1.getText()) ? "" : mDns1.getText().toString();
                String dns2 = TextUtils.isEmpty(mDns2.getText()) ? "" : mDns2.getText().toString();
                // Both DNS values go through setDns together, and an empty DNS 2 is passed as "".
                detail.setDns(dns1, dns2);
                finishWithDetail(detail);
            }
        });
    }

    @Override
    protected boolean validate() {
        // Checks run in the order IP, mask, gateway, DNS; the first failure shows one toast naming
        // that field and returns false.
        if (!WanHelper.isValidIp(mIp.getText().toString())) {
            Toast.makeText(activity,
                    getString(R.string.wan_address_not_legal, getString(R.string.wan_static_ip)),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!WanHelper.isValidIp(mMask.getText().toString())) {
            Toast.makeText(activity,
                    getString(R.string.wan_address_not_legal, getString(R.string.wan_static_mask)),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!WanHelper.isValidIp(mGateway.getText().toString())) {
            Toast.makeText(activity,
                    getString(R.string.wan_address_not_legal, getString(R.string.wan_static_gateway)),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // DNS 1 is required and must be a valid address; DNS 2 is checked only when it has text,
        // so an empty DNS 2 passes.
        if (!WanHelper.isValidIp(mDns1.getText().toString())
                || (!TextUtils.isEmpty(mDns2.getText()) && !WanHelper.isValidIp(mDns2.getText().toString()))) {
            Toast.makeText(activity,
                    getString(R.string.wan_address_not_legal, getString(R.string.wan_dns)),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected boolean hasChanges() {
        String ip = mIp.getText().toString();
        String mask = mMask.getText().toString();
        String gateway = mGateway.getText().toString();
        String dns1 = mDns1.getText().toString();
        String dns2 = mDns2.getText().toString();

        // With an existing detail, any field whose text differs from its stored value counts as a
        // change.
        if (detail != null) {
            return !StringUtils.textEquals(ip, detail.ipaddr)
                    || !StringUtils.textEquals(mask, detail.netmask)
                    || !StringUtils.textEquals(gateway, detail.gateway)
                    || !StringUtils.textEquals(dns1, detail.getDns1())
                    || !StringUtils.textEquals(dns2, detail.getDns2());
        } else {
            // Without a detail, any non-empty field counts as a change.
            return !TextUtils.isEmpty(ip)
                    || !TextUtils.isEmpty(mask)
                    || !TextUtils.isEmpty(gateway)
                    || !TextUtils.isEmpty(dns1)
                    || !TextUtils.isEmpty(dns2);
        }
    }

    @Override
    protected List<NameValuePair> buildParams() {
        List<NameValuePair> params = new ArrayList<>(3);
        // The WAN type, IP, mask and gateway are always sent. The DNS keys are added only when
        // their fields have text, so an empty DNS 2 yields no dns2 pair.
        params.add(new BasicNameValuePair("wanType", "static"));
        params.add(new BasicNameValuePair("staticIp", mIp.getText().toString()));
        params.add(new BasicNameValuePair("staticMask", mMask.getText().toString()));
        params.add(new BasicNameValuePair("staticGateway", mGateway.getText().toString()));
        if (!TextUtils.isEmpty(mDns1.getText())) {
            params.add(new BasicNameValuePair("dns1", mDns1.getText().toString()));
        }
        if (!TextUtils.isEmpty(mDns2.getText())) {
            params.add(new BasicNameValuePair("dns2", mDns2.getText().toString()));
        }
        return params;
    }
}
