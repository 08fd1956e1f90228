/*
 * Renders a shareable image about a blocked device. It loads a background bitmap, copies it onto a
 * new ARGB_8888 bitmap, draws up to four horizontally centered text rows, then overlays a stamp
 * near the bottom-right corner. Every size and position is a design value for a 1080-wide layout,
 * scaled by scaleToWidth to the real background width. The decoded background and stamp are cached
 * in soft references, so repeated renders reuse them until the garbage collector clears them.
 * setContext must be called first; without a context, renderShareImage returns null.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.device.RiskDevice;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.DisplayUtil;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

public class ShareImageRenderer {

  /**
   * Stamp size and margins are in design pixels and are scaled in both drawStamp and
   * loadStampBitmap, so the drawn position and the decoded size stay in proportion.
   */
  private static final int STAMP_WIDTH = 252;
  private static final int STAMP_HEIGHT = 253;
  private static final int STAMP_MARGIN_RIGHT = 120;
  private static final int STAMP_MARGIN_BOTTOM = 125;

  // 这些尺寸以1080宽度为基准，使用时按实际宽度进行缩放
  private static final int DESIGN_WIDTH = 1080;
  private static final int PADDING_SMALL = 16;
  private static final int LINE_SPACING_SMALL = 50;
  private static final int LINE_SPACING_LARGE = 46;
  private static final int TITLE_TEXT_SIZE = 50;
  private static final int CRACK_TEXT_SIZE = 56;
  private static final int DETAIL_TEXT_SIZE = 38;
  /**
   * Top of the device row in design pixels; renderShareImage adds TITLE_TEXT_SIZE to turn it into
   * that row's baseline.
   */
  private static final int DESIGN_DEVICE_LINE_Y = 1428;

  // 一些文字颜色
  private static final int COLOR_LIGHT = 0xFFC55435;
  private static final int COLOR_DARK = 0xFF462A15;

  // 背景图按此尺寸解码
  private static final int BG_WIDTH = 1024;
  /**
   * This is only the target size passed to the decoder; renderShareImage uses the decoded bitmap's
   * actual size through locals with the same names.
   */
  private static final int BG_HEIGHT = 720;

  private Context context;
  /**
   * A cleared or never-set reference makes the loaders decode again.
   */
  private Reference<Bitmap> bgBitmapRef, stampBitmapRef;

  /**
   * Holds one column of a text row. The constructors set only the style fields; drawTextItems
   * fills in paint and width.
   */
  static class TextItem {
    String text;
    float width;
    Paint paint;
    float textSize;
    int color;
    int rightMargin;
    boolean bold;

    TextItem(String text, float textSize, int color, float rightMargin) {
      this(text, textSize, color, rightMargin, false);
    }

    TextItem(String text, float textSize, int color, float rightMargin, boolean bold) {
      this.text = text;
      this.textSize = textSize;
      this.color = color;
      // The margin is truncated to int, so a gap of textSize / 2 = 23.7 becomes 23.
      this.rightMargin = (int) rightMargin;
      this.bold = bold;
    }

    TextItem(Context context, int textRes, float textSize, int color, float rightMargin) {
      this(context, textRes, textSize, color, rightMargin, false);
    }

    TextItem(Context context, int textRes, float textSize, int color, float rightMargin, boolean bold) {
      this.text = context.getString(textRes);
      this.textSize = textSize;
      this.color = color;
      this.rightMargin = (int) rightMargin;
      this.bold = bold;
    }
  }

  // 根据配置项绘制指定行，如果一行多列的话，每列分别具有不同的配置
  private void drawTextItems(Canvas canvas, Rect bounds, int bottomY, TextItem[] items) {
    // 确定字体风格
    for (TextItem item : items) {
      // The Paint is rebuilt from the style fields on every call, so measuring and drawing always
      // use the current size, color and bold flag.
      item.paint = new Paint();
      item.paint.setTextSize(item.textSize);
      item.paint.setColor(item.color);
      item.paint.setFakeBoldText(item.bold);
    }

    // 计算每列宽度并得到代表整行所占宽度的totalWidth
    float totalWidth = 0;
    for (TextItem item : items) {
      // Each column's width includes its right margin, so the gap after a column is part of the
      // centered total.
      item.width = item.paint.measureText(item.text) + item.rightMargin;
      totalWidth += item.width;
    }

    // 计算起始点并绘制每一列
    float startX = (bounds.width() - totalWidth) / 2;
    for (TextItem item : items) {
      canvas.drawText(item.text, startX, bottomY, item.paint);
      startX += item.width;
    }
  }

  // shortcut: draw text from resource with all style attributes provided
  private void drawResourceText(Canvas canvas, Rect bounds, int bottomY, int textRes, float textSize, int color) {
    drawTextItems(canvas, bounds, bottomY, new TextItem[]{
            new TextItem(context, textRes, textSize, color, 0)});
  }

  // shortcut: draw string text with all style attributes provided
  private void drawStringText(Canvas canvas, Rect bounds, int bottomY, String text, float textSize, int color) {
    drawTextItems(canvas, bounds, bottomY, new TextItem[]{new TextItem(text, textSize, color, 0)});
  }

  private void drawStamp(Canvas canvas, Rect bounds) {
    int width = bounds.width();
    int height = bounds.height();

    // A cached stamp is returned whatever bgWidth is, so the scale is fixed by the first
    // successful decode.
    Bitmap stampImage = loadStampBitmap(width);
    if (stampImage == null) {
      return;
    }

    float rightMargin = scaleToWidth(STAMP_MARGIN_RIGHT, width);
    float bottomMargin = scaleToWidth(STAMP_MARGIN_BOTTOM, width);
    // For width 1024 (scale 0.948), the stamp is about 238.9 wide and the margin about 113.8, so
    // left ≈ 1024 − 238.9 − 113.8 ≈ 671.3. The vertical values are also scaled by width, not
    // height.
    float left = width - scaleToWidth(STAMP_WIDTH, width) - rightMargin;
    float top = height - scaleToWidth(STAMP_HEIGHT, width) - bottomMargin;
    canvas.drawBitmap(stampImage, left, top, null);
  }

  private Bitmap loadBackgroundBitmap() {
    Bitmap result = bgBitmapRef == null ? null : bgBitmapRef.get();
    if (result != null) {
      return result;
    }

    // If the decode returns null, the null is wrapped as well, so the next call tries to decode
    // again.
    result = DisplayUtil.decodeScaledBitmap(R.drawable.blocked_device_share_bg, BG_WIDTH, BG_HEIGHT,
        context, Bitmap.Config.ARGB_8888);
    bgBitmapRef = new SoftReference<>(result);
    return result;
  }

  private Bitmap loadStampBitmap(int bgWidth) {
    Bitmap result = stampBitmapRef == null ? null : stampBitmapRef.get();
    if (result != null) {
      return result;
    }

    result = DisplayUtil.decodeScaledBitmap(R.drawable.blocked_device_share_stamp,
        (int) scaleToWidth(STAMP_WIDTH, bgWidth), (int) scaleToWidth(STAMP_HEIGHT, bgWidth),
        context, Bitmap.Config.ARGB_8888);
    stampBitmapRef = new SoftReference<>(result);
    return result;
  }

  // 将以1080宽度为基准的像素值按实际宽度等比缩放
  private float scaleToWidth(int pixelInOriginalBackground, int bgWidth) {
    // Dividing in float before multiplying avoids integer truncation: at width 540, 540 / 1080 *
    // 50 = 25.
    return bgWidth / (float) DESIGN_WIDTH * pixelInOriginalBackground;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public Bitmap renderShareImage(RiskDevice device, int crackedTimes) {
    // Strings and drawables cannot be resolved without a context.
    if (context == null) {
      return null;
    }

    Bitmap background = loadBackgroundBitmap();
    if (background == null) {
      MyLog.error("failed to get background bitmap for share");
      return null;
    }

    final String MAC = device.mac;
    final int BG_WIDTH = background.getWidth();
    final int BG_HEIGHT = background.getHeight();

    Bitmap result = Bitmap.createBitmap(BG_WIDTH, BG_HEIGHT, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);

    Rect bounds = new Rect(0, 0, BG_WIDTH, BG_HEIGHT);
    // The drawing goes on a separate bitmap so the cached background stays unpainted for later
    // renders.
    canvas.drawBitmap(background, bounds, bounds, null);

    // 这几行用来显示"这台xx设备(mac)"
    int lineBottomY = (int) scaleToWidth(DESIGN_DEVICE_LINE_Y + TITLE_TEXT_SIZE, BG_WIDTH);
    float textSize = scaleToWidth(TITLE_TEXT_SIZE, BG_WIDTH);
    drawTextItems(canvas, bounds, lineBottomY,
        new TextItem[]{
            new TextItem(context, R.string.block_device_device, textSize, COLOR_DARK, textSize / 2),
            new TextItem(MAC, textSize, COLOR_LIGHT, 0)});

    // 攻破了多少次，无论是否显示都预留该行位置
    lineBottomY += scaleToWidth(LINE_SPACING_SMALL + CRACK_TEXT_SIZE, BG_WIDTH);
    if (crackedTimes > 0) {
      textSize = scaleToWidth(CRACK_TEXT_SIZE, BG_WIDTH);
      // A non-empty eventID selects management-password or Wi-Fi-password wording, depending on
      // the password-risk check. Otherwise the generic router wording is used.
      final int TEXT_RES_CRACK = ContainerUtil.isNotEmpty(device.eventID) ?
              BlockHelpers.isPasswordRiskBlocked(device) ?
                  R.string.block_device_crack_xiaomi_router_management_password : R.string.block_device_crack_xiaomi_wifi_password :
              R.string.block_device_crack_xiaomi_router;
      drawTextItems(canvas, bounds, lineBottomY, new TextItem[]{
          new TextItem(context, TEXT_RES_CRACK, textSize, COLOR_DARK, textSize / 2),
          new TextItem(String.valueOf(crackedTimes), textSize, COLOR_LIGHT, textSize / 2),
          new TextItem(context, R.string.block_device_times_unit, textSize, COLOR_DARK, 0)});
    }

    // 这是xx设备
    String deviceName = device.company;
    if (TextUtils.isEmpty(deviceName)) {
      deviceName = context.getString(R.string.block_device_device_type_maybe);
    }

    lineBottomY += scaleToWidth(LINE_SPACING_LARGE + DETAIL_TEXT_SIZE, BG_WIDTH);
    String text = context.getString(R.string.block_device_device_type_is_x, deviceName);
    drawStringText(canvas, bounds, lineBottomY, text, scaleToWidth(DETAIL_TEXT_SIZE, BG_WIDTH), COLOR_DARK);

    // 拉黑说明
    lineBottomY += scaleToWidth(PADDING_SMALL + DETAIL_TEXT_SIZE, BG_WIDTH);
    // The automatic-block wording needs both a non-empty eventID and a true Wi-Fi risk check;
    // otherwise the plain blocked wording is used.
    final boolean IS_AUTO_BLOCKED = ContainerUtil.isNotEmpty(device.eventID) && BlockHelpers.isWifiRiskBlocked(device);
    final int TEXT_RES_BLOCKED = IS_AUTO_BLOCKED ? R.string.block_device_blocked_by_router_auto : R.string.block_device_blocked_by_router;
    drawResourceText(canvas, bounds, lineBottomY, TEXT_RES_BLOCKED, scaleToWidth(DETAIL_TEXT_SIZE, BG_WIDTH), COLOR_DARK);

    // The stamp is drawn last so it sits on top of the text.
    drawStamp(canvas, bounds);
    return result;
  }

  public Bitmap renderShareImageForMac(String mac, int crackedTimes) {
    // Wraps a bare MAC in a new RiskDevice so the same rendering path runs. Only mac is assigned
    // here.
    RiskDevice dummyDevice = new RiskDevice();
    dummyDevice.mac = mac;
    return renderShareImage(dummyDevice, crackedTimes);
  }

}
