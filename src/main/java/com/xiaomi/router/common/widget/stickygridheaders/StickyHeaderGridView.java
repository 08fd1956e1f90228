/*
 * A RecyclerView grid that places fixed header and footer views around an adapter's items. It
 * inserts a section header row before each run of items that share a section id, and keeps the
 * current section's header drawn at the top while scrolling. setAdapter always wraps the given
 * adapter in HeaderFooterAdapter; setStickyHeaderAdapter first wraps a StickyHeaderAdapter in
 * SectionHeaderAdapter, so a grid position passes through two maps before it reaches user code.
 * Both wrappers encode rows that are not items as negative numbers: grid headers from -1 downward,
 * footers from -100 downward, and section headers as -10000 minus the section id. These numbers
 * serve as view types, item ids and header ids. The span lookup from setColumns and the decoration
 * from enableStickyHeaders read them back through HeaderProvider and getItemId.
 */
package com.xiaomi.router.common.widget.stickygridheaders;

import android.content.Context;
import android.graphics.Canvas;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class StickyHeaderGridView extends RecyclerView {

    /**
     * The list object itself is handed to every HeaderFooterAdapter built by setAdapter, so views
     * added later are seen there once its position map is rebuilt.
     */
    private ArrayList<HeaderFooterItem> headerViews = new ArrayList<HeaderFooterItem>();

    private ArrayList<HeaderFooterItem> footerViews = new ArrayList<HeaderFooterItem>();


    public StickyHeaderGridView(Context context) {
        super(context);
    }

    public StickyHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v, Object data, boolean selectable) {
        addToList(headerViews, v, data, selectable);
    }

    public void addFooterView(View v, Object data, boolean selectable) {
        addToList(footerViews, v, data, selectable);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The wrapper replaces the given adapter, so getAdapter returns a HeaderFooterAdapter from
        // here on. An inner adapter that does not implement HeaderProvider yields no full-width
        // rows besides the grid's own headers and footers.
        HeaderFooterAdapter wrapperAdapter = new HeaderFooterAdapter(headerViews, footerViews, adapter);
        super.setAdapter(wrapperAdapter);
    }

    private void addToList(ArrayList<HeaderFooterItem> list, View v, Object data, boolean selectable) {
        // setAdapter always installs the wrapper, so adding is accepted both before and after it.
        // With an adapter present, the shared list grows and refreshPositions remaps and redraws.
        Adapter adapter = getAdapter();
        if (adapter != null && !(adapter instanceof HeaderFooterAdapter)) {
            throw new IllegalStateException("Cannot add header view to grid -- setAdapter has already been called.");
        }
        HeaderFooterItem item = new HeaderFooterItem();
        item.view = v;
        item.data = data;
        item.fixed = selectable;
        list.add(item);
        if (adapter != null) {
            ((HeaderFooterAdapter) adapter).refreshPositions();
        }
    }

    public void setStickyHeaderAdapter(StickyHeaderAdapter adapter) {
        // Two wrappers end up stacked: HeaderFooterAdapter outside, SectionHeaderAdapter inside,
        // the caller's adapter innermost.
        SectionHeaderAdapter wrapperAdapter = new SectionHeaderAdapter(adapter);
        setAdapter(wrapperAdapter);
    }

    public void setColumns(final int columns) {
        GridLayoutManager manager = new GridLayoutManager(getContext(), columns);
        // The lookup runs at layout time and reads whatever adapter is installed then, so it works
        // whether setAdapter came before or after this call. With columns = 3, a header, footer or
        // section header row spans 3 and any other item spans 1.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                HeaderFooterAdapter adapter = (HeaderFooterAdapter) StickyHeaderGridView.this.getAdapter();
                return adapter.isHeaderPosition(i) ? columns : 1;
            }
        });
        setLayoutManager(manager);
    }

    public void enableStickyHeaders() {
        // Each call adds another decoration with its own header holder, so calling it twice draws
        // the pinned header twice.
        addItemDecoration(new StickyHeaderDecoration());
    }

    /** Same as {@link #enableStickyHeaders()}: section headers stay on top while scrolling. */
    public void applyLayout() {
        enableStickyHeaders();
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    public int getFooterViewCount() {
        return footerViews.size();
    }

    @Override
    public void addOnItemTouchListener(OnItemTouchListener listener){
        super.addOnItemTouchListener(listener);
    }

    /**
     * fixed receives the selectable flag passed to addHeaderView or addFooterView.
     */
    private static class HeaderFooterItem {
        public View view;
        public Object data;
        public boolean fixed;
    }

    /**
     * Positions are in the implementing adapter's own numbering. Header ids are equal for a
     * section header and every item below it, which is how the decoration decides when to rebind.
     */
    public interface HeaderProvider {

        boolean isHeaderPosition(int position);

        int getHeaderId(int position);
        int getHeaderViewType(int position);
    }

    public static class HeaderFooterAdapter extends Adapter implements HeaderProvider {
        /**
         * Returned by the header queries when the inner adapter gives no header information.
         */
        public static final int UNKNOWN_TYPE = -2147483647;
        public static final int HEADER_BASE = -1;
        /**
         * Header i is encoded as -1 - i and footer j as -100 - j, so headers fit in -1..-99 before
         * reaching the footer codes.
         */
        public static final int FOOTER_BASE = -100;

        ArrayList<HeaderFooterItem> headers;
        ArrayList<HeaderFooterItem> footers;
        Adapter innerAdapter;
        int[] positionMap; // <0 = header or footer view, >=0 = inner adapter position

        public HeaderFooterAdapter(ArrayList<HeaderFooterItem> headers, ArrayList<HeaderFooterItem> footers, Adapter innerAdapter) {
            super();
            this.headers = headers;
            this.footers = footers;
            this.innerAdapter = innerAdapter;
            // Field initializers run before this constructor body, so dataObserver already exists
            // when it is registered.
            positionMap = buildPositionMap();
            innerAdapter.registerAdapterDataObserver(dataObserver);
        }

        /**
         * Needed after headers or footers change, because the map is only rebuilt here and by the
         * inner adapter's notifications.
         */
        public void refreshPositions() {
            positionMap = buildPositionMap();
            notifyDataSetChanged();
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            if (observer != null) {
                super.unregisterAdapterDataObserver(observer);
            }
            if (dataObserver != null && innerAdapter != null) {
                innerAdapter.unregisterAdapterDataObserver(dataObserver);
            }
        }

        /**
         * Every notification from the inner adapter, full or ranged, rebuilds the map.
         */
        AdapterDataObserver dataObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Ranged notifications are widened to a full refresh because any insert or remove
                // shifts all later mapped positions.
                positionMap = buildPositionMap();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        };

        private int[] buildPositionMap() {
            // getItemCount already includes headers and footers, so the map has one slot per grid
            // position. Example with 2 headers, 3 inner items and 1 footer: the map is [-1, -2, 0,
            // 1, 2, -100].
            int innerCount = getItemCount();
            int numHeaders = headerCount();
            int numFooters = footerCount();

            int[] map = new int[innerCount];
            for (int i = 0; i < map.length; i++) {
                if (i < numHeaders) {
                    map[i] = HEADER_BASE - i;
                } else if (i >= innerCount - numFooters) {
                    // The first footer slot maps to -100, the next to -101, and so on.
                    map[i] = FOOTER_BASE - (i - (innerCount - numFooters));
                } else {
                    map[i] = i - numHeaders;
                }
            }
            return map;
        }

        @Override
        public boolean isHeaderPosition(int position) {
            int item = positionMap[position];

            // Header or footer view of the grid
            if (item <= HEADER_BASE) {
                return true;
            }

            // Header of the inner items
            Adapter adapter = innerAdapter;
            // Codes at or below HEADER_BASE cover both headers and footers, so a footer also
            // counts as a full-width header position.
            if (adapter instanceof HeaderProvider) {
                return ((HeaderProvider) adapter).isHeaderPosition(item);
            }

            return false;
        }

        @Override
        public int getHeaderId(int position) {
            int item = positionMap[position];

            // Header or footer view of the grid
            if (item <= HEADER_BASE) {
                // The encoded value doubles as the header id, which is unique per header or footer
                // view.
                return item;
            }

            // Header of the inner items
            Adapter adapter = innerAdapter;
            if (adapter instanceof HeaderProvider) {
                return ((HeaderProvider) adapter).getHeaderId(item);
            }

            return UNKNOWN_TYPE;
        }

        @Override
        public int getHeaderViewType(int position) {
            // Uses item < 0, the same test as item <= HEADER_BASE since codes are integers.
            int item = positionMap[position];

            // Header or footer view of the grid
            if (item < 0) {
                return item;
            }

            // Header of the inner items
            Adapter adapter = innerAdapter;
            if (adapter instanceof HeaderProvider) {
                return ((HeaderProvider) adapter).getHeaderViewType(item);
            }

            return UNKNOWN_TYPE;
        }

        @Override
        public long getItemId(int position) {
            int item = positionMap[position];
            if (item < 0) {
                // Negative ids let the decoration tell grid headers and footers apart from inner
                // rows. For inner rows the id is whatever the inner adapter returns, which for
                // SectionHeaderAdapter is its own position code.
                return item;
            }
            return innerAdapter.getItemId(item);
        }

        public int headerCount() {
            return headers.size();
        }

        public int footerCount() {
            return footers.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Header
            if (viewType < 0 && viewType > FOOTER_BASE) {
                // viewType is the encoded value, so -1 selects headers[0] and -2 selects
                // headers[1].
                View view = headers.get(HEADER_BASE - viewType).view;
                return new HeaderViewHolder(view);
            } else if (viewType <= FOOTER_BASE && viewType > FOOTER_BASE * 10) {
                View view = footers.get(FOOTER_BASE - viewType).view;
                return new HeaderViewHolder(view);
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer views are supplied ready-made and are never bound.
            if (positionMap[position] >= 0) {
                innerAdapter.onBindViewHolder(holder, positionMap[position]);
            }
        }

        @Override
        public int getItemViewType(int position) {
            int type = positionMap[position];
            if (type < 0) {
                return type;
            }
            return innerAdapter.getItemViewType(type);
        }

        @Override
        public int getItemCount() {
            // An inner adapter with 0 items still yields a grid of only headers and footers.
            return headerCount() + footerCount() + innerAdapter.getItemCount();
        }

    }

    /**
     * Interleaves one header row before each run of items with the same section id. Header rows
     * are coded as HEADER_ID_BASE - section, and all other rows keep their raw index in the
     * wrapped adapter.
     */
    private static class SectionHeaderAdapter extends Adapter implements HeaderProvider {

        public static final int HEADER_ID_BASE = -10000;

        private StickyHeaderAdapter stickyAdapter;
        /**
         * Rebuilt in full on every change of the wrapped adapter.
         */
        private Integer[] positions;

        public SectionHeaderAdapter(StickyHeaderAdapter adapter) {
            super();
            stickyAdapter = adapter;
            positions = buildPositions(stickyAdapter);
            stickyAdapter.registerAdapterDataObserver(observer);
        }

        protected Integer[] buildPositions(StickyHeaderAdapter adapter) {
            // Starts at -1, so a first item whose section id is -1 gets no header row. Section ids
            // must be 0 or more for header codes to be at or below HEADER_ID_BASE.
            int lastSection = -1;
            ArrayList<Integer> positions = new ArrayList<Integer>();
            int itemCount = adapter.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                // Example with section ids [3, 3, 5]: the result is [-10003, 0, 1, -10005, 2]. A
                // section that shows up again after another one gets a second header row.
                int section = adapter.getSectionId(i);
                if (section != lastSection) {
                    // Add the header entry
                    positions.add(HEADER_ID_BASE - section);
                }

                // Add the raw item entry
                positions.add(i);

                // Remember the current section
                lastSection = section;
            }
            return positions.toArray(new Integer[positions.size()]);
        }

        @Override
        public int getHeaderId(int position) {
            // Id of a header
            int adapterPosition = positions[position];
            if (isHeaderPosition(position)) {
                return adapterPosition;
            }

            // Id of the section an inner item belongs to
            return HEADER_ID_BASE - stickyAdapter.getSectionId(adapterPosition);
        }

        @Override
        public int getHeaderViewType(int position) {
            if (isHeaderPosition(position)) {
                return getItemViewType(position);
            }

            // The section id is passed as the argument of getHeaderViewType. With the default type
            // of 1 the result is -10001, matching the view type of that section's header row.
            return HEADER_ID_BASE - stickyAdapter.getHeaderViewType(stickyAdapter.getSectionId(rawItem(position)));
        }

        @Override
        public long getItemId(int position) {
            // Header rows get their code as id and items their raw index, so ids stay unique as
            // long as the wrapped adapter has fewer than 10000 items.
            return positions[position];
        }

        @Override
        public boolean isHeaderPosition(int position) {
            return positions[position] <= HEADER_ID_BASE;
        }

        /**
         * Get the position-to-item adapter position map.
         */
        int rawItem(int position) {
            // Returns either a raw index in the wrapped adapter or a header code at or below
            // HEADER_ID_BASE.
            return positions[position];
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType <= HEADER_ID_BASE) {
                // Undoes the encoding from getItemViewType: -10001 becomes header type 1.
                return stickyAdapter.createHeaderViewHolder(parent, HEADER_ID_BASE - viewType);
            }
            return stickyAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int rawPosition = rawItem(position);
            if (rawPosition <= HEADER_ID_BASE) {
                // A header row is always directly followed by the first item of its section, since
                // buildPositions adds both in the same step, so position + 1 gives that item's raw
                // index.
                stickyAdapter.bindHeaderViewHolder(holder, rawItem(position + 1));
            } else {
                // Only the decoration's pinned holder carries this tag. It is bound while the
                // first visible row is an item, so the header is bound from that item's raw
                // position.
                if ("header".equals(holder.itemView.getTag())) {
                    stickyAdapter.bindHeaderViewHolder(holder, rawPosition);
                } else {
                    stickyAdapter.onBindViewHolder(holder, rawItem(position));
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            int rawPosition = rawItem(position);
            if (isHeaderPosition(position)) {
                // The header positions are the ids behind the base offset
                rawPosition = HEADER_ID_BASE - rawPosition;
                // Header types must be 0 or more so that the resulting view type stays at or below
                // HEADER_ID_BASE and onCreateViewHolder routes it to createHeaderViewHolder.
                return HEADER_ID_BASE - stickyAdapter.getHeaderViewType(rawPosition);
            }

            // Item view types must be above HEADER_ID_BASE and outside -1..-999, or they would be
            // taken for header, grid header or footer types.
            return stickyAdapter.getItemViewType(rawPosition);
        }

        @Override
        public int getItemCount() {
            return positions.length;
        }

        AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Any change rebuilds the whole list, because one insertion can add or remove
                // header rows and shift every later position.
                positions = buildPositions(stickyAdapter);
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        };

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            if (observer != null) {
                super.unregisterAdapterDataObserver(observer);
            }
            // Removing any observer also detaches this adapter from the wrapped one, the same way
            // HeaderFooterAdapter does.
            if (stickyAdapter != null) {
                stickyAdapter.unregisterAdapterDataObserver(this.observer);
            }
        }
    }

    /**
     * Draws a copy of the current section's header over the top of the list. It is bound through
     * the grid's own adapter chain, measured by hand, and never added to the RecyclerView.
     */
    private static class StickyHeaderDecoration extends ItemDecoration {

        /**
         * Created on demand and dropped whenever the top row is a grid header or footer, or a
         * section header that is fully visible.
         */
        private ViewHolder headerHolder;
        /**
         * Header id last bound into headerHolder; -1 means nothing bound yet.
         */
        private long headerId = -1;
        private long previousId = -1;

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);

            int childCount = parent.getChildCount();
            if (childCount <= 0) {
                return;
            }

            HeaderFooterAdapter adapter = (HeaderFooterAdapter) parent.getAdapter();
            // Child 0 is the topmost laid-out row.
            View view = parent.getChildAt(0);

            int firstChildPosition = parent.getChildAdapterPosition(view);
            if (firstChildPosition == NO_POSITION) {
                return;
            }
            // The id encodes the row kind. Codes from -1 to -9999 are grid headers and footers,
            // which get no pinned header; codes at or below -10000 are section headers; 0 and
            // above are items.
            long childId = adapter.getItemId(firstChildPosition);
            // A header or footer view of the grid: no sticky header.
            if (childId <= HeaderFooterAdapter.HEADER_BASE && childId > SectionHeaderAdapter.HEADER_ID_BASE) {
                headerHolder = null;
                headerId = -1;
                return;
            }

            if (childId <= SectionHeaderAdapter.HEADER_ID_BASE) {
                // Only pinned while the real header row is partly scrolled above the top. Once
                // fully visible, the row itself shows the header.
                if (view.getTop() < 0) {
                    if (headerHolder == null) {
                        headerHolder = createHeaderView(parent, adapter.getHeaderViewType(firstChildPosition));
                        headerHolder.itemView.setTag("header");
                    }
                    long thisHeaderId = adapter.getHeaderId(firstChildPosition);

                    if (thisHeaderId != headerId && headerHolder != null) {
                        // Binding at a header row position makes SectionHeaderAdapter bind from
                        // the next item's raw position.
                        adapter.onBindViewHolder(headerHolder, firstChildPosition);
                        headerId = thisHeaderId;
                    }
                } else {
                    headerHolder = null;
                    headerId = -1;
                }
            } else if (childId >= HeaderFooterAdapter.HEADER_BASE) {
                // Items share their section header's id, so rebinding happens only when scrolling
                // crosses into another section.
                long lastViewId = adapter.getHeaderId(firstChildPosition);

                if (headerHolder == null) {
                    headerHolder = createHeaderView(parent, adapter.getHeaderViewType(firstChildPosition));
                    headerHolder.itemView.setTag("header");
                    headerId = -1;
                }

                if (lastViewId != headerId) {
                    adapter.onBindViewHolder(headerHolder, firstChildPosition);
                }

                headerId = adapter.getHeaderId(firstChildPosition);
            }

            if (headerHolder != null) {
                int drawTop;
                int nextHeaderPosition;

                int bottom = parent.getBottom();
                nextHeaderPosition = bottom;
                // Looks for the next section header row below the top. Grid headers and footers
                // are not counted, so without one the limit is the parent's bottom.
                for (int i = 1; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    int childPosition = parent.getChildAdapterPosition(child);
                    if (childPosition != NO_POSITION && isHeaderAt(adapter, childPosition)) {
                        nextHeaderPosition = child.getTop();
                        break;
                    }
                }

                // Example: a 40-pixel header with the next header's top at 25 gives drawTop = -15,
                // pushing the pinned header up as the next one arrives. With the next top at 100,
                // drawTop stays 0.
                drawTop = Math.min(0, nextHeaderPosition - headerHolder.itemView.getHeight());

                int saveCount = c.save();
                c.translate(0, drawTop);
                headerHolder.itemView.draw(c);
                c.restoreToCount(saveCount);
            }
        }

        private boolean isHeaderAt(Adapter adapter, int index) {
            long id = adapter.getItemId(index);
            // Matches only section header rows, since their item id passes through
            // HeaderFooterAdapter unchanged.
            if (id <= SectionHeaderAdapter.HEADER_ID_BASE) {
                return true;
            }
            return false;
        }

        private ViewHolder createHeaderView(RecyclerView parent, int viewType) {
            HeaderFooterAdapter adapter = (HeaderFooterAdapter) parent.getAdapter();
            // Goes through the full adapter chain, so a section header type such as -10001 reaches
            // the wrapped adapter's createHeaderViewHolder.
            ViewHolder holder = adapter.onCreateViewHolder(parent, viewType);
            View view = holder.itemView;
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Width is forced to the parent's width less padding per the layout params, and height
            // is left unbounded so a wrap-content header gets its natural height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(),
                    view.getLayoutParams().width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(),
                    view.getLayoutParams().height);

            // The view is never attached, so without this manual measure and layout it would have
            // zero size and draw nothing.
            view.measure(childWidthSpec, childHeightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            return holder;
        }

    }

    /**
     * Wraps a grid header or footer view as given, with no binding logic.
     */
    private static class HeaderViewHolder extends ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * T1 is the header holder type and T2 the item holder type. Header rows are created through
     * createHeaderViewHolder, so they need not be T2.
     */
    public static abstract class StickyHeaderAdapter<T1 extends ViewHolder, T2 extends ViewHolder> extends Adapter<T2> {

        /**
         * Consecutive items with the same value form one section. Values should be 0 or more; see
         * SectionHeaderAdapter.buildPositions.
         */
        public abstract int getSectionId(int position);

        public abstract T1 createHeaderViewHolder(ViewGroup parent, int headerType);

        /**
         * position is a raw item index: either the first item of the section, or the first visible
         * item when binding the pinned header.
         */
        public abstract void bindHeaderViewHolder(T1 holder, int position);

        /**
         * SectionHeaderAdapter calls this with a section id, not an item position. The value must
         * be 0 or more.
         */
        public int getHeaderViewType(int position) {
            return 1;
        }
    }

    /**
     * A sticky header adapter whose header holders are made and bound through
     * onCreateHeaderViewHolder and onBindHeaderViewHolder, as item holders are.
     */
    public static abstract class HeaderViewRecyclerAdapter extends StickyHeaderAdapter<ViewHolder, ViewHolder> {

        public abstract ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

        /**
         * position is a raw item index in this adapter, as described for bindHeaderViewHolder.
         */
        public abstract void onBindHeaderViewHolder(ViewHolder holder, int position);

        @Override
        public ViewHolder createHeaderViewHolder(ViewGroup parent, int headerType) {
            return onCreateHeaderViewHolder(parent, headerType);
        }

        @Override
        public void bindHeaderViewHolder(ViewHolder holder, int position) {
            onBindHeaderViewHolder(holder, position);
        }
    }

}
