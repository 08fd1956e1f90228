/*
 * Supplies the one row shown when a scene should start on a tap. getView fills the shared row
 * layout and ticks the row when the scene already starts on a click. It also attaches a listener
 * that records that choice. The adapter reads the owning activity's firstIn flag and editing scene
 * directly.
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

class ListClickAdapter extends BaseAdapter {
    @InjectView(R.id.start_condition_item_content)
    TextView mContent;
    @InjectView(R.id.start_condition_content_item_selected_flag)
    ImageView mSelectedFlag;
    final StartConditionActivity activity;

    ListClickAdapter(StartConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Always a single row; getItem and getItemId return fixed placeholders, so nothing may
        // rely on them.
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
        // Rebinding on every call points mContent and mSelectedFlag at this row's views, whether
        // the row was just inflated or recycled.
        ButterKnife.inject(this, v);
        mSelectedFlag.setVisibility(View.INVISIBLE);

        // 更新text
        if (position == 0) {
            mContent.setText(R.string.smarthome_scene_start_condition_we_click_this_scene);
            if (!activity.firstIn) {
                // A scene with no launch set yet counts as click-started, so the tick shows in
                // that case too.
                if (activity.scene.launch == null || activity.scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.CLICK) {
                    mSelectedFlag.setVisibility(View.VISIBLE);
                }
            }
            v.setOnClickListener(new ListClickAdapterClickListener(this));
        }
        return v;
    }
}
