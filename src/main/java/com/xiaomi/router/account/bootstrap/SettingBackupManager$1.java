/*
 * Handles the reply to a setting-backup query, merges it into the manager's backupData and
 * persists it with save(). An enabled reply replaces the stored data outright. A disabled reply
 * only clears the enable flag on data already held, keeping its other fields, and is stored whole
 * only when nothing was held yet.
 */
package com.xiaomi.router.account.bootstrap;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.log.MyLog;

class SettingBackupManager$1 implements ApiRequest.Listener<CoreResponseData.SettingBackupResult> {
		final SettingBackupManager manager;

		SettingBackupManager$1(SettingBackupManager manager){this.manager = manager;}

		@Override
		public void onSuccess(CoreResponseData.SettingBackupResult result) {
                    // A null reply or null data leaves state untouched and skips save().
                    if (result != null && result.data != null) {
                        if (result.data.enable == 1) {
                            this.manager.backupData = result.data;
                        } else {
                            // Example: stored data with enable 1 and a reply with enable 0 leaves
                            // the stored data in place with enable set to 0.
                            if (this.manager.backupData != null) {
                            	this.manager.backupData.enable = 0;
                            } else {
                            	this.manager.backupData = result.data;
                            }
                        }
                        this.manager.save();
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    MyLog.d("get setting backup result failed!");
                }
		}
