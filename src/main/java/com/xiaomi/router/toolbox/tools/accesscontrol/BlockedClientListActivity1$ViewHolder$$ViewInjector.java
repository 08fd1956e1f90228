/*
 * Implements ButterKnife.Injector for the row ViewHolder. inject finds the icon, name, times and
 * select views in the row, casts them and stores them in the holder. reset nulls them again.
 * findRequiredView fails, naming the field, when the row layout lacks one of these ids.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.xiaomi.router.R;

public class BlockedClientListActivity1$ViewHolder$$ViewInjector<T extends BlockedClientListActivity1$ViewHolder>
        implements ButterKnife.Injector<T> {
    public void inject(Finder finder, T target, Object source) {
        target.icon = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.icon, "field 'icon'"), R.id.icon, "field 'icon'");
        target.name = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
        target.times = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.times, "field 'times'"), R.id.times, "field 'times'");
        target.selector = (CheckBox) finder.castView(
                (View) finder.findRequiredView(source, R.id.select, "field 'selector'"), R.id.select, "field 'selector'");
    }

    public void reset(T target) {
        target.icon = null;
        target.name = null;
        target.times = null;
        target.selector = null;
    }
}
