package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

/**
 * Binds SmartHomeSceneActionChooseActivity's views by the ids its fields name and hooks the
 * return button to close(). Every view is required, and a missing one throws
 * IllegalStateException naming the field.
 */
public class SmartHomeSceneActionChooseActivity$$ViewInjector {
    public static void inject(Finder finder, final SmartHomeSceneActionChooseActivity target, Object source) {
        target.mModuleA3ReturnTransparentBtn = (ImageView) required(finder, source, 2131165888, "mModuleA3ReturnTransparentBtn' and method 'close");
        target.mModuleA3ReturnTransparentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.close();
            }
        });
        target.mModuleA3ReturnTransparentTitle = (TextView) required(finder, source, 2131165889, "mModuleA3ReturnTransparentTitle");
        target.mStartCondition = (TextView) required(finder, source, 2131166265, "mStartCondition");
        target.mGallery = (Gallery) required(finder, source, 2131166345, "mGallery");
        target.mContentListView = (ListView) required(finder, source, 2131166346, "mContentListView");
    }

    private static View required(Finder finder, Object source, int id, String field) {
        View view = finder.findById(source, id);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + id + "' for field '" + field
                    + "' was not found. If this view is optional add '@Optional' annotation.");
        }
        return view;
    }

    /**
     * Clears the bound view fields. It leaves the return button's click listener in place.
     */
    public static void reset(SmartHomeSceneActionChooseActivity target) {
        target.mModuleA3ReturnTransparentBtn = null;
        target.mModuleA3ReturnTransparentTitle = null;
        target.mStartCondition = null;
        target.mGallery = null;
        target.mContentListView = null;
    }
}
