/*
 * Supplies the single timer row. When the scene already starts on a timer, the row shows the tick
 * and the text describeTimer builds from the stored timer. Otherwise it shows a prompt. A tap
 * opens the timer screen rather than choosing directly.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.smarthome.SmartHomeSceneTimerActivity;

class ListTimerAdapter extends BaseAdapter {

    @InjectView(R.id.start_condition_item_content)
    TextView mContent;
    @InjectView(R.id.start_condition_content_item_selected_flag)
    ImageView mSelectedFlag;

    final StartConditionActivity activity;

    ListTimerAdapter(StartConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Exactly one row, so position 0 is the only one getView receives.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = activity.getLayoutInflater().inflate(R.layout.artistbug_setlist_item_for_smarthome_v2, null);
        }
        ButterKnife.inject(this, v);
        // Cleared before each bind so a recycled view never keeps a stale tick.
        mSelectedFlag.setVisibility(View.INVISIBLE);

        // 更新text
        if (position == 0) {
            // On a first visit the prompt shows even when a timer launch already exists, and no
            // tick appears.
            if (!activity.firstIn) {
                if (null != activity.scene.launch && activity.scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.TIMER) {
                    mSelectedFlag.setVisibility(View.VISIBLE);
                    mContent.setText(SmartHomeSceneTimerActivity.describeTimer(activity.context, activity.scene.launch.timer));
                } else {
                    mContent.setText(R.string.smarthome_scene_start_condition_when_set_time);
                }
            } else {
                mContent.setText(R.string.smarthome_scene_start_condition_when_set_time);
            }
            // The listener is set only on row 0, the one row there is.
            v.setOnClickListener(new ListTimerAdapterClickListener(this));
        }
        return v;
    }
}
