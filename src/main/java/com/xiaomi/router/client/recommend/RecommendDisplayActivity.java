/*
 * Opens a recommendation's link in the shared web-share screen. onCreate reads the RecommendData
 * passed under EXTRA_RECOMMEND_DATA, sets the title and share summary, starts an async load of the
 * share icon into shareThumbnail, and loads the link with an optional share parameter. Every
 * channel's share-text getter returns the inherited share summary.
 */
package com.xiaomi.router.client.recommend;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.widget.activity.CommonWebShareActivity;

/**
 * Display recommendation web page, with certain share data.
 */
public class RecommendDisplayActivity extends CommonWebShareActivity {
    public static final String EXTRA_RECOMMEND_DATA = "key_recommend_data";

    private CoreResponseData.RecommendData recommendData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get param from intent
        recommendData = (CoreResponseData.RecommendData) getIntent().getSerializableExtra(EXTRA_RECOMMEND_DATA);
        // Requires the extra: this line and every later read of recommendData assume it is set.
        mTitleBar.setTitle(recommendData.title);
        shareSummary = recommendData.shareMsg;

        // load share icon
        if (! TextUtils.isEmpty(recommendData.shareIcon)) {
            ImageLoader.getInstance().loadImage(recommendData.shareIcon, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Assigned only when the load completes; until then shareThumbnail keeps
                    // whatever value it had.
                    RecommendDisplayActivity.this.shareThumbnail = loadedImage;
                }
            });
        }

        loadWebUrl(initTitleBar());
    }

    /**
     * Builds the page URL despite its name. With share code S, "page" becomes "page?share=S",
     * "page?a=1" becomes "page?a=1&share=S", and "page?" becomes "page?share=S". Without a code,
     * the link is returned unchanged.
     */
    private String initTitleBar() {
        final String shareCode = recommendData.share;
        if (!TextUtils.isEmpty(shareCode)) {
            String divider = "?";
            int index = recommendData.link.indexOf("?");
            if (index != -1) {
                if (index != recommendData.link.length() - 1) {
                    divider = "&";
                } else {
                    divider = "";
                }
            }
            return recommendData.link + divider + "share=" + shareCode;
        } else {
            return recommendData.link;
        }
    }

    @Override
    protected String getPageTitle() {
        // Returns null when no data has been set.
        return recommendData != null ? recommendData.title : null;
    }

    @Override
    protected String getShareImageUrl() {
        return recommendData.shareIcon;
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
        return recommendData.link;
    }
}
