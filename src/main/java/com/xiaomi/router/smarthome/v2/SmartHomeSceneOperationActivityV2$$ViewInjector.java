/*
 * Binds the activity's eleven view fields to views found in an inflated layout, and wires four of
 * them to click handlers, for ButterKnife injection. inject looks up each id through the Finder in
 * a fixed order and casts the view into the matching field. It throws on the first id that is
 * absent. reset clears the same fields again. The click wiring uses four small listener classes,
 * each of which only forwards to one activity method.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class SmartHomeSceneOperationActivityV2$$ViewInjector {

    public SmartHomeSceneOperationActivityV2$$ViewInjector() {
    }

    /**
     * Must run after the content view is set, because findById searches the source; the activity
     * calls it through ButterKnife.inject(this) right after setContentView. An absent id stops
     * injection with IllegalStateException, which leaves earlier fields bound and later ones null.
     * A view of the wrong type fails the cast with ClassCastException instead.
     */
    public static void inject(Finder finder, SmartHomeSceneOperationActivityV2 target, Object source) {
        View view = finder.findById(source, 2131165902);
        if (view == null) {
            throw new IllegalStateException(
                    "Required view with id \'2131165902\' for field \'mModuleA4ReturnMoreBtn\' and method \'close\' was not found. If this view is optional add \'@Optional\' annotation.");
        }
        target.mModuleA4ReturnMoreBtn = (ImageView) view;
        // Only four of the eleven views get listeners: the return button here, then the more
        // button, the run control and the enable toggle.
        view.setOnClickListener(new SmartHomeSceneOperationActivityV2$$ViewInjector$1(target));
        view = finder.findById(source, 2131165903);
        if (view == null) {
            throw new IllegalStateException(
                    "Required view with id \'2131165903\' for field \'mModuleA4ReturnMoreTitle\' was not found. If this view is optional add \'@Optional\' annotation.");
        }
        target.mModuleA4ReturnMoreTitle = (TextView) view;
        view = finder.findById(source, 2131165904);
        if (view == null) {
            throw new IllegalStateException(
                    "Required view with id \'2131165904\' for field \'mModuleA4ReturnMoreMoreBtn\' and method \'more\' was not found. If this view is optional add \'@Optional\' annotation.");
        }
        target.mModuleA4ReturnMoreMoreBtn = (ImageView) view;
        view.setOnClickListener(new SmartHomeSceneOperationActivityV2$$ViewInjector$2(target));
        // The run control is an ImageView, which clickAction disables while a start request is
        // pending.
        view = finder.findById(source, 2131166334);
        if (view == null) {
            throw new IllegalStateException(
                    "Required view with id \'2131166334\' for field \'mClickAction\' and method \'clickAction\' was not found. If this view is optional add \'@Optional\' annotation.");
        }
        target.mClickAction = (ImageView) view;
        view.setOnClickListener(new SmartHomeSceneOperationActivityV2$$ViewInjector$3(target));
        view = finder.findById(source, 2131166335);
        if (view == null) {
            throw new IllegalStateException(
                    "Required view with id \'2131166335\' for field \'mSceneEnable\' and method \'changeSceneEnableStatus\' was not found. If this view is optional add \'@Optional\' annotation.");
        }
        target.mSceneEnable = (ImageView) view;
        // For scene ids 100 and 101, refreshSceneStatus later replaces this listener with one that
        // only shows a toast.
        view.setOnClickListener(new SmartHomeSceneOperationActivityV2$$ViewInjector$4(target));
        view = finder.findById(source, 2131166337);
        if (view == null) {
            throw new IllegalStateException(
                    "Required view with id \'2131166337\' for field \'mStopScene\' was not found. If this view is optional add \'@Optional\' annotation.");
        }
        target.mStopScene = (TextView) view;
        view = finder.findById(source, 2131166336);
        if (view == null) {
            throw new IllegalStateException(
                    "Required view with id \'2131166336\' for field \'mSceneProcessingContent\' was not found. If this view is optional add \'@Optional\' annotation.");
        }
        target.mSceneProcessingContent = (LinearLayout) view;
        view = finder.findById(source, 2131165357);
        if (view == null) {
            throw new IllegalStateException(
                    "Required view with id \'2131165357\' for field \'mListView\' was not found. If this view is optional add \'@Optional\' annotation.");
        }
        target.mListView = (ListView) view;
        view = finder.findById(source, 2131166262);
        if (view == null) {
            throw new IllegalStateException(
                    "Required view with id \'2131166262\' for field \'mSceneStatusContent\' was not found. If this view is optional add \'@Optional\' annotation.");
        }
        target.mSceneStatusContent = (LinearLayout) view;
        view = finder.findById(source, 2131166265);
        if (view == null) {
            throw new IllegalStateException(
                    "Required view with id \'2131166265\' for field \'mStartCondition\' was not found. If this view is optional add \'@Optional\' annotation.");
        }
        target.mStartCondition = (TextView) view;
        view = finder.findById(source, 2131166338);
        if (view == null) {
            throw new IllegalStateException(
                    "Required view with id \'2131166338\' for field \'mStartConditionTitle\' was not found. If this view is optional add \'@Optional\' annotation.");
        }
        target.mStartConditionTitle = (TextView) view;
    }

    /**
     * Drops every reference that inject set, one field at a time; after this, activity code that
     * touches these fields throws NullPointerException until inject runs again.
     */
    public static void reset(SmartHomeSceneOperationActivityV2 target) {
        target.mModuleA4ReturnMoreBtn = null;
        target.mModuleA4ReturnMoreTitle = null;
        target.mModuleA4ReturnMoreMoreBtn = null;
        target.mClickAction = null;
        target.mSceneEnable = null;
        target.mStopScene = null;
        target.mSceneProcessingContent = null;
        target.mListView = null;
        target.mSceneStatusContent = null;
        target.mStartCondition = null;
        target.mStartConditionTitle = null;
    }
}
