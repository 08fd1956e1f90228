/*
 * Runs a search when the keyboard's search action is pressed in the search box.
 */
package com.xiaomi.router.resourcesearch;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.xiaomi.router.common.KeyboardUtils;

class ResourceSearchActivity$1 implements TextView.OnEditorActionListener {

    final ResourceSearchActivity activity;

    ResourceSearchActivity$1(ResourceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the search action is consumed by returning true; any other action returns false, so
        // default editor handling still applies.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboard(activity.mSearchEditText);
            activity.search();
            return true;
        }
        return false;
    }
}
