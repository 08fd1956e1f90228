/*
 * Base for sub-services hosted by a KscService: it takes the host's content resolver, opens an
 * optional private SharedPreferences file, can start a background HandlerThread, and gives empty
 * defaults for every IKscService callback. The thread starts in the constructor and stops only in
 * onDestroy, so a subclass that overrides onDestroy has to call through to end it.
 */
package cn.sybedor.android.service.impl.fileinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import cn.sybedor.android.service.IKscService;
import cn.sybedor.android.service.KscService;

public abstract class AbsKscSubService implements IKscService {
    
    protected final KscService mService;
    protected final ContentResolver mResolver;
    protected final SharedPreferences mPreferences;
    protected HandlerThread mHandlerThread;
    protected Handler mHandler;
    
    /**
     * A null or empty prefName leaves mPreferences null. With genHandler true, generateHandler
     * runs inside this constructor, before any subclass constructor body, so subclass fields are
     * still unset when it runs.
     */
    protected AbsKscSubService(KscService service, String prefName, boolean genHandler) {
        mService = service;
        mResolver = mService.getContentResolver();
        if (!TextUtils.isEmpty(prefName))
            mPreferences = mService.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        else
            mPreferences = null;
        
        if (genHandler) {
            mHandlerThread = new HandlerThread("Service-" + this.getClass().getSimpleName());
            mHandlerThread.start();
            mHandler = generateHandler(mHandlerThread.getLooper());
        }
    }
    
    /**
     * Subclasses that pass genHandler true must override this, or construction fails here.
     */
    protected Handler generateHandler(Looper looper) {
        throw new UnsupportedOperationException(
                "Not support generate main handle in this sub service");
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        if (mHandlerThread != null) {
            mHandler = null;
            mHandlerThread.getLooper().quit();
            mHandlerThread = null;
        }
    }

    @Override
    public long needKeepService() {
        return 0;
    }

    @Override
    public void onReceiveAction(Intent intent) {
    }

    @Override
    public void onReceiveEvent(IKscService service, Intent event) {
    }

    @Override
    public void onEventSent(Intent event) {
    }

}
