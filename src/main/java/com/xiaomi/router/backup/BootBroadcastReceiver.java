/*
 * On a broadcast, starts FileChangeDetectService and reinitializes the shared BackupFacade; once
 * initialization succeeds, setupBackup applies the stored auto-backup flag and registers two
 * listeners. Both the settings-access listener and the prerequisites listener call
 * requestFileStatus. That method asks the facade for file status only while the facade is ready
 * and no result has yet arrived on this receiver. The result is reduced to photo and video counts
 * of files not yet uploaded, which are recorded as statistics, with the counting done on the
 * "Work" handler thread.
 */
package com.xiaomi.router.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.backup.filelister.BackupMediaTypeFilter;
import com.xiaomi.router.backup.helpers.BackupStatistics;
import com.xiaomi.router.backup.helpers.L;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.utils.HandlerManager;

import java.util.List;

public class BootBroadcastReceiver extends BroadcastReceiver {
    //备份总数只发送一次
    boolean receiver = false;
    @Override
    public void onReceive(Context context, Intent intent) {
		L.info("BootBroadcastReceiver : to start FileChangeDetectService.");
		
		FileChangeDetectService.startDetect(context, true);
		
		BackupFacade instance = BackupFacade.getInstance();
		instance.reinitialize(context, new BackupFacade$OnInitializedListener() {
		
			@Override
			public void onInitializeFailed(BackupPreparer preparer,
					BackupCommonSettings commonSettings, RouterError error) {
				L.info("Failed to create and prepare BackupPreparer");
			}
			@Override
			public boolean onInitialized(BackupPreparer preparer,
					BackupCommonSettings commonSettings) {
				L.info("on load backup settings %b",BackupFacade.getInstance().getSettingsStorage().isAutoBackup());
				 setupBackup();
				return false;
			}
		});
    }

    final void setupBackup() {

        BackupFacade instance = BackupFacade.getInstance();
        // Auto backup follows the stored setting logged just before.
        instance.setAutoBackupEnabled(instance.getSettingsStorage().isAutoBackup());
        BackupFacade.getInstance().setSettingsAccessedListener(new BackupSettingsRetriever.OnBackupSettingsAccessedListener() {
        	// Per listener instance, the auto flag and directory count are recorded only on the
        	// first access with a non-empty device id, while requestFileStatus runs on every such
        	// access.
        	private boolean notified = false;
        	@Override
        	public void onSettingsAccessed(String deviceId, BackupSettingsStorage settings) {
        		if (ContainerUtil.isEmpty(deviceId)) return;
        		if (!notified) {
        			notified = true;
        			BackupStatistics.recordEvent("mobilebackup_status_auto", settings.isAutoBackup());
                    BackupStatistics.recordEvent("mobilebackup_backup_dirnumber", ContainerUtil.size(settings.getDirectories()));
        		}
                requestFileStatus();
        	}
        });
        instance.setPrerequisitesListener(new BackupFacade$OnPrerequisitesLoadedListener() {
            @Override
            public void onPrerequisitesLoaded() {
                requestFileStatus();
            }
        });

    }

    final void requestFileStatus() {
        // When the facade is not ready nothing is sent; the prerequisites-loaded callback
        // registered in setupBackup calls this again later.
        if(!receiver && BackupFacade.getInstance().isReady()) {
            BackupFacade.getInstance().getFileStatus(new BackupManager.OnFileStatusListener() {
                @Override
                public void onFileStatusError(int errorCode) {

                }

                @Override
                public void onFileStatusResult(boolean isSuccessful, String nextMaxId, final List<String> files, List<String> uploadedfiles) {
                	receiver = true;
                    if (ContainerUtil.isEmpty(files)) {
                        BackupStatistics.recordEvent("mobilebackup_backup_photonum", 0);
                        BackupStatistics.recordEvent("mobilebackup_backup_videonum", 0);
                    } else {
                    	if(ContainerUtil.isNotEmpty(uploadedfiles)){
                    		// Removes uploaded entries from the callback's own list, so the counts
                    		// cover only pending files; for example, 10 files with 4 uploaded
                    		// leaves 6 to count.
                    		files.removeAll(uploadedfiles);
                    	}
                        // Counting runs on the Work thread and reads the list after the removeAll
                        // above has already changed it.
                        HandlerManager.getThreadHandler("Work").post(new Runnable() {
                            @Override
                            public void run() {
                                int photoCount = 0;
                                int videoCount = 0;
                                for (String file : files) {
                                    // Files for which isMediaFile returns true count as photos and
                                    // all others as videos, so the two numbers always add up to
                                    // the pending file count.
                                    if (BackupMediaTypeFilter.isMediaFile(file)) {
                                        photoCount++;
                                    } else {
                                        videoCount++;
                                    }
                                }

                                BackupStatistics.recordEvent("mobilebackup_backup_photonum", photoCount);
                                BackupStatistics.recordEvent("mobilebackup_backup_videonum", videoCount);
                            }
                        });
                    }
                }
            });
        }
       
    }

}
