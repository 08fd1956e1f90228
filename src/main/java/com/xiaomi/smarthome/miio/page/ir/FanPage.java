/*
 * Fan remote page with four keys: power, shake, add and minus, each found by id and stored as an
 * ImageView. onViewCreated binds them, clears their selected state and registers this page for
 * clicks before calling the superclass. createKeyViewMap pairs each button with its key name.
 */
package com.xiaomi.smarthome.miio.page.ir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class FanPage extends BaseIRSubDevicePage {

    ImageView powerBtn;
    ImageView shakeBtn;
    ImageView addBtn;
    ImageView minusBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A null root means no parent layout parameters; only addToContainer's result is returned.
        return addToContainer(inflater.inflate(2130903206,null));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the view with this id is not an ImageView; a
        // missing id gives null and fails at setSelected.
        powerBtn = (ImageView)view.findViewById(2131165829);
        powerBtn.setSelected(false);
        powerBtn.setOnClickListener(this);

        shakeBtn = (ImageView)view.findViewById(2131165848);
        shakeBtn.setSelected(false);
        shakeBtn.setOnClickListener(this);

        addBtn = (ImageView)view.findViewById(2131165843);
        addBtn.setSelected(false);
        addBtn.setOnClickListener(this);

        minusBtn = (ImageView)view.findViewById(2131165844);
        minusBtn.setSelected(false);
        minusBtn.setOnClickListener(this);

        // Called after all four fields are assigned.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Map<View, String> createKeyViewMap() {
        // ImageView keys fit the View-keyed map; before onViewCreated all four keys are null and
        // only null to "minus" remains.
        Map<View, String> map = new HashMap<>();
        map.put(powerBtn,"power");
        map.put(shakeBtn,"shake");
        map.put(addBtn,"add");
        map.put(minusBtn,"minus");
        return map;
    }
}
