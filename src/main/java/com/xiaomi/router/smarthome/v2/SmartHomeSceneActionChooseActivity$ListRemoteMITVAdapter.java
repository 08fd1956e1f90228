/*
 * Lists remote-control keys from the activity's remoteKeyTitles and turns a tap into a key-sending
 * scene action, or opens RemoteControlGroupKeyActivity for the last row. Positions below the
 * length of requestCodes map straight to the key code at the same index. Marking, enabling and
 * click wiring follow selectedIndexes, viewIndex and selectedPosition, and the target sub-device
 * is read from pendingTarget.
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
import com.xiaomi.router.api.RouterApi.SmartHomeSceneItem;
import com.xiaomi.router.smarthome.RemoteControlGroupKeyActivity;

    class SmartHomeSceneActionChooseActivity$ListRemoteMITVAdapter extends BaseAdapter {
        @InjectView(R.id.list_item_title)
        TextView mContent;
        @InjectView(R.id.list_selected_flag)
        ImageView mSelectedFlag;

        SmartHomeSceneActionChooseActivity$ListRemoteMITVAdapter(SmartHomeSceneActionChooseActivity activity) {
            this.activity = activity;
        }

        final SmartHomeSceneActionChooseActivity activity;

        @Override
        public int getCount() {
            return activity.remoteKeyTitles.length;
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
            // This cast runs for every row drawn, so pendingTarget must hold a
            // RouterApi.SHSubDevice while the list is shown.
            final RouterApi.SHSubDevice device = (RouterApi.SHSubDevice) activity.pendingTarget;
            convertView.setEnabled(true);
            ButterKnife.inject(this, convertView);
            mContent.setText(activity.remoteKeyTitles[position]);
            mSelectedFlag.setVisibility(View.INVISIBLE);
            // Example: with selectedIndexes[viewIndex] = 3, row 3 gets the check mark. If
            // viewIndex differs from selectedPosition, all rows are disabled and the next block
            // adds no listener; otherwise they stay enabled and clickable.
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
                        // Example: with five titles and four request codes, rows 0 to 3 save their
                        // key code directly and row 4 opens the key screen. With five titles and
                        // three codes, row 3 matches neither branch and a tap does nothing.
                        if (position < activity.requestCodes.length) {
                            int keyCode = activity.requestCodes[position];
                            RouterApi.SmartHomeSceneItem item = new RouterApi.SmartHomeSceneItem();
                            item.type = "remote";
                            item.deviceName = device.name;
                            item.actionName = activity.remoteKeyTitles[position];
                            item.source = "broadlink";
                            item.delay = 1000;
                            RouterApi.SHSceneItemPayloadRemoteModule payload = new RouterApi.SHSceneItemPayloadRemoteModule();
                            payload.subDeviceId = device.id;
                            payload.keyCode = keyCode;
                            payload.deviceId = device.deviceId;
                            payload.command = "key_send";
                            item.payload = payload;
                            // A non-negative actionIndex overwrites the action in that slot and
                            // keeps its order; a negative one appends the new action.
                            if (activity.actionIndex >= 0) {
                                activity.scene.items.remove(activity.actionIndex);
                                activity.scene.items.add(activity.actionIndex, item);
                            } else {
                                activity.scene.items.add(item);
                            }
                            activity.finish();
                        } else if (position == activity.remoteKeyTitles.length - 1) {
                            Intent intent = new Intent(activity.context, RemoteControlGroupKeyActivity.class);
                            intent.putExtra("subDevice", device.id);
                            intent.putExtra("type", device.type);
                            // The saved key code is forwarded only for the row already chosen, and
                            // it comes from the payload of the action at actionIndex.
                            if (activity.selectedIndexes[activity.viewIndex] == position)
                                intent.putExtra("extra_index", ((RouterApi.SHSceneItemPayloadRemoteModule) activity.scene.items.get(activity.actionIndex).payload).keyCode);
                            activity.startActivityForResult(intent, 101);
                        }
                    }
                });
            }
            return convertView;
        }
    }
