package com.xiaomi.router.module.backuppic;

/**
 * Yes or no reply to a question.
 */
interface BackupFacade$OnAnswer {
    void onYes();
    void onNo();
}
