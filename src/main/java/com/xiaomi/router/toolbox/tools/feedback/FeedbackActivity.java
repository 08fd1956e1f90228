package com.xiaomi.router.toolbox.tools.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.module.feedback.FeedbackInputActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends CommonWebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                final String scheme = uri.getScheme();
                if (!scheme.equals("miwifi")) {
                    return false;
                }

                final String host = uri.getAuthority();
                if (host.equals("feedback")) {
                    String data = uri.getQueryParameter("data");
                    // Empty or missing data is not consumed and reaches the final false.
                    if (!TextUtils.isEmpty(data)) {
                        openFeedbackInput(data);
                        return true;
                    }
                } else if (host.equals("close")) {
                    finish();
                    return true;
                }

                return false;
            }
        });

    }

    @Override
    public boolean shouldCheckRouter() {
        return true;
    }

    /**
     * For data {"topic":"wifi"}, "wifi" is passed as extra_topic, and a missing topic gives an
     * empty string. This activity then finishes, while malformed JSON is only logged and the page
     * stays.
     */
    private void openFeedbackInput(String dataString) {
		try {
			JSONObject data = new JSONObject(dataString);
			String topic = data.optString("topic");
			Intent intent = new Intent(this, FeedbackInputActivity.class);
			intent.putExtra("extra_topic", topic);
			startActivity(intent);
			finish();
		} catch (JSONException e) {
			RouterLog.error4("feedback data error", e);
		}
	}

}
