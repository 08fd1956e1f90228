package com.baidu.mobileguardian.modules.antivirus.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobileguardian.engine.antivirus.scan.Risk;
import com.baidu.mobileguardian.modules.antivirus.view.AVScanView;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the antivirus scan of a scan screen through the AntivirusClient and shows its course on the
 * screen (AVScanView pages: 1 scanning, 2 risks found (colour change), 3 safe, 5 safe after the
 * last risk was trusted).
 */
public class AVPresenter {
    /** Scan type of the screen's full scan: the installed apps. */
    static final int SCAN_TYPE_ALL = 0;

    private final Context context;
    private final AVScanView view;
    private final Handler ui = new Handler(Looper.getMainLooper());
    private final List<Risk> risks = new ArrayList<Risk>();
    private volatile boolean cancelled;
    private final RiskChangeListener riskListener;

    public AVPresenter(Context context, AVScanView view) {
        this.context = context.getApplicationContext();
        this.view = view;
        riskListener = new RiskChangeListener() {
            @Override
            public void onRiskFound(Risk risk) {
                ui.post(AVPresenter.this.view::refreshRetList);
            }
        };
        AntivirusClient.getInstance(this.context).addListener(riskListener);
    }

    /**
     * Starts the scan on a background thread; the screen is told on its main thread.
     */
    public void startScan() {
        cancelled = false;
        view.setShowPage(1);
        view.startAVScanningAnim();
        new Thread(() -> {
            int result = AntivirusClient.getInstance(context).scan(SCAN_TYPE_ALL, new Observer());
            if (result < 0 && !cancelled) {
                ui.post(() -> finish(new ArrayList<Risk>(), 0));
            }
        }, "AVPresenter").start();
    }

    /**
     * Stops the running scan (task id -1: whichever is running); the screen is told nothing more.
     */
    public void cancelScan() {
        cancelled = true;
        AntivirusClient.getInstance(context).cancelTask(-1);
    }

    public void removeRiskListener() {
        AntivirusClient.getInstance(context).removeListener(riskListener);
    }

    public synchronized List<Risk> getRisks() {
        return new ArrayList<Risk>(risks);
    }

    public synchronized int getRiskCount() {
        return risks.size();
    }

    /**
     * Trusts (or no longer trusts) the risk's app; a trusted risk leaves the list, and the safe
     * page shows once none is left.
     */
    public void trustRisk(Risk risk, boolean trusted) {
        RiskTrustHelper.postTrustChange(context, risk, trusted);
        int left;
        synchronized (this) {
            if (trusted) {
                risks.remove(risk);
            }
            left = risks.size();
        }
        if (left == 0) {
            view.setShowPage(5);
        } else {
            view.setScanRet(String.valueOf(left));
            view.refreshRetList();
        }
    }

    private void finish(List<Risk> found, int scanned) {
        view.endAVScanningAnim();
        List<Risk> shown = new ArrayList<Risk>();
        for (Risk risk : found) {
            if (!risk.isDismissed()) {
                shown.add(risk);
            }
        }
        synchronized (this) {
            risks.clear();
            risks.addAll(shown);
        }
        if (shown.isEmpty()) {
            view.setSafeViceWording(scanned);
            view.setShowPage(3);
            view.startAVSafeAnim();
        } else {
            view.setScanRet(String.valueOf(shown.size()));
            view.refreshRetList();
            view.setShowPage(2);
            view.startAVRetAnim();
        }
    }

    private class Observer extends ScanObserver.Stub {
        private int count;

        @Override
        public void onScanStarted() {
        }

        @Override
        public void onProgress(int count) {
            this.count = count;
        }

        @Override
        public void onFileScanned(final String name, final int progress) {
            ui.post(() -> view.setScanProcess(name, progress));
        }

        @Override
        public void onRiskCount(int progress) {
        }

        @Override
        public void onScanCancelled() {
        }

        @Override
        public void onScanFinished() {
        }

        @Override
        public void onRisksFound(final List<Risk> found) {
            final int scanned = count;
            if (!cancelled) {
                ui.post(() -> finish(found == null ? new ArrayList<Risk>() : found, scanned));
            }
        }
    }
}
