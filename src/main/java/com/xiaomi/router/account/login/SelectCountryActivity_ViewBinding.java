/*
 * Finds the title bar and the country list in the select-country screen, stores them on the
 * activity, and nulls them again in unbind. It sets no click listeners.
 */
package com.xiaomi.router.account.login;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SelectCountryActivity_ViewBinding implements Unbinder {
    private SelectCountryActivity target;

    @UiThread
    public SelectCountryActivity_ViewBinding(SelectCountryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectCountryActivity_ViewBinding(SelectCountryActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // The lookup throws if the view is missing or is not a ListView.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.login_select_country_list, "field 'mListView'", ListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SelectCountryActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Setting target to null makes a second unbind throw instead of silently succeeding.
        this.target = null;

        target.mTitleBar = null;
        target.mListView = null;
    }
}
