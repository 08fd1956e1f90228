/*
 * Binds the title bar and detail text fields of UserExperienceDetailActivity to their layout ids,
 * failing with the quoted field name when an id is missing, and reset clears both fields.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class UserExperienceDetailActivity$$ViewInjector<T extends UserExperienceDetailActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.titleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.user_experience_title_bar, "field 'mTitleBar'"),
                R.id.user_experience_title_bar, "field 'mTitleBar'");
        target.detailText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.detail, "field 'mDetail'"),
                R.id.detail, "field 'mDetail'");
    }

    @Override
    public void reset(T target) {
        target.titleBar = null;
        target.detailText = null;
    }
}
