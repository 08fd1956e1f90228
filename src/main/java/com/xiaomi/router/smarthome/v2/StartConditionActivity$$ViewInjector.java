/*
 * Binds StartConditionActivity's five views from its content view and wires the back button.
 * inject finds each id through the Finder, throws IllegalStateException naming the field when one
 * is missing, and casts it into the matching field. reset clears all five fields.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.xiaomi.router.R;

public class StartConditionActivity$$ViewInjector {
    public static void inject(Finder finder, final StartConditionActivity target, Object source) {
        View view;
        view = finder.findById(source, R.id.module_a_3_return_transparent_btn);
        if (view == null) {
            // The message names both the field and the close method because this one view serves
            // both bindings.
            throw new IllegalStateException("Required view with id '" 
                + "2131165888" + "' for field 'mModuleA3ReturnTransparentBtn' and method 'close' was not found."
                    + " If this view is optional add '@Optional' annotation.");
        }
        target.mModuleA3ReturnTransparentBtn = (ImageView) view;

        // Set right after the button is stored and before view is reused for the next lookup, so
        // the listener lands on the back button. A tap calls close, which finishes the activity.
        view.setOnClickListener(new StartConditionClickListener(target));
        view = finder.findById(source, R.id.module_a_3_return_transparent_title);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" 
                + "2131165889" + "' for field 'mModuleA3ReturnTransparentTitle' was not found."
                    + " If this view is optional add '@Optional' annotation.");
        }
        target.mModuleA3ReturnTransparentTitle = (TextView) view;

        view = finder.findById(source, R.id.start_condition_type_gallery);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" 
                + "2131166345" + "' for field 'mGallery' was not found."
                    + " If this view is optional add '@Optional' annotation.");
        }
        // Cast to Gallery. The activity sets its adapter and selection listener only after inject
        // returns, so a failure here ends onCreate before any adapter exists.
        target.mGallery = (Gallery) view;

        view = finder.findById(source, R.id.start_condition);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" 
                + "2131166265" + "' for field 'mStartCondition' was not found."
                    + " If this view is optional add '@Optional' annotation.");
        }
        target.mStartCondition = (TextView) view;

        view = finder.findById(source, R.id.start_condition_content);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" 
                + "2131166346" + "' for field 'mContentListView' was not found."
                    + " If this view is optional add '@Optional' annotation.");
        }
        // This list later receives whichever of the four list adapters the gallery selection
        // picks.
        target.mContentListView = (ListView) view;
    }

    public static void reset(StartConditionActivity target) {
        target.mModuleA3ReturnTransparentBtn = null;
        target.mModuleA3ReturnTransparentTitle = null;
        target.mGallery = null;
        target.mStartCondition = null;
        target.mContentListView = null;
    }

}
