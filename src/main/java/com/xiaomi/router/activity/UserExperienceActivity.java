/*
 * Shows whether the user has joined through the in-memory GlobalData.experienceImprove flag, and
 * lets one button toggle it. onBtnClick writes the flipped value to the default shared preferences
 * under experience_improve, then flips the flag and redraws the button label and status line. The
 * description contains a clickable span that opens UserExperienceDetailActivity.
 */
package com.xiaomi.router.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.common.util.DisplayUtil;

public class UserExperienceActivity extends Activity {
    @InjectView(R.id.btn_action_left)
    ImageView mReturnBtn;
    @InjectView(R.id.user_experience_title)
    TextView mTitle;
    @InjectView(R.id.join_status)
    TextView mJoinStatus;
    @InjectView(R.id.join_quit_btn)
    TextView mJoinQuitBtn;
    @InjectView(R.id.join_short_desc)
    TextView mShortDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(2130903367);
        ButterKnife.inject(this);
        
        mReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitle.setText(2131231691);
        mShortDesc.setText(getFormattedDesc(2131231693));
        mShortDesc.setMovementMethod(LinkMovementMethod.getInstance());
        refreshJoinState();
    }
    
    private void refreshJoinState() {
    	// When joined, the screen shows one button label and a status line; when not joined, it
    	// shows the other label and an empty status.
    	if (GlobalData.experienceImprove) {
    		mJoinQuitBtn.setText(2131231695);
    		mJoinStatus.setText(2131231698);
    	} else {
    		mJoinQuitBtn.setText(2131231694);
    		mJoinStatus.setText("");
    	}
    }

	@OnClick(R.id.join_quit_btn)
	void onBtnClick(){
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GlobalData.getContext()).edit();
		if (GlobalData.experienceImprove) {
			editor.putBoolean("experience_improve", false);
		} else {
			editor.putBoolean("experience_improve", true);
		}
		
		// commit writes synchronously before the in-memory flag flips, so the stored and in-memory
		// values match once this method returns.
		editor.commit();
		
		GlobalData.experienceImprove = !GlobalData.experienceImprove;
		
		refreshJoinState();
    }
	
    private CharSequence getFormattedDesc(int resId) {
        String content = getResources().getString(resId);
        // the bracketed part becomes the link; its end moves back by one once '[' is removed
        int index = content.indexOf('[');
        // For example, with "ab[cd]e" index is 2 and lastIndex is 4; the text becomes "abcde" and
        // substring(2, 4) gives "cd". A resource without '[' or ']' gives a negative index, and
        // substring throws.
        int lastIndex = content.lastIndexOf(']') - 1;
        content = content.replaceAll("\\[|\\]", "");
        String bracketStr = content.substring(index, lastIndex);
        return DisplayUtil.buildClickableText(content, bracketStr, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    Intent intent = new Intent(UserExperienceActivity.this, UserExperienceDetailActivity.class);
			    startActivity(intent);
			}
		}, true, 2131427362);
    }
}
