/*
 * Callbacks a scan screen implements so scan code can update its result text, progress,
 * animations, result list and shown page.
 */
package com.baidu.mobileguardian.modules.antivirus.view;

public interface AVScanView {

    void setScanRet(String ret);
    void setScanProcess(String text, int process);
    void endAVScanningAnim();
    void startAVScanningAnim();
    void startAVSafeAnim();
    void startAVRetAnim();
    void setSafeViceWording(int okID);
    void refreshRetList();
    void setShowPage(int state);
}
