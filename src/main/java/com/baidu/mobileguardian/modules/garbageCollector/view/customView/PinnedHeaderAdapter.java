package com.baidu.mobileguardian.modules.garbageCollector.view.customView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An adapter required by {@link PinnedHeaderExpandableListView}.
 */
public abstract class PinnedHeaderAdapter extends BaseExpandableListAdapter {

    /**
     * Group that a tap on the pinned header expands or collapses, read through getPinnedGroup.
     * Starts at 0; protected so subclasses can change it.
     */
    protected int pinnedGroup = 0;

    /**
     * Returns the overall number of group headers in the list.
     *
     * @return the number of group headers in the list.
     */
    public abstract int getHeaderCount();

    /**
     * Returns the type of the group with a given position.
     *
     * @param groupPosition group position.
     * @return group type.
     */
    public abstract int getGroupType(int groupPosition);

    /**
     * Returns the total number of group types.
     *
     * @return total number of group types.
     */
    public abstract int getGroupTypeCount();

    /**
     * Stable ids let ExpandableListView keep expanded groups matched to the same items across data
     * set changes.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Returns true if the pinned header is being pushed up at the position
     * specified by groupPosition, childPosition.
     *
     * @param groupPosition Group position.
     * @param childPosition Child position.
     * @return True, if the pinned header is pushed up at this position.
     */
    public abstract boolean isPinnedChild(int groupPosition, int childPosition);

    /**
     * Computes the state of the pinned header for the item at the top of the list.
     * <p/>
     * Returns 2 (pushed up) if {@link #isPinnedChild} is true for the position,
     * 0 (gone) if a collapsed group is at the top, and 1 (visible) otherwise.
     *
     * @param groupPosition      Group position.
     * @param childPosition      Child position, or -1 for a group.
     * @param expandableListView The list showing the header.
     * @return 0, 1 or 2 depending on the state of the header.
     */
    public int getHeaderState(int groupPosition, int childPosition,
                              ExpandableListView expandableListView) {
        // The pushed-up check comes first, so it wins even for a collapsed group at the top.
        if (this.isPinnedChild(groupPosition, childPosition)) {
            return 2;
        } else {
            // A child at the top means its group is open, so only a collapsed group row hides the
            // header.
            if ((childPosition == -1) && !(expandableListView.isGroupExpanded(groupPosition))) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Configures the pinned header view to match the specified group.
     *
     * @param header        Pinned header view.
     * @param groupPosition Position of the group.
     * @param childPosition Position of the child, or -1 for a group.
     * @param parent        The parent of the header view.
     */
    public void configureHeader(View header, int groupPosition, int childPosition,
                                ViewGroup parent) {
        // The current header is passed as convertView and the returned view is dropped, so an
        // implementation has to update the passed view itself, not return a new one.
        getHeaderView(groupPosition, childPosition, header, parent);
    }

    /**
     * A false result makes the list consume the group click, so the group does not toggle.
     */
    public abstract boolean isGroupSelectable(int groupPosition);

    /**
     * A false result makes the list treat the child click as handled and do nothing more.
     */
    public abstract boolean isChildClickable(int groupPosition, int childPosition);


    /**
     * Called with a null convertView or the current header. The list keeps the first view returned
     * for group 0, child 0 as its header.
     */
    public abstract View getHeaderView(int groupPosition, int childPosition, View convertView,
                                       ViewGroup parent);

    public int getPinnedGroup() {
        return pinnedGroup;
    }

    /**
     * Returns the type of the child for the given position.
     *
     * @param groupPosition group position.
     * @param childPosition child position.
     * @return the type of the child for the given position.
     */
    public abstract int getChildType(int groupPosition, int childPosition);

    /**
     * Returns the number of child types.
     *
     * @return number of child types.
     */
    public abstract int getChildTypeCount();

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // Passes on the type from getGroupType, so a subclass builds one view kind per group type.
        return getTypedGroupView(groupPosition, getGroupType(groupPosition), isExpanded,
                convertView, parent);
    }

    /**
     * Returns the view for the given child and group.
     *
     * @param groupPosition   the child's group position.
     * @param childPosition   position of the desired within the children of this group.
     * @param type            the type of view the new view needs to be.
     * @param isLastChild     true, if this is the last child within the group.
     * @param convertView     the old view to recycle if possible.
     * @param parent          the parent to pass to the LayoutInflater.
     * @return the view at the given position.
     */
    protected abstract View getTypedView(int groupPosition, int childPosition,
                                         int type, boolean isLastChild, View convertView, ViewGroup parent);

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Passes on the type from getChildType, so a subclass builds one view kind per child type.
        return getTypedView(groupPosition, childPosition,
                getChildType(groupPosition, childPosition), isLastChild,
                convertView, parent);
    }

    /**
     * Returns the view for the given group.
     *
     * @param groupPosition   position of the desired group.
     * @param type            the type of view the new view needs to be.
     * @param isExpanded      true, if the group is currently expanded
     * @param convertView     the old view to recycle if possible.
     * @param parent          the parent to pass to the LayoutInflater.
     * @return the view at the given position.
     */
    protected abstract View getTypedGroupView(int groupPosition, int type,
                                              boolean isExpanded, View convertView, ViewGroup parent);

    /**
     * Returns the number of children in the group of the given type.
     *
     * @param groupPosition group position.
     * @param childType type of children.
     * @return the number of children in the group with the given type.
     */
    protected abstract int getChildTypeSize(int groupPosition, int childType);

    @Override
    public int getChildrenCount(int groupPosition) {
        // Sum over all child types; with no types the count is 0. Example: sizes 2 and 3 for types
        // 0 and 1 give 5 children.
        int count = 0;
        for (int i = 0; i < getChildTypeCount(); ++i) {
            count += getChildTypeSize(groupPosition, i);
        }
        return count;
    }

    /**
     * Returns the number of groups of the given type.
     *
     * @param groupType type of groups.
     * @return the number of groups of the giving type.
     */
    protected abstract int getGroupTypeSize(int groupType);

    @Override
    public int getGroupCount() {
        // Sum of getGroupTypeSize over all group types; 0 when there are no types.
        int count = 0;
        for (int i = 0; i < getGroupTypeCount(); ++i) {
            count += getGroupTypeSize(i);
        }
        return count;
    }

}
