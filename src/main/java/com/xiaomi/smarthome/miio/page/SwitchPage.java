/*
 * Shows one power button for a switch device and sends a toggle command when it is tapped.
 * onViewCreated casts the inherited device to SwitchDevice, binds the button and calls
 * refreshState once. refreshState picks one of two backgrounds from isOpen(), so the button's
 * image follows the device state only when refreshState runs.
 */
package com.xiaomi.smarthome.miio.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xiaomi.smarthome.miio.device.SwitchDevice;

public class SwitchPage extends MiioPage{
    SwitchDevice switchDevice;
    ImageView powerButton ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false returns the inflated view without attaching it to container; container
        // only supplies the layout parameters.
        return inflater.inflate(2130903209,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws ClassCastException if device is not a SwitchDevice; both fields must be set
        // before refreshState runs, or it fails with a NullPointerException.
        switchDevice = (SwitchDevice)device;
        powerButton = (ImageView)view.findViewById(2131165756);
        powerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only sends the command; the background changes on a later refreshState call, not
                // here.
                switchDevice.sendToggleCommand();
            }
        });
        refreshState();
    }


    @Override
    public void refreshState(){
        if(switchDevice.isOpen()){
            powerButton.setBackgroundResource(2130838909);
        }else{
            powerButton.setBackgroundResource(2130838906);
        }
    }

}
