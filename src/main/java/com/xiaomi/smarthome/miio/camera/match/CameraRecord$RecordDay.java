package com.xiaomi.smarthome.miio.camera.match;

import com.tutk.IOTC.AVIOCTRLDEFs$STimeDay;

import java.util.ArrayList;

/**
 * recordCount equals the number of hourItems when built by processDayFile.
 */
public class CameraRecord$RecordDay {
    public AVIOCTRLDEFs$STimeDay dayTime;
    public int recordCount;
    public ArrayList<CameraRecord$RecordHour> hourItems;
}
