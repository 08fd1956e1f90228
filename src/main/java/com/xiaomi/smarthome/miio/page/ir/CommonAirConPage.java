/*
 * Air-conditioner remote page with five keys found by id: power, mode, wind, temperature up and
 * temperature down. onViewCreated binds each button, clears its selected state and registers this
 * page for clicks, then calls the superclass. createKeyViewMap maps each bound button to its key
 * string, so it depends on onViewCreated having run first.
 */
package com.xiaomi.smarthome.miio.page.ir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class CommonAirConPage extends BaseIRSubDevicePage {

    View powerBtn;
    View modeBtn;
    View windBtn;
    View tempAddBtn;
    View tempMinusBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null root; the returned view is whatever addToContainer yields for it,
        // and super's return value is discarded.
        return addToContainer(inflater.inflate(2130903201,null));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // If an id is absent from the layout, findViewById returns null and the setSelected call
        // that follows throws a NullPointerException.
        powerBtn = view.findViewById(2131165829);
        powerBtn.setSelected(false);
        powerBtn.setOnClickListener(this);

        modeBtn = view.findViewById(2131165830);
        modeBtn.setSelected(false);
        modeBtn.setOnClickListener(this);

        windBtn = view.findViewById(2131165831);
        windBtn.setSelected(false);
        windBtn.setOnClickListener(this);

        tempAddBtn = view.findViewById(2131165832);
        tempAddBtn.setSelected(false);
        tempAddBtn.setOnClickListener(this);

        tempMinusBtn = view.findViewById(2131165833);
        tempMinusBtn.setSelected(false);
        tempMinusBtn.setOnClickListener(this);


        // Called only after every field is set and every listener is registered.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Map<View, String> createKeyViewMap() {
        // With all fields still null, the five puts share the null key and the map holds just null
        // to "temp_minus".
        Map<View, String> map = new HashMap<>();
        map.put(powerBtn,"power");
        map.put(modeBtn,"mode");
        map.put(windBtn,"wind");
        map.put(tempAddBtn,"temp_add");
        map.put(tempMinusBtn,"temp_minus");
        return map;
    }
}
