/*
 * List adapter that shows the activity's rules as one switch row per timer. It reads rules
 * straight from the activity, so refresh replaces that list from the manager and redraws. A single
 * check listener is shared by all rows and is passed to each silent check change.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.file.mediafilepicker.UiUtil;

class ParentControlSettingActivity$ParentControlAdapter extends BaseAdapter {
    /**
     * Created once in the constructor; the callbacks also pass it to setCheckedSilently so their
     * reverts don't trigger it again.
     */
    CompoundButton.OnCheckedChangeListener checkListener;
    final ParentControlSettingActivity activity;
    private Context context;

    public ParentControlSettingActivity$ParentControlAdapter(ParentControlSettingActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.checkListener = new ParentControlSettingActivity$ParentControlAdapter$1(this, activity);
    }

    public void refresh() {
        activity.rules = ParentControlManager.getInstance().getTimers(activity.macAddress);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null rules list counts as empty instead of throwing.
        return activity.rules == null?0:activity.rules.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.rules == null?null:activity.rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if(convertView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_parent_control_setting, parent, false);
        }

        // This relies on rules being non-null; because getCount returns 0 for null, no rows are
        // requested in that case.
        SystemResponseData.ParentControlTimerData item = activity.rules.get(position);
        TitleDescriptionAndSwitcher tds = (TitleDescriptionAndSwitcher)itemView;
        tds.setTitle(context.getString(R.string.parent_control_time_section, new Object[]{item.time.from, item.time.to}));
        tds.setDescription(ParentControlHelper.getRepeatText(context, item.frequency));
        // Tagging the switch with its rule tells the shared listener which timer to update; a
        // recycled row's old tag is replaced here.
        tds.getSlidingButton().setTag(item);
        // The check is set silently so that binding or rebinding a row doesn't send an update
        // request.
        UiUtil.setCheckedSilently(tds.getSlidingButton(), item.isEnabled(), this.checkListener);
        return itemView;
    }
}
