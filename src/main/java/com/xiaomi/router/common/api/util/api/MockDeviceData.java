/*
 * Builds device, message, report and storage objects filled with fixed values, and delivers detail
 * and weekly report lists to callbacks one second later on the main handler. Three static fields
 * carry state across calls. lastTimestamp moves five hours back for each detail item, and
 * idCounter numbers those items. returnEmpty makes the message list alternate between empty and
 * eight devices. The ClientDevice builders feed createMockMessageList, while the detail and weekly
 * paths use their own element builders, which format timestamps with formatTime.
 */
package com.xiaomi.router.common.api.util.api;

import com.xiaomi.ecoCore.EcoLog;
import com.xiaomi.router.common.api.model.device.ClientDetails;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientEvent;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.DeviceWeeklyReports;
import com.xiaomi.router.common.api.model.device.RiskDevice;
import com.xiaomi.router.common.api.model.device.StorageDevice;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.util.StringCodec;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class MockDeviceData {
    /**
     * Set once at class load and only ever decreased, through nextTimestamp. It is never reset, so
     * detail timestamps keep running further into the past across every list built in the process.
     */
    static long lastTimestamp = System.currentTimeMillis();
    /**
     * Shared by all detail items and never reset, so ids keep counting across lists: a first list
     * of 3 gives No1 to No3, and a second list starts at No4.
     */
    static int idCounter = 1;

    private static ClientDetails.ClientDetailItems createDetailItem() {
        ClientDetails.ClientDetailItems item = new ClientDetails.ClientDetailItems();
        // Each call moves the shared clock back five hours, so items built in a row come out in
        // descending time order.
        item.ts = nextTimestamp();
        // Built from idCounter, which then moves on, e.g. "No1" while it is 1.
        item.id = "No" + idCounter++;
        item.p = null;
        // The text shows the item's own time in MM/dd HH:mm form, through formatTime.
        item.text = "Daily " + formatTime(item.ts);
        return item;
    }

    private static DeviceWeeklyReports.WeeklyReportElement createWeeklyElement(long ts) {
        DeviceWeeklyReports.WeeklyReportElement element = new DeviceWeeklyReports.WeeklyReportElement();
        element.ts = ts;
        element.text = "Weekly " + formatTime(ts);
        return element;
    }

    /**
     * Sets connectionType 1 and online 1. It is the only builder that fills totalRX, which it
     * gives the same 5000 as dSpeed.
     */
    static ClientDevice createSmartCameraDevice() {
        ClientDevice smartCamera = new ClientDevice();

        smartCamera.connectionType = 1;

        smartCamera.ip = "1.2.3.4";
        smartCamera.mac = "12:34:56:78:90:AB";
        smartCamera.name = "Little Ant Smart Camera";
        smartCamera.originName = "adsdf-bc88";
        smartCamera.product = "1010";

        smartCamera.online = 1;
        smartCamera.iconUrl = "samsung";
        smartCamera.totalRX = 5000;
        smartCamera.dSpeed = 5000;

        // originatedTime is in epoch seconds, not milliseconds: now in seconds minus
        // TimeUnit.SECONDS.toSeconds(1), which is 1. The event computes the same value separately,
        // so the two can differ by a second if the clock ticks between them.
        smartCamera.originatedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.SECONDS.toSeconds(1);

        ClientEvent event = new ClientEvent();
        event.eventID = "e1";
        event.originatedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.SECONDS.toSeconds(1);
        event.text = "Video screen changes";

        smartCamera.events = new ArrayList<>();
        smartCamera.events.add(event);

        return smartCamera;
    }

    static ClientDevice createTvDevice() {
        ClientDevice tv = new ClientDevice();

        tv.connectionType = 2;

        tv.ip = "1.2.3.5";
        tv.mac = "2F:34:56:78:90:AB";
        tv.name = "Xiaomi TV2";
        tv.originName = "adsdf-bc88";
        tv.product = "1010";
        tv.iconUrl = "xiaomi_icon.png";

        // 1024 * 826 is 845824.
        tv.dSpeed = 1024 * 826;

        // Zero for both the device and its event, unlike the other builders, which set times
        // relative to now.
        tv.originatedTime = 0;

        tv.online = 1;

        ClientEvent event = new ClientEvent();
        event.eventID = "e1";
        event.originatedTime = 0;
        event.text = "Watching Prison Break 2";

        tv.events = new ArrayList<>();
        tv.events.add(event);

        return tv;
    }

    static ClientDevice createPhoneDevice() {
        ClientDevice phone = new ClientDevice();

        phone.connectionType = 4;

        phone.ip = "1.2.3.6";
        phone.mac = "FF:A4:56:78:90:AB";
        phone.name = "My Wife's Mi3";
        phone.originName = "adsdf-bc8sdf-888";
        phone.iconUrl = "xiaomi";

        phone.dSpeed = 3894450L;

        // 28 minutes is 1680 seconds before now, and the event below uses the same offset.
        phone.originatedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.MINUTES.toSeconds(28);

        phone.online = 1;

        ClientEvent event = new ClientEvent();
        event.eventID = "e1";
        event.originatedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.MINUTES.toSeconds(28);
        event.text = "is downloading a film";

        phone.events = new ArrayList<>();
        phone.events.add(event);

        return phone;
    }

    static ClientDevice createPlugDevice() {
        ClientDevice device = new ClientDevice();

        device.connectionType = 2;

        device.ip = "1.2.3.8";
        // The MAC comes from decoding MockConstants.PLUG_MAC with StringCodec rather than from a
        // literal.
        device.mac = StringCodec.decode(MockConstants.PLUG_MAC);
        device.name = "Xiaomi Plug";
        device.originName = "fake-switch-bc8sdf-888";
        device.iconUrl = "xiaomi";

        device.dSpeed = 1024 * 10;

        // 3 * 60 + 1 is 181 minutes, so this is 10860 seconds before now.
        device.originatedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.MINUTES.toSeconds(3 * 60 + 1);

        device.online = 1;

        ClientEvent event = new ClientEvent();
        event.eventID = "e1";
        event.originatedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.MINUTES.toSeconds(3 * 60 + 1);
        event.text = "Connected to network";

        device.events = new ArrayList<>();
        device.events.add(event);

        return device;
    }

    static ClientDevice createFakeCameraDevice() {
        ClientDevice device = new ClientDevice();

        device.connectionType = 4;

        // Same ip as createPlugDevice, so a list holding both has two devices sharing an ip but
        // with different MACs.
        device.ip = "1.2.3.8";
        device.mac = "FF:BA:50:78:90:AB";
        device.name = "Xiaomi Camera";
        device.originName = "fake-camera-bc8sdf-888";
        device.iconUrl = "xiaomi";

        device.dSpeed = 0;

        // 8 * 60 + 5 is 485 minutes, so this is 29100 seconds before now.
        device.originatedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.MINUTES.toSeconds(8 * 60 + 5);

        device.online = 1;

        ClientEvent event = new ClientEvent();
        event.eventID = "e1";
        event.originatedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.MINUTES.toSeconds(8 * 60 + 5);
        event.text = "Was turned on";

        device.events = new ArrayList<>();
        device.events.add(event);

        return device;
    }

    /**
     * Shared by every formatTime call. The pattern gives month, day and 24-hour time without a
     * year, in the default time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:mm");

    /**
     * Takes epoch milliseconds, which matches the detail and weekly timestamps but not the
     * second-based originatedTime values.
     */
    static String formatTime(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Starts true, so the first createMockMessageList call returns no devices.
     */
    static boolean returnEmpty = true;

    static ClientMessageList createMockMessageList() {
        ClientMessageList mockList = new ClientMessageList();
        mockList.code = 0;
        mockList.devices = new ArrayList<>();

        // When returnEmpty is false the list gets eight devices: four separately built smart
        // cameras, then the results of the TV, phone, plug and camera builders.
        if (!returnEmpty) {
            mockList.devices.add(createSmartCameraDevice());
            mockList.devices.add(createSmartCameraDevice());
            mockList.devices.add(createSmartCameraDevice());
            mockList.devices.add(createSmartCameraDevice());

            mockList.devices.add(createTvDevice());

            mockList.devices.add(createPhoneDevice());

            mockList.devices.add(createPlugDevice());
            mockList.devices.add(createFakeCameraDevice());
        }

        // Logs, for example, size 0 and empty true on the first call, then size 8 and empty false
        // on the second.
        EcoLog.log("mock list size {} , empty ? {}", ContainerUtil.size(mockList.devices), ContainerUtil.isEmpty(mockList.devices));

        // Toggling after each build makes the results alternate across calls: empty, eight, empty,
        // eight.
        returnEmpty = !returnEmpty;

        return mockList;
    }

    static long nextTimestamp() {
        // Moves back 5 hours, which is 18,000,000 ms, on each call: if lastTimestamp is T,
        // successive calls return T minus 5h, T minus 10h, and so on.
        lastTimestamp -= TimeUnit.HOURS.toMillis(5);
        return lastTimestamp;
    }

    public static RiskDevice createRiskDevice(String eventID) {
        RiskDevice riskDevice = new RiskDevice();
        // 800 seconds is 800,000 ms before now.
        riskDevice.timeMillis = System.currentTimeMillis()
                - TimeUnit.SECONDS.toMillis(800);
        riskDevice.mac = "123";
        riskDevice.company = "Xiaomi";
        riskDevice.count = 100;
        // Only eventID comes from the caller, and every other field is fixed.
        riskDevice.eventID = eventID;
        riskDevice.riskLevel = "medium";
        return riskDevice;
    }

    public static StorageDevice createStorageDevice() {
        StorageDevice storageDevice = new StorageDevice();
        storageDevice.id = "CamId_Generic_USB2_0-CRW_20090815198100000";
        storageDevice.manufacture = "Generic";
        storageDevice.product = "USB2.0-CRW";
        storageDevice.path = "/extdisk/sdb1";
        storageDevice.status = 2;
        storageDevice.photoNum = 0;
        storageDevice.videoNum = 0;
        // A fixed epoch-millisecond value, not read from the clock.
        storageDevice.timestamp = 1430737276122L;

        return storageDevice;
    }

    /**
     * Differs from createStorageDevice in its id, its path and status 0, and leaves photoNum and
     * videoNum at their defaults.
     */
    public static StorageDevice createDisconnectedStorageDevice() {
        StorageDevice storageDevice = new StorageDevice();
        storageDevice.id = "CamId_Generic_USB2_0-CRW_20090815198100001";
        storageDevice.manufacture = "Generic";
        storageDevice.product = "USB2.0-CRW";
        storageDevice.path = "/extdisk/sdc1";
        storageDevice.status = 0;
        storageDevice.timestamp = 1430737276122L;

        return storageDevice;
    }

    static void mockDetailList(final int size, final ApiRequest.Callback2<ClientDetails> callback) {
        final ClientDetails result = new ClientDetails();
        result.code = 0;
        // Gives next a non-null value, whereas mockWeeklyReports sets next to null.
        result.setNext("next");

        result.data = new ClientDetails.ClientDetailData();
        // The anonymous ArrayList subclass fills itself in its instance initializer, calling
        // createDetailItem size times. A size of zero or less leaves items empty.
        result.data.items.addAll(new ArrayList<ClientDetails.ClientDetailItems>() {
            private static final long serialVersionUID = 3468748377117136531L;

            {
                // add mock data
                for (int i = 0; i < size; i++) {
                    add(MockDeviceData.createDetailItem());
                }
            }
        });
        // The callback runs on the main handler 1000 ms later rather than during this call, so the
        // result is not available when the method returns, and onSuccess is the only callback
        // method invoked.
        HandlerManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        }, TimeUnit.SECONDS.toMillis(1));
    }

    static void mockWeeklyReports(final long startTs, final long lastTs, final ApiRequest.Callback2<DeviceWeeklyReports> callback) {
        final DeviceWeeklyReports result = new DeviceWeeklyReports();
        result.code = 0;
        result.next = null;

        // Uses the same instance-initializer pattern, walking backward from startTs one week at a
        // time while ts stays above lastTs.
        result.setItems(new ArrayList<DeviceWeeklyReports.WeeklyReportElement>() {
            private static final long serialVersionUID = 3468748377117136531L;

            {
                long ts = startTs;
                while (ts > lastTs) {
                    // Each element is dated two days before its week mark. With startTs 15 days
                    // after lastTs, ts takes start, start minus 7d and start minus 14d (still 1
                    // day above lastTs), giving elements at start minus 2, 9 and 16 days. The last
                    // of these lies before lastTs. If startTs is not above lastTs, the list is
                    // empty.
                    add(MockDeviceData.createWeeklyElement(ts - TimeUnit.DAYS.toMillis(2)));
                    ts -= TimeUnit.DAYS.toMillis(7);
                }
            }
        });

        // Delivers the result the same way, one second later on the main handler.
        HandlerManager.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        }, TimeUnit.SECONDS.toMillis(1));
    }
}
