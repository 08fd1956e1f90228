package com.xiaomi.passport.ui.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.xiaomi.accountsdk.account.data.AccountInfo;

/**
 * A sign-in page in a WebView: the subclass makes webView, initWebView loads the "url" of the
 * arguments' "sns_bind_parameter" with the loading dialog up, and loginSuccess hands the account
 * to the host screen (RESULT_OK with "userId" and "passToken") and closes it.
 */
public class BaseLoginFragment extends Fragment {
    protected WebView webView;
    private final ProgressHolder progressHolder = new ProgressHolder();

    protected void initWebView() {
        Bundle parameter = requireArguments().getParcelable("sns_bind_parameter");
        progressHolder.showProgress(requireContext());
        webView.loadUrl(parameter.getString("url"));
    }

    protected void dismissProgress() {
        progressHolder.dismissProgress();
    }

    protected void loginSuccess(AccountInfo accountInfo) {
        Activity activity = requireActivity();
        activity.setResult(Activity.RESULT_OK,
                new Intent().putExtra("userId", accountInfo.userId).putExtra("passToken", accountInfo.passToken));
        activity.finish();
    }
}
