/*
 * Fragment page for a coffee device. After the view is created, it treats the base page's device
 * as a CoffeeDevice, wires the power button to toggle power, and sets the button background from
 * the power state. The other lifecycle overrides only delegate to the base class.
 */
package com.xiaomi.smarthome.miio.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xiaomi.smarthome.miio.device.CoffeeDevice;

public class CoffeePage extends MiioPage {
   CoffeeDevice coffeeDevice;
   ImageView powerButton;

   @Override
   public void onActivityCreated(Bundle savedState) {
      super.onActivityCreated(savedState);
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
      return inflater.inflate(2130903209, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedState) {
      super.onViewCreated(view, savedState);
      // Throws ClassCastException if setDevice supplied a device of another type.
      this.coffeeDevice = (CoffeeDevice)this.device;
      this.powerButton = (ImageView)view.findViewById(2131165756);
      this.powerButton.setOnClickListener(new CoffeePage$1(this));
      this.refreshState();
   }

   /**
    * Setup calls this, so the button shows the device's current power state from the start.
    */
   @Override
   public void refreshState() {
      // The base page also calls this on each device state change, so the icon follows the device.
      if(this.coffeeDevice.isOpen()) {
         this.powerButton.setBackgroundResource(2130838909);
      } else {
         this.powerButton.setBackgroundResource(2130838906);
      }
   }
}
