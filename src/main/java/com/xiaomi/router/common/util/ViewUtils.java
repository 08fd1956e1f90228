/*
 * Static helpers for Android view work: refreshing one visible ListView row through its adapter,
 * adding and removing global layout listeners across API levels, enabling or disabling whole view
 * subtrees, wiring a password show/hide toggle, and hit-testing points against a view tree.
 * Several public methods are plain aliases that forward to another helper. The hit-test path
 * starts at hitTestView, which turns root-relative coordinates into screen coordinates, then
 * hasViewWithId, which gathers every view whose visible rectangle holds the point through
 * collectVisibleViews and isPointInView before matching ids. No state is kept between calls.
 */
package com.xiaomi.router.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import androidx.annotation.IdRes;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.xiaomi.router.common.log.RouterLog;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    public static final String TAG = "ViewHelper";

    /**
     * Rebinds a row in place: the on-screen child is passed to the adapter's getView as its
     * reusable view and the returned view is ignored, so the row changes only if the adapter
     * writes into the view it is given. Rows that are off screen are skipped.
     */
    public static void refreshListItem(ListView viewList, int position) {
        if (viewList == null) {
            return;
        }
        View v = getVisibleChildView(viewList, position);
        if (v != null) {
            viewList.getAdapter().getView(position, v, viewList);
        } else {
            RouterLog.debug8(TAG, "listview item position is not visible, not need update");
        }
    }

    /**
     * A null view or listener is ignored; the listener stays registered until
     * removeGlobalLayoutListener is called with the same instance.
     */
    public static void addGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (listener == null || view == null) {
            return;
        }
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(listener);
        }
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (listener == null || view == null) {
            return;
        }
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer != null) {
            // removeOnGlobalLayoutListener exists from API 16; older releases only offer the
            // older-named method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                observer.removeOnGlobalLayoutListener(listener);
            } else {
                observer.removeGlobalOnLayoutListener(listener);
            }
        }
    }

    /**
     * Maps an adapter position to a child index by subtracting the first visible position, e.g.
     * first visible 10 and position 12 give child 2. Returns null for a negative offset, an offset
     * above getLastVisiblePosition(), a missing adapter, or a position at or past the adapter
     * count.
     */
    public static View getVisibleChildView(AbsListView viewList, int position) {
        int visiblePosition = position - viewList.getFirstVisiblePosition();
        if (visiblePosition >= 0 && visiblePosition <= viewList.getLastVisiblePosition()) {
            if (viewList.getAdapter() != null &&  position < viewList.getAdapter().getCount()) {
                return viewList.getChildAt(visiblePosition);
            }
            return null;
        } else {
            return null;
        }
    }

    public static <T extends View> T findChildView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public static <T extends View> T findActivityView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /**
     * Depth-first: the view itself and every descendant get the same flag.
     */
    public static void setEnabledRecursively(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                setEnabledRecursively(viewGroup.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Unlike setEnabledRecursively, the given view keeps its own enabled state and only its
     * descendants change; a view that is not a ViewGroup is left as is.
     */
    public static void setChildrenEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                setEnabledRecursively(viewGroup.getChildAt(i), enabled);
            }
        }
    }

    /**
     * The watcher, when given, is added to the field; the toggle's listener then switches the
     * field between two input types and replaces any checked-change listener set on the toggle
     * before.
     */
    public static void bindPasswordToggle(final EditText editText, ToggleButton toggleShowPassword, TextWatcher textWatcher) {
        if (textWatcher != null) {
            editText.addTextChangedListener(textWatcher);
        }
        toggleShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Read before setInputType so it can be restored afterwards; -1 means there is no
                // selection and is skipped.
                int selectionStart = editText.getSelectionStart();
                if(isChecked)
                    editText.setInputType(0x91);
                else
                    editText.setInputType(0x81);
                // 需要重新设置index，否则密码框里密码显示正确，光标回到0位置
                if(selectionStart>=0)
                    editText.setSelection(selectionStart);
            }

        });
    }

    /**
     * Checks only this view's own flag, so a VISIBLE view inside a hidden parent still returns
     * true.
     */
    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * get views which could be visible at x,y location
     *
     * @param root - START view
     * @return list of views which could be visible at x,y location
     */
    public static List<View> collectVisibleViews(int x, int y, View root, List<View> visible) {
        // Pre-order walk: a view is added before its children, and a group's children are visited
        // only when the group itself holds the point. The caller's list is filled and returned.
        if (isPointInView(x, y, root)) {
            //root is visible, keep it
            visible.add(root);
            if (root instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) root;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    collectVisibleViews(x, y, viewGroup.getChildAt(i), visible);
                }
            }
        }
        return visible;
    }

    /**
     * Checks only direct children, without recursion, and does not test the root itself.
     */
    public static List<View> collectVisibleChildren(int x, int y, ViewGroup root, List<View> visible) {
        for (int i = 0; i < root.getChildCount(); i ++) {
            if (isPointInView(x, y, root.getChildAt(i))) {
                visible.add(root.getChildAt(i));
            }
        }
        return visible;
    }

    /**
     * Uses the view's visible rectangle in global coordinates, so a clipped-off part of the view
     * does not count; Rect.contains treats the right and bottom edges as outside.
     */
    public static boolean isPointInView(int x, int y, View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.contains(x, y);
    }

    /**
     * xPos and yPos are relative to rootView; they are truncated to int and shifted by the root's
     * screen location, then tested against oneView's full screen bounds. E.g. root at (0, 100) and
     * touch (20.7, 30) give (20, 130), which falls inside a 50x40 view at (10, 120).
     */
    public static boolean isTouchInside(View oneView, float xPos, float yPos, View rootView) {
        int[] rootCoords = new int[2];
        rootView.getLocationOnScreen(rootCoords);
        RouterLog.info6("rootView [{}, {}, {}, {}]", rootCoords[0], rootCoords[1], xPos, yPos);
        rootCoords[0] += (int) xPos;
        rootCoords[1] += (int) yPos;

        int[] viewCoords = new int[2];
        oneView.getLocationOnScreen(viewCoords);
        Rect r = new Rect(viewCoords[0], viewCoords[1], viewCoords[0] + oneView.getWidth(),
                viewCoords[1] + oneView.getHeight());
        RouterLog.info6("{} [{}, {}]", r.toShortString(), rootCoords[0], rootCoords[1]);
        if (r.contains(rootCoords[0], rootCoords[1])) {
            return true;
        }
        return false;
    }

    /**
     * Converts x and y from viewRoot-relative to screen coordinates before the visible-view
     * search, e.g. root at (0, 50) and point (5, 5) give (5, 55).
     */
    public static boolean hitTestView(int viewId, int x, int y, View viewRoot) {
        int coords[] = new int[2];
        viewRoot.getLocationOnScreen(coords);
        return hasViewWithId(viewId, x + coords[0], y + coords[1], viewRoot);
    }

    /**
     * Any collected view counts, so a duplicate id anywhere on the hit path still returns true;
     * passing View.NO_ID matches any hit view that has no id.
     */
    public static boolean hasViewWithId(int viewId, int x, int y, View root) {
        List<View> visibleViews = collectVisibleViews(x, y, root, new ArrayList<View>());
        for (View view : visibleViews) {
            if (view.getId() == viewId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the whole subtree depth-first, root included, stopping at the first match, with no
     * regard to visibility or position.
     */
    public static boolean containsViewId(View root, @IdRes int viewId) {
        if (root.getId() == viewId) {
            return true;
        }

        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (containsViewId(((ViewGroup) root).getChildAt(i), viewId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void updateListItem(ListView viewList, int position) {
        refreshListItem(viewList, position);
    }

    public static void refreshItemView(ListView viewList, int position) {
        refreshListItem(viewList, position);
    }

    /** Flips the checked state of the row, for lists in multiple choice mode. */
    public static void toggleItemChecked(ListView viewList, int position) {
        viewList.setItemChecked(position, !viewList.isItemChecked(position));
    }

    public static void addOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        addGlobalLayoutListener(view, listener);
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        removeGlobalLayoutListener(view, listener);
    }

    /**
     * Hiding uses GONE, so the view also gives up its layout space.
     */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
