/*
 * TV remote page with nine keys: power, add, minus and av found by id, plus up, down, left, right
 * and ok from a CircleControlView. onCreateView inflates the layout and passes it through
 * addToContainer. onViewCreated binds every button, clears its selected state and sets this page
 * as its click listener, then calls the superclass. createKeyViewMap pairs each bound button with
 * its key name.
 */
package com.xiaomi.smarthome.miio.page.ir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.miio.widget.CircleControlView;

import java.util.HashMap;
import java.util.Map;

public class CommonTVPage extends BaseIRSubDevicePage {

    View powerBtn;
    View addBtn;
    View minusBtn;
    View avBtn;
    View upBtn;
    View downBtn;
    View leftBtn;
    View rightBtn;
    View okBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A null root means no parent layout parameters during inflation; super's return value is
        // dropped and addToContainer's result returned.
        return addToContainer(inflater.inflate(2130903204,null));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // A missing id yields a null view, and the setSelected call right after throws a
        // NullPointerException.
        powerBtn = view.findViewById(2131165829);
        powerBtn.setSelected(false);
        powerBtn.setOnClickListener(this);

        addBtn = view.findViewById(2131165843);
        addBtn.setSelected(false);
        addBtn.setOnClickListener(this);

        minusBtn = view.findViewById(2131165844);
        minusBtn.setSelected(false);
        minusBtn.setOnClickListener(this);

        avBtn = view.findViewById(2131165845);
        avBtn.setSelected(false);
        avBtn.setOnClickListener(this);


        // The five pad buttons come from this widget's getters, not from ids in this layout.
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


        // Called last, after all nine fields are set.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Map<View, String> createKeyViewMap() {
        // Nine entries once onViewCreated has run; before that every key is null and only null to
        // "ok" survives the puts.
        Map<View, String> map = new HashMap<>();
        map.put(powerBtn,"power");
        map.put(addBtn,"add");
        map.put(minusBtn,"minus");
        map.put(avBtn,"av");
        map.put(upBtn,"up");
        map.put(downBtn,"down");
        map.put(leftBtn,"left");
        map.put(rightBtn,"right");
        map.put(okBtn,"ok");
        return map;
    }
}
