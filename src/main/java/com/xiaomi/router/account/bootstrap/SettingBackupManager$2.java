/*
 * Listener for a request that switches setting backup on or off. Success persists the manager's
 * current state unchanged; failure sets backupData.enable to the opposite of the requested value
 * (requested true gives 0) and does not save.
 */
package com.xiaomi.router.account.bootstrap;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.log.MyLog;

class SettingBackupManager$2 implements ApiRequest.Listener<BaseResponse> {
		final  SettingBackupManager manager;
		final boolean enable;

		SettingBackupManager$2(SettingBackupManager manager,boolean enable){
			this.manager = manager;
			this.enable = enable;
		}

		@Override
		public void onSuccess(BaseResponse result) {
                // save() writes whatever backupData holds; this listener does not change it on
                // success.
                this.manager.save();
            }

            @Override
            public void onFailure(RouterError error) {
                MyLog.d("enable setting backup failed!");
                if (this.manager.backupData != null) {
                    this.manager.backupData.enable = enable ? 0 : 1;
                }
            }
		}
