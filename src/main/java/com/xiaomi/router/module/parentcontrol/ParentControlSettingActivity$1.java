/*
 * Item-click listener that opens the time-rule editor for the tapped rule, passing the rule as the
 * serializable extra "data".
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class ParentControlSettingActivity$1 implements AdapterView.OnItemClickListener {
    final ParentControlSettingActivity activity;

    ParentControlSettingActivity$1(ParentControlSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ParentControlTimeActivity.class);
        intent.putExtra("data", (Serializable)activity.rules.get(position));
        // Request code 4001 matches onActivityResult, which refreshes the list on RESULT_OK.
        activity.startActivityForResult(intent, 4001);
    }
}
