package com.xiaomi.smarthome.miio.page;

import android.view.MotionEvent;
import android.view.View;

class LampPage$2 implements View.OnTouchListener {
   final LampPage page;

   LampPage$2(LampPage page) {
      this.page = page;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      boolean handled;
      // Move, down and up (2, 0, 1) are handled. Other actions return false so they pass on.
      if(event.getAction() == 2 || event.getAction() == 0 || event.getAction() == 1) {
         // Clamp the touch position so the cursor stays inside the bar, then map it to a hue.
         int x = (int)event.getX();
         if(x > view.getMeasuredWidth() - this.page.cursorView.getMeasuredWidth() / 2) {
            x = view.getMeasuredWidth() - this.page.cursorView.getMeasuredWidth() / 2;
         }

         if(x < this.page.cursorView.getMeasuredWidth() / 2) {
            x = this.page.cursorView.getMeasuredWidth() / 2;
         }

         this.page.moveCursor(x);
         // Example: bar 400, cursor 40, x = 200 gives hue 360 - (200 - 20) * 360 / 360 = 180. The
         // float factor avoids integer division.
         float hue = 360.0F - (x - this.page.cursorView.getMeasuredWidth() / 2) * 360.0F / (view.getMeasuredWidth() - this.page.cursorView.getMeasuredWidth());
         this.page.applyHue(hue);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}
