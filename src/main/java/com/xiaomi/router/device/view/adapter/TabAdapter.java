/*
 * Minimal tab data source holding one DataSetObserver. notifyChanged forwards to it and fails when
 * none is set. Subclasses override getCount and getView, which default to no tabs.
 */
package com.xiaomi.router.device.view.adapter;

import android.database.DataSetObserver;
import android.view.View;

public abstract class TabAdapter {
    private DataSetObserver observer;

    public TabAdapter() {

    }

    public void setObserver(DataSetObserver observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        this.observer = null;
    }

    public void notifyChanged() {
        observer.onChanged();
    }

    public View getView(int position) {
        return null;
    }

    public int getCount() {
        return 0;
    }
}
