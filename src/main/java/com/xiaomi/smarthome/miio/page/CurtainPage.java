/*
 * Fragment page for a curtain device with stop, open and close buttons. Each button is wired to a
 * listener that sends the matching command to the device. The page shows no state: refreshState is
 * empty, so the state changes that the base page forwards redraw nothing.
 */
package com.xiaomi.smarthome.miio.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xiaomi.smarthome.miio.device.CurtainDevice;

public class CurtainPage extends MiioPage {
   CurtainDevice curtainDevice;
   ImageView stopButton;
   ImageView openButton;
   ImageView closeButton;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
      return inflater.inflate(2130903191, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedState) {
      super.onViewCreated(view, savedState);
      // Requires setDevice to have supplied a CurtainDevice; any other type throws
      // ClassCastException here.
      this.curtainDevice = (CurtainDevice)this.device;
      this.stopButton = (ImageView)view.findViewById(2131166120);
      this.stopButton.setOnClickListener(new CurtainPage$1(this));
      this.openButton = (ImageView)view.findViewById(2131166119);
      this.openButton.setOnClickListener(new CurtainPage$2(this));
      this.closeButton = (ImageView)view.findViewById(2131166121);
      this.closeButton.setOnClickListener(new CurtainPage$3(this));
      this.refreshState();
   }

   @Override
   public void refreshState() {
   }
}
