/*
 * Feeds the pinned-header expandable trash list from two parallel lists: groups and, at the same
 * index, each group's rows. The list calls the typed view methods to bind or reuse the group and
 * row layouts. Each bind installs fresh listeners that write the check state straight into the
 * bound GarbageGroup or GarbageItem, then build a Message for the optional action listener. That
 * listener does the follow-up work, such as syncing group and row checks; without it the model
 * still changes but nothing else happens.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.modules.garbageCollector.format.SizeFormatter;
import com.baidu.mobileguardian.modules.garbageCollector.view.customView.GarbageGroup;
import com.baidu.mobileguardian.modules.garbageCollector.view.customView.GarbageItem;
import com.baidu.mobileguardian.modules.garbageCollector.view.customView.PinnedHeaderAdapter;

import java.util.List;

/**
 * The trash list of the scan result: one group per category, one row per entry. Check boxes
 * send 4 (obj the group or row), a group's detail mark 3 (obj the group, arg1 its index), a long
 * press on a row 5 (data pkgName, appName, select) to the action listener.
 */
class GarbageListAdapter extends PinnedHeaderAdapter {
    final Context mContext;
    /**
     * Indexed in parallel with mChildren: mChildren.get(i) holds the rows of mGroups.get(i), and
     * every position lookup here relies on that.
     */
    final List<GarbageGroup> mGroups;
    final List<List<GarbageItem>> mChildren;
    final int mListHeight;
    final List<GarbageGroup> mGroupStats;
    final List<List<GarbageItem>> mGroupItems;
    GarbageActionListener mListener;

    GarbageListAdapter(Context context, List<GarbageGroup> groups, List<List<GarbageItem>> children,
                       int listHeight, List<GarbageGroup> groupStats, List<List<GarbageItem>> groupItems) {
        mContext = context;
        mGroups = groups;
        mChildren = children;
        mListHeight = listHeight;
        mGroupStats = groupStats;
        mGroupItems = groupItems;
    }

    void setGarbageActionListener(GarbageActionListener listener) {
        mListener = listener;
    }

    /**
     * Every message goes through here; while no listener is set the message is dropped, though the
     * click has already updated the model.
     */
    private void send(Message msg) {
        if (mListener != null) {
            mListener.onClick(msg);
        }
    }

    @Override
    public int getHeaderCount() {
        return mGroups.size();
    }

    /**
     * All groups share one view type, so a recycled view from any group can be reused for any
     * other.
     */
    @Override
    public int getGroupType(int groupPosition) {
        return 0;
    }

    @Override
    public int getGroupTypeCount() {
        return 1;
    }

    /**
     * Only the last row of each group is pinned. For example, a group with 3 rows pins
     * childPosition 2. An empty group pins nothing, because size - 1 is -1 and a childPosition of
     * at least 0 cannot equal it.
     */
    @Override
    public boolean isPinnedChild(int groupPosition, int childPosition) {
        return childPosition >= 0 && childPosition == mChildren.get(groupPosition).size() - 1;
    }

    @Override
    public boolean isGroupSelectable(int groupPosition) {
        return true;
    }

    @Override
    public boolean isChildClickable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The pinned header is drawn with the same group layout and binding as a normal group, passed
     * as expanded.
     */
    @Override
    public View getHeaderView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        return getTypedGroupView(groupPosition, 0, true, convertView, parent);
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildTypeCount() {
        return 1;
    }

    /**
     * With a single child type every row of the group counts, so the size is the group's full row
     * count.
     */
    @Override
    protected int getChildTypeSize(int groupPosition, int childType) {
        return mChildren.get(groupPosition).size();
    }

    @Override
    protected int getGroupTypeSize(int groupType) {
        return mGroups.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Packs both positions into one id: group 2, row 7 gives 200007. Ids stay distinct only while
     * a group has fewer than 100000 rows.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition * 100000L + childPosition;
    }

    /**
     * Joins number and unit with no space: 1536 bytes becomes 1.5KB.
     */
    private static String size(long bytes) {
        String[] parts = SizeFormatter.formatParts(bytes);
        return parts[0] + parts[1];
    }

    @Override
    protected View getTypedGroupView(final int groupPosition, int type, boolean isExpanded,
                                     View convertView, ViewGroup parent) {
        // Reuses the recycled view when given; the bind below overwrites every text, check state
        // and listener, so nothing of the previous group stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.cleanacc_list_group, parent, false);
        final GarbageGroup group = mGroups.get(groupPosition);
        ((TextView) view.findViewById(R.id.gc_group_name)).setText(group.groupName);
        ((TextView) view.findViewById(R.id.gc_group_size)).setText(size(group.size));
        CheckBox check = (CheckBox) view.findViewById(R.id.gc_group_check);
        // Removing any change listener before setChecked keeps this state change from firing a
        // handler meant for user input; taps go through the click listener below instead.
        check.setOnCheckedChangeListener(null);
        check.setChecked(group.checked);
        // Reads the box's state after the toggle, stores it in the group, and sends 4 with arg1
        // the group's index and obj the group.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group.checked = ((CheckBox) v).isChecked();
                Message msg = Message.obtain();
                msg.what = 4;
                msg.arg1 = groupPosition;
                msg.obj = group;
                send(msg);
            }
        });
        view.findViewById(R.id.gc_group_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A group with no items sends nothing, so no details are reported for an empty
                // category.
                if (group.items.isEmpty()) {
                    return;
                }
                Message msg = Message.obtain();
                msg.what = 3;
                msg.arg1 = groupPosition;
                msg.obj = group;
                send(msg);
            }
        });
        return view;
    }

    @Override
    protected View getTypedView(int groupPosition, int childPosition, int type, boolean isLastChild,
                                View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.cleanacc_list_item, parent, false);
        final GarbageItem item = mChildren.get(groupPosition).get(childPosition);
        ((TextView) view.findViewById(R.id.gc_item_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.gc_item_size)).setText(size(item.size));
        // Row binding mirrors the group bind, but the row's 4 message carries no index, only the
        // item in obj, so the receiver must find its group by searching.
        CheckBox check = (CheckBox) view.findViewById(R.id.gc_item_check);
        check.setChecked(item.checked);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.checked = ((CheckBox) v).isChecked();
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = item;
                send(msg);
            }
        });
        // Returning true consumes the long press. The bundle carries what the ignore panel needs:
        // package name, app name and the row's current check state.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Message msg = Message.obtain();
                msg.what = 5;
                Bundle b = new Bundle();
                b.putString("pkgName", item.packageName);
                b.putString("appName", item.name);
                b.putBoolean("select", item.checked);
                msg.setData(b);
                send(msg);
                return true;
            }
        });
        return view;
    }
}
