/*
 * Generic device remote with fourteen keys: power, eight number keys and a direction pad with ok
 * from a CircleControlView. onCreateView inflates the layout and hands it to addToContainer.
 * onViewCreated finds each button, clears its selected state and makes this page the click
 * listener, then calls the superclass. createKeyViewMap turns the bound buttons into a
 * view-to-key-name map, "num_1" to "num_8" for the digits.
 */
package com.xiaomi.smarthome.miio.page.ir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.miio.widget.CircleControlView;

import java.util.HashMap;
import java.util.Map;

public class CommonDevicePage extends BaseIRSubDevicePage {

    View powerBtn;
    View num1Btn;
    View num2Btn;
    View num3Btn;
    View num4Btn;
    View num5Btn;
    View num6Btn;
    View num7Btn;
    View num8Btn;
    View upBtn;
    View downBtn;
    View leftBtn;
    View rightBtn;
    View okBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A null root means no parent layout parameters are applied while inflating; only
        // addToContainer's result is returned.
        return addToContainer(inflater.inflate(2130903202,null));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Every lookup here is followed by setSelected, so any id missing from the layout fails at
        // once with a NullPointerException.
        powerBtn = view.findViewById(2131165829);
        powerBtn.setSelected(false);
        powerBtn.setOnClickListener(this);

        // Each number key has its own id and ends up under "num_1" to "num_8" in the key map.
        num1Btn = view.findViewById(2131165834);
        num1Btn.setSelected(false);
        num1Btn.setOnClickListener(this);

        num2Btn = view.findViewById(2131165835);
        num2Btn.setSelected(false);
        num2Btn.setOnClickListener(this);

        num3Btn = view.findViewById(2131165836);
        num3Btn.setSelected(false);
        num3Btn.setOnClickListener(this);

        num4Btn = view.findViewById(2131165837);
        num4Btn.setSelected(false);
        num4Btn.setOnClickListener(this);

        num5Btn = view.findViewById(2131165838);
        num5Btn.setSelected(false);
        num5Btn.setOnClickListener(this);

        num6Btn = view.findViewById(2131165839);
        num6Btn.setSelected(false);
        num6Btn.setOnClickListener(this);

        num7Btn = view.findViewById(2131165840);
        num7Btn.setSelected(false);
        num7Btn.setOnClickListener(this);

        num8Btn = view.findViewById(2131165841);
        num8Btn.setSelected(false);
        num8Btn.setOnClickListener(this);


        // The pad's five buttons come from this widget's getters, not from ids in the page layout.
        CircleControlView circleControlView = (CircleControlView)view.findViewById(2131165817);

        upBtn = circleControlView.getUpBtn();
        upBtn.setSelected(false);
        upBtn.setOnClickListener(this);

        downBtn = circleControlView.getDownBtn();
        downBtn.setSelected(false);
        downBtn.setOnClickListener(this);

        leftBtn = circleControlView.getLeftBtn();
        leftBtn.setSelected(false);
        leftBtn.setOnClickListener(this);


        rightBtn = circleControlView.getRightBtn();
        rightBtn.setSelected(false);
        rightBtn.setOnClickListener(this);

        okBtn = circleControlView.getOkBtn();
        okBtn.setSelected(false);
        okBtn.setOnClickListener(this);

        // The superclass is called last, once all fourteen fields hold views.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Map<View, String> createKeyViewMap() {
        // Holds fourteen entries when every button was found. If this is called before
        // onViewCreated, all keys are null, so each put overwrites the last and only null to "ok"
        // remains.
        Map<View, String> map = new HashMap<>();
        map.put(powerBtn,"power");
        map.put(num1Btn,"num_1");
        map.put(num2Btn,"num_2");
        map.put(num3Btn,"num_3");
        map.put(num4Btn,"num_4");
        map.put(num5Btn,"num_5");
        map.put(num6Btn,"num_6");
        map.put(num7Btn,"num_7");
        map.put(num8Btn,"num_8");
        map.put(upBtn,"up");
        map.put(downBtn,"down");
        map.put(leftBtn,"left");
        map.put(rightBtn,"right");
        map.put(okBtn,"ok");
        return map;
    }
}
