/*
 * Binds a DownloadExploreFragment's site list and new-item indicator. It wires two buttons, add
 * item and search resource, to no-argument handlers on the fragment. Neither button is stored on
 * the fragment; both are kept here so unbind can remove their listeners after setting the two
 * fragment fields to null.
 */
package com.xiaomi.router.download;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class DownloadExploreFragment_ViewBinding implements Unbinder {
    private DownloadExploreFragment target;
    /**
     * These views hold listeners and belong to this binding rather than to the fragment.
     */
    private View addItemView;
    private View searchResourceView;

    @UiThread
    public DownloadExploreFragment_ViewBinding(final DownloadExploreFragment target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.site_list_view, "field 'mListView'", ListView.class);
        target.mNewIndicator = Utils.findRequiredView(source, R.id.new_indicator, "field 'mNewIndicator'");
        // A missing id throws IllegalStateException during construction, so a layout without both
        // buttons cannot be bound.
        View view = Utils.findRequiredView(source, R.id.download_add_item_view, "method 'onAddItemClick'");
        addItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddItemClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.search_resource_btn, "method 'onSearchResourceClick'");
        searchResourceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchResourceClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadExploreFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mNewIndicator = null;

        // A second unbind call never reaches this point, because the null check on target throws
        // first.
        addItemView.setOnClickListener(null);
        addItemView = null;
        searchResourceView.setOnClickListener(null);
        searchResourceView = null;
    }
}
