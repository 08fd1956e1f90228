/*
 * Lists the router actions named in the activity's actionNames. The activity's getRouterActionView
 * draws two names, matched against string resources, with a close time in minutes taken from the
 * action being edited. Every other row is a plain selectable row; tapping it saves a router scene
 * action with payload code 516 or 517 and closes the activity. Selection marking and enabling use
 * the same selectedIndexes, viewIndex and selectedPosition state as the activity's other lists.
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
import com.xiaomi.router.api.RouterApi.SHSceneItemExtraWifiDown;
import com.xiaomi.router.api.RouterApi.SHSceneItemPayloadThunder;
import com.xiaomi.router.api.RouterApi.SmartHomeSceneItem;

    class SmartHomeSceneActionChooseActivity$ListRouterAdapter extends BaseAdapter {
        @InjectView(R.id.list_item_title)
        TextView mContent;
        @InjectView(R.id.list_selected_flag)
        ImageView mSelectedFlag;

        SmartHomeSceneActionChooseActivity$ListRouterAdapter(SmartHomeSceneActionChooseActivity activity) {
            this.activity = activity;
        }

        final SmartHomeSceneActionChooseActivity activity;

        @Override
        public int getCount() {
            return activity.actionNames.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Views are recycled only within a type. Positions 0 and 1 share one pool and all later
         * rows share the other, so getView gets back a view made for a row in the same pool.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return (position < 2) ? 0 : 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The close time is taken only if the action being edited has the same type and a
            // RouterApi.SHSceneItemExtraWifiDown extra; otherwise it is 0. The duration is in
            // milliseconds and becomes whole minutes by truncation: 5400000 gives 90, 90000 gives
            // 1.
            if (activity.actionNames[position].equals(activity.getString(2131231854))) {
                int closeTime = 0;
                if (activity.currentItem != null && "normal_wifi_down".equals(activity.currentItem.type) && activity.currentItem.extra != null && activity.currentItem.extra instanceof RouterApi.SHSceneItemExtraWifiDown) {
                    closeTime = (int) (((RouterApi.SHSceneItemExtraWifiDown) activity.currentItem.extra).duration / 60000);
                }
                convertView = activity.getRouterActionView("normal_wifi_down", closeTime, convertView);
            } else if (activity.actionNames[position].equals(activity.getString(2131231867))) {
                // This is the same rule as above, for the shutdown type; it reads the same
                // RouterApi.SHSceneItemExtraWifiDown extra class.
                int closeTime = 0;
                if (activity.currentItem != null && "normal_shutdown".equals(activity.currentItem.type) && activity.currentItem.extra != null && activity.currentItem.extra instanceof RouterApi.SHSceneItemExtraWifiDown) {
                    closeTime = (int) (((RouterApi.SHSceneItemExtraWifiDown) activity.currentItem.extra).duration / 60000);
                }
                convertView = activity.getRouterActionView("normal_shutdown", closeTime, convertView);
            } else {
                if (convertView == null) {
                    convertView = activity.getLayoutInflater().inflate(2130903343, null);
                }
                // A recycled row may have been disabled before, so it is enabled again ahead of
                // the selection rules.
                convertView.setEnabled(true);
                ButterKnife.inject(this, convertView);
                mContent.setText(activity.actionNames[position]);
                mSelectedFlag.setVisibility(View.INVISIBLE);
                // Example: with selectedIndexes[viewIndex] = 4, row 4 shows the check mark. If
                // viewIndex differs from selectedPosition, the row is disabled and no listener is
                // set.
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
                            // The new item has a fixed type, source and delay and carries no
                            // sub-device; its device name comes from a string resource.
                            RouterApi.SmartHomeSceneItem item = new RouterApi.SmartHomeSceneItem();
                            item.type = "normal_thunder";
                            item.deviceName = activity.getString(2131231875);
                            item.actionName = activity.actionNames[position];
                            item.source = "datacenter";
                            item.delay = 1000;
                            RouterApi.SHSceneItemPayloadThunder payload = new RouterApi.SHSceneItemPayloadThunder();
                            // Only the name equal to string resource 2131231870 gets code 516;
                            // every other plain row, whatever its name, gets 517.
                            if (activity.actionNames[position].equals(activity.getString(2131231870))) {
                                payload.code = 516;
                            } else {
                                payload.code = 517;
                            }
                            item.payload = payload;
                            // With actionIndex at or above zero, the edited action is swapped in
                            // place so the scene keeps its order; otherwise the action goes to the
                            // end of the list.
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
            }
            return convertView;
        }
    }
