/*
 * Holds the views of the clean screen's result panel and the two running byte counts behind its
 * big number. Size methods format bytes through SizeFormatter into a number and unit pair. The
 * total is set by the scan-result methods or grown by addTrashSize, and while cleaning,
 * addDisposedSize counts down from it. updateState picks the visible parts for GarbageMain's view
 * states. Fields are package-visible so the screen's animation listeners can reach views such as
 * resultTitleView and circleView directly.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.modules.garbageCollector.format.SizeFormatter;

/**
 * The result panel at the top of the clean screen: the size found or cleaned, the word of what is
 * scanned, and the parts the transitions move.
 */
class ResultPanelHolder {
    final GarbageMain main;
    final View resultPanelView;
    final View circleView;
    final View bigCircleView;
    final View resultTitleView;
    final View mainInfoView;
    final View descView;
    final View cleanFinishView;
    final View brainIconView;
    final View brainButtonView;
    final View scanProgressView;
    final View progressArea;
    final View cardLayout;
    final View cardTop;
    final View cardBottom;
    final View resultInfo;
    final View resultDesc;
    final TextView sizeText;
    final TextView unitText;
    final TextView wordText;
    /**
     * Same view id as resultTitleView, typed as TextView to set text; showing or hiding one shows
     * or hides the other.
     */
    final TextView titleText;
    /** The size shown as found (bytes). */
    long totalSize;
    /** The size cleaned so far (bytes). */
    long disposedSize;

    ResultPanelHolder(GarbageMain main, View panel) {
        this.main = main;
        resultPanelView = panel;
        circleView = panel.findViewById(R.id.gc_circle);
        bigCircleView = panel.findViewById(R.id.gc_big_circle);
        resultTitleView = panel.findViewById(R.id.gc_result_title);
        mainInfoView = panel.findViewById(R.id.gc_main_info);
        descView = panel.findViewById(R.id.gc_desc);
        cleanFinishView = panel.findViewById(R.id.gc_clean_finish);
        brainIconView = panel.findViewById(R.id.gc_brain_icon);
        brainButtonView = panel.findViewById(R.id.gc_brain_button);
        scanProgressView = panel.findViewById(R.id.gc_scan_progress);
        progressArea = panel.findViewById(R.id.gc_progress_area);
        cardLayout = panel.findViewById(R.id.gc_card_layout);
        cardTop = panel.findViewById(R.id.gc_card_top);
        cardBottom = panel.findViewById(R.id.gc_card_bottom);
        resultInfo = panel.findViewById(R.id.gc_result_info);
        resultDesc = panel.findViewById(R.id.gc_result_desc);
        sizeText = (TextView) panel.findViewById(R.id.gc_size_text);
        unitText = (TextView) panel.findViewById(R.id.gc_size_unit);
        wordText = (TextView) panel.findViewById(R.id.gc_scan_word);
        titleText = (TextView) panel.findViewById(R.id.gc_result_title);
    }

    /**
     * Splits the size over two text views: 1536 bytes shows 1.5 with unit KB; values under 1024
     * show a whole number with B.
     */
    private void showSize(long size) {
        String[] parts = SizeFormatter.formatParts(size);
        sizeText.setText(parts[0]);
        unitText.setText(parts[1]);
    }

    void showTotalSize(long size) {
        showSize(size);
    }

    void showWord(String word) {
        wordText.setText(word);
    }

    /** Adds a category's found size to the total shown. */
    void addTrashSize(long size, long selectedSize) {
        // The total only grows here: after categories of 10, 20 and 30 MB it shows 60.0 MB.
        totalSize += size;
        showSize(totalSize);
    }

    /**
     * Replaces the total, so later addDisposedSize counts down from it, and puts the selected
     * size, joined with no space, into the title text.
     */
    void showTrashSize(long total, long selected) {
        totalSize = total;
        showSize(total);
        String[] parts = SizeFormatter.formatParts(selected);
        titleText.setText(main.getString(R.string.cleanacc_selected_size, parts[0] + parts[1]));
    }

    void showScanResult(long size, int count) {
        totalSize = size;
        showSize(size);
        // The plural resource picks the form for the count, so 1 and 5 entries can read
        // differently.
        titleText.setText(main.getResources().getQuantityString(R.plurals.cleanacc_found_count, count, count));
    }

    /** Counts a cleaned entry into the size shown while cleaning. */
    void addDisposedSize(long size) {
        // Shows what is left, clamped at zero: a total of 50 MB after 20 MB and 40 MB are cleaned
        // shows 0 B rather than a negative size. disposedSize is not reset in this class, so it
        // keeps adding up across calls.
        disposedSize += size;
        showSize(Math.max(0, totalSize - disposedSize));
    }

    void showCleanedSize(Context context, long size) {
        String[] parts = SizeFormatter.formatParts(size);
        // Forces the title visible, since updateState hides it while scanning or cleaning.
        titleText.setText(context.getString(R.string.cleanacc_cleaned_size, parts[0] + parts[1]));
        titleText.setVisibility(View.VISIBLE);
    }

    /** Shows the parts of the panel that belong to the state (GarbageMain's view states). */
    void updateState(int state) {
        // Any state other than scanning, cleaning or the two finished states shows only the main
        // info, description and title. Views not handled here, such as the card and brain icon
        // views, keep whatever visibility the animations gave them.
        boolean scanning = state == GarbageMain.SCANNING;
        boolean cleaning = state == GarbageMain.CLEANING;
        boolean finished = state == GarbageMain.CLEAN_RESULT_ONLY || state == GarbageMain.CLEAN_RESULT_WITH_INFO;
        progressArea.setVisibility(scanning ? View.VISIBLE : View.GONE);
        scanProgressView.setVisibility(scanning ? View.VISIBLE : View.GONE);
        circleView.setVisibility(scanning || cleaning ? View.VISIBLE : View.GONE);
        mainInfoView.setVisibility(finished ? View.GONE : View.VISIBLE);
        descView.setVisibility(finished ? View.GONE : View.VISIBLE);
        cleanFinishView.setVisibility(state == GarbageMain.CLEAN_RESULT_ONLY ? View.VISIBLE : View.GONE);
        brainButtonView.setVisibility(state == GarbageMain.CLEAN_RESULT_WITH_INFO ? View.VISIBLE : View.GONE);
        resultTitleView.setVisibility(scanning || cleaning ? View.GONE : View.VISIBLE);
    }
}
