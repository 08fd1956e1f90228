package com.baidu.mobileguardian.engine.antivirus;

import android.os.IInterface;

import com.baidu.mobileguardian.engine.antivirus.scan.Risk;

/**
 * Told of each risk the ScanManager adds, changes or removes.
 */
public interface RiskCallback extends IInterface {
    void onRisk(Risk risk);
}
