/*
 * Lists the air-conditioner options from the activity's wanOptions array, one row each, and turns
 * a tap into a scene action. Each row shows the option text, with a check mark when its position
 * equals the stored choice for the current view. The activity's selectedIndexes, viewIndex and
 * selectedPosition decide whether rows are enabled and clickable. A click builds an action for the
 * sub-device in pendingTarget, writes it into the activity's scene.items and closes the activity.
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
import com.xiaomi.router.api.RouterApi.SHSceneItemPayloadRemoteAircon;
import com.xiaomi.router.api.RouterApi.SHSubDevice;
import com.xiaomi.router.api.RouterApi.SmartHomeSceneItem;

    class SmartHomeSceneActionChooseActivity$ListRemoteAirconAdapter extends BaseAdapter {
        /**
         * ButterKnife.inject rebinds both row views on every getView call, so they point at the
         * row drawn last and are read only inside getView.
         */
        @InjectView(R.id.list_item_title)
        TextView mContent;
        @InjectView(R.id.list_selected_flag)
        ImageView mSelectedFlag;

        SmartHomeSceneActionChooseActivity$ListRemoteAirconAdapter(SmartHomeSceneActionChooseActivity activity) {
            this.activity = activity;
        }

        final SmartHomeSceneActionChooseActivity activity;

        @Override
        public int getCount() {
            return activity.wanOptions.length;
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
            // pendingTarget must hold a RouterApi.SHSubDevice whenever the list is drawn, since
            // this cast runs for every row and not only on click.
            final RouterApi.SHSubDevice device = (RouterApi.SHSubDevice) activity.pendingTarget;
            // A recycled view may have been disabled for an earlier row, so it is enabled again
            // before the rules below apply.
            convertView.setEnabled(true);
            ButterKnife.inject(this, convertView);
            mContent.setText(activity.wanOptions[position]);
            mSelectedFlag.setVisibility(View.INVISIBLE);
            // Example: with selectedIndexes[viewIndex] = 2, row 2 gets the check mark; if
            // viewIndex differs from selectedPosition, every row is disabled and the next block
            // sets no listener.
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
                        // the first option maps to 1, every other option to 0
                        int keyCode = (position == 0) ? 1 : 0;
                        RouterApi.SmartHomeSceneItem item = new RouterApi.SmartHomeSceneItem();
                        item.type = "remote_aircon";
                        item.deviceName = device.name;
                        item.actionName = activity.wanOptions[position];
                        item.source = "broadlink";
                        item.delay = 1000;
                        RouterApi.SHSceneItemPayloadRemoteAircon payload = new RouterApi.SHSceneItemPayloadRemoteAircon();
                        payload.subDeviceId = device.id;
                        payload.value = keyCode;
                        payload.deviceId = device.deviceId;
                        payload.command = "aircon_operation";
                        item.payload = payload;
                        // A non-negative actionIndex replaces the action in that slot and keeps
                        // its place in the list; otherwise the new action is appended at the end.
                        if (activity.actionIndex >= 0) {
                            activity.scene.items.remove(activity.actionIndex);
                            activity.scene.items.add(activity.actionIndex, item);
                        } else {
                            activity.scene.items.add(item);
                        }
                        activity.finish();
                    }
                });
            }
            return convertView;
        }
    }
