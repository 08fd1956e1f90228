// Part of the stand-in for the bair SDK's task service (see TaskService): how a task is to run.
package com.baidu.bair.ext.svc.task;

/**
 * How a bair task is to run: its mode, data type, repeat period, and whether it needs wifi or
 * charging; clientClassName names the class that takes its result.
 */
public class TaskParams {
    int mode;
    int dataType;
    int period;
    boolean needWifi;
    boolean needCharging;
    String clientClassName;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setNeedWifi(boolean needWifi) {
        this.needWifi = needWifi;
    }

    public void setNeedCharging(boolean needCharging) {
        this.needCharging = needCharging;
    }

    public void setClientClassName(String clientClassName) {
        this.clientClassName = clientClassName;
    }
}
