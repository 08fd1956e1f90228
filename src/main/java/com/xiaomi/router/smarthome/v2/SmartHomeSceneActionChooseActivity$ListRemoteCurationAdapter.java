/*
 * Lists the entries of the activity's doneTitles array. A tap does not build a scene action here;
 * it hands the choice of key over to RemoteControlGroupKeyActivity. Row marking, enabling and
 * click wiring follow the activity's selectedIndexes, viewIndex and selectedPosition, and the
 * sub-device comes from pendingTarget.
 */
package com.xiaomi.router.smarthome.v2;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SHSceneItemPayloadRemoteModule;
import com.xiaomi.router.api.RouterApi.SHSubDevice;
import com.xiaomi.router.smarthome.RemoteControlGroupKeyActivity;

    class SmartHomeSceneActionChooseActivity$ListRemoteCurationAdapter extends BaseAdapter {
        /**
         * ButterKnife.inject rebinds these for each row drawn, so they refer to the last row
         * bound.
         */
        @InjectView(R.id.list_item_title)
        TextView mContent;
        @InjectView(R.id.list_selected_flag)
        ImageView mSelectedFlag;

        SmartHomeSceneActionChooseActivity$ListRemoteCurationAdapter(SmartHomeSceneActionChooseActivity activity) {
            this.activity = activity;
        }

        final SmartHomeSceneActionChooseActivity activity;

        @Override
        public int getCount() {
            return activity.doneTitles.length;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(2130903343, null);
            }
            // This cast runs for every row, so pendingTarget must hold a RouterApi.SHSubDevice
            // whenever the list is drawn.
            final RouterApi.SHSubDevice device = (RouterApi.SHSubDevice) activity.pendingTarget;
            // The view is enabled first because a recycled view may still carry the disabled state
            // of another row.
            convertView.setEnabled(true);
            ButterKnife.inject(this, convertView);
            mContent.setText(activity.doneTitles[position]);
            mSelectedFlag.setVisibility(View.INVISIBLE);
            // Rows are disabled and get no new listener only when a choice exists for this view
            // and this view is not the selected one; in every other case each row gets a listener.
            if (activity.selectedIndexes[activity.viewIndex] >= 0) {
                if (position == activity.selectedIndexes[activity.viewIndex]) {
                    mSelectedFlag.setVisibility(View.VISIBLE);
                }
                if (activity.viewIndex != activity.selectedPosition) {
                    convertView.setEnabled(false);
                }
            }
            if (activity.selectedIndexes[activity.viewIndex] < 0 || activity.viewIndex == activity.selectedPosition) {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity.context, RemoteControlGroupKeyActivity.class);
                        intent.putExtra("subDevice", device.id);
                        intent.putExtra("type", device.type);
                        // The stored keyCode is passed only when the clicked row is the one
                        // already chosen. It is read from the action at actionIndex, whose payload
                        // must be a RouterApi.SHSceneItemPayloadRemoteModule or the cast throws.
                        if (activity.selectedIndexes[activity.viewIndex] == position)
                            intent.putExtra("extra_index", ((RouterApi.SHSceneItemPayloadRemoteModule) activity.scene.items.get(activity.actionIndex).payload).keyCode);
                        // Request code 101 sends the key screen's result back to this activity's
                        // onActivityResult.
                        activity.startActivityForResult(intent, 101);
                    }
                });
            }
            return convertView;
        }
    }
