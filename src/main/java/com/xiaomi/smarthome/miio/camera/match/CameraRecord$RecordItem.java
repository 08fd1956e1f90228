package com.xiaomi.smarthome.miio.camera.match;

import com.tutk.IOTC.AVIOCTRLDEFs$STimeDay;

/**
 * One .mp4 clip with its start minute.
 */
public class CameraRecord$RecordItem {
    public AVIOCTRLDEFs$STimeDay minTime;
    public String recordFilePath;
}
