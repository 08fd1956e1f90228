package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.os.Message;

/**
 * Told of the clicks in the trash list: what 3 group click, 4 check, 5 ignore, 6 cancel,
 * 7 ignore confirmed, 8 uninstall.
 */
public interface GarbageActionListener {
    void onClick(Message msg);
}
