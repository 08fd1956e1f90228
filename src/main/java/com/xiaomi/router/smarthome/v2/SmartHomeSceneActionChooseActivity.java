/*
 * Lets the user pick or replace one action of the scene held in
 * SmartHomeSceneCreateEditActivity.editingScene, using a gallery of targets (the router, LAN
 * client devices and sub devices) with an option list for the chosen target shown below it.
 * onCreate builds the option strings and the list adapters. loadDevices then collects the targets
 * and, for each one, scans the scene's items to pick that target's adapter, display name and any
 * option already chosen. selectCurrentItem finds the gallery page of the action being edited. The
 * view builders and onActivityResult build a SmartHomeSceneItem, either replace scene.items at
 * actionIndex or append it, and then finish, so the shared scene object is edited in place.
 */
package com.xiaomi.router.smarthome.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.DeviceUtils;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.api.RouterApi.RouterModel;
import com.xiaomi.router.api.RouterApi.SHSceneItemExtraWanForbidden;
import com.xiaomi.router.api.RouterApi.SHSceneItemPayloadBulbOperation;
import com.xiaomi.router.api.RouterApi.SHSceneItemPayloadCommon;
import com.xiaomi.router.api.RouterApi.SHSceneItemPayloadMiioDevice;
import com.xiaomi.router.api.RouterApi.SHSceneItemPayloadRemoteAircon;
import com.xiaomi.router.api.RouterApi.SHSceneItemPayloadRemoteModule;
import com.xiaomi.router.api.RouterApi.SHSceneItemPayloadSwitch;
import com.xiaomi.router.api.RouterApi.SHSceneItemPayloadThunder;
import com.xiaomi.router.api.RouterApi.SHSubDevice;
import com.xiaomi.router.api.RouterApi.SmartHomeScene;
import com.xiaomi.router.api.RouterApi.SmartHomeSceneItem;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.file.helper.FileUtil;
import com.xiaomi.router.smarthome.SmartHomeSceneTimerActivity;
import com.xiaomi.smarthome.framework.pstack.TaskManager;
import com.xiaomi.smarthome.miio.device.MiioDeviceFactory;
import com.xiaomi.smarthome.miio.device.ir.MiioSubDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartHomeSceneActionChooseActivity extends BaseActivity {

    /**
     * One adapter per kind of target; loadDevices assigns one of these to each gallery page
     * through itemAdapters, and the same instance is shared by every page of that kind.
     */
    BaseAdapter routerAdapter;
    BaseAdapter commonDeviceAdapter;
    BaseAdapter switchAdapter;
    BaseAdapter remoteCurationAdapter;
    BaseAdapter remoteAdapter;
    BaseAdapter remoteMitvAdapter;
    BaseAdapter remoteAirconAdapter;
    BaseAdapter bulbAdapter;
    BaseAdapter localMitvAdapter;
    BaseAdapter timerAdapter;
    BaseAdapter pagerAdapter;
    BaseAdapter miioDeviceAdapter;
    BaseAdapter cameraAdapter;
    BaseAdapter multiSwitchAdapter;
    BaseAdapter plugAdapter;
    BaseAdapter emptyAdapter;

    /**
     * ButterKnife fills these views in onCreate's inject call, so they are null until that call
     * has run.
     */
    @InjectView(2131165888)
    ImageView mModuleA3ReturnTransparentBtn;
    @InjectView(2131165889)
    TextView mModuleA3ReturnTransparentTitle;
    @InjectView(2131166265)
    TextView mStartCondition;
    @InjectView(2131166345)
    Gallery mGallery;
    @InjectView(2131166346)
    ListView mContentListView;
    Context context;
    /**
     * Gallery position of the target of the action being edited, or -1 when a new action is being
     * added or no target matched; set by selectCurrentItem.
     */
    int selectedPosition = -1;
    RouterApi.SmartHomeScene scene;
    /**
     * Index into scene.items of the action being replaced, or -1 from the intent default, which
     * means a new action is appended.
     */
    int actionIndex;
    int sceneType;
    /**
     * Mixed list of targets in gallery order: the router marker at index 0, then client devices,
     * then sub devices. selectedIndexes, itemAdapters and itemNames are parallel to it.
     */
    List<Object> devices = new ArrayList<>();

    String[] doneTitles;
    String[] onOffTitles;
    String[] routerOptions;
    String[] lightOptions;
    String[] plugOptions;
    String[] actionNames;
    String[] remoteKeyTitles;
    String[] sceneOptions;
    String[] wanOptions;
    String[] startTitles;
    /**
     * Key indexes that a remote action can carry, matched by position to the first six entries of
     * remoteKeyTitles; loadDevices uses them to turn a stored keyIndex into a title index.
     */
    int[] requestCodes;
    String[] itemNames;
    /**
     * Per target, -1 means no scene item uses it yet; any value of 0 or more means it already has
     * an action. Integer.MAX_VALUE marks a match whose stored value maps to no option.
     */
    int[] selectedIndexes;

    RouterApi.SmartHomeSceneItem currentItem;
    /**
     * List adapter for each gallery page, shown in mContentListView when that page is selected.
     */
    BaseAdapter[] itemAdapters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903353);
        context = this;
        // Injection must come before the first use of the views, such as the title text set a few
        // lines below.
        ButterKnife.inject(this);
        actionIndex = getIntent().getIntExtra("extra_action_index", -1);
        scene = SmartHomeSceneCreateEditActivity.editingScene;
        // Without a scene being edited there is nothing to add actions to, so the activity closes
        // at once.
        if (scene == null) {
            finish();
            return;
        }
        sceneType = scene.type;
        mModuleA3ReturnTransparentTitle.setText(2131231876);

        // The option arrays must exist before loadDevices, which reads doneTitles, remoteKeyTitles
        // and requestCodes to compute selected indexes.
        initOptionArrays();

        // Each adapter receives this activity and may call back into it, for example into
        // getDeviceDelayView or getRouterActionView.
        pagerAdapter = new SmartHomeSceneActionChooseActivity$MyPagerAdapter(this);
        commonDeviceAdapter = new SmartHomeSceneActionChooseActivity$ListCommonDeviceAdapter(this);
        routerAdapter = new SmartHomeSceneActionChooseActivity$ListRouterAdapter(this);
        switchAdapter = new SmartHomeSceneActionChooseActivity$ListSwitchAdapter(this);
        remoteAdapter = new SmartHomeSceneActionChooseActivity$ListRemoteAdapter(this);
        remoteCurationAdapter = new SmartHomeSceneActionChooseActivity$ListRemoteCurationAdapter(this);
        remoteMitvAdapter = new SmartHomeSceneActionChooseActivity$ListRemoteMITVAdapter(this);
        remoteAirconAdapter = new SmartHomeSceneActionChooseActivity$ListRemoteAirconAdapter(this);
        bulbAdapter = new SmartHomeSceneActionChooseActivity$ListBulbAdapter(this);
        localMitvAdapter = new SmartHomeSceneActionChooseActivity$ListLocalMITVAdapter(this);
        miioDeviceAdapter = new SmartHomeSceneActionChooseActivity$ListMiioDeviceAdapter(this);
        cameraAdapter = new SmartHomeSceneActionChooseActivity$ListCameraDeviceAdapter(this);
        // Same switch adapter class as switchAdapter, but its count is set to 3 just below; it is
        // used for miio devices whose parsed type is 10008.
        multiSwitchAdapter = new SmartHomeSceneActionChooseActivity$ListSwitchAdapter(this);
        plugAdapter = new SmartHomeSceneActionChooseActivity$ListPlugDeviceAdapter(this);

        emptyAdapter = new SmartHomeSceneActionChooseActivity$ListEmptyDeviceAdapter(this);
        ((SmartHomeSceneActionChooseActivity$ListSwitchAdapter) multiSwitchAdapter).count = 3;

        // loadDevices must run before selectCurrentItem, which searches the devices list, and both
        // must run before the gallery adapter is set, because the selection listener reads
        // itemAdapters.
        loadDevices();
        selectCurrentItem();

        mGallery.setAdapter(pagerAdapter);
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // viewIndex records the current page so that the row views and the timer result
                // can find that page's entries in selectedIndexes and itemAdapters.
                viewIndex = position;
                mContentListView.setAdapter(itemAdapters[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // With no edited action selectedPosition is -1, so the gallery opens on page 0, the
        // router. Position 0 is also the router, so falling back to 0 gives the same page.
        int selection = 0;
        if (selectedPosition > 0) {
            selection = selectedPosition;
        }
        mGallery.setSelection(selection);
    }

    @OnClick(2131165888)
    public void close() {
        finish();
    }

    void initOptionArrays() {
        // On R1D the action list has four entries; on any other model it has only the first.
        boolean isR1D = XMRouterApplication.routerManager.getRouterModel() == RouterApi.RouterModel.R1D;
        actionNames = isR1D ? new String[]{
                getString(2131231854),
                getString(2131231867),
                getString(2131231870),
                getString(2131231871)} :
                new String[]{
                        getString(2131231854)};
        routerOptions = new String[]{

                getString(2131231793),
                getString(2131231794)
        };
        lightOptions = new String[]{

                getString(2131231796),
                getString(2131231798)
        };

        doneTitles = new String[]{

                getString(2131231798)
        };
        startTitles = new String[]{

                getString(2131231861)
        };
        onOffTitles = new String[]{
                getString(2131230859),
                getString(2131230860),
        };
        plugOptions = new String[]{
                getString(2131231805),
                getString(2131231806),
                getString(2131231807),
                getString(2131231808)
        };
        remoteKeyTitles = new String[]{
                getString(2131231803),
                getString(2131231804),
                getString(2131231809),
                getString(2131231810),
                getString(2131231812),
                getString(2131231813),
                getString(2131231798)
        };
        sceneOptions = new String[]{
                getString(2131231803),
                getString(2131231804),
                getString(2131231811)
        };
        wanOptions = new String[]{
                getString(2131231803),
                getString(2131231804),
        };
        // Six codes for seven remote titles: a keyIndex of 105 maps to index 3, and a keyIndex not
        // listed here falls back to the last title.
        requestCodes = new int[]{
                101,
                102,
                103,
                105,
                106,
                107
        };
    }

    /**
     * Rebuilds the target list and, for each target, chooses its list adapter, its gallery name
     * and whether the scene already holds an action for it.
     */
    void loadDevices() {
        devices.clear();
        devices.addAll(ClientDeviceManager.getInstance().getAllDevices());
        // Walks backwards so that removing an entry does not shift the entries still to be
        // visited. This cast assumes every entry returned by getAllDevices is a ClientDevice;
        // client devices whose ptype is 1 or 8 are dropped.
        for (int i = devices.size() - 1; i >= 0; i--) {
            RouterApi.ClientDevice device = (RouterApi.ClientDevice) devices.get(i);
            if (device.ptype == 1 || device.ptype == 8) {
                devices.remove(i);
            }
        }
        devices.addAll(ClientDeviceManager.getInstance().getSubDevices());
        // The router marker goes in last but at index 0, so it is always the first gallery page
        // and every other target moves up by one. The parallel arrays are sized after this, so
        // their lengths match devices.
        devices.add(0, new SmartHomeSceneActionChooseActivity$Router());

        selectedIndexes = new int[devices.size()];
        Arrays.fill(selectedIndexes, -1);
        itemAdapters = new BaseAdapter[devices.size()];
        itemNames = new String[devices.size()];
        for (int i = 0; i < devices.size(); i++) {
            Object object = devices.get(i);
            if (object instanceof SmartHomeSceneActionChooseActivity$Router) {
                // Only the first router-type item found is used; each branch breaks out of the
                // loop.
                for (RouterApi.SmartHomeSceneItem item : scene.items) {
                    if (item.type.equalsIgnoreCase("normal_wifi_down")) {
                        selectedIndexes[i] = Integer.MAX_VALUE;
                        itemAdapters[i] = routerAdapter;
                        itemNames[i] = getString(2131231875);
                        break;
                    } else if (item.type.equalsIgnoreCase("normal_shutdown")) {
                        selectedIndexes[i] = Integer.MAX_VALUE;
                        itemAdapters[i] = routerAdapter;
                        itemNames[i] = getString(2131231875);
                        break;
                    } else if (item.type.equals("normal_thunder")) {
                        int selectedIdx = Integer.MAX_VALUE;
                        RouterApi.SHSceneItemPayloadThunder pThunder = (RouterApi.SHSceneItemPayloadThunder) item.payload;
                        // Action 0x204 selects option 2 and 0x205 selects option 3; any other
                        // thunder action stays at Integer.MAX_VALUE, which still marks the router
                        // as taken.
                        if (pThunder.action == 0x204) {
                            selectedIdx = 2;
                        } else if (pThunder.action == 0x205) {
                            selectedIdx = 3;
                        }
                        selectedIndexes[i] = selectedIdx;
                        itemAdapters[i] = routerAdapter;
                        itemNames[i] = getString(2131231875);
                        break;

                    }
                }
                // No router item was found, so the index stays -1 (free) but the page still needs
                // its adapter and name.
                if (selectedIndexes[i] == -1) {
                    itemAdapters[i] = routerAdapter;
                    itemNames[i] = getString(2131231875);
                }

            } else if (object instanceof MiioSubDevice) {
                MiioSubDevice miioSubDevice = (MiioSubDevice) object;
                for (RouterApi.SmartHomeSceneItem item : scene.items) {
                    if (item.payload instanceof RouterApi.SHSceneItemPayloadMiioDevice
                            && ((RouterApi.SHSceneItemPayloadMiioDevice) item.payload).mac.equals(miioSubDevice.mac)) {
                        // doneTitles has a single entry, so a matched miio sub device gets index
                        // 0.
                        selectedIndexes[i] = doneTitles.length - 1;
                        itemAdapters[i] = miioDeviceAdapter;
                        itemNames[i] = miioSubDevice.name;
                        break;
                    }
                }
                if (selectedIndexes[i] == -1) {
                    itemAdapters[i] = miioDeviceAdapter;
                    itemNames[i] = miioSubDevice.name;
                }
            } else if (object instanceof RouterApi.ClientDevice) {
                RouterApi.ClientDevice device = (RouterApi.ClientDevice) object;
                for (RouterApi.SmartHomeSceneItem item : scene.items) {
                    // Starts at Integer.MAX_VALUE so that a matched item whose value maps to no
                    // option still marks the device as taken; for example, a bulb level of 50
                    // leaves it at MAX_VALUE.
                    int selectedIdx = Integer.MAX_VALUE;
                    if (item.type.equalsIgnoreCase("bulb")) {
                        if (!item.payload.mac.equalsIgnoreCase(device.mac)) {
                            continue;
                        }
                        RouterApi.SHSceneItemPayloadBulbOperation bulbOperation = (RouterApi.SHSceneItemPayloadBulbOperation) item.payload;
                        int level = bulbOperation.level;
                        if (level == 100) {
                            selectedIdx = 0;
                        } else if (level == 0) {
                            selectedIdx = 1;
                        }
                        selectedIndexes[i] = selectedIdx;
                        itemAdapters[i] = bulbAdapter;
                        itemNames[i] = device.name;
                    } else if (item.type.equalsIgnoreCase("switch")) {
                        if (!item.payload.mac.equalsIgnoreCase(device.mac)) {
                            continue;
                        }
                        RouterApi.SHSceneItemPayloadSwitch switchPayload = (RouterApi.SHSceneItemPayloadSwitch) item.payload;
                        if (switchPayload.status == 1) {
                            selectedIdx = 0;
                        } else if (switchPayload.status == 0) {
                            selectedIdx = 1;
                        }
                        selectedIndexes[i] = selectedIdx;
                        itemAdapters[i] = switchAdapter;
                        itemNames[i] = device.name;
                    } else if (item.type.equalsIgnoreCase("normal_wan_forbidden")) {
                        // For this item type the target MAC is kept in item.extra rather than in
                        // the payload.
                        RouterApi.SHSceneItemExtraWanForbidden extra = (RouterApi.SHSceneItemExtraWanForbidden) item.extra;
                        if (!extra.mac.equalsIgnoreCase(device.mac)) {
                            continue;
                        }
                        selectedIndexes[i] = Integer.MAX_VALUE;
                        itemAdapters[i] = commonDeviceAdapter;
                        itemNames[i] = device.name;
                    } else if (item.type.equalsIgnoreCase("yeelight")) {
                        if (!item.payload.mac.equalsIgnoreCase(device.mac)) {
                            continue;
                        }
                        // The on/off state is read from the "body" string in the payload JSON by
                        // substring: a body containing "set_on" gives 0 and one containing
                        // "set_off" gives 1.
                        String body = ((RouterApi.SHSceneItemPayloadCommon) item.payload).data.optString("body");
                        if (body.contains("set_on")) {
                            selectedIdx = 0;
                        } else if (body.contains("set_off")) {
                            selectedIdx = 1;
                        }
                        selectedIndexes[i] = selectedIdx;
                        itemAdapters[i] = switchAdapter;
                        itemNames[i] = device.name;
                    } else if (item.type.equalsIgnoreCase("plug")) {
                        if (!item.payload.mac.equalsIgnoreCase(device.mac)) {
                            continue;
                        }
                        // The body is tested in order set_on, set_off, set_usb_on, set_usb_off,
                        // giving indexes 0 to 3; none of the later strings contains an earlier
                        // one, so each body selects one index.
                        String type = ((RouterApi.SHSceneItemPayloadCommon) item.payload).data.optString("body");
                        if (type.contains("set_on")) {
                            selectedIdx = 0;
                        } else if (type.contains("set_off")) {
                            selectedIdx = 1;
                        } else if (type.contains("set_usb_on")) {
                            selectedIdx = 2;
                        } else if (type.contains("set_usb_off")) {
                            selectedIdx = 3;
                        }
                        selectedIndexes[i] = selectedIdx;
                        itemAdapters[i] = plugAdapter;
                        itemNames[i] = device.name;
                    } else {
                        // The last branch only accepts the camera item type with a matching MAC;
                        // every other item is skipped.
                        if (!item.type.equalsIgnoreCase("yunyi_camera") || !item.payload.mac.equalsIgnoreCase(device.mac)) {
                            continue;
                        }
                        RouterApi.SHSceneItemPayloadCommon cameraPayload = (RouterApi.SHSceneItemPayloadCommon) item.payload;
                        // A command that contains "poweron" selects option 0, and any other
                        // command selects option 1.
                        selectedIdx = cameraPayload.command.contains("poweron") ? 0 : 1;
                        selectedIndexes[i] = selectedIdx;
                        itemAdapters[i] = cameraAdapter;
                        itemNames[i] = device.name;
                    }
                    // Reached only after a branch that matched this device, because each
                    // non-matching path uses continue, so the first matching item decides the
                    // device's state.
                    break;
                }

                // When no item targets this device, the adapter is chosen from the device kind
                // alone, in this order: on R1D a TV or box, then switch-like devices, then bulbs
                // (ptype 3), then cameras, then everything else.
                if (selectedIndexes[i] == -1) {
                    if (XMRouterApplication.routerManager.getRouterModel() == RouterApi.RouterModel.R1D && (DeviceUtils.isMiTv(device) || DeviceUtils.isMiBox(device))) {
                        itemAdapters[i] = localMitvAdapter;
                    } else if (device.ptype == 2
                            || DeviceUtils.isMiio(device)
                            || device.ptype == 7) {
                        itemAdapters[i] = switchAdapter;

                        if (DeviceUtils.isMiio(device)) {
                            // Element 1 of the parsed type is the device type code. Codes 10004,
                            // 10008 and 10010 pick the single switch, multi switch and plug
                            // adapters; any other code keeps switchAdapter.
                            int type = MiioDeviceFactory.parseDeviceType(device)[1];
                            switch (type) {
                                case 10004:
                                    itemAdapters[i] = switchAdapter;
                                    break;
                                case 10008:
                                    itemAdapters[i] = multiSwitchAdapter;
                                    break;
                                case 10010:
                                    itemAdapters[i] = plugAdapter;
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (device.ptype == 3) {
                        itemAdapters[i] = bulbAdapter;
                    } else if (DeviceUtils.isCamera(device)) {
                        itemAdapters[i] = cameraAdapter;
                    } else {
                        itemAdapters[i] = commonDeviceAdapter;
                    }
                    itemNames[i] = device.name;
                }
            } else if (object instanceof RouterApi.SHSubDevice) {
                RouterApi.SHSubDevice device = (RouterApi.SHSubDevice) object;
                for (RouterApi.SmartHomeSceneItem item : scene.items) {
                    if (item.type.equalsIgnoreCase("remote")) {
                        RouterApi.SHSceneItemPayloadRemoteModule payload = (RouterApi.SHSceneItemPayloadRemoteModule) item.payload;
                        // Sub device types 200, 201 and 202 share the TV remote adapter, type 301
                        // has its own adapter, type 250 is the air conditioner adapter, and every
                        // other type is a custom remote.
                        if (payload.subDeviceId == device.id &&
                                (device.type == 200
                                        || device.type == 201
                                        || device.type == 202)) {
                            // Example: a keyIndex of 103 matches requestCodes[2], giving index 2;
                            // a keyIndex of 104 is not listed, so it stays at
                            // remoteKeyTitles.length - 1, which is 6.
                            int idx = remoteKeyTitles.length - 1;
                            for (int j = 0; j < requestCodes.length; j++) {
                                if (payload.keyIndex == requestCodes[j]) {
                                    idx = j;
                                    break;
                                }
                            }
                            selectedIndexes[i] = idx;
                            itemAdapters[i] = remoteMitvAdapter;
                            itemNames[i] = device.name;
                            // a TV remote match does not end the search
                            continue;
                        } else if (payload.subDeviceId == device.id && device.type == 301) {
                            // doneTitles has one entry, so this is index 0.
                            int idx = doneTitles.length - 1;
                            selectedIndexes[i] = idx;
                            itemAdapters[i] = remoteCurationAdapter;
                            itemNames[i] = device.name;
                        } else if (payload.subDeviceId == device.id && isCustomRemote(device)) {
                            // Custom remotes have two options: keyIndex 100 selects option 0, and
                            // any other key selects option 1.
                            int idx = 1;
                            if (payload.keyIndex == 100) {
                                idx = 0;
                            }
                            selectedIndexes[i] = idx;
                            itemAdapters[i] = remoteAdapter;
                            itemNames[i] = device.name;
                        } else {
                            continue;
                        }
                    } else if (item.type.equalsIgnoreCase("remote_aircon")) {
                        RouterApi.SHSceneItemPayloadRemoteAircon payload = (RouterApi.SHSceneItemPayloadRemoteAircon) item.payload;
                        if (payload.subDeviceId != device.id) {
                            continue;
                        }
                        // A power value of 1 selects option 0; any other value selects option 1.
                        int idx = 1;
                        if (payload.power == 1) {
                            idx = 0;
                        }
                        selectedIndexes[i] = idx;
                        itemAdapters[i] = remoteAirconAdapter;
                        itemNames[i] = device.name;
                    } else {
                        continue;
                    }
                    // Only the type-301, custom-remote and air-conditioner matches reach this
                    // break; the TV match and every non-match use continue and keep scanning.
                    break;
                }

                // No item targets this sub device, so its adapter is chosen from its type, with
                // the same type groups used in the scan above.
                if (selectedIndexes[i] == -1) {
                    if (device.type == 200
                            || device.type == 201
                            || device.type == 202) {
                        itemAdapters[i] = remoteMitvAdapter;
                    } else if (device.type == 301) {
                        itemAdapters[i] = remoteCurationAdapter;
                    } else if (device.type == 250) {
                        itemAdapters[i] = remoteAirconAdapter;
                    } else {
                        itemAdapters[i] = remoteAdapter;
                    }
                    itemNames[i] = device.name;
                }
            }
        }
    }

    /**
     * Finds the gallery position of the device that the edited action targets, using the same keys
     * as loadDevices: MAC for client devices, subDeviceId for sub devices, and the router marker
     * for router commands.
     */
    void selectCurrentItem() {
        // With actionIndex at -1 or out of range, both currentItem and selectedPosition keep their
        // defaults (null and -1).
        if (actionIndex >= 0 && actionIndex < scene.items.size()) {
            RouterApi.SmartHomeSceneItem item = scene.items.get(actionIndex);
            currentItem = item;
            if (item.type.equalsIgnoreCase("switch")
                    || item.type.equalsIgnoreCase("bulb")) {
                for (int i = 0; i < devices.size(); i++) {
                    Object object = devices.get(i);
                    if (object instanceof RouterApi.ClientDevice) {
                        RouterApi.ClientDevice device = (RouterApi.ClientDevice) object;
                        if (item.payload.mac.equalsIgnoreCase(device.mac)) {
                            selectedPosition = i;
                            break;
                        }
                    }
                }
            } else if (item.type.equalsIgnoreCase("normal_wan_forbidden")) {
                RouterApi.SHSceneItemExtraWanForbidden extra = (RouterApi.SHSceneItemExtraWanForbidden) item.extra;
                for (int i = 0; i < devices.size(); i++) {
                    Object object = devices.get(i);
                    if (object instanceof RouterApi.ClientDevice) {
                        RouterApi.ClientDevice device = (RouterApi.ClientDevice) object;
                        if (extra.mac.equalsIgnoreCase(device.mac)) {
                            selectedPosition = i;
                            break;
                        }
                    }
                }
            } else if (item.type.equalsIgnoreCase("normal_wifi_down")
                    || item.type.equalsIgnoreCase("normal_shutdown")
                    || item.type.equalsIgnoreCase("normal_thunder")) {
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i) instanceof SmartHomeSceneActionChooseActivity$Router) {
                        selectedPosition = i;
                        break;
                    }
                }
            } else if (item.type.equalsIgnoreCase("remote")) {
                RouterApi.SHSceneItemPayloadRemoteModule payload = (RouterApi.SHSceneItemPayloadRemoteModule) item.payload;
                for (int i = 0; i < devices.size(); i++) {
                    Object object = devices.get(i);
                    if (object instanceof RouterApi.SHSubDevice) {
                        RouterApi.SHSubDevice device = (RouterApi.SHSubDevice) object;
                        if (payload.subDeviceId == device.id) {
                            selectedPosition = i;
                            break;
                        }
                    }
                }
            } else if (item.type.equalsIgnoreCase("remote_aircon")) {
                RouterApi.SHSceneItemPayloadRemoteAircon payload = (RouterApi.SHSceneItemPayloadRemoteAircon) item.payload;
                for (int i = 0; i < devices.size(); i++) {
                    Object object = devices.get(i);
                    if (object instanceof RouterApi.SHSubDevice) {
                        RouterApi.SHSubDevice device = (RouterApi.SHSubDevice) object;
                        if (payload.subDeviceId == device.id) {
                            selectedPosition = i;
                            break;
                        }
                    }
                }
            } else {
                // Every other item type is matched by payload.mac against client devices only; the
                // first device whose MAC matches, ignoring case, wins.
                for (int i = 0; i < devices.size(); i++) {
                    Object object = devices.get(i);
                    if (object instanceof RouterApi.ClientDevice) {
                        RouterApi.ClientDevice device = (RouterApi.ClientDevice) object;
                        if (item.payload.mac.equalsIgnoreCase(device.mac)) {
                            selectedPosition = i;
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The timer activity is started with its class hashCode as the request code, so the same
        // value identifies its result here.
        if (requestCode == SmartHomeSceneTimerActivity.class.hashCode()) {
            if (resultCode == RESULT_OK) {
                // A successful timer result closes this chooser too. On any other result the
                // current page's adapter is refreshed so its rows redraw.
                this.finish();
            } else {
                this.timerAdapter = itemAdapters[viewIndex];
                this.timerAdapter.notifyDataSetChanged();
            }
        } else if (101 == requestCode) {
            if (RESULT_OK == resultCode) {
                // Reads the chosen key from the result extras; missing ints default to 0 and a
                // missing key name gives null.
                int subdeviceId = data.getIntExtra("result_subdevice_id", 0);
                int keyIndex = data.getIntExtra("result_key_index", 0);
                String keyName = data.getStringExtra("result_key_name");
                long keyUId = data.getLongExtra("result_total_length", 0L);

                RouterApi.SmartHomeSceneItem item = new RouterApi.SmartHomeSceneItem();
                item.vendor = "broadlink";
                item.type = "remote";
                item.actionName = keyName;
                item.delay = 1000L;
                RouterApi.SHSceneItemPayloadRemoteModule payload = new RouterApi.SHSceneItemPayloadRemoteModule();
                payload.keyIndex = keyIndex;
                payload.command = "key_send";
                payload.totalLength = keyUId;

                // Starts from the device recorded before the child activity was launched, then
                // replaces it with any sub device whose id matches the returned id. The loop has
                // no break, so if several ids match, the last one wins.
                RouterApi.SHSubDevice selectedDevice = (RouterApi.SHSubDevice) pendingTarget;
                for (RouterApi.SHSubDevice subDevice : ClientDeviceManager.getInstance().getSubDevices()) {
                    if (subDevice.id == subdeviceId) {
                        selectedDevice = subDevice;
                    }
                }

                item.deviceName = selectedDevice.name;
                item.actionName = keyName;
                payload.subDeviceId = selectedDevice.id;
                payload.mac = selectedDevice.mac;
                item.payload = payload;

                // Same replace-or-append step as every other action builder here: remove then
                // insert at actionIndex keeps the action's position in the scene, while -1 appends
                // it to the end.
                if (actionIndex >= 0) {
                    scene.items.remove(actionIndex);
                    scene.items.add(actionIndex, item);
                } else {
                    scene.items.add(item);
                }

                finish();
            }

        } else if (102 == requestCode) {
            if (RESULT_OK == resultCode) {
                // The file name taken from the returned path is appended to the action title, and
                // the full path goes into the JSON payload as the URL.
                String path = data.getStringExtra("path");
                String name = FileUtil.getFileName(path);
                RouterApi.ClientDevice device = (RouterApi.ClientDevice) pendingTarget;
                RouterApi.SmartHomeSceneItem item = new RouterApi.SmartHomeSceneItem();
                item.vendor = "mitv";
                if (DeviceUtils.isMiTv(device)) {
                    item.type = "mitv";
                } else {
                    item.type = "mibox";
                }
                item.deviceName = device.name;
                item.actionName = getResources().getString(2131231849)
                        + name;
                item.delay = 3000L;
                // A JSONException is only printed; the item is still built with whatever keys were
                // put before the failure.
                JSONObject action = new JSONObject();
                try {
                    action.put("command", "video_playurl");
                    action.put("mac", device.mac);
                    action.put("ip", device.ip);
                    action.put("total_length", 0L);
                    action.put("url", path);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                item.payload = new RouterApi.SHSceneItemPayloadCommon(action);

                if (actionIndex >= 0) {
                    scene.items.remove(actionIndex);
                    scene.items.add(actionIndex, item);
                } else {
                    scene.items.add(item);
                }

                finish();
            }
        } else if (104 == requestCode) {
            if (RESULT_OK == resultCode) {
                // A missing bundle, or a command list that is missing or empty, returns without
                // changing the scene and without finishing, so the user stays on this screen.
                Bundle bundle = TaskManager.getInstance().getBackArgs(data);
                List actionList = null;
                if (bundle != null) {
                    actionList = bundle.getParcelableArrayList("sceneCmdList");
                }

                if (actionList == null || actionList.size() == 0) {
                    return;
                }

                MiioSubDevice selectedDevice = (MiioSubDevice) pendingTarget;
                RouterApi.SmartHomeSceneItem item = new RouterApi.SmartHomeSceneItem();
                item.vendor = "miio";
                item.type = "miio_sub_device";
                item.deviceName = selectedDevice.name;
                item.actionName = getString(2131231798);
                item.delay = 1000L;
                RouterApi.SHSceneItemPayloadMiioDevice payload = new RouterApi.SHSceneItemPayloadMiioDevice();
                payload.pdId = selectedDevice.pdId;
                payload.sdId = selectedDevice.sdId;
                payload.mac = selectedDevice.mac;
                payload.commands = actionList;
                payload.command = "delegate_list";
                item.payload = payload;

                if (actionIndex >= 0) {
                    scene.items.remove(actionIndex);
                    scene.items.add(actionIndex, item);
                } else {
                    scene.items.add(item);
                }

                finish();
            }
        }
    }


    /**
     * Target of the child activity currently in progress, set when a row is clicked.
     * onActivityResult casts it to SHSubDevice, ClientDevice or MiioSubDevice depending on the
     * request code.
     */
    Object pendingTarget;
    /**
     * Gallery page currently selected, kept up to date by the gallery's selection listener.
     */
    int viewIndex;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * True for any sub device type other than the five handled as TV remotes (200 to 202), type
     * 301 or air conditioners (250).
     */
    boolean isCustomRemote(RouterApi.SHSubDevice device) {
        return device.type != 200
                && device.type != 201
                && device.type != 202
                && device.type != 301
                && device.type != 250;
    }

    /**
     * Builds a WAN block action for a client device and puts it into the scene in place of the
     * edited action or at the end, then closes the chooser.
     */
    public void saveWanForbiddenAction(RouterApi.ClientDevice device, String name, int minutes) {
        RouterApi.SmartHomeSceneItem item = new RouterApi.SmartHomeSceneItem();
        item.type = "normal_wan_forbidden";
        item.deviceName = device.name;
        item.actionName = name;
        item.vendor = "xmrouter";
        item.delay = 1000L;
        RouterApi.SHSceneItemExtraWanForbidden extra = new RouterApi.SHSceneItemExtraWanForbidden();
        extra.mac = device.mac;
        // Minutes are converted to milliseconds, so 30 minutes becomes 1000 * 60 * 30 = 1,800,000.
        // The product is computed in int, so it stays exact only for up to 35,791 minutes.
        extra.duration = 1000 * 60 * minutes;
        item.extra = extra;

        if (actionIndex >= 0) {
            scene.items.remove(actionIndex);
            scene.items.add(actionIndex, item);
        } else {
            scene.items.add(item);
        }

        finish();
    }

    /**
     * Builds or reuses a list row for a client device's delay option; tapping the row opens the
     * timer screen for the action at actionIndex.
     */
    public View getDeviceDelayView(final RouterApi.ClientDevice device, final int delaySeconds, View convertView) {
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(2130903344, null);
        }
        TextView title = (TextView) convertView.findViewById(2131165333);
        title.setText(2131231861);
        final TextView delay = (TextView) convertView.findViewById(2131166320);
        convertView.findViewById(2131166319);

        // Seconds are split for display: 125 gives 2 minutes and 5 seconds and uses the two-value
        // string, while 120 gives 2 minutes and 0 seconds and uses the minutes-only string. A
        // delay of 0 or less leaves the text unchanged.
        if (delaySeconds > 0) {
            int minutes = delaySeconds / 60;
            int seconds = delaySeconds % 60;
            String text;
            if (seconds > 0) {
                text = getResources().getString(2131232445, minutes, seconds);
            } else {
                text = getResources().getString(2131232446, minutes);
            }
            delay.setText(text);
        }
        convertView.setEnabled(true);
        // A row is disabled when the current page's target already has an action, unless that page
        // is the target of the action being edited, so each target can hold only one action.
        if (selectedIndexes[viewIndex] >= 0 && viewIndex != selectedPosition) {
            convertView.setEnabled(false);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is remembered before launch because onActivityResult needs it.
                pendingTarget = device;
                Intent intent = new Intent(SmartHomeSceneActionChooseActivity.this, SmartHomeSceneTimerActivity.class);
                intent.putExtra("extra_action_index", actionIndex);
                startActivityForResult(intent, SmartHomeSceneTimerActivity.class.hashCode());
            }
        });
        return convertView;
    }

    /**
     * Builds or reuses a list row for a router command; tapping it writes an item of that command
     * type straight into the scene, with no child activity.
     */
    public View getRouterActionView(final String command, final int delaySeconds, View convertView) {
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(2130903344, null);
        }
        String title = "";
        // Only "normal_wifi_down" gets its own title; every other command, including shutdown and
        // thunder, gets the second title.
        if ("normal_wifi_down".equals(command)) {
            title = getString(2131231854);
        } else {
            title = getString(2131231867);
        }

        TextView actionTitle = (TextView) convertView.findViewById(2131165333);
        actionTitle.setText(title);
        final TextView delay = (TextView) convertView.findViewById(2131166320);

        if (delaySeconds > 0) {
            int minutes = delaySeconds / 60;
            int seconds = delaySeconds % 60;
            String text;
            if (seconds > 0) {
                text = getResources().getString(2131232445, minutes, seconds);
            } else {
                text = getResources().getString(2131232446, minutes);
            }
            delay.setText(text);
        }
        convertView.setEnabled(true);
        // Same one-action-per-target rule as in getDeviceDelayView, applied to the router page.
        if (selectedIndexes[viewIndex] >= 0 && viewIndex != selectedPosition) {
            convertView.setEnabled(false);
        }
        final String finalTitle = title;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delaySeconds only shapes the label above; the stored item always gets a delay of
                // 1000.
                RouterApi.SmartHomeSceneItem item = new RouterApi.SmartHomeSceneItem();
                item.type = command;
                item.deviceName = getString(2131231875);
                item.actionName = finalTitle;
                item.vendor = "xmrouter";
                item.delay = 1000L;

                if (actionIndex >= 0) {
                    scene.items.remove(actionIndex);
                    scene.items.add(actionIndex, item);
                } else {
                    scene.items.add(item);
                }

                finish();
            }
        });
        return convertView;
    }

}
