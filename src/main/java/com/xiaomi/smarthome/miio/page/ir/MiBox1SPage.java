/*
 * Remote page with eleven keys: power, home, menu, add and minus by id, a direction pad with ok
 * from a CircleControlView, and return by id. It uses the same view ids and key names as
 * CommonSmartTVPage but inflates a different layout. onViewCreated binds each button, clears its
 * selected state and registers this page for clicks, then calls the superclass. createKeyViewMap
 * maps the stored buttons to their key names.
 */
package com.xiaomi.smarthome.miio.page.ir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.miio.widget.CircleControlView;

import java.util.HashMap;
import java.util.Map;

public class MiBox1SPage extends BaseIRSubDevicePage {

    View powerBtn;
    View homeBtn;
    View menuBtn;
    View addBtn;
    View minusBtn;
    View upBtn;
    View downBtn;
    View leftBtn;
    View rightBtn;
    View okBtn;
    View returnBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null root; super's return value is ignored and addToContainer's result
        // returned.
        return addToContainer(inflater.inflate(2130903208,null));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // A missing id gives a null view, and the following setSelected throws a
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


        addBtn = view.findViewById(2131165843);
        addBtn.setSelected(false);
        addBtn.setOnClickListener(this);

        minusBtn = view.findViewById(2131165844);
        minusBtn.setSelected(false);
        minusBtn.setOnClickListener(this);


        // Up, down, left, right and ok come from this widget's getters rather than by id.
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


        // The return key is found by id in the page layout, apart from the pad.
        returnBtn = view.findViewById(2131165261);
        returnBtn.setSelected(false);
        returnBtn.setOnClickListener(this);

        // Runs last, once all eleven fields are assigned.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Map<View, String> createKeyViewMap() {
        // Eleven entries after onViewCreated; called earlier, every key is null and only null to
        // "return" remains.
        Map<View, String> map = new HashMap<>();
        map.put(powerBtn,"power");
        map.put(homeBtn,"home");
        map.put(menuBtn,"menu");
        map.put(addBtn,"add");
        map.put(minusBtn,"minus");
        map.put(upBtn,"up");
        map.put(downBtn,"down");
        map.put(leftBtn,"left");
        map.put(rightBtn,"right");
        map.put(okBtn,"ok");
        map.put(returnBtn,"return");
        return map;
    }
}
