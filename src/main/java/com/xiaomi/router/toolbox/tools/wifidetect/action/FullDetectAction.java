/*
 * Runs the WiFi checks in sequence from one doWork call: network state, DNS phishing, ARP and
 * security type, all sharing one detect manager and one 13.5-second budget. A start message goes
 * to the handler first. The manager is freed once the sequence ends, even after an interrupt, and
 * stop passes down to each child.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import tmsdk.bg.module.wifidetect.WifiDetectManager;
import tmsdk.common.utils.ScriptHelper;

/**
 * WiFi检测的集合action，依次运行各项检测
 */
public class FullDetectAction extends ManagedDetectAction {
    private List<ManagedDetectAction> actions = null;

    public FullDetectAction(Handler handler, WifiDetectManager manager) {
        super(handler, manager);
        actions = new ArrayList<ManagedDetectAction>();
        actions.add(new NetworkStateAction(handler, manager));
        actions.add(new DnsPhishingAction(handler, manager));
        // acquireRoot must return 0 for the ARP check to be included, so the list holds three or
        // four actions.
        if (ScriptHelper.acquireRoot() == 0) {
            actions.add(new ArpDetectAction(handler, manager));
        }
        actions.add(new SecurityTypeAction(handler, manager));
    }

    @Override
    @Deprecated
    public void startAction(boolean usingActionCallback) {
        if (usingActionCallback) {
            throw new RuntimeException("WiFi detecting action will spend much time");
        }
        super.startActionWithFlags(false, true);
    }

    @Override
    protected Object doWork() {
        Message message = Message.obtain();
        message.what = 1;
        handler.sendMessage(message);
        // With no manager nothing can run, so the action marks itself failed and returns -1.
        if (manager == null) {
            status = ActionStatus.FAIL;
            return -1;
        } else {
            try {
                long timeout = 13500;
                for (ManagedDetectAction mainAction : actions) {
                    long start = System.currentTimeMillis();
                    mainAction.startActionWithTimeout(true, false, timeout);
                    // Each child's elapsed time is taken off the shared budget; if the network
                    // state check takes 4000 ms, the DNS check starts with 9500.
                    timeout -= System.currentTimeMillis() - start;
                }
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // 检测结束后释放manager
                manager.free();
            }
        }
        return null;
    }

    @Override
    public void stop() {
        super.stop();
        for (ManagedDetectAction mainAction : actions) {
            mainAction.stop();
        }
    }

    @Override
    public int getMessageType() {
        return 2;
    }

    @Override
    protected boolean requiresRoot() {
        return true;
    }
}
