/*
 * Smart-TV remote page with eleven keys: power, home, menu, add and minus, a direction pad with ok
 * from a CircleControlView, and a return button. onViewCreated finds each button, clears its
 * selected state and registers this page as click listener before calling the superclass.
 * createKeyViewMap then pairs each stored button with its key name, so it needs those fields set
 * first.
 */
package com.xiaomi.smarthome.miio.page.ir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.miio.widget.CircleControlView;

import java.util.HashMap;
import java.util.Map;

public class CommonSmartTVPage extends BaseIRSubDevicePage {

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
        // Inflated with a null root, so the layout gets no parent parameters; the view returned is
        // addToContainer's result, and super's result is ignored.
        return addToContainer(inflater.inflate(2130903203,null));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // An id absent from the inflated layout makes findViewById return null and setSelected
        // throw a NullPointerException.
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


        // Up, down, left, right and ok are obtained from the widget's getters rather than by id.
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


        // The return key is looked up in the page layout by id, not through the pad widget.
        returnBtn = view.findViewById(2131165261);
        returnBtn.setSelected(false);
        returnBtn.setOnClickListener(this);

        // Runs after all eleven fields are assigned and every listener is set.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Map<View, String> createKeyViewMap() {
        // Eleven distinct keys when all views were found. Called before onViewCreated, every key
        // is null and the map collapses to the single entry null to "return".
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
