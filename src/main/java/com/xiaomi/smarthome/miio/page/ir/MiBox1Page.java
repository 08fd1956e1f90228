/*
 * Remote page with nine keys: power, home and menu found by id, up, down, left, right and ok from
 * a CircleControlView, and a return key found by id. onCreateView inflates the layout and passes
 * it through addToContainer. onViewCreated binds every button, clears its selected state and sets
 * this page as click listener before calling the superclass. createKeyViewMap pairs each stored
 * button with its key name, so it depends on those fields.
 */
package com.xiaomi.smarthome.miio.page.ir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.miio.widget.CircleControlView;

import java.util.HashMap;
import java.util.Map;

public class MiBox1Page extends BaseIRSubDevicePage {

    View powerBtn;
    View homeBtn;
    View menuBtn;
    View upBtn;
    View downBtn;
    View leftBtn;
    View rightBtn;
    View okBtn;
    View returnBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A null root means no parent layout parameters during inflation; super's result is
        // discarded and addToContainer's returned.
        return addToContainer(inflater.inflate(2130903207,null));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // If an id is absent, findViewById returns null and setSelected throws a
        // NullPointerException.
        powerBtn = view.findViewById(2131165829);
        powerBtn.setSelected(false);
        powerBtn.setOnClickListener(this);

        homeBtn = view.findViewById(2131165842);
        homeBtn.setSelected(false);
        homeBtn.setOnClickListener(this);

        menuBtn = view.findViewById(2131165815);
        menuBtn.setSelected(false);
        menuBtn.setOnClickListener(this);


        // The pad buttons come from the widget's getters, not from ids in this layout.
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


        // Return is looked up by id in the page layout, separately from the pad widget.
        returnBtn = view.findViewById(2131165261);
        returnBtn.setSelected(false);
        returnBtn.setOnClickListener(this);

        // Called after all nine fields are set and their listeners registered.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Map<View, String> createKeyViewMap() {
        // Nine entries once the views are bound; before onViewCreated every key is null and the
        // map holds only null to "return".
        Map<View, String> map = new HashMap<>();
        map.put(powerBtn,"power");
        map.put(homeBtn,"home");
        map.put(menuBtn,"menu");
        map.put(upBtn,"up");
        map.put(downBtn,"down");
        map.put(leftBtn,"left");
        map.put(rightBtn,"right");
        map.put(okBtn,"ok");
        map.put(returnBtn,"return");
        return map;
    }
}
