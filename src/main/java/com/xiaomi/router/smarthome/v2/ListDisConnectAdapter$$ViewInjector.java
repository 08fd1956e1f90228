/*
 * Binds the two row views of a ListDisConnectAdapter. inject looks each id up in source via the
 * Finder, throws with the field's name if a view is missing and casts it into the field. reset
 * nulls both fields.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.xiaomi.router.R;

public class ListDisConnectAdapter$$ViewInjector {
    public static void inject(Finder finder, final ListDisConnectAdapter target, Object source) {
        View view;
        view = finder.findById(source, R.id.start_condition_item_content);
        // The message names the field and suggests @Optional, because a required binding may not
        // be left empty.
        if (view == null) {
            throw new IllegalStateException("Required view with id '" 
                + "2131165333" + "' for field 'mContent' was not found."
                    + " If this view is optional add '@Optional' annotation.");
        }
        target.mContent = (TextView) view;

        view = finder.findById(source, R.id.start_condition_content_item_selected_flag);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" 
                + "2131166319" + "' for field 'mSelectedFlag' was not found."
                    + " If this view is optional add '@Optional' annotation.");
        }
        target.mSelectedFlag = (ImageView) view;
    }

    public static void reset(ListDisConnectAdapter target) {
        target.mContent = null;
        target.mSelectedFlag = null;
    }

}
