/*
 * Base fragment for device control pages; subclasses inflate the layout and implement
 * refreshState. It wires the shared back and more buttons and stays registered as the device's
 * state listener, so each state change redraws the subclass. It starts the device's state updates
 * once the activity exists and stops them when the view is destroyed. Each resume resets the
 * update badge, rebuilds the more menu, sets the title from the device name and starts a two-step
 * firmware check. That check may show the badge and swap the last menu entry.
 */
package com.xiaomi.smarthome.miio.page;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.utils.TitleMoreMenuHelper;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.miio.device.DeviceBase;
import com.xiaomi.smarthome.miio.device.DeviceBase;
import com.xiaomi.smarthome.miio.device.MiioDevice;
import com.xiaomi.smarthome.miio.device.MiioDeviceFactory;

public abstract class MiioPage extends Fragment implements DeviceBase.StateChangedListener {
   TextView titleView;
   ImageView updateBadge;
   protected MiioDevice device;
   protected TitleMoreMenuHelper moreMenuHelper;
   protected RouterApi.ClientDevice clientDevice;
   protected boolean hasUpdate;
   protected String currentVersion;
   protected String latestVersion;
   /**
    * Starts as an empty string rather than null until a firmware check fills it.
    */
   protected String updateDescription = "";

   public void setClientDevice(RouterApi.ClientDevice clientDevice) {
      this.clientDevice = clientDevice;
   }

   @Override
   public void onViewCreated(View view, Bundle savedState) {
      super.onViewCreated(view, savedState);
      View button = view.findViewById(2131165241);
      if(button != null) {
         button.setOnClickListener(new MiioPage$1(this));
      }

      button = view.findViewById(2131165243);
      if(button != null) {
         button.setOnClickListener(new MiioPage$2(this));
      }

      // Either view may be null when the layout lacks it. onResume() checks both before use.
      this.titleView = (TextView)view.findViewById(2131165242);
      this.updateBadge = (ImageView)view.findViewById(2131165886);
   }

   private void checkForUpdate() {
      // The device id is sent as a decimal string; MiioPage$3 handles the reply and then queries
      // the device itself.
      SHManager.getInstance().getMiioManager().checkFirmwareUpdate(Long.toString(this.device.mId), 0, new MiioPage$3(this));
   }

   /**
    * Acts only when hasUpdate is set. It needs moreMenuHelper, which onResume() creates.
    */
   public void showUpdateBadge() {
      if(this.hasUpdate) {
         this.updateBadge.setVisibility(View.VISIBLE);
         this.moreMenuHelper.setMenuItem(new int[]{2131231753, 2131231752, 2131232411});
      }

   }

   public void setDevice(MiioDevice device) {
      // Moving the listener from the old device to the new one keeps the old device's state
      // changes from reaching this page; passing null only detaches.
      if(this.device != null) {
         this.device.removeStateChangedListener(this);
      }

      this.device = device;
      if(this.device != null) {
         this.device.addStateChangedListener(this);
      }

   }

   @Override
   public void onActivityCreated(Bundle savedState) {
      super.onActivityCreated(savedState);
      // setDevice must have run before this, because device is used without a null check.
      this.device.startUpdateStateImmediately();
      this.device.startUpdateStateSchedule();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Reset before the new check, so a badge from an earlier resume is not left showing.
      this.hasUpdate = false;
      if(this.updateBadge != null) {
         this.updateBadge.setVisibility(View.INVISIBLE);
      }

      this.moreMenuHelper = new MiioPage$4(this);
      this.moreMenuHelper.setMenuItem(new int[]{2131231753, 2131231752, 2131232410});
      this.checkForUpdate();
      if(this.titleView != null) {
         this.titleView.setText(MiioDeviceFactory.getDeviceName(MiioDeviceFactory.findDeviceByMac(this.device.mac)));
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Detaches the listener and stops the polling started in onActivityCreated.
      this.device.removeStateChangedListener(this);
      this.device.stopUpdateState();
   }

   public abstract void refreshState();

   @Override
   public void onStateChanged(DeviceBase base) {
      this.refreshState();
   }

   public void goBack() {
      this.getActivity().finish();
   }
}
