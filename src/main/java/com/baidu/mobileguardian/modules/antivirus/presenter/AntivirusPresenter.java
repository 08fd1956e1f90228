package com.baidu.mobileguardian.modules.antivirus.presenter;

import android.content.Context;

/**
 * Entry of the antivirus module in a process.
 */
public class AntivirusPresenter {

    /**
     * Sets up this process's AntivirusClient: its risk cache, package and cache listeners.
     */
    public static AntivirusClient init(Context context) {
        return AntivirusClient.getInstance(context);
    }
}
