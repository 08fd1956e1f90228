/*
 * Remote-control page with seven keys: menu and pause, found by id, and up, down, left, right and
 * ok, taken from a CircleControlView. onCreateView inflates the layout and passes it through
 * addToContainer. onViewCreated looks up each button, clears its selected state and makes this
 * page its click listener before calling the superclass. createKeyViewMap pairs each button with
 * its key name and reads the fields that onViewCreated fills.
 */
package com.xiaomi.smarthome.miio.page.ir;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.miio.widget.CircleControlView;

import java.util.HashMap;
import java.util.Map;

public class AppleTVPage extends BaseIRSubDevicePage {

    View menuBtn;
    View pauseBtn;
    View upBtn;
    View downBtn;
    View leftBtn;
    View rightBtn;
    View okBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A null root means no parent supplies layout parameters during inflation; the view
        // returned is whatever addToContainer gives back, and super's result is dropped.
        return addToContainer(inflater.inflate(2130903200,null));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        menuBtn = view.findViewById(2131165815);
        menuBtn.setSelected(false);
        // Clicks go to this page's own View.OnClickListener implementation, which it inherits.
        menuBtn.setOnClickListener(this);

        pauseBtn = view.findViewById(2131165816);
        pauseBtn.setSelected(false);
        pauseBtn.setOnClickListener(this);

        // The direction and ok buttons come from the widget's getters rather than from ids in this
        // layout.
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

        // The superclass runs last, after all seven fields are assigned and their listeners set.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Map<View, String> createKeyViewMap() {
        // Call only after onViewCreated: before then every field is null, each put overwrites the
        // one null key, and the map ends with a single entry, null to "ok".
        Map<View, String> map = new HashMap<>();
        map.put(menuBtn,"menu");
        map.put(pauseBtn,"pause");
        map.put(upBtn,"up");
        map.put(downBtn,"down");
        map.put(leftBtn,"left");
        map.put(rightBtn,"right");
        map.put(okBtn,"ok");
        return map;
    }
}
