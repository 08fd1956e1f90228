/*
 * Lists the activity's filtered client devices for a start-on-arrival condition, one row per
 * device showing its name. A tick marks the device that the scene's go-home launch already names.
 * Each row gets a listener holding its own device.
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

class ListConnectAdapter extends BaseAdapter {
    @InjectView(R.id.start_condition_item_content)
    TextView mContent;
    @InjectView(R.id.start_condition_content_item_selected_flag)
    ImageView mSelectedFlag;

    final StartConditionActivity activity;

    ListConnectAdapter(StartConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The row count follows activity.devices, so the list is empty when no device passed the
        // filter in onCreate.
        return activity.devices.size();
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
        // Hidden first because a recycled row may still carry the tick from the device it showed
        // before.
        mSelectedFlag.setVisibility(View.INVISIBLE);
        // 更新text
        RouterApi.ClientDevice tmpClientDevice = activity.devices.get(position);
        mContent.setText(tmpClientDevice.name);
        if (!activity.firstIn) {
            // The null and type checks keep goHome from being read for other launch kinds. The MAC
            // comparison ignores case, so two values that differ only in letter case pick the same
            // row.
            if (null != activity.scene.launch && activity.scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.GO_HOME &&
                    activity.scene.launch.goHome.mac.equalsIgnoreCase(tmpClientDevice.mac)) {
                mSelectedFlag.setVisibility(View.VISIBLE);
            }
        }
        v.setOnClickListener(new ListConnectAdapterClickListener(this, tmpClientDevice));
        return v;
    }
}
