/*
 * Binds a gallery page's three image views to a MyPagerAdapter: the icon, the choose border and
 * the tag for the current choice. inject resolves each id in source through the Finder, throws
 * IllegalStateException naming the field when one is missing, and casts it into place. reset
 * clears all three fields.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

import com.xiaomi.router.R;

public class MyPagerAdapter$$ViewInjector {
    public static void inject(Finder finder, final MyPagerAdapter target, Object source) {
        View view;
        view = finder.findById(source, R.id.start_condition_item_content);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" 
                + "2131165333" + "' for field 'mContent' was not found."
                    + " If this view is optional add '@Optional' annotation.");
        }
        // The same item-content id is cast to ImageView here, so in the page layout that id must
        // name an ImageView or the cast throws ClassCastException.
        target.mContent = (ImageView) view;

        view = finder.findById(source, R.id.start_condition_type_item_choose_border);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" 
                + "2131166343" + "' for field 'mChooseBorder' was not found."
                    + " If this view is optional add '@Optional' annotation.");
        }
        // The border view is bound here, but the selection listener looks it up again by id on the
        // selected page.
        target.mChooseBorder = (ImageView) view;

        view = finder.findById(source, R.id.start_condition_type_item_choosed_before_tag);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" 
                + "2131166344" + "' for field 'mChoosedBeforeTag' was not found."
                    + " If this view is optional add '@Optional' annotation.");
        }
        target.mChoosedBeforeTag = (ImageView) view;
    }

    public static void reset(MyPagerAdapter target) {
        target.mContent = null;
        target.mChooseBorder = null;
        target.mChoosedBeforeTag = null;
    }

}
