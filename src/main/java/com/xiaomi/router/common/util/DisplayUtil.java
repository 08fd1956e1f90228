/*
 * Static helpers for converting between dp and pixels, turning byte counts, durations and clock
 * times into text, building clickable or coloured spans, decoding bitmaps at a reduced size,
 * checking external storage, and starting the app's own screens. Many public methods only forward
 * to one underlying method, so a change to dpToPx(Context, float), formatSize,
 * createClickableText, isSdCardAbsent, getAvailableStorageBytes or launch reaches every alias at
 * once. The storage checks all start from isSdCardAbsent, and the space getters return 0 when
 * storage is not mounted, so isSdCardFull also reports true then. The storage-permission,
 * device-id and debuggable checks read the static XMRouterApplication.sContext and fall back to
 * false or "" while it is null. The class keeps no state of its own beyond constants.
 */
package com.xiaomi.router.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.xiaomi.router.common.application.XMRouterApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DisplayUtil {

    /**
     * Takes the density from the activity's default display; adding 0.5f before the int cast
     * rounds to the nearest pixel, so 10dp at density 2.75 gives 27.5 + 0.5 = 28. A null activity
     * gives 0 instead of throwing.
     */
    public static int dpToPxFromActivity(final Activity a, final float dp) {
        if(a != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = a.getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);
            return (int) (dp * metrics.density + 0.5f);
        } else return 0;
    }

    /**
     * Same rounding as dpToPxFromActivity, but the density comes from the context's resources. A
     * null context gives 0.
     */
    public static int dpToPx(final Context c, final float dp) {
        if(c != null) return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
        else return 0;
    }

    /**
     * Unlike dpToPx there is no null guard here, so the context must be non-null.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Pixel height from the resource display metrics; the context must be non-null.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Inverse of dpToPxFromActivity with the same rounding: 100px at density 3 gives 33.33 + 0.5,
     * which the cast truncates to 33. A null activity gives 0.
     */
    public static int pxToDpFromActivity(final Activity a, final float px) {
        if(a != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = a.getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);

            return (int) (px / metrics.density + 0.5f);
        } else return 0;
    }

    /**
     * Same rounding as pxToDpFromActivity, from the context's resources; null gives 0.
     */
    public static int pxToDp(final Context c, final float px) {
        if(c != null) return (int) (px / c.getResources().getDisplayMetrics().density + 0.5f);
        else return 0;
    }

    /** With the system's screen density, for code that has no context at hand. */
    public static int dpToPx(final float dp) {
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * This alias, dip2px and dipToPx all forward to dpToPx(Context, float), null rule included.
     */
    public static int dp2px(final Context c, final float dp) {
        return dpToPx(c, dp);
    }

    public static int dip2px(final Context c, final float dp) {
        return dpToPx(c, dp);
    }

    public static int dipToPx(final Context c, final float dp) {
        return dpToPx(c, dp);
    }

    // ---- texts

    private static final String[] SIZE_UNITS = {"B", "KB", "MB", "GB", "TB", "PB"};

    /**
     * Byte counts in steps of 1024 with up to two decimals: 1536 gives "1.5KB", a negative count
     * gives "0B".
     */
    public static String formatSize(long bytes) {
        // Zero takes this branch too, so only counts of at least one byte reach the loop.
        if (bytes <= 0) {
            return "0B";
        }
        double value = bytes;
        int unit = 0;
        // Divides by 1024 until the value drops below 1024 or the last unit is reached: 5,000,000
        // goes to 4882.8 and then 4.77, giving "4.77MB". Counts beyond 1024 PB stay in PB with a
        // larger number.
        while (value >= 1024 && unit < SIZE_UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // The "#.##" pattern drops trailing zeros, so 2048 gives "2KB" rather than "2.00KB".
        // DecimalFormat uses the default locale's decimal separator, which bindValueToTextViews
        // relies on when it splits the text.
        return new DecimalFormat("#.##").format(value) + SIZE_UNITS[unit];
    }

    /**
     * formatFileSize, formatBytes and formatTotalBytes give exactly what formatSize gives.
     */
    public static String formatFileSize(long bytes) {
        return formatSize(bytes);
    }

    public static String formatBytes(long bytes) {
        return formatSize(bytes);
    }

    public static String formatTotalBytes(long bytes) {
        return formatSize(bytes);
    }

    /** A speed in bytes per second, as "1.5KB/s". */
    public static String formatSpeed(long bytesPerSecond) {
        // Zero or a negative speed shows as "0B/s".
        return formatSize(bytesPerSecond) + "/s";
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatDuration(long seconds) {
        // Negative input is clamped, so it shows as "00:00".
        if (seconds < 0) {
            seconds = 0;
        }
        // Worked example: 3725 seconds gives h = 1, m = 125 / 60 = 2, sec = 5, printed as
        // "1:02:05"; 125 seconds gives h = 0 and the short form "02:05".
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long sec = seconds % 60;
        if (h > 0) {
            // Locale.US keeps ASCII digits whatever the default locale is.
            return String.format(Locale.US, "%d:%02d:%02d", h, m, sec);
        }
        return String.format(Locale.US, "%02d:%02d", m, sec);
    }

    /** Milliseconds as formatDuration gives seconds. */
    public static String formatVideoDuration(long millis) {
        // Integer division drops the leftover milliseconds, so 59,999 ms shows as "00:59".
        return formatDuration(millis / 1000);
    }

    /** An hour and minute as "HH:mm". */
    public static String formatTime(int hour, int minute) {
        // No range check: 25 and 70 print as "25:70".
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /** Two decimals under 10, one under 100, none from 100 on. */
    public static DecimalFormat getDecimalFormat(double value) {
        // The choice uses the raw value, so 9.999 picks "0.00" and prints "10.00".
        if (value < 10) {
            return new DecimalFormat("0.00");
        } else if (value < 100) {
            return new DecimalFormat("0.0");
        }
        return new DecimalFormat("0");
    }

    /** The path without trailing slashes; null gives "". */
    public static String normalizePath(String path) {
        if (path == null) {
            return "";
        }
        String result = path;
        // The length > 1 guard keeps "/" as "/" instead of emptying it; "a//" gives "a".
        while (result.length() > 1 && result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /** The value of a query parameter of the url, or null when it has none. */
    public static String getQueryParam(String url, String name) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Android's Uri throws UnsupportedOperationException for a URI that is not
            // hierarchical, such as "mailto:x"; the catch turns that into null.
            return Uri.parse(url).getQueryParameter(name);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    public static String stackTraceToString(Throwable t) {
        StringWriter writer = new StringWriter();
        // The text holds the full trace, including any cause chain, as printStackTrace writes it.
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String getLocale() {
        // Language and country joined by an underscore, e.g. "en_US".
        return Locale.getDefault().toString();
    }

    public static boolean isLocale(String country) {
        // Compares with the default locale's country code, ignoring case; null is never a match.
        return country != null && country.equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    public static boolean isRegion(String country) {
        return isLocale(country);
    }

    /** The text with its clickable part coloured by colorRes and calling listener on a click. */
    public static SpannableString createClickableText(Context context, String text, String clickable,
            final View.OnClickListener listener, final boolean underline, int colorRes) {
        SpannableString result = new SpannableString(text);
        // Only the first occurrence of clickable is linked. When clickable is null or not in the
        // text, the text is returned without any span.
        int start = clickable == null ? -1 : text.indexOf(clickable);
        if (start < 0) {
            return result;
        }
        // The colour is looked up once here, not on every redraw of the span.
        final int color = ContextCompat.getColor(context, colorRes);
        int end = start + clickable.length();
        result.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding updateDrawState replaces the default link colour with the resolved
                // colour and sets the underline by the flag.
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * buildClickableText, makeClickableText and createClickableSpan all forward to
     * createClickableText unchanged.
     */
    public static SpannableString buildClickableText(Context context, String text, String clickable,
            View.OnClickListener listener, boolean underline, int colorRes) {
        return createClickableText(context, text, clickable, listener, underline, colorRes);
    }

    public static SpannableString buildClickableText(String text, String clickable,
            View.OnClickListener listener, boolean underline, int colorRes) {
        // Takes its colour from the application-wide XMRouterApplication.sContext, so that field
        // has to be set before this is called.
        return createClickableText(XMRouterApplication.sContext, text, clickable, listener, underline, colorRes);
    }

    public static SpannableString makeClickableText(Context context, String text, String clickable,
            View.OnClickListener listener, boolean underline, int colorRes) {
        return createClickableText(context, text, clickable, listener, underline, colorRes);
    }

    public static SpannableString createClickableSpan(Context context, String text, String clickable,
            View.OnClickListener listener, boolean underline, int colorRes) {
        return createClickableText(context, text, clickable, listener, underline, colorRes);
    }

    /**
     * The whole text in textColor; with a listener it is also clickable, drawn in linkColor.
     */
    public static SpannableStringBuilder buildSpannable(String text, int textColor, final int linkColor,
            final boolean underline, final View.OnClickListener listener) {
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        // Without a listener this is the only span, and the text is plainly coloured.
        result.setSpan(new ForegroundColorSpan(textColor), 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (listener != null) {
            result.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(linkColor);
                    ds.setUnderlineText(underline);
                }
            }, 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    public static SpannableStringBuilder createColoredText(String text, int textColor, int linkColor,
            boolean underline, View.OnClickListener listener) {
        return buildSpannable(text, textColor, linkColor, underline, listener);
    }

    public static SpannableStringBuilder linkText(String text, int textColor, int linkColor,
            boolean underline, View.OnClickListener listener) {
        return buildSpannable(text, textColor, linkColor, underline, listener);
    }

    /** Writes value into the first two text views of the layout, its size and its unit. */
    public static void bindValueToLayout(long value, ViewGroup layout, TextView title, boolean visible) {
        TextView[] views = new TextView[2];
        int found = 0;
        // Direct children are scanned in order, the title view is skipped, and the scan stops at
        // two. With fewer than two other TextViews the texts are left unchanged.
        for (int i = 0; i < layout.getChildCount() && found < 2; i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView && child != title) {
                views[found++] = (TextView) child;
            }
        }
        if (found == 2) {
            bindValueToTextViews(value, views[0], views[1]);
        }
        // Visibility is applied whether or not the values were bound.
        layout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** "1.5KB" goes out as "1.5" into the first view and "KB" into the second. */
    public static void bindValueToTextViews(long value, TextView number, TextView unit) {
        String text = formatSize(value);
        // Uses the same default-locale separator that formatSize's DecimalFormat writes, so in a
        // comma locale "1,5KB" still splits into "1,5" and "KB".
        char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
        int split = 0;
        // The number part ends at the first character that is neither a digit nor the separator:
        // "0B" becomes "0" and "B".
        while (split < text.length() && (Character.isDigit(text.charAt(split)) || text.charAt(split) == separator)) {
            split++;
        }
        number.setText(text.substring(0, split));
        unit.setText(text.substring(split));
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return uri.getScheme() != null && uri.getHost() != null;
    }

    /** "1.2.3" with base 1000 gives 1002003; parts that are no numbers count as 0. */
    public static long parseVersion(String version, int base) {
        if (TextUtils.isEmpty(version)) {
            return 0;
        }
        long result = 0;
        // Each dot-separated part is folded in as result * base + n, so "1.2.x" with base 100
        // gives (1 * 100 + 2) * 100 + 0 = 10200. Each part must stay below base or it carries into
        // the part before it: with base 10, "1.12" gives 22, the same as "2.2".
        for (String part : version.split("\\.")) {
            long n;
            try {
                n = Long.parseLong(part.trim());
            } catch (NumberFormatException e) {
                n = 0;
            }
            result = result * base + n;
        }
        return result;
    }

    public static long parseVersionCode(String version, int base) {
        return parseVersion(version, base);
    }

    // ---- bitmaps

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        // A non-positive requested size keeps the full resolution.
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // Doubles only while halving again would still leave both sides at least the request. For
        // 4000x3000 and a 1000x1000 request, 2 gives 2000x1500, which fits; 4 would give 750 high,
        // so the result is 2.
        while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /** The file decoded at the smallest power-of-two sample that keeps it at least w x h. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        // Reset before the second pass, since decodeFile returns no bitmap while
        // inJustDecodeBounds is true.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        return decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    /** The drawable resource drawn into a new bitmap of exactly width x height. */
    public static Bitmap decodeBitmap(int resId, int width, int height, Context context, Bitmap.Config config) {
        // The drawable is stretched to exactly width x height, so aspect ratio is not kept. A
        // non-positive size or a null drawable gives null.
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Alias of the resource form of decodeBitmap.
     */
    public static Bitmap decodeScaledBitmap(int resId, int width, int height, Context context, Bitmap.Config config) {
        return decodeBitmap(resId, width, height, context, config);
    }

    // ---- storage

    /** Below this many free bytes the external storage counts as full. */
    public static final long MIN_FREE_BYTES = 10L * 1024 * 1024;

    public static boolean isSdCardAbsent() {
        // True for every state other than MEDIA_MOUNTED, including storage that is mounted
        // read-only.
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardAbsent() {
        return isSdCardAbsent();
    }

    public static boolean isSdCardUnavailable() {
        return isSdCardAbsent();
    }

    public static boolean isExternalStorageAvailable() {
        return !isSdCardAbsent();
    }

    public static boolean isExternalStorageUnavailable() {
        return isSdCardAbsent();
    }

    public static boolean isLocalStorageUnavailable() {
        // Also true when storage is mounted but its root directory is not writable.
        return isSdCardAbsent() || !Environment.getExternalStorageDirectory().canWrite();
    }

    public static boolean isStorageUnavailable() {
        return isSdCardAbsent();
    }

    public static boolean isUnavailable() {
        return isSdCardAbsent();
    }

    public static boolean isRestricted() {
        return isSdCardAbsent();
    }

    public static boolean isLowStorage() {
        // Absent storage reads 0 available bytes, so it also counts as full.
        return isSdCardAbsent() || isSdCardFull();
    }

    /** Whether the app may not write to the external storage. */
    public static boolean isStoragePermissionDenied() {
        Context context = XMRouterApplication.sContext;
        // Reports false, meaning not denied, while sContext is still null.
        return context != null && ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the download folder for the app's own apk can not be had. */
    public static boolean isApkDirMissing() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Tries to create the public Downloads folder as a side effect; returns true only when the
        // folder is null, or is absent and can't be created.
        return dir == null || (!dir.exists() && !dir.mkdirs());
    }

    public static long getAvailableStorageBytes() {
        // 0 while storage is not mounted, which isSdCardFull then reads as full.
        if (isSdCardAbsent()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Counts the bytes available to apps on the external storage root's file system.
        return stat.getAvailableBytes();
    }

    public static long getTotalStorageBytes() {
        if (isSdCardAbsent()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getTotalBytes();
    }

    public static long getFreeStorageBytes() {
        return getAvailableStorageBytes();
    }

    public static long getAvailableExternalStorage() {
        return getAvailableStorageBytes();
    }

    public static long getExternalAvailableBytes() {
        return getAvailableStorageBytes();
    }

    public static long getFreeSpace() {
        return getAvailableStorageBytes();
    }

    public static long getAvailableStorageSize() {
        return getAvailableStorageBytes();
    }

    public static long getTotalSpace() {
        return getTotalStorageBytes();
    }

    public static long getTotalStorageSize() {
        return getTotalStorageBytes();
    }

    public static boolean isSdCardFull() {
        // Below 10 MiB counts as full, and so does absent storage.
        return getAvailableStorageBytes() < MIN_FREE_BYTES;
    }

    public static boolean isSdcardFull() {
        return isSdCardFull();
    }

    public static boolean isSdSpaceNotEnough() {
        return isSdCardFull();
    }

    // ---- the app and the device

    public static String readAssetFile(Context context, String name, String defaultValue) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The loop stops at the end of the stream, when read returns -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, such as a missing asset, gives defaultValue.
            return defaultValue;
        } finally {
            // Closes the stream on every path; an error while closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** The version code of an installed package, or defaultValue when it is not installed. */
    public static int getAppVersionCode(Context context, String packageName, int defaultValue) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown when no package of that name is installed.
            return defaultValue;
        }
    }

    /** The package name in an apk file, or null when the file is no readable apk. */
    public static String getApkPackageName(Context context, String apkPath) {
        // A null or missing path gives null before the package manager is asked;
        // getPackageArchiveInfo gives null for a file it cannot parse.
        if (apkPath == null || !new File(apkPath).exists()) {
            return null;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }

    public static String getFileKey(Context context, String fileName) {
        return getApkPackageName(context, fileName);
    }

    public static String getDeviceId() {
        Context context = XMRouterApplication.sContext;
        if (context == null) {
            return "";
        }
        String id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        // A null from the settings provider is turned into "", so callers never get null.
        return id == null ? "" : id;
    }

    public static Activity getParentActivity(Context context) {
        // Walks down the chain of base contexts until it finds an Activity. An application context
        // ends at a non-wrapper base and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The SSID the phone is on, without quotes, or null off Wi-Fi. */
    public static String getCurrentWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        // WifiManager reports "<unknown ssid>" when it has no SSID to give, and that is treated
        // the same as no connection.
        if (info == null || info.getSSID() == null || "<unknown ssid>".equals(info.getSSID())) {
            return null;
        }
        String ssid = info.getSSID();
        // The length check stops a lone quote from being stripped. "\"Home\"" becomes Home, and an
        // SSID without quotes is returned as it is.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** Push is used only once the user has accepted the agreement. */
    public static boolean isPushAllowed(Context context) {
        // Defaults to false, so a key never written means push is not allowed.
        return PreferenceUtil.getBoolean2(context, "agreementStatement", false);
    }

    public static boolean isPushAvailable(Context context) {
        return isPushAllowed(context);
    }

    /** From Android 8.0 on, background work has to start as a foreground service. */
    public static boolean canStartForegroundService() {
        // Android 8.0 is API level 26 (O).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isForegroundAllowed() {
        return canStartForegroundService();
    }

    public static boolean isForegroundServiceEnabled() {
        return canStartForegroundService();
    }

    public static boolean needForegroundService() {
        return canStartForegroundService();
    }

    public static boolean isFileLogDisabled() {
        return isSdCardAbsent();
    }

    public static boolean isLogcatOnly() {
        Context context = XMRouterApplication.sContext;
        // True only when sContext is set and the build is not debuggable.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /** Starts the app's launcher activity in a new task, with the data and extras given. */
    public static void launch(Context context, Uri data, Bundle extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Null when the package has no launcher activity; in that case nothing is started.
        if (intent == null) {
            return;
        }
        // NEW_TASK lets this run from a non-activity context such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (data != null) {
            intent.setData(data);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static void launchApp(Context context) {
        launch(context, null, null);
    }

    public static void openHome(Context context) {
        launch(context, null, null);
    }

    public static void openApp(Context context) {
        launch(context, null, null);
    }

    public static void openMainPage(Context context) {
        launch(context, null, null);
    }

    public static void openUri(Context context, Uri data, Bundle extras) {
        launch(context, data, extras);
    }

    /** Starts the launcher activity over a cleared task. */
    public static void relaunchApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        // CLEAR_TASK together with NEW_TASK finishes the activities already in the task before the
        // launcher activity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void restartApp(Context context) {
        relaunchApp(context);
    }

    public static void navigateToLogin(Context context) {
        relaunchApp(context);
    }

    public static void openLocationSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Starting an activity from a non-activity context requires NEW_TASK, so the flag is added
        // only for such contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
