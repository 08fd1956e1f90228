package com.xiaomi.smarthome.miio.camera.match;

import com.tutk.IOTC.AVIOCTRLDEFs$STimeDay;

import java.util.ArrayList;

/**
 * One hour folder. minItems may be empty.
 */
public class CameraRecord$RecordHour {
    public AVIOCTRLDEFs$STimeDay hourTime;
    public ArrayList<CameraRecord$RecordItem> minItems;
}
