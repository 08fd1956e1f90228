/*
 * Settings screen for joining or leaving the experience improvement plan, held as the boolean
 * preference "experience_improve" in default shared preferences, false when unset. onCreate binds
 * the views, wires the back button, builds a description whose bracketed phrase opens the detail
 * screen, then shows the current status. Each click on the join/quit button flips the preference
 * and refreshes the labels.
 */
package com.xiaomi.router.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class UserExperienceActivity extends BaseActivity {
    TitleBar titleBar;
    TextView joinStatus;
    TextView joinQuitBtn;
    TextView shortDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_experience);
        // Injection must follow setContentView and come before any field below is used.
        ButterKnife.inject(this);
        titleBar.showReturnButton(new UserExperienceActivity$1(this));
        titleBar.setTitle(getString(R.string.user_experience_title));
        shortDesc.setText(createClickableText(R.string.user_experience_plan_description));
        shortDesc.setMovementMethod(LinkMovementMethod.getInstance());
        updateJoinStatus();
    }

    void toggleExperienceImprove() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(XMRouterApplication.context);
        boolean toggle = sp.getBoolean("experience_improve", false);
        SharedPreferences.Editor editor = sp.edit();
        if (toggle) {
            editor.putBoolean("experience_improve", false);
        } else {
            editor.putBoolean("experience_improve", true);
        }
        // commit writes synchronously, so updateJoinStatus reads the new value.
        editor.commit();
        updateJoinStatus();
    }

    private void updateJoinStatus() {
        // When joined, the button offers quitting and the status shows joined; otherwise the
        // button offers joining and the status is blank.
        if (isExperienceImprove()) {
            joinQuitBtn.setText(R.string.user_experience_quit);
            joinStatus.setText(R.string.user_experience_joined);
        } else {
            joinQuitBtn.setText(R.string.user_experience_join);
            joinStatus.setText("");
        }
    }

    boolean isExperienceImprove() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(XMRouterApplication.context);
        return sp.getBoolean("experience_improve", false);
    }

    // Drops the [ ] markers and makes the text between them clickable.
    private CharSequence createClickableText(int textResId) {
        String orig = getResources().getString(textResId);
        // Example: "ab[cd]e" gives first 2 and last 5; without brackets that is "abcde", and
        // substring(2, 4) is "cd", since removing '[' shifts the end back one.
        int first = orig.indexOf('[');
        int last = orig.lastIndexOf(']');
        String clickText = orig.replaceAll("\\[|\\]", "");
        String toColor = clickText.substring(first, last - 1);
        return DisplayUtil.buildClickableText(clickText, toColor,
                new UserExperienceActivity$2(this), true,
                R.color.purple);
    }
}
