/*
 * Lists feedback categories and opens the input screen for the one tapped. onClick maps each
 * category view to a number from 1 to 9. startFeedbackInput turns that number into a title and a
 * type code and starts FeedbackInputActivity for a result. onActivityResult closes this screen
 * when the input screen reports RESULT_OK. The activity itself is the click listener for every
 * registered view, including the return button.
 */
package com.xiaomi.router.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.module.feedback.FeedbackInputActivity;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.main_about_feed_back);
        ((TextView) findViewById(R.id.navigate_bar_title)).setText(R.string.feedback_title);
        // Each registered view routes to onClick below. A new category view needs both a
        // registration here and a case there.
        findViewById(R.id.navigate_bar_return_btn).setOnClickListener(this);
        findViewById(R.id.fb_suggestion).setOnClickListener(this);
        findViewById(R.id.fb_interface).setOnClickListener(this);
        findViewById(R.id.fb_speed).setOnClickListener(this);
        findViewById(R.id.fb_interaction).setOnClickListener(this);
        findViewById(R.id.fb_wlanset).setOnClickListener(this);
        findViewById(R.id.fb_localset).setOnClickListener(this);
        findViewById(R.id.fb_advancedset).setOnClickListener(this);
        findViewById(R.id.fb_diagnose).setOnClickListener(this);
        findViewById(R.id.fb_onlinevideo).setOnClickListener(this);
    }

    /**
     * Expects feedbackType from 1 to 9. The extra_feedback_type sent is 23 plus that value, so 1
     * (suggestion) sends 24 and 9 (online video) sends 32. For any other value the title extra is
     * null, but the type is still sent.
     */
    void startFeedbackInput(int feedbackType) {
        Intent intent = new Intent(this, FeedbackInputActivity.class);
        int extraFeedbackType = 23 + feedbackType;
        String extraTitle = null;
        switch (feedbackType) {
            case 1:
                extraTitle = getString(R.string.feedback_category_suggestion);
                break;
            case 2:
                extraTitle = getString(R.string.feedback_category_interface);
                break;
            case 3:
                extraTitle = getString(R.string.feedback_category_speed);
                break;
            case 4:
                extraTitle = getString(R.string.feedback_category_interaction);
                break;
            case 5:
                extraTitle = getString(R.string.feedback_category_wlanset);
                break;
            case 6:
                extraTitle = getString(R.string.feedback_category_localset);
                break;
            case 7:
                extraTitle = getString(R.string.feedback_category_advancedset);
                break;
            case 8:
                extraTitle = getString(R.string.feedback_category_diagnose);
                break;
            case 9:
                extraTitle = getString(R.string.feedback_category_onlinevideo);
                break;
            default:
                break;
        }
        intent.putExtra("extra_title", extraTitle);
        intent.putExtra("extra_feedback_type", extraFeedbackType);
        // The request code is this class's hashCode. onActivityResult compares against it to
        // recognise the reply from this launch.
        startActivityForResult(intent, FeedbackActivity.class.hashCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to that request also closes this list. Cancelling the input
        // screen returns the user here.
        if (requestCode == FeedbackActivity.class.hashCode() && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Switches on resource ids. The numbers passed on match the cases in startFeedbackInput.
        switch (view.getId()) {
            case R.id.navigate_bar_return_btn:
                finish();
                break;
            case R.id.fb_suggestion:
                startFeedbackInput(1);
                break;
            case R.id.fb_interface:
                startFeedbackInput(2);
                break;
            case R.id.fb_speed:
                startFeedbackInput(3);
                break;
            case R.id.fb_interaction:
                startFeedbackInput(4);
                break;
            case R.id.fb_wlanset:
                startFeedbackInput(5);
                break;
            case R.id.fb_localset:
                startFeedbackInput(6);
                break;
            case R.id.fb_advancedset:
                startFeedbackInput(7);
                break;
            case R.id.fb_diagnose:
                startFeedbackInput(8);
                break;
            case R.id.fb_onlinevideo:
                startFeedbackInput(9);
                break;
            default:
                break;
        }
    }
}
