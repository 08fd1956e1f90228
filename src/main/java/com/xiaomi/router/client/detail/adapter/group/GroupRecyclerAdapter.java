/*
 * Turns a list of groups into flat rows, one title row per group followed by one row per child,
 * and maps each adapter position back to a group and child index. Every lookup (view type,
 * binding, item type, click) re-walks the groups from the first, so it takes time in proportion to
 * the number of groups. Subclasses supply child counts and both holder kinds; clicks on child rows
 * reach the listener with group and child indexes.
 */
package com.xiaomi.router.client.detail.adapter.group;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat RecyclerView adapter over groups: each group takes one title row followed by one row per
 * child. Subclasses count a group's children and create and bind the two kinds of rows.
 */
public abstract class GroupRecyclerAdapter<G, GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_GROUP = 0;
    private static final int VIEW_TYPE_CHILD = 1;

    public enum ItemType {
        GROUP_TITLE, FIRST_CHILD, NOT_FIRST_CHILD
    }

    /**
     * Never null: the constructor keeps this empty list when given null, and setData swaps null
     * for a new empty list.
     */
    private List<G> groups = new ArrayList<>();
    private OnChildClickListener onChildClickListener;

    public GroupRecyclerAdapter(List<G> groups) {
        if (groups != null) {
            this.groups = groups;
        }
    }

    protected abstract int getChildCount(G group);

    protected abstract void onBindGroupViewHolder(GVH holder, int groupPosition);

    protected abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition);

    protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    public void setData(List<G> groups) {
        this.groups = groups == null ? new ArrayList<G>() : groups;
        notifyDataSetChanged();
    }

    public G getItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    public void setOnItemClickListener(OnChildClickListener listener) {
        this.onChildClickListener = listener;
    }

    /**
     * Tells whether the row at an adapter position is a group title, the first child of its group
     * or a later child.
     */
    public ItemType getItemType(int position) {
        int[] location = locate(position);
        // A negative child index from locate marks a title row.
        if (location[1] < 0) {
            return ItemType.GROUP_TITLE;
        }
        return location[1] == 0 ? ItemType.FIRST_CHILD : ItemType.NOT_FIRST_CHILD;
    }

    /**
     * Returns {groupPosition, childPosition}; childPosition is -1 for a group title row.
     */
    private int[] locate(int position) {
        // Walks the groups, adding one title row plus the children of each. With groups of 2 and 0
        // children the sizes are 3 and 1, so position 0 gives {0,-1}, 1 gives {0,0}, 2 gives
        // {0,1}, 3 gives {1,-1}, and 4 throws with "out of 4".
        int start = 0;
        for (int group = 0; group < groups.size(); group++) {
            int size = 1 + getChildCount(groups.get(group));
            if (position < start + size) {
                return new int[]{group, position - start - 1};
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("position " + position + " out of " + start);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (G group : groups) {
            // A group with no children still takes one row for its title.
            count += 1 + getChildCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? VIEW_TYPE_GROUP : VIEW_TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the group type gets a child holder.
        return viewType == VIEW_TYPE_GROUP ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int[] location = locate(position);
        if (location[1] < 0) {
            onBindGroupViewHolder((GVH) holder, location[0]);
            return;
        }
        onBindChildViewHolder((CVH) holder, location[0], location[1]);
        // Set on every bind, so a recycled holder replaces its earlier listener; title rows get
        // none.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read again at click time because rows may have moved since
                // binding; NO_POSITION means the row is being removed or not yet laid out.
                int adapterPosition = holder.getAdapterPosition();
                if (onChildClickListener == null || adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                int[] clicked = locate(adapterPosition);
                onChildClickListener.onChildClick(v, clicked[0], clicked[1]);
            }
        });
    }
}
