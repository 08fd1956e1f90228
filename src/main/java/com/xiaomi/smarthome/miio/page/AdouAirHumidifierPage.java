/*
 * Shows one humidifier's readings and forwards its three button presses to the device. Once the
 * view exists, the page casts the inherited device field to the humidifier type and wires the
 * decrease, increase and mode buttons to matching device calls. refreshState then fills three text
 * views from device getters. refreshState reads view fields that are only set in onViewCreated, so
 * it must not run before that method.
 */
package com.xiaomi.smarthome.miio.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.smarthome.R;
import com.xiaomi.smarthome.miio.device.AdouAirHumidifierDevice;

public class AdouAirHumidifierPage extends MiioPage {
    View contentView;
    TextView humidityText;
    TextView stateText;
    TextView statusText;
    ImageView modeButton;
    ImageView decreaseButton;
    ImageView increaseButton;
    AdouAirHumidifierDevice device2;

@Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup panel,  Bundle saveInstanceState) {
        return inflater.inflate(R.layout.fragment_adou_air_humidifier, panel, false);
    }

@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // The inherited device field is cast here, so this page only works when given an
        // AdouAirHumidifierDevice; any other type fails with a ClassCastException when the view is
        // created.
        device2 = (AdouAirHumidifierDevice) device;

        contentView = (View) view.findViewById(R.id.off_view);
        
        stateText = (TextView) view.findViewById(R.id.state_text);
        humidityText = (TextView) view.findViewById(R.id.humidity_text);
        statusText = (TextView) view.findViewById(R.id.status_text);
        
        decreaseButton = (ImageView) view.findViewById(R.id.decrease_button);
        decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button only asks the device to change; the shown texts are updated only
                // when refreshState runs again.
                device2.decrease();
            }
        });
        increaseButton = (ImageView) view.findViewById(R.id.increase_button);
        increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device2.increase();
            }
        });
        modeButton = (ImageView) view.findViewById(R.id.speedup_button);
        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                device2.switchMode();
            }
        });

        // Fills the texts once straight away, so the layout's placeholder text is not shown until
        // the first later refresh.
        refreshState();
    }

    @Override
    public void refreshState() {
        // The device supplies each text already formatted; the page adds no mapping or units of
        // its own.
        humidityText.setText(device2.getHumidityText());
        stateText.setText(device2.getStateText());
        
        statusText.setText(device2.getStatusText());
    }
}
