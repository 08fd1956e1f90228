/*
 * Test screen that sends smart-home router calls using a fixed MAC address, device type and
 * sub-device id. Four buttons call getKeyInfo, removeKey, recognizeAircon and startAirconStudy,
 * and each passes the hard-coded fields to routerApi or routerManager on XMRouterApplication.
 */
package com.xiaomi.router.smarthome;

import android.os.Bundle;
import android.view.View;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;

public class SmartHomeTestV2Api extends BaseActivity{
    /**
     * These fixed values are passed to every call below.
     */
    String mac = "b4:43:0d:30:00:02";
    int deviceType = 2;
    int subDeviceId = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smarkthome_test_v2_api_activity);
        findViewById(R.id.smbtn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getKeyInfo();
            }
        });
        findViewById(R.id.smbtn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeKey();
            }
        });
        findViewById(R.id.smbtn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recognizeAircon();
            }
        });
        findViewById(R.id.smbtn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAirconStudy();
            }
        });
    }

    void getSmartHomeKeyList() {
        XMRouterApplication.routerManager.getSubDeviceKeys(deviceType, null);
    }

    void addSmartKey() {
        RouterApi.SHSubDeviceKey key = new RouterApi.SHSubDeviceKey();
        key.id = subDeviceId;
        key.name = "test";
        key.attribute = "this is attr";
        XMRouterApplication.routerManager.setSubDeviceKey(deviceType, key, null);
    }

    void studySmartKey() {
        XMRouterApplication.routerApi.studyKey(deviceType, subDeviceId,
                1000 * 3, null);
    }

    void delSmartKey() {
        XMRouterApplication.routerApi.deleteSubDeviceKey(deviceType, subDeviceId, null);
    }


    void getKeyInfo() {
        // No response handler is given, so nothing here reads the keys.
        XMRouterApplication.routerApi.getKeys(mac, deviceType, 0, null);
    }

    void removeKey() {
        // Despite the method name, this cancels an air conditioner recognition for the fixed
        // device.
        XMRouterApplication.routerApi.cancelAirconRecognize(mac, deviceType, null);
    }

    void recognizeAircon() {
        // Requests the recognition status and, when it succeeds, may start initialisation from the
        // result.
        XMRouterApplication.routerManager.getAirconRecognizeStatus(mac, deviceType, new AsyncResponseHandler() {
            @Override
            public void onSuccess(Object msg) {
                handleStatus((RouterApi.AirconRecognizeStatus) msg);
            }

            public void handleStatus(RouterApi.AirconRecognizeStatus status) {
                // Only status 0 leads on: the first configuration's name and url go to initAircon,
                // and any other status does nothing.
                if (status.status == 0) {
                    RouterApi.AirconRecognizeStatus.AirconConfiguration configuration = status.configurations.get(0);
                    XMRouterApplication.routerApi.initAircon(mac, deviceType,
                            configuration.name, configuration.url, null);
                }
            }

            // Failures are ignored, so the screen shows no change.
            @Override
            public void onFailure(RouterError error) {
            }
        });
    }

    void startAirconStudy() {
        // Sends an operate command with fixed arguments and no response handler.
        XMRouterApplication.routerApi.operateAircon(mac, deviceType,
                1, 20, 0, 1, 1, null);
    }
}
