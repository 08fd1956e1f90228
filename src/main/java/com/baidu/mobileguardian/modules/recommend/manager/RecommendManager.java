// Stand-in (kept in src/main: the guardian module's own class) for the guardian's recommendation
// (ad card) module, whose cards come from the vendor's ad server. Ads are not rebuilt: this plain
// stand-in keeps the supply id it is started with ("ckcard_config" preferences) and its state, and
// fetches no cards.
package com.baidu.mobileguardian.modules.recommend.manager;

import android.content.Context;

import com.baidu.mobileguardian.common.sharedprefs.SharedPrefsManager;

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
