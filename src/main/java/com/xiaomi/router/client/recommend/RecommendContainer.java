/*
 * Shows at most one recommendation card: the first entry of RecommendCache, kept hidden until its
 * image is loaded and whenever the user has ignored it. refresh picks the data and starts the
 * image load. On completion, ImageLoadListener draws the bitmap into a lazily created
 * RecommendItem and makes it visible. Ignored ids are stored per router as a comma-separated
 * preference string, appended by the item's button and read back by isNotIgnored. Visibility
 * changes go to an optional listener, and impressions, opens and ignores are logged through
 * AnalyticsUtils.
 */
package com.xiaomi.router.client.recommend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.common.util.PreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class RecommendContainer extends FrameLayout {
    private static final String PREFERENCE_KEY_PREFIX = "ignore_recommend_";
    private static final String SEPARATOR = ",";

    private static class ImageLoadListener implements ImageLoadingListener {
        /**
         * Weak, so a pending image load does not keep the container reachable; a result that
         * arrives after the container is collected is dropped.
         */
        private WeakReference<RecommendContainer> containerRef;

        public ImageLoadListener(RecommendContainer container) {
            this.containerRef = new WeakReference<>(container);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            RecommendContainer container = containerRef.get();
            if (container == null) {
                return;
            }

            // Drops the load of a recommendation that has since been replaced, so an old image
            // never shows for new data.
            if (container.recommendData == null || !imageUri.equals(container.recommendData.imageUrl)) {
                return;
            }

            if (loadedImage != null) {
                // An impression is logged only on the hidden-to-shown transition, so reloading a
                // card that is already shown does not count twice.
                boolean wasVisible = container.isVisible();
                container.showBitmap(loadedImage);
                container.setVisible(true);
                if (!wasVisible) {
                    container.reportImpression();
                }
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }
    }

    public interface VisibilityChangeListener {
        void onVisibilityChanged();
    }

    @BindView(R.id.client_recommend_container) FrameLayout mContainer;
    private RecommendItem itemView;

    private CoreResponseData.RecommendData recommendData;

    /**
     * Tracks the visibility of the children; the container itself is never hidden, only its
     * children are toggled.
     */
    private boolean visible;

    private VisibilityChangeListener visibilityListener;

    private ImageLoadListener imageLoadListener = new ImageLoadListener(this);

    public RecommendContainer(Context context) {
        super(context);
    }

    public RecommendContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setOnVisibilityChangeListener(VisibilityChangeListener listener) {
        this.visibilityListener = listener;
    }

    public boolean isVisible() {
        return this.visible;
    }

    private void setVisible(boolean visible) {
        // Returns early when nothing changes, so the listener fires only on a real transition.
        if (visible == this.visible) {
            return;
        }
        this.visible = visible;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(visible ? VISIBLE : GONE);
        }

        if (this.visibilityListener != null) {
            this.visibilityListener.onVisibilityChanged();
        }
    }

    /**
     * With forceRedraw true the cache is not read and nothing is reloaded; only the impression
     * check at the end runs.
     */
    public void refresh(boolean forceRedraw) {
        boolean wasVisible = this.visible;
        if (!forceRedraw) {
            List<CoreResponseData.RecommendData> temp = RecommendCache.getInstance().getRecommendations();
            if (temp == null || temp.isEmpty()) {
                this.recommendData = null;
                setVisible(false);
            } else {
                // get first available data to show
                CoreResponseData.RecommendData firstData = temp.get(0);
                // When the first entry has the same id as the current card, the method returns
                // before the impression check, so nothing is reloaded or logged.
                if (this.recommendData != null && this.recommendData.id.equals(firstData.id)) {
                    return;
                }

                this.recommendData = firstData;

                if (!isNotIgnored(this.recommendData)) {
                    // user has ignored this recommendation already
                    setVisible(false);
                } else {
                    // An uncached image hides the card until onLoadingComplete shows it. A cached
                    // one leaves the current visibility as it is while the load runs.
                    if (!isImageCached(this.recommendData.imageUrl)) {
                        // hide until the image is loaded
                        setVisible(false);
                    }
                    loadImage(this.recommendData.imageUrl);
                }
            }
        }

        // Logs an impression only when the card was visible and still is; a card that has just
        // become visible is logged by the image listener instead.
        if (visible && wasVisible) {
            reportImpression();
        }
    }

    /**
     * Returns false for null data. Example: a stored value "a,b" with data id "b" gives false, and
     * with id "c" gives true.
     */
    private boolean isNotIgnored(CoreResponseData.RecommendData data) {
        if (data == null) {
            return false;
        }
        String ignoredIds = PreferenceUtil.getString3(getContext(), getPreferenceKey(), "");
        List<String> arr = StringUtils.split(ignoredIds, SEPARATOR);
        return !(arr != null && arr.contains(data.id));
    }

    private boolean isImageCached(String uri) {
        // Checks the memory cache first, then the disk cache, without loading anything.
        if (!MemoryCacheUtils.findCachedBitmapsForImageUri(uri, ImageLoader.getInstance().getMemoryCache()).isEmpty()) {
            return true;
        }
        if (DiskCacheUtils.findInCache(uri, ImageLoader.getInstance().getDiskCache()) != null) {
            return true;
        }
        return false;
    }

    private void loadImage(String uri) {
        // Caches in memory and on disk so the next refresh finds the image through isImageCached;
        // scale type NONE keeps the original image size.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .build();
        ImageLoader.getInstance().loadImage(uri, options, this.imageLoadListener);
    }

    private void showBitmap(Bitmap bitmap) {
        // The item and its two listeners are created only once. Both listeners read recommendData
        // at click time, so they follow whichever card is current.
        if (this.itemView == null) {
            this.itemView = (RecommendItem) LayoutInflater.from(getContext()).inflate(R.layout.client_recommend_item, mContainer, false);

            // item click listener
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recommendData == null) {
                        return;
                    }

                    final String url = recommendData.link;
                    final String code = recommendData.trackCode;
                    // An empty link does nothing; the analytics event is sent only when there is
                    // also a track code.
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(getContext(), RecommendDisplayActivity.class);
                        intent.putExtra(RecommendDisplayActivity.EXTRA_RECOMMEND_DATA, RecommendContainer.this.recommendData);
                        getContext().startActivity(intent);
                        if (!TextUtils.isEmpty(code)) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("code", code);
                            AnalyticsUtils.trackEventWithMap(getContext(), "recommend_open_link", hashMap);
                        }
                    }
                }
            });

            // button click listener
            this.itemView.setOnButtonClickListener(new RecommendItem.ButtonClickListener() {
                @Override
                public void onClick() {
                    if (recommendData == null) {
                        return;
                    }
                    String id = recommendData.id;
                    String ignoredIds = PreferenceUtil.getString3(getContext(), getPreferenceKey(), "");
                    // Appends the id to the stored list: "" becomes "c", and "a,b" becomes
                    // "a,b,c".
                    if (ignoredIds.length() > 0) {
                        ignoredIds += SEPARATOR;
                    }
                    ignoredIds += id;

                    PreferenceUtil.putString2(getContext(), getPreferenceKey(), ignoredIds);

                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("code", id);
                    AnalyticsUtils.trackEventWithMap(getContext(), "recommend_ignore", hashMap);

                    // Hides the card at once instead of waiting for the next refresh.
                    setVisible(false);

                    RouterApi.ignoreRecommendTab(null, id, null);
                }
            });

            this.mContainer.addView(this.itemView);
        }

        this.itemView.setIcon(bitmap);
    }

    /**
     * Does nothing without data; the event carries the recommendation id as its code.
     */
    private void reportImpression() {
        if (this.recommendData == null) {
            return;
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("code", this.recommendData.id);
        AnalyticsUtils.trackEventWithMap(getContext(), "recommend_pv", hashMap);
    }

    private String getPreferenceKey() {
        RouterListener.AuthInfo authInfo = RouterBridge.getInstance().getAuthInfo();
        // The key depends on the router name and falls back to "unknown": a router named "R1"
        // gives "ignore_recommend_R1".
        String routerName = (authInfo == null || authInfo.getRouterName() == null) ? "unknown" : authInfo.getRouterName();
        return PREFERENCE_KEY_PREFIX + routerName;
    }
}
