/*
 * Reacts to a gallery selection by marking the chosen page's border as selected, setting the rule
 * text and swapping the content list to that condition's adapter. The chosen adapter is also
 * stored as the activity's contentAdapter.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.xiaomi.router.R;
import com.xiaomi.router.common.log.MyLog;

class StartConditionItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final StartConditionActivity activity;

    StartConditionItemSelectedListener(StartConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // view is the selected page that MyPagerAdapter inflated, so the border id is looked up
        // inside that page.
        View v = view.findViewById(R.id.start_condition_type_item_choose_border);
        v.setSelected(true);

        MyLog.d("position = " + position);

        int ruleStringId;
        BaseAdapter adapter;

        // Positions follow MyPagerAdapter's icon order, with 0 as click, 1 as timer and 2 as
        // arrival; any position above 2 falls to the departure list.
        if (position == 0) {
            ruleStringId = R.string.smarthome_scene_start_condition_when_click_execute;
            adapter = activity.clickAdapter;

        } else if (1 == position) {
            ruleStringId = R.string.smarthome_scene_start_condition_when_time_is;
            adapter = activity.timerAdapter;
        } else if (2 == position) {
            ruleStringId = R.string.smarthome_scene_start_condition_when_connector_goes_into_network;
            adapter = activity.connectAdapter;
        } else {
            ruleStringId = R.string.smarthome_scene_start_condition_when_connector_leaves_network;
            adapter = activity.disConnectAdapter;
        }
        activity.mStartCondition.setText(ruleStringId);
        // Stored so onActivityResult can refresh whichever list is showing when the timer screen
        // returns.
        activity.contentAdapter=adapter;
        activity.mContentListView.setAdapter(activity.contentAdapter);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        MyLog.d("onNothingSelected ");
    }
}
