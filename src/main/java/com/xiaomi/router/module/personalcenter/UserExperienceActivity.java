/*
 * Lets the user join or quit a plan by reading and toggling a privacy flag through RouterApi3.
 * loadPrivacy runs once on create and sets joined from the router's value. Each button tap sends
 * the opposite value through setPrivacy, and joined flips only when the router accepts it.
 * updateJoinViews redraws the button label and status hint from joined after every reply, and the
 * short description turns its bracketed phrase into a link to the detail screen.
 */
package com.xiaomi.router.module.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class UserExperienceActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.join_status)
    TextView mJoinStatus;
    @BindView(R.id.join_quit_btn)
    TextView mJoinQuitBtn;
    @BindView(R.id.short_desc)
    TextView mShortDesc;
    /**
     * Local view of the router flag: false until loadPrivacy answers, and set back to false when
     * that read fails.
     */
    private boolean joined = false;
    private CombinedProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_experience_activity);
        ButterKnife.bind(this);

        loadingDialog = new CombinedProgressDialog(this);
        loadingDialog.setIndeterminate(true);
        // Not cancelable, so the back key cannot dismiss it while a request is pending.
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage((CharSequence) getString(R.string.common_waiting));

        mTitleBar.setTitle(getString(R.string.user_experience_improve_plan)).showReturnButton();
        mShortDesc.setText(getLinkedText(R.string.user_experience_improve_short_desc));
        mShortDesc.setMovementMethod(LinkMovementMethod.getInstance());
        loadPrivacy();
    }

    private void updateJoinViews() {
        if (joined) {
            mJoinQuitBtn.setText(R.string.user_experience_improve_quit);
            mJoinStatus.setText(R.string.user_experience_improve_joined_hint);
        } else {
            mJoinQuitBtn.setText(R.string.user_experience_improve_join);
            mJoinStatus.setText("");
        }
    }


    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

    @OnClick(R.id.join_quit_btn)
    void onBtnClick() {
        if (joined) {
            // "0" asks the router to leave the plan and "1" to join; the value sent is the
            // opposite of the current joined state.
            setPrivacy("0");
        } else {
            setPrivacy("1");
        }
    }

    private void loadPrivacy() {
        loadingDialog.show();
        RouterApi3.getPrivacy(new ApiRequest.Callback2<SystemResponseData.RouterPrivacyResponse>() {
            @Override
            public void onSuccess(SystemResponseData.RouterPrivacyResponse routerPrivacyResponse) {
                loadingDialog.dismiss();
                // Only a privacy value of exactly 1 counts as joined; any other number is shown as
                // not joined.
                if (routerPrivacyResponse.privacy == 1) {
                    joined = true;
                } else {
                    joined = false;
                }

                updateJoinViews();
            }

            @Override
            public void onFailure(RouterError routerError) {
                loadingDialog.dismiss();
                RouterLog.info8("UserExperienceActivity getRouterPrivacy,{}", routerError.toString());
                joined = false;
                updateJoinViews();
            }
        });
    }

    private void setPrivacy(String op) {
        loadingDialog.show();
        RouterApi3.setPrivacy(op, new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                loadingDialog.dismiss();
                // Flips the local flag rather than reading the value back from the router.
                joined = !joined;
                updateJoinViews();
            }

            @Override
            public void onFailure(RouterError routerError) {
                loadingDialog.dismiss();
                RouterLog.info8("UserExperienceActivity setRouterPrivacy,{}", routerError.toString());

                // Redrawing with joined unchanged restores the labels for the state before the
                // tap.
                updateJoinViews();
            }
        });
    }

    // The text between '[' and ']' in the resource becomes a link to the detail page
    private CharSequence getLinkedText(int res) {
        String businessString = getResources().getString(res);

        // Worked example: for "Read [terms] now", '[' is at 5 and ']' at 11, and keyword becomes
        // "Read terms now". Removing '[' shifts the closing position left by one, so substring(5,
        // 10) gives "terms".
        int startPosition = businessString.indexOf('[');
        int endPosition = businessString.lastIndexOf(']');
        String keyword = businessString.replaceAll("\\[|\\]", "");


        // Without both brackets the raw resource string is returned and no link is made.
        if (startPosition != -1 && endPosition != -1) {
            String link = keyword.substring(startPosition, endPosition - 1);
            return DisplayUtil.makeClickableText(
                    this,
                    keyword,
                    link,
                    new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View widget) {
                            Intent intent = new Intent(UserExperienceActivity.this, UserExperienceDetailActivity.class);
                            startActivity(intent);
                        }
                    }, true, R.color.class_L);
        }
        return businessString;
    }

}
