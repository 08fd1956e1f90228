/*
 * One switch listener shared by every row: it reads the rule from the switch's tag and sends
 * updateTimer with the new enabled state, keeping the rule's mac, id, frequency and times, while a
 * modal progress dialog is shown.
 */
package com.xiaomi.router.module.parentcontrol;

import android.widget.CompoundButton;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.file.mediafilepicker.UiUtil;

class ParentControlSettingActivity$ParentControlAdapter$1 implements CompoundButton.OnCheckedChangeListener {
    final ParentControlSettingActivity$ParentControlAdapter adapter;
    final ParentControlSettingActivity activity;

    ParentControlSettingActivity$ParentControlAdapter$1(ParentControlSettingActivity$ParentControlAdapter adapter, ParentControlSettingActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        Object tag = buttonView.getTag();
        // getView sets the tag; a switch without a rule tag has nothing to send, so the toggle is
        // silently undone.
        if(tag != null && tag instanceof SystemResponseData.ParentControlTimerData) {
            adapter.activity.progressDialog.setMessage(adapter.activity.getString(R.string.common_modifying_hint_message));
            adapter.activity.progressDialog.show();
            SystemResponseData.ParentControlTimerData data = (SystemResponseData.ParentControlTimerData)tag;
            // The button and the new state go to the result callback so that a failure reverts
            // exactly this switch.
            ParentControlManager.getInstance().updateTimer(data.mac, data.id, checked, data.frequency, data.time.from, data.time.to, new ParentControlSettingActivity$ParentControlAdapter$1$1(this, buttonView, checked));
        } else {
            UiUtil.setCheckedSilently(buttonView, !checked, adapter.checkListener);
        }

    }
}
