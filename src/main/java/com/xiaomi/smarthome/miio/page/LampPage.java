/*
 * Fragment page for a color lamp with a power button and a hue bar that carries a cursor. Touches
 * on the bar move the cursor and call applyHue, which colors the cursor and sends the color's red,
 * green and blue to the lamp. refreshState works the other way: it converts the lamp's stored RGB
 * to a hue, then places and colors the cursor for that hue. It also sets the power button's
 * background from the power state.
 */
package com.xiaomi.smarthome.miio.page;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.smarthome.miio.device.LampDevice;
import com.xiaomi.smarthome.miio.view.CursorView;

public class LampPage extends MiioPage {
   LampDevice lampDevice;
   ImageView powerButton;
   RelativeLayout colorBar;
   CursorView cursorView;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
      return inflater.inflate(2130903197, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedState) {
      super.onViewCreated(view, savedState);
      this.lampDevice = (LampDevice)this.device;
      this.powerButton = (ImageView)view.findViewById(2131165756);
      this.powerButton.setOnClickListener(new LampPage$1(this));
      this.colorBar = (RelativeLayout)view.findViewById(2131165796);
      this.cursorView = (CursorView)view.findViewById(2131165809);
      this.colorBar.setOnTouchListener(new LampPage$2(this));
      this.refreshState();
   }

   // Centers the cursor horizontally on the given x position.
   void moveCursor(int x) {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
      params.leftMargin = x - this.cursorView.getMeasuredWidth() / 2;
      params.addRule(15);
      this.cursorView.setLayoutParams(params);
   }

   void applyHue(float hue) {
      // applyHue and updateCursorColor build the same color from a hue; only applyHue also sends
      // it to the lamp.
      float[] hsv = new float[]{hue, 240.0F, 120.0F};
      int color = Color.HSVToColor(hsv);
      this.cursorView.setColor(color);
      this.cursorView.invalidate();
      this.lampDevice.setRgb(Color.red(color), Color.green(color), Color.blue(color), null);
   }

   /**
    * Used by refreshState, so showing the lamp's state repaints the cursor without sending the
    * color back to the lamp.
    */
   void updateCursorColor(float hue) {
      float[] hsv = new float[]{hue, 240.0F, 120.0F};
      int color = Color.HSVToColor(hsv);
      this.cursorView.setColor(color);
      this.cursorView.invalidate();
   }

   /**
    * Inverse of the touch mapping. Hue 180 on a 400-pixel bar with a 40-pixel cursor gives (360 -
    * 180) * 360 / 360 + 20 = 200. The result is truncated to int.
    */
   void moveCursorToHue(float hue) {
      this.moveCursor((int)((360.0F - hue) * (this.colorBar.getMeasuredWidth() - this.cursorView.getMeasuredWidth()) / 360.0F) + this.cursorView.getMeasuredWidth() / 2);
      this.cursorView.invalidate();
   }

   @Override
   public void refreshState() {
      if(this.lampDevice.isOpen()) {
         this.powerButton.setBackgroundResource(2130838909);
      } else {
         this.powerButton.setBackgroundResource(2130838906);
      }

      float[] hsv = new float[]{0.0F, 240.0F, 120.0F};
      // RGBToHSV overwrites all three entries, and only hsv[0], the hue from 0 to 360, is used
      // afterwards.
      Color.RGBToHSV(this.lampDevice.red, this.lampDevice.green, this.lampDevice.blue, hsv);
      // Before layout, both measured widths are zero, so the cursor is placed at x 0 whatever the
      // hue.
      this.moveCursorToHue(hsv[0]);
      this.updateCursorColor(hsv[0]);
   }
}
