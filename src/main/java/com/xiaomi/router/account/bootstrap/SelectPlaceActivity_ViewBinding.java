/*
 * Binds a SelectPlaceActivity to its views. The title bar and the office, home and other
 * SingleChoiceItem rows are found by id and written into the activity's fields. Each row, plus the
 * next button, gets a debouncing click listener that calls onOffice, onHome, onOther or onNext.
 * The binding keeps its own reference to each of the four clicked views, because unbind needs them
 * to remove listeners after the activity fields are nulled. After one unbind the target is null
 * and any further call throws.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SingleChoiceItem;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SelectPlaceActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind; unbind uses it as its guard.
     */
    private SelectPlaceActivity target;
    private View viewOffice;
    private View viewHome;
    private View viewOther;
    private View viewNext;

    @UiThread
    public SelectPlaceActivity_ViewBinding(SelectPlaceActivity target) {
        // Searches from the window's decor view, which holds the content set by the activity; any
        // id missing there stops construction with an exception.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectPlaceActivity_ViewBinding(final SelectPlaceActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // The local view variable is reused for each lookup. Each view is saved in its own field
        // before the variable is overwritten; otherwise unbind could not reach the earlier views.
        view = Utils.findRequiredView(source, R.id.bootstrap_select_place_office, "field 'mOffice' and method 'onOffice'");
        target.mOffice = Utils.castView(view, R.id.bootstrap_select_place_office, "field 'mOffice'", SingleChoiceItem.class);
        this.viewOffice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOffice();
            }
        });
        view = Utils.findRequiredView(source, R.id.bootstrap_select_place_home, "field 'mHome' and method 'onHome'");
        target.mHome = Utils.castView(view, R.id.bootstrap_select_place_home, "field 'mHome'", SingleChoiceItem.class);
        this.viewHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHome();
            }
        });
        view = Utils.findRequiredView(source, R.id.bootstrap_select_place_other, "field 'mOther' and method 'onOther'");
        target.mOther = Utils.castView(view, R.id.bootstrap_select_place_other, "field 'mOther'", SingleChoiceItem.class);
        this.viewOther = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOther();
            }
        });
        // The next button has a handler but no activity field, and a missing button id makes the
        // constructor fail rather than leave the click unhandled.
        view = Utils.findRequiredView(source, R.id.bootstrap_select_place_button, "method 'onNext'");
        this.viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNext();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectPlaceActivity selectPlaceActivity = this.target;
        if (selectPlaceActivity != null) {
            this.target = null;
            selectPlaceActivity.mTitleBar = null;
            selectPlaceActivity.mOffice = null;
            selectPlaceActivity.mHome = null;
            selectPlaceActivity.mOther = null;
            // Listeners are removed through the views saved in this binding, not through the
            // activity fields, so nulling those fields first does not matter.
            this.viewOffice.setOnClickListener(null);
            this.viewOffice = null;
            this.viewHome.setOnClickListener(null);
            this.viewHome = null;
            this.viewOther.setOnClickListener(null);
            this.viewOther = null;
            this.viewNext.setOnClickListener(null);
            this.viewNext = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
