/*
 * Fragment page for a fan device. One clickable view steps the fan to its next level. refreshState
 * shows the current level as text and hides the indicator view.
 */
package com.xiaomi.smarthome.miio.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.smarthome.miio.device.ImasuFanDevice;

public class ImasuFanPage extends MiioPage {
   ImasuFanDevice fanDevice;
   View statusView;
   View indicatorView;
   TextView levelText;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
      return inflater.inflate(2130903194, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedState) {
      super.onViewCreated(view, savedState);
      this.fanDevice = (ImasuFanDevice)this.device;
      this.indicatorView = view.findViewById(2131165750);
      this.statusView = view.findViewById(2131165738);
      this.levelText = (TextView)view.findViewById(2131165781);
      view.findViewById(2131165760).setOnClickListener(new ImasuFanPage$1(this));
      this.refreshState();
   }

   @Override
   public void refreshState() {
      // Runs at setup, after each click and on each device state change; the level is printed as a
      // decimal number.
      this.levelText.setText(String.valueOf(this.fanDevice.level));
      this.indicatorView.setVisibility(View.INVISIBLE);
   }
}
