/*
 * Keeps one category's row on the scan screen. The constructor finds the row's name, size and
 * state views in the given layout and shows the name. addSize keeps a running byte total and
 * redraws it, and setScanFinished reveals the done mark.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.view.View;
import android.widget.TextView;

import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.modules.garbageCollector.format.SizeFormatter;

/**
 * One category's line while scanning: its name, the size found so far, and a mark once done.
 */
class ScanInfoHolder {
    final GarbageMain main;
    final TextView nameView;
    final TextView sizeView;
    final View stateView;
    long size;

    ScanInfoHolder(GarbageMain main, String name, View layout) {
        this.main = main;
        nameView = (TextView) layout.findViewById(R.id.gc_scan_info_name);
        sizeView = (TextView) layout.findViewById(R.id.gc_scan_info_size);
        stateView = layout.findViewById(R.id.gc_scan_info_state);
        nameView.setText(name);
        // Starting at zero puts a formatted size on screen before any bytes are added.
        addSize(0);
    }

    void addSize(long bytes) {
        // The total only grows, so callers pass the newly found bytes; the two formatter parts are
        // joined with no space between them.
        size += bytes;
        String[] parts = SizeFormatter.formatParts(size);
        sizeView.setText(parts[0] + parts[1]);
    }

    void setScanFinished() {
        stateView.setVisibility(View.VISIBLE);
    }
}
