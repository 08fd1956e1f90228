/*
 * Wraps a HeaderProvider and groups its positions into sections by header id, while forwarding
 * each item-level call to the wrapped adapter unchanged. A private observer registered on the
 * wrapped adapter rebuilds the section array whenever that adapter reports a change or an
 * invalidation, and then passes the same signal on to this wrapper's own observers. A section's
 * header view comes from the wrapped adapter, using the section's first position.
 */
package com.xiaomi.router.common.widget.stickygridheaders;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickyHeaderAdapterWrapper extends BaseAdapter implements StickyHeaderAdapter {
    /**
     * The observer is registered before the first build, so any later change in the wrapped
     * adapter replaces the sections array.
     */
    public StickyHeaderAdapterWrapper(HeaderProvider adapter) {
        this.adapter = adapter;
        observer = new AdapterObserver();
        adapter.registerDataSetObserver(observer);
        sections = buildSections(adapter);
    }

    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        // Get the first item in this section, and return the header view
        return adapter.getHeaderView(sections[section].getFirstPosition(), convertView, parent);
    }

    @Override
    public int getSectionCount() {
        return sections.length;
    }

    /**
     * Sections are grouped by header id, not by runs of neighbouring positions. For header ids a,
     * b, a at positions 0 to 2, the result is [first 0, count 2] and [first 1, count 1]. Sections
     * keep the order in which their ids first appear, and their counts add up to getCount().
     */
    protected Section[] buildSections(HeaderProvider adapter) {
        Map<Long, Section> itemsMap = new HashMap<>();
        List<Section> sectionList = new ArrayList<>();

        for (int index = 0; index < adapter.getCount(); index++) {
            long headerId = adapter.getHeaderId(index);
            Section section = itemsMap.get(headerId);
            // A section is created only at the first position with this id, so firstPosition is
            // never moved by later matches.
            if (section == null) {
                section = new Section(index);
                sectionList.add(section);
            }

            section.increment();
            itemsMap.put(headerId, section);
        }

        return sectionList.toArray(new Section[sectionList.size()]);
    }

    @Override public int getCount() {
        return adapter.getCount();
    }
    @Override public Object getItem(int i) {
        return adapter.getItem(i);
    }

    @Override public long getItemId(int i) {
        return adapter.getItemId(i);
    }

    @Override public int getItemViewType(int i) {
        return adapter.getItemViewType(i);
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
        return adapter.getView(i, view, viewGroup);
    }

    @Override public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getSectionSize(int section) {
        return sections[section].getCount();
    }

    /**
     * Any call here also detaches the wrapper's own observer from the wrapped adapter. After that,
     * changes no longer rebuild the sections. A null observer skips only the super call.
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }

        if (adapter != null) {
            adapter.unregisterDataSetObserver(this.observer);
        }
    }

    private class Section {
        public Section(int firstPosition) {
            this.firstPosition = firstPosition;
            this.count = 0;
        }

        public int getCount() {
            return count;
        }

        public int getFirstPosition() {
            return firstPosition;
        }

        public void increment() {
            count++;
        }

        private int firstPosition;
        private int count;
    }

    /**
     * The sections array is replaced as a whole on each rebuild and is never changed in place.
     */
    private HeaderProvider adapter;
    private Section[] sections;
    private AdapterObserver observer;

    private final class AdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Sections are rebuilt before observers are told, so listeners that call
            // getSectionCount or getSectionSize see the new grouping.
            sections = buildSections(adapter);
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            sections = buildSections(adapter);
            notifyDataSetInvalidated();
        }
    }
}
