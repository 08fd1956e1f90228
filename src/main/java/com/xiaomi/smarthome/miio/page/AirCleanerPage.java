/*
 * Drives an air cleaner screen. Five buttons (power, mode, speed down, timer, speed up) each call
 * one device method. refreshState turns the device's public fields and getters into labels, button
 * enabled states, and a choice between a working panel and an off panel. onViewCreated casts the
 * device, looks up every view, wires the buttons and refreshes once, and refreshState relies on
 * those view fields being set. The page keeps no device state of its own; each refresh reads
 * everything afresh from the device object.
 */
package com.xiaomi.smarthome.miio.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.smarthome.R;
import com.xiaomi.smarthome.miio.device.AirCleanerDevice;

public class AirCleanerPage extends MiioPage {
    View offView;
    View workingView;
    TextView qualityText;
    TextView speedText;
    TextView alertText;
    TextView statusText;
    ImageView powerButton;
    ImageView modeButton;
    ImageView speedDownButton;
    ImageView timerButton;
    ImageView speedUpButton;
    AirCleanerDevice device3;
    
@Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup panel,  Bundle saveInstanceState) {
        return inflater.inflate(R.layout.fragment_air_cleaner, panel, false);
    }

@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // The cast ties this page to an AirCleanerDevice; any other device type fails here with a
        // ClassCastException.
        device3 = (AirCleanerDevice) device;
        
        offView = (View) view.findViewById(R.id.off_view);
        workingView = (View) view.findViewById(R.id.working_view);
        qualityText = (TextView) view.findViewById(R.id.quality_text);
        speedText = (TextView) view.findViewById(R.id.speed_text);
        statusText = (TextView) view.findViewById(R.id.status_text);
        alertText = (TextView) view.findViewById(R.id.alert_text);
        
        // Power is the only control that refreshState never disables, so the user can always
        // switch the device back on.
        powerButton = (ImageView) view.findViewById(R.id.power_button);
        powerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device3.togglePower();
            }
        });
        modeButton = (ImageView) view.findViewById(R.id.mode_button);
        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device3.switchMode();
            }
        });
        speedDownButton = (ImageView) view.findViewById(R.id.speeddown_button);
        speedDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device3.speedDown();
            }
        });
        timerButton = (ImageView) view.findViewById(R.id.timer_button);
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device3.toggleTimer();
            }
        });
        speedUpButton = (ImageView) view.findViewById(R.id.speedup_button);
        speedUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device3.speedUp();
            }
        });

        refreshState();
    }
    
    @Override
    public void refreshState() {
        // air quality level: 1 good, 2 medium, 3 poor
        String qualityLabel = "优";
        if (device3.airQuality == 1) {
            qualityLabel = "优";
        } else if (device3.airQuality == 2) {
            qualityLabel = "中";
        } else if (device3.airQuality == 3) {
            qualityLabel = "差";
        }
        qualityText.setText(qualityLabel);
        
        // In auto mode the speed shows the auto label instead of a number; otherwise speedLevel
        // gets the level suffix appended, so speedLevel 2 shows as "2级".
        if (device3.autoMode) {
            speedText.setText("自动");
        } else {
            speedText.setText(String.valueOf(device3.speedLevel) + "级");
        }
        
        statusText.setText(device3.getStatusText());
        
        // When on, all four controls are enabled first and mode is disabled again afterwards in
        // auto mode; reversing these steps would leave mode enabled in auto mode.
        if (device3.isOpen()) {
            modeButton.setEnabled(true);
            speedDownButton.setEnabled(true);
            timerButton.setEnabled(true);
            speedUpButton.setEnabled(true);
            
            if (device3.autoMode) {
                modeButton.setEnabled(false);
            }
            // Alert visibility is only updated while the device is open; when it is off, alertText
            // keeps whatever visibility it had last.
            if (device3.alert) {
                alertText.setVisibility(View.VISIBLE);
            } else {
                alertText.setVisibility(View.INVISIBLE);
            }
            
            // INVISIBLE rather than GONE keeps the hidden panel's space in the layout, so the two
            // panels swap without the layout shifting.
            workingView.setVisibility(View.VISIBLE);
            offView.setVisibility(View.INVISIBLE);
        } else {
            // When off, every control but power is disabled, so speed, mode and timer presses
            // cannot reach a device that is not running.
            modeButton.setEnabled(false);
            speedDownButton.setEnabled(false);
            timerButton.setEnabled(false);
            speedUpButton.setEnabled(false);
            
            workingView.setVisibility(View.INVISIBLE);
            offView.setVisibility(View.VISIBLE);
        }
    }
}
