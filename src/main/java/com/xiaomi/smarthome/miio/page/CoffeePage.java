package com.xiaomi.smarthome.miio.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xiaomi.smarthome.miio.device.CoffeeDevice;

/**
 * Coffee device page with a single power button whose background follows isOpen().
 */
public class CoffeePage extends MiioPage {
   CoffeeDevice coffeeDevice;
   ImageView powerButton;

   /**
    * d, k, l and o only delegate to the superclass.
    */
   @Override
   public void d(Bundle savedState) {
      super.d(savedState);
   }

   @Override
   public void k() {
      super.k();
   }

   @Override
   public void l() {
      super.l();
   }

   @Override
   public void o() {
      super.o();
   }

   @Override
   public View a(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
      return inflater.inflate(2130903209, container, false);
   }

   @Override
   public void a(View view, Bundle savedState) {
      super.a(view, savedState);
      // The device must already be set and must be a CoffeeDevice, or this cast throws.
      this.coffeeDevice = (CoffeeDevice)this.device;
      this.powerButton = (ImageView)view.findViewById(2131165756);
      this.powerButton.setOnClickListener(new CoffeePage$1(this));
   }

   /**
    * Setup does not call this, so the button keeps its layout background until the first state
    * change.
    */
   @Override
   public void refreshState() {
      if(this.coffeeDevice.isOpen()) {
         this.powerButton.setBackgroundResource(2130838909);
      } else {
         this.powerButton.setBackgroundResource(2130838906);
      }
   }
}
