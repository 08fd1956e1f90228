package com.baidu.mobileguardian.modules.recommend.manager;

import android.content.Context;

import com.baidu.mobileguardian.common.sharedprefs.SharedPrefsManager;

/**
 * The recommendation (ad card) module. Its cards come from an outside ad server, so this plain
 * stand-in only keeps the supply id it was started with and its state; it fetches no cards.
 */
public class RecommendManager {
    static final String PREFS = "ckcard_config";
    private static volatile RecommendManager instance;
    private final Context appContext;
    private int supplyId = -1;
    private int state;

    private RecommendManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static RecommendManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RecommendManager.class) {
                if (instance == null) {
                    instance = new RecommendManager(context);
                }
            }
        }
        return instance;
    }

    public synchronized void start(int supplyId) {
        this.supplyId = supplyId;
        SharedPrefsManager.getInstance().putInt(appContext, PREFS, "supply_id", supplyId);
    }

    public synchronized void setState(int state) {
        this.state = state;
    }
}
