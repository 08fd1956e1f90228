/*
 * Binds a three-level expandable list: DeviceGroup rows hold TipItem rows, which hold DeviceItem
 * rows. Each item's getItemType picks one of the layouts registered in the constructor, and
 * convert casts the item by that type and fills the row. Tapping a group calls the base adapter's
 * expand or collapse at the group's current position, which inserts or removes its children below
 * it. Rows are recycled, so every branch sets each property it touches in both states, and nothing
 * carries over from a previous item.
 */
package com.xiaomi.router.setting.syncmiot;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaomi.router.R;
import com.xiaomi.router.common.util.DisplayUtil;

import java.util.List;

public class SyncMiotAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These must match what the item classes return from getItemType(). Otherwise a row gets the wrong
     * layout, and the casts in the switch below throw ClassCastException.
     */
    protected static final int TYPE_GROUP = 0;
    protected static final int TYPE_TIP = 1;
    protected static final int TYPE_DEVICE = 2;

    /**
     * Each addItemType links a type value to the layout that convert's matching case expects to
     * find its view ids in.
     */
    public SyncMiotAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_GROUP, R.layout.item_sync_miot_level_1);
        addItemType(TYPE_TIP, R.layout.item_sync_miot_level_2);
        addItemType(TYPE_DEVICE, R.layout.item_sync_miot_devices);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_GROUP:
                final DeviceGroup group = (DeviceGroup) item;
                helper.setText(R.id.sync_miot_devices_count, group.name);
                // BaseViewHolder.setGone(id, visible) shows the view when visible is true and
                // makes it GONE when false, so a group with count 0 loses its arrow.
                if (group.count == 0) {
                    helper.setGone(R.id.sync_miot_devices_expand, false);
                } else {
                    helper.setGone(R.id.sync_miot_devices_expand, true);
                    helper.setImageResource(R.id.sync_miot_devices_expand, group.isExpanded() ? R.drawable.common_list_icon_close : R.drawable.common_list_icon_spread);
                }

                // Both branches reset topMargin so a recycled holder that last showed a margined
                // group does not keep its 8dp.
                if (group.expanded) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
                    layoutParams.topMargin = DisplayUtil.dpToPx(helper.itemView.getContext(), 8.0F);
                    helper.itemView.setLayoutParams(layoutParams);
                } else {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
                    layoutParams.topMargin = 0;
                    helper.itemView.setLayoutParams(layoutParams);
                }
                // A fresh listener on each bind captures this group, so a recycled holder never
                // toggles the group it showed before.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is read at click time, because expanding or collapsing other
                        // groups shifts rows after this bind.
                        int pos = helper.getAdapterPosition();
                        if (group.isExpanded()) {
                            collapse(pos);
                            helper.setImageResource(R.id.sync_miot_devices_expand, R.drawable.common_list_icon_spread);
                        } else {
                            // false turns off the expand animation; the arrow is switched by hand
                            // to match the new state.
                            expand(pos, false);
                            helper.setImageResource(R.id.sync_miot_devices_expand, R.drawable.common_list_icon_close);
                        }
                    }
                });
                break;
            case TYPE_TIP:
                TipItem tip = (TipItem) item;
                // An empty or null text turns the tip into a zero-height row: height 0 removes its
                // space and setVisible false makes the text INVISIBLE.
                if (TextUtils.isEmpty(tip.text)) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
                    layoutParams.height = 0;
                    helper.itemView.setLayoutParams(layoutParams);
                    helper.setVisible(R.id.sync_miot_devices_tips, false);
                } else {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
                    // Height goes back to 30dp here, since a recycled holder may have been zeroed
                    // by an empty tip.
                    layoutParams.height = DisplayUtil.dpToPx(helper.itemView.getContext(), 30.0F);
                    helper.itemView.setLayoutParams(layoutParams);
                    helper.setVisible(R.id.sync_miot_devices_tips, true);
                    // Highlighted tips use a red background and text, the rest blue; both colors
                    // are set each time for the same recycling reason.
                    if (tip.highlighted) {
                        helper.itemView.setBackgroundColor(helper.itemView.getResources().getColor(R.color.sync_miot_item_red_background));
                        helper.setTextColor(R.id.sync_miot_devices_tips, helper.itemView.getResources().getColor(R.color.sync_miot_item_red_text_color));
                    } else {
                        helper.itemView.setBackgroundColor(helper.itemView.getResources().getColor(R.color.sync_miot_item_blue_background));
                        helper.setTextColor(R.id.sync_miot_devices_tips, helper.itemView.getResources().getColor(R.color.sync_miot_item_blue_text_color));
                    }
                    helper.setText(R.id.sync_miot_devices_tips, tip.text);
                }

                break;
            case TYPE_DEVICE:
                DeviceItem device = (DeviceItem) item;
                helper.setText(R.id.sync_miot_devices_name, device.name);
                // error chooses red or blue status text whether or not the status line ends up
                // shown.
                if (device.error) {
                    helper.setTextColor(R.id.sync_miot_devices_status, helper.itemView.getResources().getColor(R.color.sync_miot_item_red_text_color));
                } else {
                    helper.setTextColor(R.id.sync_miot_devices_status, helper.itemView.getResources().getColor(R.color.sync_miot_item_blue_text_color));
                }

                // For example, status 4 with error true shows statusText in red and hides the
                // note; status 2 shows the unsupported note and hides the status line; 0 or 3 hide
                // both.
                if (device.status == 1 || device.status == 4) {
                    helper.setGone(R.id.sync_miot_devices_status, true);
                    helper.setText(R.id.sync_miot_devices_status, device.statusText);
                } else {
                    helper.setGone(R.id.sync_miot_devices_status, false);
                }
                if (device.status == 2) {
                    helper.setGone(R.id.sync_miot_devices_desc, true);
                    helper.setText(R.id.sync_miot_devices_desc, R.string.sync_miot_device_unsupport_tips);
                } else {
                    helper.setGone(R.id.sync_miot_devices_desc, false);
                }
                break;
        }
    }
}
