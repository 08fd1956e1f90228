/*
 * Curtain remote page with three keys found by id: open, pause and close. onViewCreated binds
 * each, clears its selected state and makes this page the click listener, then calls the
 * superclass. createKeyViewMap maps those buttons to their key names and relies on onViewCreated
 * having set them.
 */
package com.xiaomi.smarthome.miio.page.ir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class CurtainPage extends BaseIRSubDevicePage {

    View openBtn;
    View pauseBtn;
    View closeBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null root; the view returned is whatever addToContainer gives back.
        return addToContainer(inflater.inflate(2130903205,null));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        openBtn = view.findViewById(2131165846);
        openBtn.setSelected(false);
        openBtn.setOnClickListener(this);

        pauseBtn = view.findViewById(2131165816);
        pauseBtn.setSelected(false);
        pauseBtn.setOnClickListener(this);

        closeBtn = view.findViewById(2131165847);
        closeBtn.setSelected(false);
        closeBtn.setOnClickListener(this);

        // Runs after the three fields are set.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Map<View, String> createKeyViewMap() {
        // Called before onViewCreated, all three keys are null and the map holds only null to
        // "close".
        Map<View, String> map = new HashMap<>();
        map.put(openBtn,"open");
        map.put(pauseBtn,"pause");
        map.put(closeBtn,"close");
        return map;
    }
}
