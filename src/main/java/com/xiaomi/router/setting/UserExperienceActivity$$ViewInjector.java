/*
 * Binds the four view fields of UserExperienceActivity to their layout ids and attaches the
 * join/quit click handler. findRequiredView fails when an id is absent, and the quoted text names
 * the field in that error. reset clears the same fields.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class UserExperienceActivity$$ViewInjector<T extends UserExperienceActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.titleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.user_experience_title_bar, "field 'mTitleBar'"),
                R.id.user_experience_title_bar, "field 'mTitleBar'");
        target.joinStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.join_status, "field 'mJoinStatus'"),
                R.id.join_status, "field 'mJoinStatus'");
        // This view is kept in a local because it is both cast into a field and given the click
        // listener.
        View view = (View) finder.findRequiredView(source, R.id.join_quit, "field 'mJoinQuitBtn' and method 'onBtnClick'");
        target.joinQuitBtn = (TextView) finder.castView(view, R.id.join_quit, "field 'mJoinQuitBtn'");
        // The listener keeps the target so that clicks reach toggleExperienceImprove.
        view.setOnClickListener(new UserExperienceActivity$$ViewInjector$1(this, target));
        target.shortDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.short_description, "field 'mShortDesc'"),
                R.id.short_description, "field 'mShortDesc'");
    }

    @Override
    public void reset(T target) {
        // Nulling the fields drops the activity's references to its views after unbinding.
        target.titleBar = null;
        target.joinStatus = null;
        target.joinQuitBtn = null;
        target.shortDesc = null;
    }
}
