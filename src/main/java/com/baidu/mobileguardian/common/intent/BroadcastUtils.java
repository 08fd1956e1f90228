package com.baidu.mobileguardian.common.intent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.annotation.NonNull;

/**
 * Broadcast 相关辅助API，封装一些自动化操作，均为静态方法。
 */
public class BroadcastUtils {

    /**
     * 主要用于注册内部广播(需要本应用内部权限的广播)
     *
     * @param ctx      上下文
     * @param receiver 广播
     * @param filter   广播Intent
     * @return registerReceiver 返回的Intent
     */
    public static Intent registerInternalReceiver(@NonNull Context ctx, @NonNull BroadcastReceiver receiver, @NonNull IntentFilter filter) {
        // The permission name is the package name plus ".permission.INTERNAL_COMMON"; only senders
        // holding it reach the receiver. A null handler makes onReceive run on the main thread.
        String perm = ctx.getPackageName() + ".permission.INTERNAL_COMMON";
        return ctx.registerReceiver(receiver, filter, perm, null);
    }

    /**
     * 注册广播
     *
     * @param ctx      上下文
     * @param receiver 广播
     * @param filter   广播Intent
     * @return registerReceiver 返回的Intent
     */
    public static Intent registerReceiver(@NonNull Context ctx, @NonNull BroadcastReceiver receiver, @NonNull IntentFilter filter) {
        return ctx.registerReceiver(receiver, filter);
    }

    /**
     * 主要用于发内部广播
     *
     * @param ctx    上下文
     * @param intent 广播Intent
     */
    public static void sendInternalBroadcast(@NonNull Context ctx, @NonNull Intent intent) {
        String pkg = ctx.getPackageName();
        String perm = pkg + ".permission.INTERNAL_COMMON";
        // Restricts delivery to this app's receivers, which must also hold the permission. The
        // caller's intent is modified.
        intent.setPackage(pkg);
        ctx.sendBroadcast(intent, perm);
    }

}
