/*
 * Shows a non-cancelable dialog asking whether to join the user experience plan and keeps the
 * answer in its own preference file. Tapping the join button or the clickable disagree text both
 * end in onDecided, which dismisses the dialog, saves the choice and the has-shown flag, then
 * informs the listener. The static methods read those two flags without an instance and share one
 * lazily created store.
 */
package com.xiaomi.router.module.guideview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.PreferencesStore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.module.personalcenter.UserExperienceDetailActivity;

public class UserExperenceManager {

    private static final String KEY_EXPERIENCE_HAS_SHOW = "experience_has_show";
    private static final String KEY_EXPERIENCE = "experience";
    @BindView(R.id.short_desc)
    TextView mShortDesc;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.hold)
    TextView mHold;
    /**
     * Non-null only while the dialog is up; show uses it to refuse a second dialog, and onDecided
     * resets it.
     */
    private Dialog dialog;
    private Context context;
    private ExperienceCallback listener;
    private static PreferencesStore prefs;

    public interface ExperienceCallback {
        public void onResult(boolean isJoining);
    }

    public UserExperenceManager(Context context) {
        this.context = context;
    }

    public void setListener(ExperienceCallback listener) {
        this.listener = listener;
    }

    /**
     * Views are bound here rather than in the constructor, so they exist only after the first
     * show; calling show again while the dialog is up does nothing.
     */
    public void show() {
        if (dialog != null) {
            return;
        }

        View root = View.inflate(context, R.layout.user_experence_dialog_view_container, null);
        ButterKnife.bind(this, root);

        mTitleBar.setTitle(context.getString(R.string.user_experience_improve_plan));
        mShortDesc.setText(buildDescriptionText(R.string.user_experience_improve_short_desc));
        mShortDesc.setMovementMethod(LinkMovementMethod.getInstance());
        mHold.setText(buildDisagreeText(R.string.user_experience_improve_not_agree));
        mHold.setMovementMethod(LinkMovementMethod.getInstance());

        dialog = new Dialog(context, R.style.AppMainTheme);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        // Not cancelable, so back or an outside tap cannot close it; only one of the two choices
        // does.
        dialog.setCancelable(false);
        dialog.show();
    }

    @OnClick(R.id.join_quit_btn)
    void onJoinClicked() {
        RouterLog.i("join user");
        onDecided(true);
    }

    private CharSequence buildDisagreeText(int res) {
        String text = context.getResources().getString(res);
        // The full string is passed as both the text and its clickable part, and tapping it
        // records a refusal through onDecided(false).
        return DisplayUtil.buildClickableText(context, text, text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDecided(false);
            }
        }, true, R.color.class_L);
    }

    private CharSequence buildDescriptionText(int res) {
        String original = context.getResources().getString(res);
        // The first '[' and last ']' mark the clickable part; if either is missing the raw string
        // is returned with any bracket intact.
        int begin = original.indexOf('[');
        int end = original.lastIndexOf(']');
        // For "Read [details] here", begin is 5 and end is 13, the description becomes "Read
        // details here", and substring(5, 12) picks out "details".
        String description = original.replaceAll("\\[|\\]", "");
        if (begin == -1 || end == -1) {
            return original;
        }

        // 去掉 '[' 后，']' 的位置前移一位
        return DisplayUtil.buildClickableText(context, description, description.substring(begin
                , end - 1), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the plan's detail screen from the manager's context; the dialog stays
                // open.
                Intent intent = new Intent(context, UserExperienceDetailActivity.class);
                context.startActivity(intent);
            }
        }, true, R.color.class_L);

    }

    private void onDecided(boolean isJoining) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Cleared even when already null, so a later show builds a fresh dialog.
        dialog = null;

        saveExperienceChoice(isJoining);

        if (listener != null) {
            listener.onResult(isJoining);
        }
    }

    public static boolean isExperienceEnabled() {
        return getPrefs().getBoolean3(KEY_EXPERIENCE, false);
    }

    public static boolean hasShownExperience() {
        return getPrefs().getBoolean3(KEY_EXPERIENCE_HAS_SHOW, false);
    }

    /**
     * Saving either answer also sets the has-shown flag, so hasShownExperience becomes true
     * whether the user joined or declined.
     */
    public static void saveExperienceChoice(boolean isJoining) {
        getPrefs().putBoolean3(KEY_EXPERIENCE, isJoining);
        getPrefs().putBoolean3(KEY_EXPERIENCE_HAS_SHOW, true);
    }

    private static PreferencesStore getPrefs() {
        if (prefs == null) {
            prefs = new PreferencesStore(XMRouterApplication.sContext, "experience_improve");
        }

        return prefs;
    }

}
