/*
 * Reads the package name from the message's data bundle and opens the system uninstall screen for
 * it through the activity.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

/**
 * Asks the system to uninstall the app of the row (data "pkgName").
 */
class UninstallTask implements Runnable {
    final GarbageMain main;
    final Message message;

    UninstallTask(GarbageMain main, Message message) {
        this.main = main;
        this.message = message;
    }

    @Override
    public void run() {
        String pkgName = message.getData().getString("pkgName");
        // ACTION_DELETE with a package: URI makes the system ask the user to uninstall that app.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkgName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        main.startActivity(intent);
    }
}
