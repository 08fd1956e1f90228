/*
 * Shows list popups from an Activity while ignoring calls that come too soon after the previous
 * one. All four methods share the static lastClickTime, so a call to any of them within
 * CLICK_INTERVAL_MS of the last call to any of them does nothing. The string-array variants wrap
 * items in an ArrayAdapter. The adapter variants take the adapter from the caller and return the
 * shown window.
 */
package com.xiaomi.router.common.widget.popupwindow;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.xiaomi.router.R;

public class ListPopupHelper {

    /**
     * Shared by all four methods and by every caller in the process; starting at 0 lets the first
     * call through.
     */
    public static long lastClickTime = 0;

    public static final long CLICK_INTERVAL_MS = 1000;

    public static void showListPopup(Activity activity, String[] items, AdapterView.OnItemClickListener clickListener) {
        long now = System.currentTimeMillis();
        long previous = lastClickTime;
        // the last call time is updated even when the call is ignored
        lastClickTime = now;
        // Calls at 0, 600 and 1700 ms: the second is ignored and moves the stamp to 600, so the
        // third, 1100 ms later, is shown.
        if (now - previous < CLICK_INTERVAL_MS) {
            return;
        }

        ImmersionListPopupWindow popupWindow = new ImmersionListPopupWindow(activity);
        // Each item is shown in the text1 view of the popup's item layout.
        ArrayAdapter arrayAdapter = new ArrayAdapter(
                activity,
                R.layout.dropdown_dialog_immersion_popup_menu_item,
                android.R.id.text1,
                items);
        popupWindow.setAdapter(arrayAdapter);
        popupWindow.setOnItemClickListener(clickListener);
        // Shown with -1 in place of a layout id, unlike the At variant.
        popupWindow.show(activity, -1);
    }

    public static void showListPopupAt(Activity activity, int layoutId, String[] items, AdapterView.OnItemClickListener clickListener) {
        long now = System.currentTimeMillis();
        long previous = lastClickTime;
        lastClickTime = now;
        if (now - previous < CLICK_INTERVAL_MS) {
            return;
        }

        ImmersionListPopupWindow popupWindow = new ImmersionListPopupWindow(activity);
        ArrayAdapter arrayAdapter = new ArrayAdapter(
                activity,
                R.layout.dropdown_dialog_immersion_popup_menu_item,
                android.R.id.text1,
                items);
        popupWindow.setAdapter(arrayAdapter);
        popupWindow.setOnItemClickListener(clickListener);
        popupWindow.show(activity, layoutId);
    }

    /**
     * Returns null when the call falls inside the interval, so callers must check before using the
     * window.
     */
    public static PopupWindow createListPopup(Activity activity, BaseAdapter adapter, AdapterView.OnItemClickListener clickListener) {
        long now = System.currentTimeMillis();
        long previous = lastClickTime;
        lastClickTime = now;
        if (now - previous < CLICK_INTERVAL_MS) {
            return null;
        }

        ImmersionListPopupWindow popupWindow = new ImmersionListPopupWindow(activity);
        popupWindow.setAdapter(adapter);
        popupWindow.setOnItemClickListener(clickListener);
        popupWindow.show(activity, -1);
        return popupWindow;
    }

    /**
     * Same as createListPopup but passes layoutId through to show.
     */
    public static PopupWindow createListPopupAt(Activity activity, int layoutId, BaseAdapter adapter, AdapterView.OnItemClickListener clickListener) {
        long now = System.currentTimeMillis();
        long previous = lastClickTime;
        lastClickTime = now;
        if (now - previous < CLICK_INTERVAL_MS) {
            return null;
        }

        ImmersionListPopupWindow popupWindow = new ImmersionListPopupWindow(activity);
        popupWindow.setAdapter(adapter);
        popupWindow.setOnItemClickListener(clickListener);
        popupWindow.show(activity, layoutId);
        return popupWindow;
    }

}
