/*
 * Shows the account name passed in the intent and fetches that account's user card over HTTP to
 * load a head icon. It then offers two ways to continue. Choosing the system account shows a
 * blocking progress dialog and refreshes a token through the shared login manager, and the screen
 * finishes on success. Choosing another account opens the password login screen for a result and
 * forwards the go_to_home_page flag; a successful return finishes this screen with RESULT_OK. The
 * icon request runs on its own and only affects the image view.
 */
package com.xiaomi.smarthome.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;
import com.xiaomi.router.account.login.LoginAccountPasswordActivity;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.framework.api.AsyncResponseCallback;
import com.xiaomi.smarthome.framework.api.SHError;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginSystemAccountActivity extends BaseActivity {
    /**
     * Defaults to true and stays true when the intent has no extras or lacks the key. It is only
     * read so it can be forwarded to the password login screen.
     */
    private boolean goToHomePage = true;
    private XQProgressDialog progressDialog;

    ImageWorker imageWorker;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.d_system_account);

        if (getIntent().getExtras() != null) {
            goToHomePage = getIntent().getExtras().getBoolean("go_to_home_page", true);
        }

        // May be null, in which case String.format puts the text null into the ids query
        // parameter.
        String accountName = getIntent().getStringExtra("extra_account_name");

        ((TextView) findViewById(R.id.miaccount_name)).setText(accountName);

        imageWorker = new ImageWorker(this);
        imageWorker.setImageCache(ImageCacheManager.getImageCache(this, "common_image_cache"));

        AsyncHttpClient client = new AsyncHttpClient();
        // The base address comes from a system property with a built-in fallback. The failure
        // handler is empty, so a failed request leaves the icon view as the layout set it.
        client.get(String.format(System.getProperty(RouterConstants.PROP_ACCOUNT_BASE_URL, "http://api.account.example") + "/pass/usersCard?ids=%s", accountName), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                // A missing key, an empty list or a malformed body throws here and is caught
                // below, so the icon is simply not loaded. Only the first card in the list is
                // used.
                try {
                    JSONObject resJson = new JSONObject(content);
                    JSONObject dataJson = resJson.getJSONObject("data");
                    JSONArray cardsArray = dataJson.getJSONArray("list");
                    JSONObject card = cardsArray.getJSONObject(0);

                    String iconUrl = card.optString("miliaoIcon");
                    if (!TextUtils.isEmpty(iconUrl)) {
                        // insert "_150" before the file extension to request the smaller icon
                        int index = iconUrl.lastIndexOf(".");
                        // With no dot, lastIndexOf gives -1 and substring throws, which the catch
                        // absorbs. For example, a URL ending in photo.jpg becomes one ending in
                        // photo_150.jpg.
                        String filename1 = iconUrl.substring(0, index);
                        String filename2 = iconUrl.substring(index);
                        String finalUrl = filename1 + "_150" + filename2;
                        HttpImage image = new HttpImage(finalUrl, 230, 230, Bitmap.Config.ARGB_8888);
                        imageWorker.setFadeIn(false);
                        imageWorker.loadImage(image, (ImageView) findViewById(R.id.miaccount_head_icon));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.bind_xiaomiid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithSystemAccount();
            }
        });
        findViewById(R.id.bind_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOtherAccountLogin();
            }
        });

        // Non-cancelable, so the user can't dismiss it while the token refresh runs. It is created
        // in onCreate, before any button click can reach loginWithSystemAccount.
        progressDialog = new XQProgressDialog(this);
        progressDialog.setCancelable(false);
    }


    /**
     * On success the dialog is dismissed and the screen finishes. On failure only the dialog is
     * dismissed, which leaves this screen open for another attempt.
     */
    final void loginWithSystemAccount() {
        progressDialog.setMessageText(getString(R.string.processing));
        progressDialog.show();

        SHManager.getInstance().getLoginManager().refreshAccountToken("xiaomiio", this, new AsyncResponseCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                progressDialog.dismiss();
                closeActivity();
            }

            @Override
            public void onFailure(SHError error) {
                progressDialog.dismiss();
            }
        });
    }


    final void openOtherAccountLogin() {
        Intent intent = new Intent(this, LoginAccountPasswordActivity.class);
        intent.putExtra("go_to_home_page", goToHomePage);
        // onActivityResult matches request code 0x66 to pass success back to this screen's caller.
        this.startActivityForResult(intent, 0x66);
    }


    /**
     * Finishes without calling setResult, so the caller gets the default RESULT_CANCELED unless a
     * result was set earlier.
     */
    final void closeActivity() {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored and this screen stays open. For 0x66,
        // RESULT_OK is set before finishing so the caller also sees success; 0x65 finishes through
        // closeActivity without setting one.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0x65) {
                closeActivity();
            } else if (requestCode == 0x66) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
