/*
 * Serves the backup binder calls and the service events for one KscService. onCreate must run
 * before any call or event, because it builds the settings store and the EventDispatcher that
 * every other method uses. The dispatcher gets its BakHandler and FileScanner before the four
 * event registrations, so each event that reaches onReceiveEvent finds both listeners in place.
 * Each setting change follows one order: read the account's UserBakConfig, change it, save it,
 * then tell the dispatcher.
 */
package cn.sybedor.android.service.impl.backup;

import android.content.Intent;
import android.text.TextUtils;

import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;
import cn.sybedor.android.service.aidl.BakInfo;
import cn.sybedor.android.service.aidl.IBackupService$Stub;
import cn.sybedor.android.service.aidl.UserBakConfig;

import java.util.ArrayList;

/**
 * The "backup" sub service: keeps each account's folder backup settings (Configurations) and
 * passes every change, sign-in/out, network and storage event to the backup handler and the
 * file scanner through one EventDispatcher.
 */
public class KscBakService extends IBackupService$Stub implements IKscService {

    private final KscService mService;
    private Configurations mConfig;
    private EventDispatcher mDispatcher;

    public KscBakService(KscService service) {
        mService = service;
    }

    public static String[] getDepends() {
        return new String[] { "account", "transport" };
    }

    @Override
    public void onCreate() {
        mConfig = Configurations.getInstance(mService);
        mDispatcher = new EventDispatcher();
        mDispatcher.addListener(new BakHandler(mService, mDispatcher));
        mDispatcher.addListener(new FileScanner(mService, mDispatcher));
        // These four names are registered here and unregistered in onDestroy. A name added here
        // also needs its unregister call and a branch in onReceiveEvent.
        mService.registerEventListener("IAccountService.LOGINED", this);
        mService.registerEventListener("IAccountService.LOGOUT", this);
        mService.registerEventListener(KscService.EVENT_NET_CHANGED, this);
        mService.registerEventListener(KscService.EVENT_MOUNTED_STATE_CHANGED, this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        mService.unregisterEventListener("IAccountService.LOGINED", this);
        mService.unregisterEventListener("IAccountService.LOGOUT", this);
        mService.unregisterEventListener(KscService.EVENT_NET_CHANGED, this);
        mService.unregisterEventListener(KscService.EVENT_MOUNTED_STATE_CHANGED, this);
    }

    @Override
    public void onReceiveEvent(IKscService sender, Intent event) {
        // The account extra is read for every event, but only login and logout pass it on. An
        // action that matches no branch is dropped.
        String action = event.getAction();
        String account = event.getStringExtra(IKscService.ACCOUNT);
        if (TextUtils.equals(action, "IAccountService.LOGINED")) {
            mDispatcher.onLogined(account);
        } else if (TextUtils.equals(action, "IAccountService.LOGOUT")) {
            mDispatcher.onLogout(account);
        } else if (TextUtils.equals(action, KscService.EVENT_NET_CHANGED)) {
            mDispatcher.onNetChanged();
        } else if (TextUtils.equals(action, KscService.EVENT_MOUNTED_STATE_CHANGED)) {
            mDispatcher.onMountStateChanged();
        }
    }

    @Override
    public void onEventSent(Intent event) {
    }

    @Override
    public void onReceiveAction(Intent action) {
    }

    @Override
    public long needKeepService() {
        return 0;
    }

    @Override
    public void setEnabled(String account, boolean val) {
        // The setting is saved before the dispatcher is told, so the stored change stands even if
        // a listener throws.
        UserBakConfig config = mConfig.getUserBakConfig(account);
        config.setEnabled(val);
        mConfig.saveUserBakConfig(account, config);
        mDispatcher.onSetEnabled(account, val);
    }

    @Override
    public void setOnlyWifi(String account, boolean val) {
        UserBakConfig config = mConfig.getUserBakConfig(account);
        config.setOnlyWifi(val);
        mConfig.saveUserBakConfig(account, config);
        mDispatcher.onSetOnlyWifi(account, val);
    }

    @Override
    public void insert(String account, BakInfo info) {
        UserBakConfig config = mConfig.getUserBakConfig(account);
        // The entry is appended with no check for its local path, so inserting the same path twice
        // leaves two entries, and update and remove then match both.
        config.getBaks().add(info);
        mConfig.saveUserBakConfig(account, config);
        mDispatcher.onInsert(account, info);
    }

    @Override
    public void update(String account, BakInfo info) {
        UserBakConfig config = mConfig.getUserBakConfig(account);
        ArrayList<BakInfo> baks = config.getBaks();
        // Every entry with the same local path is replaced, not just the first. When none matches,
        // the list is unchanged, but it is still saved and onUpdate is still sent.
        for (int i = 0; i < baks.size(); i++) {
            if (TextUtils.equals(baks.get(i).getLocalPath(), info.getLocalPath())) {
                baks.set(i, info);
            }
        }
        mConfig.saveUserBakConfig(account, config);
        mDispatcher.onUpdate(account, info);
    }

    @Override
    public void remove(String account, BakInfo info) {
        UserBakConfig config = mConfig.getUserBakConfig(account);
        ArrayList<BakInfo> baks = config.getBaks();
        // The list is walked from the end so that a removal does not shift the next entry into the
        // index just checked. Every entry with the same local path is removed.
        for (int i = baks.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(baks.get(i).getLocalPath(), info.getLocalPath())) {
                baks.remove(i);
            }
        }
        mConfig.saveUserBakConfig(account, config);
        mDispatcher.onRemove(account, info);
    }

    @Override
    public UserBakConfig getUserConfig(String account) {
        // The setters above use the returned config without a null check, so they rely on it never
        // being null, even for a new account.
        return mConfig.getUserBakConfig(account);
    }
}
