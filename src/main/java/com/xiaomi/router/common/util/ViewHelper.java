/*
 * Collects static view helpers: a show/hide toggle for a password field, typed findViewById
 * wrappers, hit tests that find which views or ids lie under a point, null-tolerant
 * layout-listener registration, recursive enabling, and refreshing one visible list row. Most hit
 * tests share isPointInView, which checks a view's visible rectangle in global coordinates, so
 * points passed to them must use that space. hasViewIdAtRootOffset converts a root-relative offset
 * into it before calling hasViewIdAtPoint, which walks collectViewsAt.
 */
package com.xiaomi.router.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import androidx.annotation.IdRes;

import com.xiaomi.router.common.log.MyLog;

import java.util.ArrayList;
import java.util.List;

public class ViewHelper {

    public static final String TAG = "ViewHelper";

    public static void bindPasswordToggle(final EditText passwordInput,
        final ToggleButton toggleShowPassword,
        final TextWatcher textWatcher) {
        if (textWatcher != null) {
            passwordInput.addTextChangedListener(textWatcher);
        }
        toggleShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the input type moves the cursor, so its position is saved here and
                // restored afterwards; a negative value means there is no selection and nothing is
                // restored.
                int oldInputSelection = passwordInput.getSelectionStart();
                if (isChecked) {
                    passwordInput.setInputType(
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordInput.setInputType(
                            InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                if (oldInputSelection >= 0) {
                    passwordInput.setSelection(oldInputSelection);
                }
            }
        });

    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment rather than here.
     */
    public static <T extends View> T findViewInActivity(Activity activity, int viewResId) {
        return (T) activity.findViewById(viewResId);
    }

    public static <T extends View> T findChildView(View parentView, int viewResId) {
        return (T) parentView.findViewById(viewResId);
    }

    /**
     * Tests only the direct children of p, not deeper descendants, and appends each hit to coll,
     * which is also returned.
     */
    public static List<View> collectChildrenAt(int x, int y, ViewGroup p, List<View> coll) {
        for (int i = 0; i < p.getChildCount(); i++) {
            if (isPointInView(x, y, p.getChildAt(i))) {
                coll.add(p.getChildAt(i));
            }
        }
        return coll;
    }

    public static View getVisibleChildAt(AbsListView view, int position) {
        // Converts an adapter position to a child index: with first visible position 10, position
        // 12 maps to child 2; positions before the first visible one, or not below the adapter's
        // count, return null.
        int p = position - view.getFirstVisiblePosition();
        if (p >= 0 && p <= view.getLastVisiblePosition() && view.getAdapter() != null
                && position < view.getAdapter().getCount()) {
            return view.getChildAt(p);
        }
        return null;
    }

    /**
     * Depth-first: a view is added before its children, and a group's children are searched only
     * when the point lies inside the group itself.
     */
    public static List<View> collectViewsAt(int x, int y, View v, List<View> coll) {
        if (isPointInView(x, y, v)) {
            coll.add(v);
            if (v instanceof ViewGroup) {
                ViewGroup p = (ViewGroup) v;
                for (int i = 0; i < p.getChildCount(); i++) {
                    collectViewsAt(x, y, p.getChildAt(i), coll);
                }
            }
        }
        return coll;
    }

    public static boolean isPointInView(int x, int y, View v) {
        // getGlobalVisibleRect fills r with the visible part of v in global coordinates, so
        // clipped regions never count as hits; Rect.contains excludes the right and bottom edges.
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        return r.contains(x, y);
    }


    /**
     * Pre-order search of v and all its descendants that stops at the first match.
     */
    public static boolean hasViewWithId(View v, @IdRes int viewId) {
        if (v.getId() == viewId) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) v;
            for (int i = 0; i < p.getChildCount(); i++) {
                if (hasViewWithId(p.getChildAt(i), viewId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 查找某一个{@code targetViewId}是否在给定的{@code rootView}下(x, y)处（相对{@code rootView}）被找到
     */
    public static boolean hasViewIdAtRootOffset(int targetViewId, int x, int y, View rootView) {
        // Adds the root's position in its window to turn the root-relative offset into the
        // window coordinates used by getGlobalVisibleRect.
        int[] xy = new int[2];
        rootView.getLocationInWindow(xy);
        return hasViewIdAtPoint(targetViewId, x + xy[0], y + xy[1], rootView);
    }

    /**
     * 判断一个{@code view}是否在另一个{@code rootView}[x, y]的位置上
     */
    public static boolean isViewAtOffset(View view, float x, float y, View rootView) {
        // Works in screen coordinates: the offset is added to the root's screen position, and the
        // int cast truncates fractions, so a root at (0, 100) with offset (5.7, 20.2) gives (5,
        // 120).
        int[] rootXY = new int[2];
        rootView.getLocationOnScreen(rootXY);
        MyLog.logFormat("rootView [{}, {}, {}, {}]", rootXY[0], rootXY[1], x, y);
        rootXY[0] += (int) x;
        rootXY[1] += (int) y;

        int[] viewXY = new int[2];
        view.getLocationOnScreen(viewXY);
        // The rectangle comes from the view's screen position and full size, not its visible part
        // as in isPointInView.
        Rect viewRect = new Rect(viewXY[0], viewXY[1], viewXY[0] + view.getWidth(),
                viewXY[1] + view.getHeight());

        MyLog.logFormat("{} [{}, {}]", viewRect.toShortString(), rootXY[0], rootXY[1]);

        return viewRect.contains(rootXY[0], rootXY[1]);
    }

    public static boolean hasViewIdAtPoint(int targetViewId, int x, int y, View v) {
        for (View c : collectViewsAt(x, y, v, new ArrayList<View>())) {
            if (c.getId() == targetViewId) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVisible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /**
     * Both listener helpers return quietly on a null view or listener and skip a null
     * ViewTreeObserver, so callers need no checks of their own.
     */
    static public void removeGlobalLayoutListener(View view,
                                                  ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (listener == null || view == null) {
            return;
        }

        ViewTreeObserver vto = view.getViewTreeObserver();
        if (vto != null) {
            vto.removeOnGlobalLayoutListener(listener);
        }
    }

    static public void addGlobalLayoutListener(View view,
                                               ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (listener == null || view == null) {
            return;
        }

        ViewTreeObserver vto = view.getViewTreeObserver();
        if (vto != null) {
            vto.addOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Changes the enabled state of every descendant but leaves view itself as it was, whereas
     * setEnabledRecursive also changes the view passed in.
     */
    public static void setChildrenEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            for (int i=0, count = group.getChildCount();i < count;i++) {
                setEnabledRecursive(group.getChildAt(i), enabled);
            }
        }
    }

    public static void setEnabledRecursive(View view, boolean enabled) {
        if (view == null) {
            return;
        }

        view.setEnabled(enabled);

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            for (int i=0, count = group.getChildCount();i < count;i++) {
                setEnabledRecursive(group.getChildAt(i), enabled);
            }
        }
    }

    /*
     * 刷新某一个listview item（仅当该位置可见时）
     */
    public static void refreshListItem(ListView lv, int position) {
        if (lv == null) {
            return;
        }
        View visibilityView = getVisibleChildAt(lv, position);
        if (visibilityView != null) {
            ListAdapter listAdapter = lv.getAdapter();
            // Passing the existing row as convertView lets the adapter rebind its data into that
            // view; the returned view is discarded, so the refresh relies on the adapter reusing
            // convertView.
            listAdapter.getView(position, visibilityView, lv);
        } else {
            MyLog.logWithTag(TAG, "listview item position is not visible, not need update");
        }
    }
}
