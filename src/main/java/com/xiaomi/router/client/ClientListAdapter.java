/*
 * Presents one RecyclerView list laid out as header views, then data items, then footer views, and
 * routes clicks on data items to the ViewSourceCreator that supplied them. Items come from two
 * groups of sources: ZigbeeDeviceItem items ("special") and every other item ("normal"). Each
 * group can be replaced without touching the other, and the merged list is kept sorted. The
 * itemCreators map links each item to its creator, which builds its view holder and handles its
 * clicks. Creators report results back through itemActionListener, which updates or removes items,
 * re-sorts, and refreshes the list.
 */
package com.xiaomi.router.client;

import android.content.Context;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.xiaomi.router.client.list.AbsViewHolder;
import com.xiaomi.router.client.list.BlankViewHolder;
import com.xiaomi.router.client.list.DataItem;
import com.xiaomi.router.client.list.EmptyViewHolder;
import com.xiaomi.router.client.list.ItemActionListener;
import com.xiaomi.router.client.list.ViewSourceCreator;
import com.xiaomi.router.client.list.ZigbeeDeviceItem;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClientListAdapter extends RecyclerView.Adapter<AbsViewHolder> {

    public static interface DataChangeListener {
        void onDataChanged();
    }

    /**
     * View types for headers and footers start at these bases so they stay apart from data item
     * types, assuming getItemType values stay below 100000.
     */
    private static final int HEADER_TYPE_BASE = 100000;
    private static final int FOOTER_TYPE_BASE = 200000;

    private Context context;
    private MiioCameraThumbProxy thumbProxy;
    private DataChangeListener dataChangeListener;

    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    /**
     * Must stay in step with itemCreators: every item added here is also mapped to its source, and
     * every removal prunes both.
     */
    private ArrayList<DataItem> dataItems = new ArrayList<>();
    /**
     * When true, the last data item is bound with its divider flag set, as done in
     * bindItemViewHolder.
     */
    private boolean hasDivider;
    private HashMap<DataItem, ViewSourceCreator> itemCreators = new HashMap<>();

    /**
     * Callback passed to creators on click and long click; every outcome first dismisses any
     * progress dialog that showProgress opened.
     */
    private ItemActionListener itemActionListener = new ItemActionListener() {
        // Created lazily on the first showProgress call and reused after that.
        private ProgressDialogHelper progressDialog;

        @Override
        public void showProgress(String txt) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialogHelper(context);
            }
            progressDialog.showMessage(txt);
        }

        @Override
        public void onItemSelected(DataItem item) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // A creator may report a new DataItem object that wraps the same data as a listed one.
            // In that case the listed item takes the new data and the device record is replaced,
            // so the list keeps the same object.
            boolean dataItemNeedUpdate = true;
            if (!dataItems.contains(item)) {
                RouterLog.info3("ClientListAdapter: dataItems does not contain updated dataItem");
                dataItemNeedUpdate = false;
                for (DataItem i : dataItems) {
                    if (item.getData().equals(i.getData())) {
                        dataItemNeedUpdate = true;
                        DeviceApi.replaceDevice(i.getData(), item.getData());
                        i.setData(item.getData());
                        break;
                    }
                }
            }
            // Runs when the item is listed, or when a listed item with equal data was updated; an
            // unmatched item changes nothing.
            if (dataItemNeedUpdate) {
                RouterLog.info3("ClientListAdapter: item need update");
                sortItems(dataItems);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onDeleted(DataItem item) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Resolves the reported item to the listed instance with equal data, so the removal
            // below hits the object actually stored in dataItems and itemCreators.
            if (!dataItems.contains(item)) {
                RouterLog.info3("ClientListAdapter: dataItems does not contain removed dataItem");
                boolean found = false;
                for (DataItem i : dataItems) {
                    if (item.getData().equals(i.getData())) {
                        found = true;
                        item = i;
                        break;
                    }
                }
                if (!found) {
                    item = null;
                }
            }

            if (item != null) {
                RouterLog.info3("ClientListAdapter: item need remove");
                DeviceApi.removeDevice(item.getData());
                dataItems.remove(item);
                // The map entry is removed as well, and the owning creator is told, so that it
                // stops reporting the item.
                ViewSourceCreator creator = itemCreators.remove(item);
                if (creator != null) {
                    creator.removeDataItem(item);
                }
                notifyDataSetChanged();
                // The listener is told only about deletions here; selection updates just refresh
                // the list.
                if (dataChangeListener != null) {
                    dataChangeListener.onDataChanged();
                }
            }
        }

        @Override
        public void onError(RouterError error) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    public ClientListAdapter(Context context, MiioCameraThumbProxy thumbProxy, boolean showTopDivider) {
        this.context = context;
        this.thumbProxy = thumbProxy;
        this.hasDivider = showTopDivider;
    }

    public ClientListAdapter(Context context, MiioCameraThumbProxy thumbProxy) {
        this(context, thumbProxy, true);
    }

    public Context getContext() {
        return context;
    }

    public MiioCameraThumbProxy getThumbProxy() {
        return thumbProxy;
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    /**
     * True when at least one item is not a ZigbeeDeviceItem; false for an empty list.
     */
    public boolean hasNormalItems() {
        if (CollectionUtils.isNotEmpty(dataItems)) {
            for (DataItem dataItem : dataItems) {
                if (!(dataItem instanceof ZigbeeDeviceItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasSpecialItems() {
        if (CollectionUtils.isNotEmpty(dataItems)) {
            for (DataItem dataItem : dataItems) {
                if (dataItem instanceof ZigbeeDeviceItem) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces only the non-Zigbee items, so Zigbee items from setSpecialSources stay in place.
     * Every item of every source is appended and mapped to that source, then the whole list is
     * re-sorted. Nothing is notified here, so the display changes only after a later notify call.
     */
    public void setNormalSources(ArrayList<ViewSourceCreator> sources) {
        clearNormalItems();
        for (ViewSourceCreator source : sources) {
            List<DataItem> dataItems = source.getDataItems();
            int dataSize = CollectionUtils.size(dataItems);
            for (int i = 0; i < dataSize; i++) {
                DataItem item = dataItems.get(i);
                this.dataItems.add(item);
                itemCreators.put(item, source);
            }
        }
        sortItems(this.dataItems);
    }

    /**
     * Prunes both the list and the creator map, so no stale item can still resolve to a creator.
     */
    public void clearNormalItems() {
        for (Iterator<DataItem> iterator = dataItems.iterator(); iterator.hasNext(); ) {
            DataItem dataItem = iterator.next();
            if (!(dataItem instanceof ZigbeeDeviceItem)) {
                iterator.remove();
            }
        }
        for (Iterator<Map.Entry<DataItem, ViewSourceCreator>> iterator = itemCreators.entrySet().iterator(); iterator.hasNext(); ) {
            DataItem dataItem = iterator.next().getKey();
            if (!(dataItem instanceof ZigbeeDeviceItem)) {
                iterator.remove();
            }
        }
    }

    /**
     * Mirror of setNormalSources for Zigbee items: the normal items stay, and the list is
     * re-sorted as a whole.
     */
    public void setSpecialSources(ArrayList<ViewSourceCreator> sources) {
        clearSpecialItems();
        for (ViewSourceCreator source : sources) {
            List<DataItem> dataItems = source.getDataItems();
            int dataSize = CollectionUtils.size(dataItems);
            for (int i = 0; i < dataSize; i++) {
                DataItem item = dataItems.get(i);
                this.dataItems.add(item);
                itemCreators.put(item, source);
            }
        }
        sortItems(this.dataItems);
    }

    public void clearSpecialItems() {
        for (Iterator<DataItem> iterator = dataItems.iterator(); iterator.hasNext(); ) {
            DataItem dataItem = iterator.next();
            if (dataItem instanceof ZigbeeDeviceItem) {
                iterator.remove();
            }
        }
        for (Iterator<Map.Entry<DataItem, ViewSourceCreator>> iterator = itemCreators.entrySet().iterator(); iterator.hasNext(); ) {
            DataItem dataItem = iterator.next().getKey();
            if (dataItem instanceof ZigbeeDeviceItem) {
                iterator.remove();
            }
        }
    }

    private void sortItems(ArrayList<DataItem> dataItems) {
        // sort by packed group and key, ascending
        Collections.sort(dataItems, new Comparator<DataItem>() {
            @Override
            public int compare(DataItem lhs, DataItem rhs) {
                // Each item is reduced to one long built from its group and key, and the sign of
                // the difference orders the pair.
                return Long.signum(ClientDeviceUtils.packDeviceId(lhs.getSortGroup(), lhs.getSortKey()) - ClientDeviceUtils.packDeviceId(rhs.getSortGroup(), rhs.getSortKey()));
            }
        });
    }

    /**
     * Headers use their own keys, footers their keys, and data items their getItemType. Example
     * with 1 header, 3 items and 2 footers: position 4 gives footer index 4 - 1 - 3 = 0, which is
     * key 200000.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        }
        if (isFooterPosition(position)) {
            return footerViews.keyAt(position - getHeaderCount() - getDataItemCount());
        }
        return dataItems.get(position - getHeaderCount()).getItemType();
    }

    @Override
    public AbsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AbsViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    private int getDataItemCount() {
        return CollectionUtils.size(dataItems);
    }

    @Override
    public int getItemCount() {
        // Total rows are headers plus data items plus footers; positions run in that same order.
        return getHeaderCount() + getFooterCount() + CollectionUtils.size(dataItems);
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    /**
     * Any position past the last data item counts as a footer; positions at or beyond getItemCount
     * are not checked.
     */
    private boolean isFooterPosition(int position) {
        return position >= getHeaderCount() + getDataItemCount();
    }

    /**
     * Removing a header leaves a gap in the keys, and the next key still follows the largest key
     * in use.
     */
    public void addHeaderView(View view) {
        // The key is one past the largest key in use (the base when empty), so headers added in
        // order get increasing types.
        int key = headerViews.size() == 0 ? HEADER_TYPE_BASE : headerViews.keyAt(headerViews.size() - 1) + 1;
        headerViews.put(key, view);
    }

    public void removeHeaderView(View view) {
        int index = headerViews.indexOfValue(view);
        if (index == -1) {
            return;
        }
        headerViews.removeAt(index);
    }

    public void addFooterView(View view) {
        // The key is the base plus the current footer count, so the first footer gets 200000 and
        // the second 200001.
        footerViews.put(FOOTER_TYPE_BASE + footerViews.size(), view);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    /**
     * Headers get a BlankViewHolder and footers an EmptyViewHolder that wrap the stored view. For
     * a data type, the first listed item with that type picks the creator, which inflates its
     * layout and builds the holder. If no item or creator matches, checkNotNull throws a
     * NullPointerException.
     */
    public AbsViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (headerViews.get(viewType) != null) {
            return new BlankViewHolder(headerViews.get(viewType));
        }
        if (footerViews.get(viewType) != null) {
            return new EmptyViewHolder(footerViews.get(viewType));
        }
        DataItem item = null;
        for (int i = 0; i < dataItems.size(); i++) {
            if (viewType == dataItems.get(i).getItemType()) {
                item = dataItems.get(i);
                break;
            }
        }
        ViewSourceCreator creator = itemCreators.get(item);
        Preconditions.checkNotNull(creator, "Unexpected, ViewSourceCreator for item (%s) at position %s is null");
        return creator.create(LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false), this);
    }

    public void bindItemViewHolder(AbsViewHolder holder, int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        // Converts the adapter position to a data index. Example: with 2 headers, position 5 is
        // data item 3.
        final int pos = position - getHeaderCount();
        // The divider flag is set only for the last data item, and only when hasDivider is true.
        holder.bindItem(dataItems.get(pos), hasDivider && pos == getDataItemCount() - 1);
        // The handlers capture the data index fixed at bind time. They act on whatever item sits
        // at that index when clicked, and the index is bounds-checked again there.
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                performItemLongClick(pos);
                return true;
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performItemClick(pos);
            }
        });
    }

    /**
     * Indexes outside the data list, and items with no creator, are ignored.
     */
    public void performItemClick(int position) {
        if (position >= 0 && position < dataItems.size()) {
            DataItem item = dataItems.get(position);
            ViewSourceCreator creator = itemCreators.get(item);
            if (creator == null) {
                return;
            }
            creator.onItemClick(context, item, itemActionListener);
        }
    }

    public void performItemLongClick(int position) {
        if (!isItemLongClickable(position)) {
            return;
        }
        // Only reached when isItemLongClickable found a creator for this item, so the lookup below
        // is non-null.
        DataItem item = dataItems.get(position);
        itemCreators.get(item).onItemLongClick(context, item, itemActionListener);
    }

    /**
     * True only for an index inside the data list whose item has a creator that accepts long
     * clicks for it.
     */
    public boolean isItemLongClickable(int position) {
        if (position >= 0 && position < dataItems.size()) {
            DataItem item = dataItems.get(position);
            ViewSourceCreator creator = itemCreators.get(item);
            if (creator != null && creator.checkWhetherItemLongClickable(item)) {
                return true;
            }
        }
        return false;
    }

}
