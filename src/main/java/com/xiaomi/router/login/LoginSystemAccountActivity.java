/*
 * Shows the system account's name and avatar and lets the user either log in with it or switch to
 * another account. onCreate fills in the name from the intent and fetches the avatar URL with an
 * HTTP request, then loads a "_150" variant of that image. The confirm button starts passport
 * login, whose failure hands off to the inherited bind-state chain. Request codes 104 (bind guide)
 * and 101 (password login) are handled here, and all others go to the base class.
 */
package com.xiaomi.router.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;

import org.json.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import com.xiaomi.router.common.api.RouterConstants;

public class LoginSystemAccountActivity extends LoginBaseActivity {
    /**
     * Backed by the shared "common_image_cache", so avatars already cached there can be reused.
     */
    ImageWorker imageWorker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_system_account_activity);
        String userId = getIntent().getStringExtra("extra_account_name");
        TextView nameTextView = (TextView) findViewById(R.id.login_system_account_name);
        nameTextView.setText(userId);
        this.imageWorker = new ImageWorker(this);
        this.imageWorker.setImageCache(ImageCacheManager.getImageCache(this, "common_image_cache"));
        // The account name from the intent replaces %s in the query, so one user card is
        // requested.
        new AsyncHttpClient().get(String.format(RouterConstants.getAccountBaseUrl() + "/pass/usersCard?ids=%s", new Object[]{userId}), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                try {
                    // Reads data.list[0].miliaoIcon; an empty list or missing object throws a
                    // JSONException, which the catch below absorbs.
                    String imgUrl = new JSONObject(content).getJSONObject("data").getJSONArray("list").getJSONObject(0).optString("miliaoIcon");
                    if (!TextUtils.isEmpty(imgUrl)) {
                        // A URL such as ".../a.jpg" becomes ".../a_150.jpg"; if there is no dot,
                        // index is -1, substring throws, and the catch leaves the avatar
                        // unchanged.
                        int index = imgUrl.lastIndexOf(".");
                        LoginSystemAccountActivity.this.imageWorker.setFadeIn(false);
                        LoginSystemAccountActivity.this.imageWorker.loadImage(new HttpImage(imgUrl.substring(0, index) + "_150" + imgUrl.substring(index), 230, 230, Bitmap.Config.ARGB_8888), (ImageView) LoginSystemAccountActivity.this.findViewById(R.id.login_system_account_avatar));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.login_system_account_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginSystemAccountActivity.this.loginWithSystemAccount();
            }
        });
        findViewById(R.id.login_system_account_change_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginSystemAccountActivity.this.switchToOtherAccount();
            }
        });
    }

    /**
     * This is the only place the dialog is shown. On success it is dismissed before entering the
     * router. On failure, PASSPORT_HAVE_NOT_BIND_ROUTER passes true, which leads to the invitation
     * lookup, and every other error passes false, which leads to the admin-guide path.
     */
    final void loginWithSystemAccount() {
        this.progressDialog.setMessageText(getString(R.string.login_by_system_wait));
        this.progressDialog.show();
        XMRouterApplication.routerManager.loginWithSystemPassport(this, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (LoginSystemAccountActivity.this.progressDialog.isShowing()) {
                    LoginSystemAccountActivity.this.progressDialog.dismiss();
                }
                LoginSystemAccountActivity.this.enterRouter();
            }

            @Override
            public void onFailure(RouterError error) {
                LoginSystemAccountActivity.this.checkBindState(error == RouterError.PASSPORT_HAVE_NOT_BIND_ROUTER);
            }
        });
    }

    final void switchToOtherAccount() {
        Intent intent = new Intent(this, com.xiaomi.router.account.login.LoginAccountPasswordActivity.class);
        // Forwards the same toRouterMain choice so the password screen follows the same rule about
        // opening MainActivity.
        intent.putExtra("extra_to_router_main", this.toRouterMain);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide transition is applied only when the intent's source extra is
        // "smarthome_launch".
        if (getIntent() != null && getIntent().hasExtra("source") && "smarthome_launch".equals(getIntent().getStringExtra("source"))) {
            overridePendingTransition(R.anim.home_page_left_right_in_anim, R.anim.home_page_left_right_out_anim);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful bind guide enters the router, while a successful password login only
        // finishes, so this screen never opens MainActivity in that case.
        if (requestCode == 104) {
            if (resultCode == -1) {
                enterRouter();
            }
        } else if (requestCode == 101) {
            if (resultCode == -1) {
                finishLogin();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
