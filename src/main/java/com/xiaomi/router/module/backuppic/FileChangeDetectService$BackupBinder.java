/*
 * Binder returned to clients that bind to FileChangeDetectService; it keeps a reference to the
 * service instance that created it.
 */
package com.xiaomi.router.module.backuppic;

import android.os.Binder;

public class FileChangeDetectService$BackupBinder extends Binder {
    final FileChangeDetectService service;

    public FileChangeDetectService$BackupBinder(FileChangeDetectService fileChangeDetectService) {
        super();
        this.service = fileChangeDetectService;
    }
}
