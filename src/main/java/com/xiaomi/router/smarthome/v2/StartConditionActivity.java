/*
 * Lets the user choose how the scene being edited starts. A gallery of four condition types
 * decides which of four list adapters fills the content list, and tapping a row writes the choice
 * into the shared scene and finishes. onCreate binds views first, then loads the scene, filters
 * the devices and builds the adapters. A timer choice goes through SmartHomeSceneTimerActivity and
 * comes back through onActivityResult.
 */
package com.xiaomi.router.smarthome.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.DeviceUtils;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.smarthome.SmartHomeSceneTimerActivity;

import java.util.ArrayList;

public class StartConditionActivity extends BaseActivity {

    Context context;
    /**
     * Read from the extra_first_in intent extra; while true, no existing launch is marked and no
     * gallery page is preselected.
     */
    boolean firstIn = false;

    /**
     * Gallery position of the scene's current launch kind, or -1 on a first visit.
     */
    int selectedIndex;

    @InjectView(R.id.module_a_3_return_transparent_btn)
    ImageView mModuleA3ReturnTransparentBtn;
    @InjectView(R.id.module_a_3_return_transparent_title)
    TextView mModuleA3ReturnTransparentTitle;
    @InjectView(R.id.start_condition_type_gallery)
    Gallery mGallery;
    @InjectView(R.id.start_condition)
    TextView mStartCondition;
    @InjectView(R.id.start_condition_content)
    ListView mContentListView;

    RouterApi.SmartHomeScene scene;

    int sceneType;

    /**
     * The list adapter now showing, set by StartConditionItemSelectedListener and refreshed in
     * onActivityResult.
     */
    BaseAdapter contentAdapter;

    BaseAdapter pagerAdapter;
    BaseAdapter clickAdapter;
    BaseAdapter timerAdapter;
    BaseAdapter connectAdapter;
    BaseAdapter disConnectAdapter;


    /**
     * Client devices except those DeviceUtils.isMiio or isCamera accepts; the arrival and
     * departure adapters index into it by position.
     */
    ArrayList<RouterApi.ClientDevice> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smarthome_v2_start_condition);
        ButterKnife.inject(this);
        // 获取初始化数据
        context = this;
        // The scene is shared by reference, so the click listeners' changes land on this same
        // object.
        scene = SmartHomeSceneCreateEditActivity.editingScene;
        // With no scene there is nothing to edit; returning right after finish keeps the rest of
        // onCreate from reading null.
        if (scene == null) {
            finish();
            return;
        }
        sceneType = scene.type;
        firstIn = getIntent().getBooleanExtra("extra_first_in", false);

        devices.clear();
        for (RouterApi.ClientDevice clientDevice : ClientDeviceManager.getInstance().getClientDevices()) {
            if (!DeviceUtils.isMiio(clientDevice) && !DeviceUtils.isCamera(clientDevice)) {
                devices.add(clientDevice);
            }
        }
        mModuleA3ReturnTransparentTitle.setText(R.string.smarthome_scene_according_to_whether_device_detected);
        // 生成Adapter
        pagerAdapter = new MyPagerAdapter(this);
        clickAdapter = new ListClickAdapter(this);
        timerAdapter = new ListTimerAdapter(this);
        connectAdapter = new ListConnectAdapter(this);
        disConnectAdapter = new ListDisConnectAdapter(this);


        mGallery.setAdapter(pagerAdapter);
        mGallery.setOnItemSelectedListener(new StartConditionItemSelectedListener(this));

        // A local that shadows the field; it is copied into this.selectedIndex at the end, so both
        // branches leave the field set.
        int selectedIndex = -1;
        if (!firstIn) {
            if (scene.launch != null) {
                if (scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.CLICK) {
                    selectedIndex = 0;
                } else if (scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.TIMER) {
                    selectedIndex = 1;
                } else if (scene.launch.type == RouterApi.Launch.LAUNCH_TYPE.GO_HOME) {
                    selectedIndex = 2;
                } else {
                    // Every other launch type, LEAVE_HOME included, maps to the last page.
                    selectedIndex = 3;
                }
            } else {
                // No launch yet defaults to the click page, matching the tick ListClickAdapter
                // shows when the launch is null.
                selectedIndex = 0;
            }
            mGallery.setSelection(selectedIndex);
        }
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SmartHomeSceneTimerActivity.class.hashCode()) {
            switch (resultCode) {
                // RESULT_OK closes this screen as well; any other result redraws the current list,
                // so the timer row shows the scene's state.
                case Activity.RESULT_OK:
                    finish();
                    break;
                default:
                    contentAdapter.notifyDataSetChanged();
                    break;
            }
        }

    }

    @OnClick(R.id.module_a_3_return_transparent_btn)
    public void close() {
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
