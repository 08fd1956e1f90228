package com.xiaomi.router.common.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.BitmapUtils;
import com.xiaomi.router.tunnel.TunnelFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Locale;

public class RouterImageDownloader extends BaseImageDownloader {
    public static final String EXTRA_XUNLEI_IMAGE = "extra_xunlei_image";
    public static final String SUPPORT_HTTP_DOWNLOAD = "support_http_download";

    public enum RouterScheme {
        TUNNEL("tunnel"),
        UNKNOWN(""),
        THUMB("thumb"),
        VIDEO_THUMB("video_thumb"),
        IMAGE_THUMB("image_thumb");

        private String scheme;
        private String uriPrefix;
        RouterScheme(String scheme) {
            this.scheme = scheme;
            uriPrefix = scheme + "://";
        }

        /**
         * Returns the first constant, in declaration order, whose prefix begins the URI, ignoring
         * case; null input or no match gives UNKNOWN.
         */
        public static RouterScheme fromUri(String uri){
            if (uri == null) {
                return UNKNOWN;
            }

            for (RouterScheme s : RouterScheme.values()){
                if (s.matchesScheme(uri)){
                    return s;
                }
            }

            return UNKNOWN;
        }

        private boolean matchesScheme(String uri) {
            // Only the URI is lowercased, so a match needs lowercase prefixes, which all constants
            // here have.
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        public String buildUri(String path) {
            return uriPrefix + path;
        }

        public String stripScheme(String uri) {
            if (!matchesScheme(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }
    }

    public RouterImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {

        RouterScheme scheme = RouterScheme.fromUri(imageUri);

        if (scheme == RouterScheme.TUNNEL) {
            String filePath = RouterScheme.TUNNEL.stripScheme(imageUri);

            // Plain HTTP download is only used when logged in and the path allows it; otherwise go through the tunnel
            if (!RouterBridge.getInstance().isLoggedIn()
                    || !(SUPPORT_HTTP_DOWNLOAD.equals(extra) || filePath.startsWith("/userdisk/data"))) {
                return TunnelFactory.openStream(context, filePath, 0, false, extra);
            }

            // The URL is fetched through the base class's network path, which builds its
            // connection with createConnection below.
            String url = FileApi.buildDownloadUrl(RouterBridge.getInstance(), filePath);
            return super.getStreamFromNetwork(url, extra);
        } else if (scheme == RouterScheme.IMAGE_THUMB) {
            // The media store id comes from a query parameter and the file path from the URI path;
            // the path also serves for EXIF rotation and as the fallback file.
            Uri uri = Uri.parse(imageUri);
            String id = uri.getQueryParameter("");
            String filePath = uri.getPath();

            Bitmap thumb = null;
            // Without an id the media store is skipped; a non-numeric id makes Long.parseLong
            // throw NumberFormatException out of this method.
            if (!TextUtils.isEmpty(id)) {
                thumb = MediaStore.Images.Thumbnails.getThumbnail(XMRouterApplication.sContext.getContentResolver(),
                        Long.parseLong(id), MediaStore.Images.Thumbnails.MINI_KIND, null);
                if (thumb != null) {
                    thumb = BitmapUtils.rotateByExif(filePath, thumb);
                }
            }

            if (thumb == null) {
                RouterLog.info3("RouterImageDownloader image thumb not exist, load original ");
                return super.getStreamFromFile(ImageDownloader.Scheme.FILE.wrap(filePath), extra);
            }

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Re-encoding as JPEG at quality 100 into memory lets the loader decode the thumbnail
            // like any downloaded image.
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, os);
            return new ByteArrayInputStream(os.toByteArray());
        } else  if (scheme == RouterScheme.VIDEO_THUMB) {
            Uri uri = Uri.parse(imageUri);
            String id = uri.getQueryParameter("");
            String filePath = uri.getPath();

            Bitmap thumb = null;
            if (!TextUtils.isEmpty(id)) {
                thumb = MediaStore.Video.Thumbnails.getThumbnail(XMRouterApplication.sContext.getContentResolver(),
                        Long.parseLong(id), MediaStore.Video.Thumbnails.MINI_KIND, null);
            }

            // Videos get a second try by generating a thumbnail from the file itself; if that also
            // fails, null is returned instead of the raw video.
            if (thumb == null) {
                thumb = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Video.Thumbnails.MINI_KIND);
            }

            if (thumb == null) {
                return null;
            }

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, os);
            return new ByteArrayInputStream(os.toByteArray());
        }

        return super.getStreamFromOtherSource(imageUri, extra);
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        // Only a String extra equal to EXTRA_XUNLEI_IMAGE changes the connection; any other extra
        // leaves it as the base class made it.
        if (extra != null && extra instanceof String && extra.equals(EXTRA_XUNLEI_IMAGE)) {
            connection.setRequestProperty("Referer", "");
        }

        return connection;
    }
}
