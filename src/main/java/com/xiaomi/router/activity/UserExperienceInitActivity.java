/*
 * Runs a one-time prompt asking the user to join experience improvement. Agreeing and the exit
 * span both go through saveExperienceChoice, which stores the choice and a shown flag in default
 * shared preferences and copies the choice into GlobalData. shouldShowExperiencePrompt reads that
 * flag. The back key is ignored, so back alone does not close the screen.
 */
package com.xiaomi.router.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.common.util.DisplayUtil;

public class UserExperienceInitActivity extends Activity{
	@InjectView(2131165882)
	TextView mTitle;
	@InjectView(R.id.experience_short_desc)
	TextView mShortDesc;
	@InjectView(R.id.not_agree)
	TextView mNotAgreeBtn;

	/**
	 * Package-level bridge so the exit listener can reach the private saveExperienceChoice.
	 */
	static void access$1500(UserExperienceInitActivity activity, Boolean agree) {
		activity.saveExperienceChoice(agree);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_experience_init);
		ButterKnife.inject(this);
		mTitle.setText(R.string.experience_init_title);
		mShortDesc.setText(buildAgreementText(R.string.experience_short_desc_content));
		// LinkMovementMethod is needed for the clickable span to receive taps.
		mShortDesc.setMovementMethod(LinkMovementMethod.getInstance());
		// set not agree
        String clickableText = getString(R.string.exit);
        CharSequence listener = DisplayUtil
                .buildClickableText(clickableText, clickableText,
                        new UserExperienceInitActivity$1(this), true, R.color.warr_txt);
        mNotAgreeBtn.setText(listener);
        mNotAgreeBtn.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	@Override
	public void onBackPressed() {
		
		// do nothing
	}
	
	@OnClick(R.id.agree)
	void onAgreeBtnClick(){
		saveExperienceChoice(true);
		finish();
	}
	
	private void saveExperienceChoice(Boolean agree){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(GlobalData.getContext());
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("experience_improve", agree);
		// Set on both paths, so shouldShowExperiencePrompt returns false afterwards whatever was
		// chosen.
		editor.putBoolean("user_experience_improve_shown", true);
		editor.commit();
		GlobalData.experienceImprove = agree;
	}
	
	private CharSequence buildAgreementText(int stringResId) {
        String content = getResources().getString(stringResId);
        // Expects one bracket pair marking the link text. For "Read [terms] now", start is 5 and
        // end is 11; the stripped "Read terms now" gives substring(5, 10) = "terms", where the
        // minus one covers the removed '['. Without brackets both indexes are -1 and substring
        // throws.
        int start = content.indexOf('[');
        int end = content.lastIndexOf(']');
        String clickableText = content.replaceAll("\\[|\\]", "");
        return DisplayUtil.buildClickableText(clickableText, clickableText.substring(start, end - 1),
                new UserExperienceInitActivity$2(this), true, R.color.common_content);
    }
	
	
	public static boolean shouldShowExperiencePrompt(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(GlobalData.getContext());
		boolean shown = sp.getBoolean("user_experience_improve_shown", false);
		return !shown;
		
	}
}
