/*
 * Builds ready-made model objects for the device list, weekly reports, paged detail items, risk
 * devices and storage devices, filling their fields with fixed values and times measured back from
 * now. The two fetch methods build a response, then hand it to the caller's callback through a
 * handler one second later. Static state carries over between calls: toggleFlag makes the device
 * list alternate between empty and full, and itemCounter with fakeClockMillis keep advancing so
 * that later detail pages continue the numbering and step further back in time.
 */
package com.xiaomi.router.common.api.util.api;

import com.xiaomi.router.common.api.model.device.ClientDetails;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientEvent;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.DeviceWeeklyReports;
import com.xiaomi.router.common.api.model.device.RiskDevice;
import com.xiaomi.router.common.api.model.device.StorageDevice;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.common.util.WifiUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class MockDataProvider {

    /**
     * Shared by formatTime for every label; the pattern gives month/day hour:minute, such as
     * "05/04 14:30".
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM/dd HH:mm");
    /**
     * Next number for detail item ids ("No1", "No2", ...); only createDailyItem increments it and
     * nothing resets it.
     */
    static int itemCounter = 1;
    /**
     * Starts at class-load time; each rewindClock call moves it back five hours, so detail
     * timestamps only ever decrease.
     */
    static long fakeClockMillis = System.currentTimeMillis();
    /**
     * Read and then flipped on every createMockMessageList call, so the first list is empty, the
     * second holds eight devices, and so on.
     */
    static boolean toggleFlag = true; // true for empty

    static ClientDevice createSmartCamera() {
        ClientDevice device = new ClientDevice();
        device.connectionType = 1;
        device.dSpeed = 1330176;
        device.ip = "1.2.3.4";
        device.mac = "12:34:56:78:90:AB";
        device.name = "Little Ant Smart Camera";
        device.originName = "adsdf-bc88";
        device.product = "1010";
        device.online = 1;
        device.iconUrl = "samsung";
        device.totalRX = 5000L;
        device.dSpeed = 5000L;
        // The result is in seconds, not milliseconds: now minus one second.
        device.originatedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.SECONDS.toSeconds(1);

        ClientEvent clientEvent = new ClientEvent();
        clientEvent.eventID = "e1";
        clientEvent.originatedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.SECONDS.toSeconds(1);
        clientEvent.text = "Video screen changes";

        device.events = new ArrayList<ClientEvent>();
        device.events.add(clientEvent);

        return device;
    }

    static ClientDevice createTvDevice() {
        ClientDevice device = new ClientDevice();
        device.connectionType = 2;
        device.dSpeed = 845824;
        device.ip = "1.2.3.5";
        device.mac = "2F:34:56:78:90:AB";
        device.name = "Acme TV2";
        device.originName = "adsdf-bc88";
        device.iconUrl = "xiaomi_icon.png";
        device.product = "1010";
        // Zero puts both the device and its event at the epoch, not at a recent time.
        device.originatedTime = 0;
        device.online = 1;

        ClientEvent clientEvent = new ClientEvent();
        clientEvent.eventID = "e1";
        clientEvent.originatedTime = 0;
        clientEvent.text = "Watching Prison Break 2";

        device.events = new ArrayList<ClientEvent>();
        device.events.add(clientEvent);

        return device;
    }

    static ClientDevice createDownloadingDevice() {
        ClientDevice device = new ClientDevice();
        device.connectionType = 4;
        device.dSpeed = 3894450;
        device.ip = "1.2.3.6";
        device.mac = "FF:A4:56:78:90:AB";
        device.name = "My Wife's Mi3";
        device.originName = "adsdf-bc8sdf-888";
        device.iconUrl = "xiaomi";
        // 28 minutes is 1680 seconds before now; the event below uses the same offset.
        device.originatedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.MINUTES.toSeconds(28);
        device.online = 1;

        ClientEvent clientEvent = new ClientEvent();
        clientEvent.eventID = "e1";
        clientEvent.originatedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.MINUTES.toSeconds(28);
        clientEvent.text = "is downloading a film";

        device.events = new ArrayList<ClientEvent>();
        device.events.add(clientEvent);

        return device;
    }

    static ClientDevice createPlugDevice() {
        ClientDevice device = new ClientDevice();
        device.connectionType = 2;
        device.dSpeed = 10240;
        device.ip = "1.2.3.8";
        // Taken from BlockedRecordManager.deviceMac and passed through WifiUtil.formatMac, so this
        // entry carries the MAC held there instead of a literal.
        device.mac = WifiUtil.formatMac(BlockedRecordManager.deviceMac);
        device.name = "Acme Plug";
        device.originName = "fake-switch-bc8sdf-888";
        device.iconUrl = "xiaomi";
        // 181 minutes, which is 10860 seconds, before now.
        device.originatedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.MINUTES.toSeconds(181);
        device.online = 1;

        ClientEvent clientEvent = new ClientEvent();
        clientEvent.eventID = "e1";
        clientEvent.originatedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.MINUTES.toSeconds(181);
        clientEvent.text = "Connected to network";

        device.events = new ArrayList<ClientEvent>();
        device.events.add(clientEvent);

        return device;
    }

    static ClientDevice createOffCameraDevice() {
        ClientDevice device = new ClientDevice();
        device.connectionType = 4;
        device.dSpeed = 0;
        device.ip = "1.2.3.8";
        device.mac = "FF:BA:50:78:90:AB";
        device.name = "Acme Camera";
        device.originName = "fake-camera-bc8sdf-888";
        device.iconUrl = "xiaomi";
        // 485 minutes, which is 29100 seconds, before now.
        device.originatedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.MINUTES.toSeconds(485);
        device.online = 1;

        ClientEvent clientEvent = new ClientEvent();
        clientEvent.eventID = "e1";
        clientEvent.originatedTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.MINUTES.toSeconds(485);
        clientEvent.text = "Was turned on";

        device.events = new ArrayList<ClientEvent>();
        device.events.add(clientEvent);

        return device;
    }

    static ClientMessageList createMockMessageList() {
        ClientMessageList list = new ClientMessageList();
        list.code = 0;

        list.devices = new ArrayList<ClientDevice>();

        // Four identical camera entries come first, then the other four builders, for eight
        // devices in all.
        if (!toggleFlag) {
            list.devices.add(createSmartCamera());
            list.devices.add(createSmartCamera());
            list.devices.add(createSmartCamera());
            list.devices.add(createSmartCamera());
            list.devices.add(createTvDevice());
            list.devices.add(createDownloadingDevice());
            list.devices.add(createPlugDevice());
            list.devices.add(createOffCameraDevice());
        }

        // Logged before the flip, so the values describe the list being returned.
        RouterLog.info7("mock list size {} , empty ? {}", CollectionUtils.size(list.devices), CollectionUtils.isEmpty(list.devices));
        toggleFlag = !toggleFlag;
        return list;
    }

    /**
     * Times are in milliseconds. Items walk down from startTs in 7-day steps while ts stays above
     * endTs. For example, startTs = endTs + 15 days gives ts at +15, +8 and +1 days, so three
     * items. If startTs <= endTs the list is empty. A null next means there is no further page.
     */
    static void fetchWeeklyReports(final long startTs, final long endTs, final ApiRequest.Callback2<DeviceWeeklyReports> callback2) {
        final DeviceWeeklyReports weeklyReports = new DeviceWeeklyReports();
        weeklyReports.code = 0;
        weeklyReports.next = null;
        weeklyReports.setItems(new ArrayList<DeviceWeeklyReports.WeeklyReportElement>(){

            // ArrayList is Serializable, so this anonymous subclass declares its own id; its
            // initializer block fills the list from the captured final bounds.
            private static final long serialVersionUID = 3468748377117136531L;

            {
                for (long ts = startTs; ts > endTs ;ts -= TimeUnit.DAYS.toMillis(7)) {
                    // Each item is dated two days before its step value.
                    add(createWeeklyElement(ts - TimeUnit.DAYS.toMillis(2)));
                }
            }
        });

        // Delivery is deferred by 1000 ms onto HandlerManager's handler, so the callback never
        // runs inside this call.
        HandlerManager.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callback2.deliverResponse(weeklyReports);
            }
        }, TimeUnit.SECONDS.toMillis(1));
    }

    private static DeviceWeeklyReports.WeeklyReportElement createWeeklyElement(long ts) {
        DeviceWeeklyReports.WeeklyReportElement element = new DeviceWeeklyReports.WeeklyReportElement();
        // The label and ts come from the same value, so the text always matches the timestamp.
        element.text = "Weekly " + formatTime(ts);
        element.ts = ts;
        return element;
    }

    /**
     * Mutates shared state: if the clock was loaded at T, the first call returns T minus 5 h, the
     * second T minus 10 h.
     */
    static long rewindClock() {
        fakeClockMillis -= TimeUnit.HOURS.toMillis(5);
        return fakeClockMillis;
    }

    /**
     * Uses the default time zone through both Calendar and the shared formatter.
     */
    static String formatTime(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return timeFormat.format(c.getTime());
    }

    /**
     * Adds exactly limit items, none when limit is 0 or less. next is always "next", so a caller
     * that pages on a non-null next keeps getting more pages.
     */
    static void fetchClientDetails(final int limit, final ApiRequest.Callback2<ClientDetails> callback2) {
        final ClientDetails details = new ClientDetails();
        details.code = 0;
        details.setNext("next");
        details.data = new ClientDetails.ClientDetailData();
        details.data.items.addAll(new ArrayList<ClientDetails.ClientDetailItems>(){
            private static final long serialVersionUID = 3468748377117136531L;

            {
                for (int i = 0;i < limit; i++) {
                    add(createDailyItem());
                }
            }
        });

        HandlerManager.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callback2.deliverResponse(details);
            }
        }, TimeUnit.SECONDS.toMillis(1));
    }

    private static ClientDetails.ClientDetailItems createDailyItem() {
        ClientDetails.ClientDetailItems item = new ClientDetails.ClientDetailItems();
        // The post-increment uses the current number before advancing, so the first item ever is
        // "No1".
        item.id = "No"+itemCounter++;
        item.p = null;
        // Each item uses up one rewind, so a second page of three after a first page of three gets
        // No4 to No6 at 20, 25 and 30 hours before load.
        item.ts = rewindClock();
        item.text = "Daily " + formatTime(item.ts);
        return item;
    }

    public static RiskDevice createRiskDevice(String eventID) {
        RiskDevice riskDevice = new RiskDevice();
        riskDevice.mac = "123";
        riskDevice.eventID = eventID;
        riskDevice.company = "Acme";
        riskDevice.count = 100;
        riskDevice.riskLevel = "medium";
        // 800 seconds (13 min 20 s) before now, held in milliseconds, unlike
        // ClientDevice.originatedTime, which is in seconds.
        riskDevice.timeMillis = System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(800);

        return riskDevice;
    }

    public static StorageDevice createUsbStorageDevice() {
        StorageDevice storageDevice = new StorageDevice();
        storageDevice.id = "CamId_Generic_USB2_0-CRW_20090815198100000";
        storageDevice.manufacture = "Generic";
        storageDevice.product = "USB2.0-CRW";
        storageDevice.path = "/extdisk/sdb1";
        storageDevice.status = 2;
        storageDevice.photoNum = 0;
        storageDevice.videoNum = 0;
        // A fixed millisecond constant, not the current time, so this entry's age grows with the
        // real date.
        storageDevice.timestamp = 1430737276122L;

        return storageDevice;
    }

    /**
     * Matches the first storage device except for the last digit of the id, the sdc1 path and
     * status 0; photoNum and videoNum are not assigned here.
     */
    public static StorageDevice createSecondStorageDevice() {
        StorageDevice storageDevice = new StorageDevice();
        storageDevice.id = "CamId_Generic_USB2_0-CRW_20090815198100001";
        storageDevice.manufacture = "Generic";
        storageDevice.product = "USB2.0-CRW";
        storageDevice.path = "/extdisk/sdc1";
        storageDevice.status = 0;
        storageDevice.timestamp = 1430737276122L;

        return storageDevice;
    }
}
