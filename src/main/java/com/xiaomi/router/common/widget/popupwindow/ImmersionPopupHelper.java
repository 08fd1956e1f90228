/*
 * Static entry points that each create a new ImmersionListPopupWindow for an activity, set its
 * adapter and click listener, and show it. All of them share one timestamp, so a call made within
 * 1000 ms of the previous call to any of them is dropped.
 */
package com.xiaomi.router.common.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.xiaomi.router.R;

public class ImmersionPopupHelper {
    public static long lastShowTime = 0;

    public static void showMenu(final Activity activity, String[] menuTitles, final android.widget.AdapterView.OnItemClickListener listener) {
        // The timestamp is updated even when a call is dropped, so rapid taps keep extending the
        // block: with calls at 0, 800 and 1600 ms, only the first shows.
        long previous = lastShowTime;
        lastShowTime = System.currentTimeMillis();
        if (lastShowTime - previous < 1000) {
            return;
        }

        ImmersionListPopupWindow popup = new ImmersionListPopupWindow(activity);
        // Each title fills text1 of the item layout. Because the window removes the header offset,
        // the listener receives the index into menuTitles.
        popup.setAdapter(new ArrayAdapter<>(
                activity,
                R.layout.dropdown_dialog_immersion_popup_menu_item,
                android.R.id.text1,
                menuTitles));

        popup.setOnItemClickListener(listener);
        popup.show(activity, Color.WHITE);
    }

    public static PopupWindow showAdapterMenu(final Activity activity,
                                              final BaseAdapter adapter,
                                              final android.widget.AdapterView.OnItemClickListener listener) {
        long previous = lastShowTime;
        lastShowTime = System.currentTimeMillis();
        if (lastShowTime - previous < 1000) {
            // Returns null when throttled, so callers must check before using the window.
            return null;
        }

        ImmersionListPopupWindow popup = new ImmersionListPopupWindow(activity);
        popup.setAdapter(adapter);
        popup.setOnItemClickListener(listener);
        popup.show(activity, Color.WHITE);
        return popup;
    }

    public static PopupWindow showAdapterMenuWithColor(final Activity activity, int headerBackgroundColor, final BaseAdapter adapter, final android.widget.AdapterView.OnItemClickListener listener) {
        long previous = lastShowTime;
        lastShowTime = System.currentTimeMillis();
        if (lastShowTime - previous < 1000) {
            return null;
        }

        ImmersionListPopupWindow popup = new ImmersionListPopupWindow(activity);
        popup.setAdapter(adapter);
        popup.setOnItemClickListener(listener);
        // The color is passed through as given; WHITE still makes the window use the activity's
        // header color.
        popup.show(activity, headerBackgroundColor);
        return popup;
    }
}
