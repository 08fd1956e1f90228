/*
 * Turns the "com.xiaomi.router.launch" broadcast into an app launch. If the shared router manager
 * already holds an account, it opens the main activity; otherwise it opens the splash activity as
 * a launcher-style entry. Both paths copy the broadcast's extras and tag the launch source.
 */
package com.xiaomi.router;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.application.XMRouterApplication;

public class RouterLaunchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (!action.equals("com.xiaomi.router.launch")) {
            return;
        }
        // Go straight to the main screen when the app is ready, otherwise start from the splash screen
        if (XMRouterApplication.routerManager.getAccount() != null) {
            Intent newIntent = new Intent(context, com.xiaomi.router.main.MainActivity.class);
            // The broadcast's extras are copied first, so the "source" value put next overrides
            // any "source" the sender supplied.
            newIntent.putExtras(intent);
            newIntent.putExtra("source", "smarthome_launch");
            // NEW_TASK is required when starting an activity from a receiver's context.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newIntent);
        } else {
            Intent newIntent = new Intent(Intent.ACTION_MAIN);
            newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // MAIN with the LAUNCHER category plus RESET_TASK_IF_NEEDED makes this start the app
            // the way the home screen does.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            newIntent.setClass(context, SplashActivity.class);
            newIntent.putExtras(intent);
            newIntent.putExtra("source", "smarthome_launch");
            // Only the splash path adds this "action" extra; the main-screen path sets just
            // "source".
            newIntent.putExtra("action", "pn_rom_update");
            context.startActivity(newIntent);
        }
    }
}
