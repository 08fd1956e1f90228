/*
 * ButterKnife injector that binds the title bar and the rule list into the activity and wires the
 * add button's click to addRule; reset clears the two view fields. findRequiredView fails when an
 * id is missing, so the layout must contain all three views.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ParentControlSettingActivity$$ViewInjector<T extends ParentControlSettingActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.titlebar, "field \'mTitleBar\'");
        target.titleBar = (TitleBar) finder.castView(view, R.id.titlebar, "field \'mTitleBar\'");
        view = (View) finder.findRequiredView(source, R.id.parent_control_listview, "field \'mListView\'");
        target.listView = (ListView) finder.castView(view, R.id.parent_control_listview, "field \'mListView\'");
        view = (View) finder.findRequiredView(source, R.id.add, "method \'onAdd\'");
        view.setOnClickListener(new ParentControlSettingActivity$$ViewInjector$1(this, target));
    }

    @Override
    public void reset(T target) {
        // The add button keeps its listener; only the field references are dropped.
        target.titleBar = null;
        target.listView = null;
    }
}
