package com.baidu.mobileguardian.modules.antivirus.presenter;

import android.os.IInterface;
import android.os.RemoteException;

import com.baidu.mobileguardian.engine.antivirus.scan.Risk;

/**
 * Told when a risk is found or changes; null means "reload all".
 */
public interface IRiskListener extends IInterface {
    void onRiskFound(Risk risk) throws RemoteException;
}
