/*
 * Builds a shareable web page from an InvadeDeviceData passed in the intent. The data is converted
 * to JSON with Gson, encoded by ByteCodec, and placed into a URL template chosen by the router's
 * country code; that page is then loaded in the inherited web share screen. Every share text comes
 * from getShareSummary. The page URL that is shared always uses the Chinese-language template with
 * the share-only suffix.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.codec.ByteCodec;
import com.xiaomi.router.common.widget.activity.CommonWebShareActivity;

import java.io.Serializable;

public class ExposeInvadeDeviceActivity extends CommonWebShareActivity {
    /**
     * The intent extra under this key must hold an InvadeDeviceData.
     */
    public static final String EXTRA_INVADE_DEVICE_DATA = "invade_device_data";

    /**
     * Each template has one %s, which is filled with the encoded data.
     */
    private static final String URL_CN = "http://app.router.example/fangcengwang/index.html?data=%s";
    private static final String URL_EN = "http://app.router.example/fangcengwang_en/index.html?data=%s";
    private static final String SHARE_QZONE_SUFFIX = "&share=1&qzone=1";
    private static final String SHARE_ONLY_SUFFIX = "&share=0";

    private String encodedData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 拼接url
        InvadeDeviceData invadeDeviceData = (InvadeDeviceData) getIntent().getSerializableExtra(EXTRA_INVADE_DEVICE_DATA);
        String json = GsonUtils.getPlainGson().toJson(invadeDeviceData);
        byte[] data = json.getBytes();
        // The encoded data is kept so that getWebpageUrl can build the shared link later.
        this.encodedData = ByteCodec.encode(data, 16);
        String router_contry = RouterBridge.getInstance().getRouterInfo().countryCode;
        // By operator precedence, the conditional picks either URL_EN alone or URL_CN joined with
        // the QZone suffix; the suffix comes after the %s, so format still fills in the data.
        String urlFormat = "XA".equals(router_contry) ? URL_EN : URL_CN + SHARE_QZONE_SUFFIX;
        String url = String.format(urlFormat, this.encodedData);
        loadWebUrl(url);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.block_device_invade_device_share);
    }

    @Override
    protected String getShareImageUrl() {
        return getShareSummary();
    }

    @Override
    protected String getWeixinTitle() {
        return getShareSummary();
    }

    @Override
    protected String getWeixinDescription() {
        return getShareSummary();
    }

    @Override
    protected String getWeiboText() {
        return getShareSummary();
    }

    @Override
    protected String getQzoneTitle() {
        return getShareSummary();
    }

    @Override
    protected String getQzoneText() {
        return getShareSummary();
    }

    @Override
    protected String getWebpageUrl() {
        // Line breaks are removed from the encoded text before it goes into the shared link.
        return String.format(URL_CN + SHARE_ONLY_SUFFIX, this.encodedData.replace("\n", ""));
    }

    /**
     * Must be Serializable so it can travel as an intent extra; the same fields also become the
     * JSON sent to the page.
     */
    public static class InvadeDeviceData implements Serializable {
        private static final long serialVersionUID = -7174060221311068079L;

        public int findType;

        /**
         * 设备类型
         */
        public String deviceType;

        /**
         * The mac field is written to the JSON under the key "devicemacip".
         */
        @SerializedName("devicemacip")

        public String mac;
        public int crackNum;

        public int pwdType;
    }
}
