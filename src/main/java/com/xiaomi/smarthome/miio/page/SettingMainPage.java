/*
 * Shows a settings page with a version label and a user card whose nickname and avatar are fetched
 * from an account web service. onViewCreated binds the injected views, builds an ImageWorker
 * backed by a shared image cache and only then calls loadUserCard, so both views and the worker
 * exist before the asynchronous response uses them. When the router's local API is available, no
 * card is loaded. Without a user id only the default icon is set; otherwise the first entry of the
 * response list supplies the nickname and the avatar URL.
 */
package com.xiaomi.smarthome.miio.page;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import com.xiaomi.router.R;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.imagecache.CircleAvatarFilter;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;
import com.xiaomi.smarthome.framework.pstack.Page;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingMainPage extends Page{

    @InjectView(R.id.usr_photo)
    ImageView mUsrIcon;
    @InjectView(R.id.nick_name)
    TextView mNickView;
    ImageWorker imageWorker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.setting_main_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        // The worker reads from and writes to the cache named common_image_cache, which is shared
        // with any other code using that name.
        imageWorker = new ImageWorker(getActivity());
        imageWorker.setImageCache(ImageCacheManager.getImageCache(getActivity(), "common_image_cache"));

        ((TextView)view.findViewById(R.id.version)).setText(getString(R.string.smarthome_version));
        loadUserCard();
    }

    /**
     * The whole lookup runs only when the local API is not available, and the response is handled
     * later on the client's callback.
     */
    private void loadUserCard(){
        if(!XMRouterApplication.routerManager.isLocalApiAvailable()){
            if(XMRouterApplication.routerManager.getUserId() == null) {
                mUsrIcon.setImageResource(R.drawable.default_icon);
                return;
            }
            String usrId = XMRouterApplication.routerManager.getUserId();
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            StringBuilder url = new StringBuilder(System.getProperty(RouterConstants.PROP_ACCOUNT_BASE_URL, "https://api.account.example") + "/pass/usersCard?");
            url.append(String.format("ids=%s", usrId));
            asyncHttpClient.get(url.toString(), new TextHttpResponseHandler(){

                // A failed request is ignored, so the nickname and icon keep whatever they showed
                // before.
                @Override
                public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String content) {
                    try {
                        // Expects a shape like {"data":{"list":[{...}]}}; a missing key or an
                        // empty list throws a JSONException that the catch below handles.
                        JSONObject response = new JSONObject(content);
                        JSONObject data = response.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");

                        String nick = list.getJSONObject(0).optString("miliaoNick");
                        // optString gives an empty string for an absent key, so aliasNick is used
                        // whenever miliaoNick is missing or empty.
                        if(TextUtils.isEmpty(nick)){
                            nick = list.getJSONObject(0).optString("aliasNick");
                        }
                        mNickView.setText(nick);
                        String icon = list.getJSONObject(0).optString("miliaoIcon");
                        if(!TextUtils.isEmpty(icon)){
                            // request the 320px variant of the avatar image
                            int index = icon.lastIndexOf(".");
                            // Inserts the suffix before the last dot, for example b.jpg becomes
                            // b_320.jpg.
                            icon = icon.substring(0, index) + "_320" + icon.substring(index);
                            HttpImage httpImage = new HttpImage(icon);
                            httpImage.filter = new CircleAvatarFilter();
                            // The bitmap of this drawable resource is attached to the request, and
                            // the circle filter is applied to the loaded image.
                            BitmapDrawable drawable = ((BitmapDrawable) getResources().getDrawable(2130838943));
                            httpImage.bitmap = drawable.getBitmap();
                            imageWorker.setFadeIn(true);
                            imageWorker.loadImage(httpImage, mUsrIcon);
                        }

                    } catch (Exception e) {
                        // Any exception from parsing or loading is only printed, and the views
                        // keep their earlier content.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * These lifecycle overrides only pass the call to the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
