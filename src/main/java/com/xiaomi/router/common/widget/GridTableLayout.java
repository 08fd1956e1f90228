/*
 * Lays out adapter items as a fixed-column grid built from TableRows. Each row holds one
 * LinearLayout cell per column, and adapter views go inside the cells. setAdapter registers a data
 * observer and builds the grid. Each later data change sets pendingRefresh and rebuilds, reusing
 * existing rows and cell views where it can. Column count, spacing and stretching come from styled
 * attributes or setters. Setter changes only apply at the next rebuild.
 */
package com.xiaomi.router.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.xiaomi.router.R;

public class GridTableLayout extends TableLayout {
    private int verticalSpacing;
    private int horizontalSpacing;
    private boolean stretchColumns = false;
    /**
     * Items per row. It must be above zero, because rebuild divides by it.
     */
    private int numColumn;
    private BaseAdapter adapter;

    /**
     * Item count at the last rebuild. It starts at -1, so the first count is never treated as
     * shrinking.
     */
    private int lastCount = -1;
    /**
     * True only while a rebuild caused by the adapter's data change is running; rebuild clears it
     * at the end.
     */
    boolean pendingRefresh = false;
    DataSetObserver dataObserver;

    public GridTableLayout(Context context) {
        this(context, null);
    }

    public GridTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.GridTableLayout);
        // Attributes are read by their index in the styleable; the column count defaults to 1 and
        // spacings default to 0.
        numColumn = a.getInt(0, 1);
        verticalSpacing = (int) a.getDimension(2, 0);
        horizontalSpacing = (int) a.getDimension(1, 0);
        stretchColumns = a.getBoolean(3, false);
        a.recycle();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Low-density screens always stretch the columns
        if (dm.density < 1.8f)
            stretchColumns = true;

        dataObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                pendingRefresh = true;
                rebuild();
            }
        };
    }

    public int getNumColumn() {
        return numColumn;
    }

    public void setNumColumn(int numColumn) {
        this.numColumn = numColumn;
    }

    public float getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    public float getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setAdapter(BaseAdapter adapter) {
        adapter.registerDataSetObserver(dataObserver);

        this.adapter = adapter;
        rebuild();
    }

    /**
     * Requires an adapter to be set. Each item i goes to column i % numColumn and row i /
     * numColumn; with 3 columns, item 7 lands in row 2, column 1.
     */
    final void rebuild() {
        int count = adapter.getCount();
        // A shrinking count, or a rebuild that is not a refresh, clears all rows so stale items go
        // away. A growing count during a refresh keeps them.
        if (count < lastCount || pendingRefresh == false) {
            removeAllViews();
        }
        lastCount = count;
        Context context = getContext();
        for (int i = 0; i < count; i += 1) {
            int column = i % numColumn;
            int row = i / numColumn;

            // Row count before this item is placed. During a refresh it tells whether the row
            // already exists.
            int cachedRow = getChildCount();

            if (column == 0) {
                // A fresh build creates every row. A refresh creates only rows past the ones
                // already kept, for example when the count grows from 4 to 7 with 3 columns and
                // row 2 is needed.
                if (pendingRefresh == false || (pendingRefresh == true && row >= cachedRow)) {
                    TableRow r = new TableRow(context);
                    for (int c = 0; c < numColumn; c += 1) {
                        LinearLayout layout = new LinearLayout(context);
                        if (stretchColumns) {
                            // Width 0 with weight 1 makes every column take an equal share of the
                            // row width.
                            TableRow.LayoutParams params = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                            params.weight = 1;
                            layout.setGravity(Gravity.CENTER_HORIZONTAL);
                            layout.setLayoutParams(params);
                        } else {
                            TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            // No spacing is added after the last column, so the row does not end
                            // with an extra gap.
                            if (c != numColumn - 1)
                                params.setMargins(0, 0, horizontalSpacing, 0);
                            layout.setGravity(Gravity.CENTER_HORIZONTAL);
                            layout.setLayoutParams(params);
                        }
                        r.addView(layout);
                    }
                    r.setGravity(Gravity.CENTER_VERTICAL);
                    TableLayout.LayoutParams params = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                    // The bottom margin adds vertical spacing under each row, including the last
                    // one.
                    params.setMargins(0, 0, 0, verticalSpacing);
                    r.setLayoutParams(params);
                    addView(r);
                }
            }

            TableRow r = (TableRow) getChildAt(row);
            LinearLayout v = (LinearLayout) r.getChildAt(column);
            View cachedChild = v.getChildAt(0);
            // The cell's current view is passed as the reusable view, so during a refresh the
            // adapter can update it in place.
            View child = adapter.getView(i, cachedChild, v);
            // In a refresh, a returned view is added only to an empty cell. A cell that already
            // has a child keeps it, and no second view is stacked in it.
            if (child != null && (pendingRefresh == false || (pendingRefresh == true && cachedChild == null))) {
                v.addView(child);
            }
        }
        pendingRefresh = false;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops data changes from triggering rebuilds once the view leaves the window.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
    }
}
