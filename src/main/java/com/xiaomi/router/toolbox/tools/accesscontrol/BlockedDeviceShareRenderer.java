/*
 * Composes the share image for a blocked device. It decodes a background and a stamp drawable,
 * then draws up to four centred text rows and finally the stamp onto a fresh ARGB_8888 copy of the
 * background. Every size and position is a design-pixel value scaled by the background's actual
 * width through scaleToDesign, so vertical offsets also scale with width. Both bitmaps are cached
 * behind soft references and decoded again once collected. setContext must be called before
 * rendering, because string lookup and decoding need the context.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.device.RiskDevice;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.DisplayUtil;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

/**
 * 分享图片绘制器。根据设备信息和拦截次数将文字绘制到分享图片上。
 */
public class BlockedDeviceShareRenderer {

    // 设计稿基准宽度
    private static final int DESIGN_WIDTH = 1080;

    // 背景图解码尺寸
    private static final int BACKGROUND_WIDTH = 1024;
    /**
     * This is only the size requested from the decoder; layout uses whatever width and height the
     * returned bitmap actually has.
     */
    private static final int BACKGROUND_HEIGHT = 720;

    // 印章尺寸（设计稿像素）
    private static final int STAMP_WIDTH = 252;
    /**
     * Design-pixel stamp size; both its decode size and its bottom-right placement scale these by
     * image width, not height.
     */
    private static final int STAMP_HEIGHT = 253;

    // 印章右边距
    private static final int STAMP_MARGIN_RIGHT = 120;
    // 印章下边距
    private static final int STAMP_MARGIN_BOTTOM = 125;

    private static final int DESIGN_HEIGHT_OFFSET = 1428;
    private static final int TITLE_TEXT_SIZE = 50;            // 第一行文字大小
    private static final int VALUE_TEXT_SIZE = 56;            // 第二行文字大小
    private static final int LABEL_TEXT_SIZE = 50;
    private static final int FOOTER_TEXT_SIZE = 38;
    private static final int HINT_TEXT_SIZE = 38;             // 第三、四行文字大小

    private static final int ROW_SPACING = 46;
    private static final int PADDING = 16;

    private static final int TEXT_COLOR_DARK = 0xff462a15;
    private static final int TEXT_COLOR_GRAY = 0xffc55435;
    private static final int TEXT_COLOR_DARK_2 = 0xff462a15;
    private static final int TEXT_COLOR_GRAY_2 = 0xffc55435;
    private static final int TEXT_COLOR_DARK_3 = 0xff462a15;
    private static final int TEXT_COLOR_DARK_4 = 0xff462a15;

    /**
     * Set through setContext; while it is null, renderShareImage returns null before any decoding.
     */
    private Context context;

    /**
     * Soft references let the bitmaps be reclaimed under memory pressure; the getters decode again
     * whenever get() returns null.
     */
    private Reference<Bitmap> backgroundRef;
    private Reference<Bitmap> stampRef;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Wraps a bare MAC in a new RiskDevice with no other field set, so rows 2 to 4 follow whatever
     * defaults RiskDevice gives eventID and company.
     */
    public Bitmap renderForMac(String mac, int times) {
        RiskDevice device = new RiskDevice();
        device.mac = mac;
        return renderShareImage(device, times);
    }

    /**
     * Returns a new bitmap the size of the background, or null when no context is set or the
     * background cannot be decoded. currentY is the text baseline passed to Canvas.drawText and
     * moves down by scaled design gaps between rows.
     */
    public Bitmap renderShareImage(RiskDevice device, int times) {
        if (context == null) {
            return null;
        }

        Bitmap background = getBackgroundBitmap();
        if (background == null) {
            RouterLog.error3("failed to get background bitmap for share");
            return null;
        }

        String deviceMac = device.mac;

        int imageWidth = background.getWidth();
        int imageHeight = background.getHeight();

        Bitmap combined = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);

        // Using the same rect as source and destination copies the background one to one before
        // any text is drawn over it.
        Rect imageRect = new Rect(0, 0, imageWidth, imageHeight);
        canvas.drawBitmap(background, imageRect, imageRect, null);

        // 1. 设备及其 MAC
        int currentY = (int) scaleToDesign(1478, imageWidth);
        // The first baseline of 1478 design px is scaled by width like everything else; for a
        // 540-px-wide image it lands at 739.
        float titleSize = scaleToDesign(TITLE_TEXT_SIZE, imageWidth);
        // The label carries half the text size as trailing padding, e.g. 25 px at a 1080 width,
        // which becomes the gap before the MAC.
        TextSpan reject = new TextSpan(context, R.string.block_device_device, titleSize, TEXT_COLOR_DARK, titleSize / 2);
        TextSpan macSpan = new TextSpan(deviceMac, titleSize, TEXT_COLOR_GRAY, 0);
        drawTextSpans(canvas, imageRect, currentY, reject, macSpan);
        currentY += (int) scaleToDesign(106, imageWidth);

        // 2. 破解类型及次数
        if (times > 0) {
            float valueSize = scaleToDesign(VALUE_TEXT_SIZE, imageWidth);
            // A valid eventID marks a password-cracking record, which
            // RiskDeviceUtil.isRouterPasswordRisk splits into management-password and
            // Wi-Fi-password wording; any other eventID gets the general router wording.
            boolean isRouterPwd = CollectionUtils.isValidEventId(device.eventID);
            int messageId = isRouterPwd
                    ? (RiskDeviceUtil.isRouterPasswordRisk(device)
                            ? R.string.block_device_crack_xiaomi_router_management_password
                            : R.string.block_device_crack_xiaomi_wifi_password)
                    : R.string.block_device_crack_xiaomi_router;

            TextSpan routerSpan = new TextSpan(context, messageId, valueSize, TEXT_COLOR_DARK_2, valueSize / 2);
            TextSpan timesSpan = new TextSpan(String.valueOf(times), valueSize, TEXT_COLOR_GRAY_2, valueSize / 2);
            TextSpan timesUnitSpan = new TextSpan(context, R.string.block_device_times_unit, valueSize, TEXT_COLOR_DARK_3, 0);

            drawTextSpans(canvas, imageRect, currentY, routerSpan, timesSpan, timesUnitSpan);
        }
        // Advanced outside the times check, so the rows below sit at the same height whether or
        // not row 2 was drawn.
        currentY += (int) scaleToDesign(84, imageWidth);

        // 3. 设备类型
        String company = device.company;
        // A null or empty company falls back to the block_device_device_type_maybe string, which
        // is then formatted into the same template.
        if (TextUtils.isEmpty(company)) {
            company = context.getString(R.string.block_device_device_type_maybe);
        }
        String deviceTypeText = context.getString(R.string.block_device_device_type_is_x, company);
        drawTextLine(canvas, imageRect, currentY, deviceTypeText, scaleToDesign(HINT_TEXT_SIZE, imageWidth), TEXT_COLOR_DARK_4);
        currentY += (int) scaleToDesign(ROW_SPACING + 8, imageWidth);

        // 4. 拦截原因
        boolean isRouterPwd = CollectionUtils.isValidEventId(device.eventID);
        boolean routerAutoBlock = isRouterPwd && RiskDeviceUtil.isAutoBlocked(device);

        int rejectReasonId;
        if (routerAutoBlock) {
            rejectReasonId = R.string.block_device_blocked_by_router_auto;
        } else {
            rejectReasonId = R.string.block_device_blocked_by_router;
        }
        drawResourceLine(canvas, imageRect, currentY, rejectReasonId, scaleToDesign(HINT_TEXT_SIZE, imageWidth), TEXT_COLOR_DARK);

        // Drawn last so the stamp lies over any text it overlaps.
        drawStamp(canvas, imageRect);

        return combined;
    }

    /**
     * Places the stamp's top-left corner so that its scaled box ends the scaled margins away from
     * the right and bottom edges; at a 1080 width, x = 1080 - 252 - 120 = 708. The y offsets are
     * also scaled by width. If the stamp cannot be obtained it is skipped, and the image is still
     * returned.
     */
    private void drawStamp(Canvas canvas, Rect imageRect) {
        int imageWidth = imageRect.width();
        int imageHeight = imageRect.height();
        Bitmap stamp = getStampBitmap(imageWidth);
        if (stamp == null) {
            return;
        }

        float effectiveMarginRight = scaleToDesign(STAMP_MARGIN_RIGHT, imageWidth);
        float effectiveMarginBottom = scaleToDesign(STAMP_MARGIN_BOTTOM, imageWidth);

        float stampX = imageWidth - scaleToDesign(STAMP_WIDTH, imageWidth) - effectiveMarginRight;
        float stampY = imageHeight - scaleToDesign(STAMP_HEIGHT, imageWidth) - effectiveMarginBottom;

        canvas.drawBitmap(stamp, stampX, stampY, null);
    }

    private Bitmap getBackgroundBitmap() {
        Bitmap bitmap = backgroundRef == null ? null : backgroundRef.get();
        if (bitmap != null) {
            return bitmap;
        }
        bitmap = DisplayUtil.decodeBitmap(R.drawable.blocked_device_share_bg, BACKGROUND_WIDTH, BACKGROUND_HEIGHT, context, Bitmap.Config.ARGB_8888);
        backgroundRef = new SoftReference<>(bitmap);
        return bitmap;
    }

    /**
     * The requested decode size comes from the imageWidth of the call that decodes it; while the
     * soft reference holds, later calls return that same bitmap whatever imageWidth they pass.
     */
    private Bitmap getStampBitmap(int imageWidth) {
        Bitmap bitmap = stampRef == null ? null : stampRef.get();
        if (bitmap != null) {
            return bitmap;
        }
        int width = (int) scaleToDesign(STAMP_WIDTH, imageWidth);
        int height = (int) scaleToDesign(STAMP_HEIGHT, imageWidth);
        bitmap = DisplayUtil.decodeBitmap(R.drawable.blocked_device_share_stamp, width, height, context, Bitmap.Config.ARGB_8888);
        stampRef = new SoftReference<>(bitmap);
        return bitmap;
    }

    private void drawResourceLine(Canvas canvas, Rect imageRect, int currentY, int textResId, float textSize, int textColor) {
        TextSpan textSpan = new TextSpan(context, textResId, textSize, textColor, 0);
        drawTextSpans(canvas, imageRect, currentY, textSpan);
    }

    private void drawTextLine(Canvas canvas, Rect imageRect, int currentY, String text, float textSize, int textColor) {
        TextSpan textSpan = new TextSpan(text, textSize, textColor, 0);
        drawTextSpans(canvas, imageRect, currentY, textSpan);
    }

    /**
     * Lays out one row: each span gets a fresh Paint, its width is the measured text plus its
     * padding, and the whole row is centred horizontally on the shared baseline currentY. Example:
     * spans of 300 and 200 px on a 1080-wide image total 500, so the first starts at x = 290 and
     * the second at 590.
     */
    private void drawTextSpans(Canvas canvas, Rect imageRect, int currentY, TextSpan... textSpans) {
        for (TextSpan textSpan : textSpans) {
            textSpan.paint = new Paint();
            textSpan.paint.setTextSize(textSpan.textSize);
            textSpan.paint.setColor(textSpan.color);
            textSpan.paint.setFakeBoldText(textSpan.bold);
        }

        float width = 0;
        for (TextSpan textSpan : textSpans) {
            textSpan.measuredWidth = textSpan.paint.measureText(textSpan.text) + textSpan.padding;
            width += textSpan.measuredWidth;
        }

        // 整行水平居中
        float startX = (imageRect.width() - width) / 2.0f;
        for (TextSpan textSpan : textSpans) {
            canvas.drawText(textSpan.text, startX, currentY, textSpan.paint);
            startX += textSpan.measuredWidth;
        }
    }

    // 将设计稿像素按图片实际宽度换算
    private float scaleToDesign(int designPx, int imageWidth) {
        // Example: with a 540-px-wide image, TITLE_TEXT_SIZE 50 becomes 25.0; float division keeps
        // fractions until callers cast to int.
        return (imageWidth / (float) DESIGN_WIDTH) * designPx;
    }

    /**
     * paint and measuredWidth are scratch values that drawTextSpans fills on every layout; the
     * constructors set only content and style. Padding is truncated to int, so 25.5 becomes 25.
     */
    static class TextSpan {
        String text;
        float textSize;
        int color;
        int padding;
        boolean bold;

        Paint paint;
        float measuredWidth;

        TextSpan(Context context, int resId, float textSize, int color, float padding) {
            this(context, resId, textSize, color, padding, false);
        }

        /**
         * Resolves the string resource at once, so from construction on the span holds plain text.
         */
        TextSpan(Context context, int resId, float textSize, int color, float padding, boolean bold) {
            this.text = context.getString(resId);
            this.textSize = textSize;
            this.color = color;
            this.padding = (int) padding;
            this.bold = bold;
        }

        TextSpan(String text, float textSize, int color, float padding) {
            this(text, textSize, color, padding, false);
        }

        TextSpan(String text, float textSize, int color, float padding, boolean bold) {
            this.text = text;
            this.textSize = textSize;
            this.color = color;
            this.padding = (int) padding;
            this.bold = bold;
        }
    }
}
