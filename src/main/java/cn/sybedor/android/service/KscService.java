/*
 * Hosts a set of pluggable sub-services inside one Android Service. It builds them in dependency
 * order from a static name-to-class table plus the names the Config requires, then routes intents
 * to them. Start intents are queued to a shared event thread and go to the one listener registered
 * for their action, or to the service itself. Events go either to every listener registered for
 * their action string, or to the sub-service whose class name matches their component. A separate
 * monitor thread gets a delayed message for each monitored dispatch and logs it if the message is
 * not cancelled within five seconds. Stopping is cooperative: tryStop keeps rechecking the bind
 * count and each sub-service's needKeepService until nothing asks to keep the service.
 */
package cn.sybedor.android.service;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.app.Service;
import android.text.TextUtils;
import android.text.format.DateUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.provider.AbsSubProvider;
import cn.sybedor.android.provider.KssProvider;
import cn.sybedor.android.service.impl.KscAccountService;
import cn.sybedor.android.service.impl.KscFileOperService;
import cn.sybedor.android.service.impl.KscLocalFileService;
import cn.sybedor.android.service.impl.KscMicroShareService;
import cn.sybedor.android.service.impl.KscPushService;
import cn.sybedor.android.service.impl.KscScheduleService;
import cn.sybedor.android.service.impl.KscSyncCalllogService;
import cn.sybedor.android.service.impl.KscSyncImageService;
import cn.sybedor.android.service.impl.KscSyncSmsService;
import cn.sybedor.android.service.impl.KscSystemAccountManagerService;
import cn.sybedor.android.service.impl.KscThumbService;
import cn.sybedor.android.service.impl.KscTransportService;
import cn.sybedor.android.service.impl.ReportService;
import cn.sybedor.android.service.impl.StablePushService;
import cn.sybedor.android.service.impl.backup.KscBakService;
import cn.sybedor.android.service.impl.backup.file.DocBackupService;
import cn.sybedor.android.service.impl.backup.file.FilesBackupService;
import cn.sybedor.android.service.impl.backup.file.ImageBackupService;
import cn.sybedor.android.service.impl.backup.file.MusicBackupService;
import cn.sybedor.android.service.impl.backup.file.VideoBackupService;
import cn.sybedor.android.service.impl.fileinfo.KscFileInfoService;
import cn.sybedor.android.service.impl.telephony.ContactSyncService;
import cn.sybedor.android.service.impl.weixin.WeixinMessageBackupService;
import cn.sybedor.android.utils.ContextUtils;
import cn.sybedor.android.utils.JavaCalls;
import cn.sybedor.android.utils.SystemProperties;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class KscService extends Service implements IKscService {

    /**
     * Sent once, after every sub-service has run onCreate; this service answers it by calling
     * onStart on each loaded sub-service, in load order.
     */
    private static final String EVENT_START = "KscService.START";
    public static final String EVENT_TRY_STOP = "KscService.TRY_STOP";
    /**
     * CONNECTIVITY_ACTION start intents are re-sent as events under this action, with the original
     * action kept in EXTRA_ORG_ACTION.
     */
    public static final String EVENT_NET_CHANGED = "KscService.CONNECTIVITY_CHANGE";
    /**
     * Media mounted and eject intents are re-sent as events under this action, with the original
     * action kept in EXTRA_ORG_ACTION.
     */
    public static final String EVENT_MOUNTED_STATE_CHANGED = "KscService.MOUNT_STATE";

    public static final String EXTRA_ORG_ACTION = "KscService.ORG_ACTION";
    /**
     * When true, dispatchEvent delivers the event without starting the monitor.
     */
    public static final String EXTRA_NO_MNR = "KscService.NO_MNR";
    /**
     * When true and the sender is known, the sender's onEventSent is called after delivery to the
     * listeners has finished.
     */
    public static final String EXTRA_HAS_RESULT = "KscService.HAS_RESULT";
    /**
     * Boolean extra on a start intent; when true, onReceiveAction calls tryStop after its other
     * handling.
     */
    public static final String EXTRA_TRY_STOP = "KscService.TRY_STOP";
    /**
     * The presence of this extra switches the foreground state: a value of true enters the
     * foreground and false leaves it.
     */
    public static final String EXTRA_SET_FOREGROUND_ACTION = "KscService.SET_FOREGROUND_ACTION";

    /**
     * Bundle key under which sendEvent carries the Intent, because msg.obj already holds the
     * sender.
     */
    private static final String EXTRA_INTENT = "KscService.INTENT";

    /**
     * what-codes handled by MainHandler: one for events queued by sendEvent and one for start
     * intents queued by onStart.
     */
    private static final int MSG_SEND_EVENT = 21000;
    private static final int MSG_RECEIVE_ACTION = 21001;

    /**
     * Kinds recorded in the monitor log; startMNRMoniter turns any other value into TYPE_CUSTOM.
     */
    private static final int TYPE_EVENT = 1;
    private static final int TYPE_ACTION = 2;
    private static final int TYPE_CUSTOM = 3;

    private static final String LOG_TAG = "KscService";

    /**
     * Read once, when the class loads; it gates all debug logging in this class, including the
     * monitor's report text.
     */
    private static final boolean LOGD = SystemProperties.getBoolean("ksc.mid.log.serv", false);

    /**
     * Makes the setup in onCreate and the teardown in onDestroy run once per create/destroy pair;
     * dispatchEvent also drops events while it is false.
     */
    private boolean mInitialized = false;

    /**
     * Count of live binds made with the "bindServiceManager" action. While it is positive,
     * needKeepService returns -1. onUnbind leaves the foreground when the count drops to zero or
     * below, and onDestroy resets it.
     */
    private int mServiceBindCount = 0;

    /**
     * Delay in milliseconds after which a monitor message that has not been removed fires.
     */
    private static final long MNR_DUR = 5000l;
    private static final int INVALID_MNR_ID = -1;
    private static KscService.ANRHandler sMNRHandler;
    /**
     * Serves as the Message.what of the latest monitor message; it is static and shared by every
     * caller.
     */
    private static int sMNRid = INVALID_MNR_ID;

    /**
     * Starts with "account", so that service and its dependencies come first, then adds each name
     * from the config. Each dependency lands before the name that needs it, and repeated names are
     * kept once. For example, if config names "sms" and the sms class's getDepends returned
     * {"transport"}, the list would end with transport, sms.
     */
    public static ArrayList<String> getRequireServices(Context context) {
        ArrayList<String> res = new ArrayList<String>();
        addSubService(res, "account", null);
        Config config = ConfigFactory.getConfig(context);
        String[] services = config.getRequireServices();
        if (services != null) {
            for (String c: services) {
                addSubService(res, c, null);
            }
        }
        return res;
    }

    /**
     * Names in dependency order; onStart and onDestroy walk sub-services in this order.
     */
    private final ArrayList<String> mLoadedServices = new ArrayList<String>();
    private final HashMap<String, IKscService> mSubServices =
            new HashMap<String, IKscService>();

    /**
     * Holds one listener per start-intent action; registerActionListener refuses to replace an
     * existing entry.
     */
    private final HashMap<String, IKscService> mActionMap =
            new HashMap<String, IKscService>();
    /**
     * Each value is a LinkedHashSet, so listeners keep their registration order and a listener
     * registered twice is stored once.
     */
    private final HashMap<String, Set<IKscService>> mEventMap =
            new HashMap<String, Set<IKscService>>();

    /**
     * Static, so the event thread outlives any one instance until destroyEventSystem clears it.
     */
    private static HandlerThread sCommonThread;
    /**
     * Posts onto the shared event thread; while it is null, sendEvent drops events and tryStop
     * checks inline.
     */
    private MainHandler mCommonHandler;
    /**
     * Per-instance worker thread for runOnApiThread; both fields are read and written under the
     * lock on this.
     */
    private HandlerThread mApiThread;
    private Handler mApiHandler;

    private ServiceManager mServiceManager;

    private Config mConfig;

    /**
     * Every sub-service name must be a key here, or addSubService, createSubService and
     * getSubProvider throw IllegalStateException.
     */
    private static final HashMap<String, Class<? extends IKscService>> SERVICE_MAP;
    static {
        SERVICE_MAP = new HashMap<String, Class<? extends IKscService>>();
        SERVICE_MAP.put("account", KscAccountService.class);
        SERVICE_MAP.put("file_oper", KscFileOperService.class);
        SERVICE_MAP.put("file_info", KscFileInfoService.class);
        SERVICE_MAP.put("local_file", KscLocalFileService.class);
        SERVICE_MAP.put("thumb", KscThumbService.class);
        SERVICE_MAP.put("transport", KscTransportService.class);
        SERVICE_MAP.put("backup", KscBakService.class);
        SERVICE_MAP.put("file_push", KscPushService.class);
        SERVICE_MAP.put("stable_push", StablePushService.class);
        SERVICE_MAP.put("report", ReportService.class);
        SERVICE_MAP.put("schedule", KscScheduleService.class);
        SERVICE_MAP.put("calllog", KscSyncCalllogService.class);
        SERVICE_MAP.put("sms", KscSyncSmsService.class);
        SERVICE_MAP.put("gallary", KscSyncImageService.class);
        SERVICE_MAP.put("backup_image", ImageBackupService.class);
        SERVICE_MAP.put("backup_video", VideoBackupService.class);
        SERVICE_MAP.put("backup_music", MusicBackupService.class);
        SERVICE_MAP.put("backup_doc", DocBackupService.class);
        SERVICE_MAP.put("backup_all", FilesBackupService.class);
        SERVICE_MAP.put("contact_sync", ContactSyncService.class);
        SERVICE_MAP.put("system_account_manager",
                KscSystemAccountManagerService.class);
        SERVICE_MAP.put("micro_share", KscMicroShareService.class);
        SERVICE_MAP.put("weixin_message_backup", WeixinMessageBackupService.class);
    }

    /**
     * Returns null for a name that is not in the table.
     */
    private static Class<? extends IKscService> getServiceClass(String name) {
        return SERVICE_MAP.get(name);
    }

    /**
     * One event thread is shared by every instance. A thread that has been quit
     * or has died is replaced on the next call.
     */
    synchronized static Looper getLooper() {
        HandlerThread ht = sCommonThread;
        if (ht == null || !ht.isAlive()) {
            ht = new HandlerThread("KscService Event thread");
            ht.setPriority(Thread.NORM_PRIORITY);
            ht.start();
            sCommonThread = ht;
        }
        // HandlerThread.getLooper waits until the new thread has prepared its looper, so callers
        // never get null from a thread started here.
        return ht.getLooper();
    }

    /**
     * Returns the id to pass to stopMNRMoniter. The result is INVALID_MNR_ID when no monitor
     * handler exists, which is the case before onCreate and after onDestroy; stopMNRMoniter then
     * does nothing.
     */
    static int startMNRMoniter(int type, CommonHandler handler,
            Intent intent, Object data) {
        if (LOGD)
            Log.debug(LOG_TAG, "startMNRMoniter action:" + intent + ", type=" + type);
        int id = INVALID_MNR_ID;
        ANRHandler mnrHandler = sMNRHandler;
        if (mnrHandler != null) {
            if (type != TYPE_EVENT && type != TYPE_ACTION)
                type = TYPE_CUSTOM;
            // Ids run 0, 1, 2, and so on. After an int overflow they count up through the
            // negatives, and landing on -1 jumps to 0 so that a real id never equals the invalid
            // one.
            sMNRid++;
            if (sMNRid == INVALID_MNR_ID)
                sMNRid = 0;
            MNRRecoder recoder = new MNRRecoder(type, handler, intent, data);
            Message mnr = mnrHandler.obtainMessage(sMNRid, recoder);
            // If stopMNRMoniter removes this message within MNR_DUR, the monitor never sees it.
            mnrHandler.sendMessageDelayed(mnr, MNR_DUR);
            id = sMNRid;
        }
        return id;
    }

    /**
     * Removes every pending monitor message whose what equals id.
     */
    static void stopMNRMoniter(int id) {
        if (id != INVALID_MNR_ID) {
            if (LOGD)
                Log.debug(LOG_TAG, "stopMNRMoniter");
            ANRHandler mnrHandler = sMNRHandler;
            if (mnrHandler != null) {
                mnrHandler.removeMessages(id);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The config is read before anything else so that onReceiveAction and the monitor can use
        // it.
        mConfig = ConfigFactory.getConfig(this);

        ContextUtils.init(getApplication());
        // Order matters here. The API thread, the monitor, the ServiceManager and the event
        // handler all exist before any sub-service is built. That way sub-service constructors and
        // onCreate can register listeners, post work, and have the start event queued.
        if (!mInitialized) {
            mInitialized = true;
            synchronized (this) {
                mApiThread = new HandlerThread("Api common Thread");
                mApiThread.start();
                mApiHandler = new Handler(mApiThread.getLooper());
            }
            // Each creation starts a new monitor thread and replaces the static handler.
            sMNRHandler = new ANRHandler();
            mServiceManager = new ServiceManager(this, null);
            initEventSystem();
            registerSelfAction();
            initSubService();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInitialized) {
            mInitialized = false;
            synchronized (this) {
                // Quitting the looper drops runnables still queued on the API thread; clearing the
                // fields makes later runOnApiThread calls log and drop their work.
                Handler handler = mApiHandler;
                if (handler != null) {
                    Looper loop = handler.getLooper();
                    if (loop != null)
                        loop.quit();
                    mApiHandler = null;
                    mApiThread = null;
                }
            }
            // Events are stopped before sub services are destroyed, so events sent from a sub
            // service's onDestroy are logged and dropped. mServiceManager is nulled only after
            // destroySubService, which still calls clearAll on it.
            destroyEventSystem();
            destroySubService();
            mServiceManager = null;
            mServiceBindCount = 0;
            // Quitting the monitor looper discards pending monitor messages, so a dispatch still
            // running at this point is never reported.
            ANRHandler mnrHandler = sMNRHandler;
            if (mnrHandler != null) {
                mnrHandler.getLooper().quit();
                sMNRHandler = null;
            }
        }
    }

    private void initEventSystem() {
        // The handler is created once per instance and binds to the shared event thread through
        // getLooper.
        if (mCommonHandler == null) {
            mCommonHandler = new MainHandler(this);
        }
        mEventMap.clear();
    }

    /**
     * Claims the connectivity and media actions so onReceiveAction can re-send them as events, and
     * listens for its own start and try-stop events. Because action listeners are first-come,
     * sub-services cannot take these three actions later.
     */
    private void registerSelfAction() {
        registerActionListener(ConnectivityManager.CONNECTIVITY_ACTION, this);
        registerActionListener(Intent.ACTION_MEDIA_MOUNTED, this);
        registerActionListener(Intent.ACTION_MEDIA_EJECT, this);
        registerEventListener(EVENT_START, this);
        registerEventListener(EVENT_TRY_STOP, this);
    }

    private void destroyEventSystem() {
        if (mCommonHandler != null) {
            // The shared thread is quit and the static field cleared, so the next getLooper call
            // starts a fresh thread.
            Looper loop = mCommonHandler.getLooper();
            if (loop != null)
                loop.quit();
            mCommonHandler = null;
            sCommonThread = null;
        }
        mEventMap.clear();
    }

    /**
     * Works in two passes. All sub-services are constructed first, and only then does each get
     * onCreate in dependency order. Any onCreate can therefore find every other sub-service
     * through getSubService.
     */
    private void initSubService() {
        ArrayList<String> services = getRequireServices(this);

        for (String s: services) {
            IKscService serv = createSubService(s);
            if (serv != null) {
                if (LOGD)
                    Log.debug(LOG_TAG, "Add SubService: " + s);
                mSubServices.put(s, serv);
            }
        }

        for (String s: services) {
            IKscService serv = mSubServices.get(s);
            if (serv != null) {
                serv.onCreate();
                // Sub-services that are also binders are published through the ServiceManager that
                // bound clients receive.
                if (serv instanceof IBinder) {
                    mServiceManager.addService((IBinder)serv);
                }
            }
        }
        mLoadedServices.clear();
        mLoadedServices.addAll(services);

        // The start event skips the monitor and is only queued. Sub-services therefore get onStart
        // on the event thread after onCreate has returned.
        Intent start = new Intent(EVENT_START);
        start.putExtra(EXTRA_NO_MNR, true);
        sendEvent(this, start);
    }

    /*
     * 计算Service依赖，对非法依赖抛出IllegalStateException
     */
    private static void addSubService(List<String> out, String servName
            , List<String> trace) {
        // Empty names and names already in out are skipped. trace holds the chain of names
        // currently being expanded. For example, if a depends on b and b depends on a, trace grows
        // to [a, b], meeting a again appends it, and the message lists [a, b, a].
        if (!TextUtils.isEmpty(servName) && out != null)
            if (!out.contains(servName)) {
                if (trace != null && trace.contains(servName)) {
                    trace.add(servName);
                    throw new IllegalStateException("Circular dependency subservices:"
                            + Arrays.toString(trace.toArray()));
                }
                Class<? extends IKscService> cls = getServiceClass(servName);
                if (cls == null)
                    throw new IllegalStateException("Miss required subservices in map:"
                            + servName);
                String[] depends = null;
                try {
                    // If the reflective call throws, it is logged and the service is treated as
                    // having no dependencies.
                    depends = (String[])JavaCalls.callStaticMethod(cls, "getDepends");
                } catch (Exception e) {
                    Log.warn(LOG_TAG, "Not found getDepends() in service: " + servName, e);
                }
                if (depends != null && depends.length > 0) {
                    if (trace == null)
                        trace = new ArrayList<String>();
                    trace.add(servName);
                    for (String s: depends)
                        addSubService(out, s, trace);
                    // The name leaves trace once its dependencies are in out, so a later branch
                    // that reaches it again is not mistaken for a cycle.
                    trace.remove(servName);
                }
                // Added only after all its dependencies, which makes out a post-order list.
                out.add(servName);
            }
    }

    /*
     * 创建subservice必须实现参数为(KscService service)的public 构造方法
     */
    private IKscService createSubService(String servName) {
        Class<? extends IKscService> cls = getServiceClass(servName);
        if (cls == null)
            throw new IllegalStateException("Can't find subservice class in Map:" + servName);
        // A single failing sub-service throws out of onCreate, so the host fails to come up.
        IKscService serv = (IKscService) JavaCalls.newInstance(cls, this);
        if (serv == null)
            throw new IllegalStateException(String.format(
                    "Failed create subservice by: public %s(KscService service)"
                    , cls.getSimpleName()));
        return serv;
    }

    private void destroySubService() {
        // Walks sub-services in load order, dependencies first. Each onDestroy is guarded, so one
        // failure does not stop the rest from being destroyed.
        for (String key: mLoadedServices) {
            IKscService serv = mSubServices.get(key);
            if (serv != null)
                try {
                    serv.onDestroy();
                } catch(Throwable e) {
                    Log.warn(LOG_TAG
                            , "Meet exception when destroy subservice - " + key
                            , e);
                }
        }
        mLoadedServices.clear();
        mSubServices.clear();
        mServiceManager.clearAll();
    }

    @Override
    public void onStart() {
        //Nothing to do
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent has nothing to dispatch, so it only schedules a stop check.
        if (intent == null) {
            tryStop();
        } else {
            boolean res = false;
            MainHandler handler = mCommonHandler;
            // Queuing start intents on the event thread keeps them in order with events. If the
            // handler is gone or the post fails, the intent is dispatched inline on the caller's
            // thread.
            if (handler != null) {
                Message msg = handler.obtainMessage(MSG_RECEIVE_ACTION, intent);
                res = handler.sendMessage(msg);
            }
            if (!res) {
                Log.error(LOG_TAG, "Failed send Action by handler.");
                dispatchAction(intent);
            }
        }
        super.onStart(intent, startId);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Stops only if neither a bound client nor any sub-service asks to keep running.
        tryStop();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only the "bindServiceManager" action returns a binder; any other bind, or a bind after
        // onDestroy, returns null and is not counted.
        IBinder res = null;
        String action = intent.getAction();
        if (TextUtils.equals(action, "bindServiceManager")) {
            if (mServiceManager != null) {
                mServiceBindCount++;
                res = mServiceManager.getManager().asBinder();
            }
        }
        return res;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Each unbind of "bindServiceManager" balances one counted bind. When the last client
        // leaves, the foreground notification is dropped.
        String action = intent.getAction();
        if (TextUtils.equals(action, "bindServiceManager")) {
            if (mServiceManager != null) {
                mServiceBindCount--;
                if (mServiceBindCount <= 0) {
                    setForegroundCompat(false, null);
                }
            }
        }
        return super.onUnbind(intent);
    }

    @Override
    public void onReceiveEvent(IKscService sender, Intent event) {
        // Only the start event sent by this service itself triggers onStart on the sub-services.
        if (sender == this && TextUtils.equals(event.getAction(), EVENT_START)) {
            for (String key: mLoadedServices) {
                IKscService serv = mSubServices.get(key);
                if (serv != null)
                    serv.onStart();
            }
        }
    }

    @Override
    public void onEventSent(Intent event) {
        //Nothing to do
    }

    @Override
    public void onReceiveAction(Intent action) {
        // The incoming Intent is changed in place and re-sent, so its extras reach event
        // listeners. Clearing the component makes dispatchEvent route it by action. One intent can
        // pass through several of these branches.
        String actionStr = action.getAction();
        boolean stop = action.getBooleanExtra(EXTRA_TRY_STOP, false);
        if (TextUtils.equals(actionStr, ConnectivityManager.CONNECTIVITY_ACTION)) {
            action.setAction(EVENT_NET_CHANGED);
            action.putExtra(EXTRA_ORG_ACTION, actionStr);
            action.setComponent(null);
            sendEvent(this, action);
        }
        if (TextUtils.equals(actionStr, Intent.ACTION_MEDIA_MOUNTED)
                || TextUtils.equals(actionStr, Intent.ACTION_MEDIA_EJECT)) {
            action.setAction(EVENT_MOUNTED_STATE_CHANGED);
            action.putExtra(EXTRA_ORG_ACTION, actionStr);
            action.setComponent(null);
            sendEvent(this, action);
        }
        if (action.hasExtra(EXTRA_SET_FOREGROUND_ACTION)) {
            boolean foreground = action.getBooleanExtra(EXTRA_SET_FOREGROUND_ACTION, false);
            if (foreground) {
            	// The notification to show while in the foreground comes from the config.
            	Notification notify = mConfig.createNotification(this);
                setForegroundCompat(true, notify);
            } else {
                setForegroundCompat(false, null);
            }
        }
        if (stop)
            tryStop();
    }

    /**
     * Sets are created on first use; a listener added again to the same event is kept once.
     */
    public void registerEventListener(String event, IKscService listener) {
        Set<IKscService> listeners = mEventMap.get(event);
        if (listeners == null) {
            listeners = new LinkedHashSet<IKscService>();
            mEventMap.put(event, listeners);
        }
        listeners.add(listener);
    }

    public void unregisterEventListener(String event, IKscService listener) {
        Set<IKscService> listeners = mEventMap.get(event);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * The unchecked cast means a wrong T surfaces as a ClassCastException at the caller's
     * assignment. An unknown name gives null.
     */
    @SuppressWarnings("unchecked")
    public <T extends IKscService> T getSubService(String target) {
        return (T)mSubServices.get(target);
    }

    public void sendEmptyEvent(IKscService sender, String event) {
        if (!TextUtils.isEmpty(event))
            sendEvent(sender, new Intent(event));
    }

    /**
     * Only queues the event and returns at once. A null sender or event is ignored, and after
     * destroyEventSystem the event is logged and dropped.
     */
    public void sendEvent(IKscService sender, Intent event) {
        if (sender == null || event == null)
            return;

        if (mCommonHandler == null) {
            Log.error(LOG_TAG, "KscService has been stoped.");
            return;
        }

        // A routable event needs a component or a non-empty action; otherwise it is logged with a
        // stack trace to show who sent it.
        if (event.getComponent() != null
                || !TextUtils.isEmpty(event.getAction())) {
            Message msg = mCommonHandler.obtainMessage(MSG_SEND_EVENT, sender);
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_INTENT, event);
            msg.setData(bundle);
            msg.sendToTarget();
        } else {
            Log.error(LOG_TAG, "An event without action & component has been sent by "
                    + sender.getClass().getName()
                    , new Exception());
        }
    }

    /**
     * Delivers on the calling thread, and listeners have run by the time it returns. It is refused
     * on the main thread, where listener work could block the UI.
     */
    public void syncSendEvent(IKscService sender, Intent event) {
        if (event != null) {
            if (Looper.myLooper() == Looper.getMainLooper())
                throw new IllegalStateException("Not enable send an event in sync mode.");
            dispatchEvent(sender, event);
        }
    }

    /**
     * Runs inline when already on the API thread, so nested calls are not deferred behind
     * themselves. Otherwise it posts the work under the lock, so onDestroy cannot clear the
     * handler between the check and the post.
     */
    public final void runOnApiThread(Runnable event) {
        HandlerThread ht;
        synchronized (this) {
            ht = mApiThread;
        }
        if (Thread.currentThread() == ht) {
            event.run();
        } else {
            synchronized (this) {
                if (mApiHandler != null)
                    mApiHandler.post(event);
                else
                    Log.error(LOG_TAG, "Service has been destroyed.");
            }
        }
    }

    /**
     * Returns null once onDestroy has cleared the API thread.
     */
    public final Looper getApiLooper() {
        HandlerThread ht;
        synchronized (this) {
            ht = mApiThread;
        }
        return ht == null ? null : ht.getLooper();
    }

    final void dispatchEvent(IKscService sender, Intent event) {
        // Routes by component when one is set and by action otherwise. Each delivery is guarded,
        // so one listener's exception does not stop the others.
        if (!mInitialized) {
            Log.error(LOG_TAG, "Service has been stoped. Discard event: " + event);
        } else {
            ComponentName component = event.getComponent();
            boolean debug = !event.getBooleanExtra(EXTRA_NO_MNR, false);
            boolean send = sender != null && event.getBooleanExtra(EXTRA_HAS_RESULT, false);
            if (LOGD) {
                String text = "Receive event: " + event;
                if (sender != null)
                    text += ", from " + sender.getClass().getSimpleName();
                Log.debug(LOG_TAG, text);
            }
            if (component != null) {
                // Matches the first sub-service whose class name equals the component's class. If
                // none matches, no one receives the event, but the sender is still told it was
                // sent. A component from another package reaches neither branch, so the event is
                // dropped.
                if (TextUtils.equals(component.getPackageName(), getPackageName())) {
                    int mnrid = INVALID_MNR_ID;
                    String service = component.getClassName();

                    for (IKscService serv: mSubServices.values()) {
                        if (TextUtils.equals(serv.getClass().getName(), service)){
                            if (debug)
                                mnrid = startMNRMoniter(TYPE_EVENT, null, event, service);
                            try {
                                serv.onReceiveEvent(sender, event);
                            } catch(Throwable ex) {
                                Log.error(LOG_TAG, "Exception in onReceiveEvent() on service:" + service
                                        , ex);
                            }
                            if (debug)
                                stopMNRMoniter(mnrid);
                            break;
                        }
                    }

                    if (send)
                        sender.onEventSent(event);
                    return;
                }
            } else {
                String action = event.getAction();
                if (TextUtils.isEmpty(action)) {
                    Log.error(LOG_TAG, "Event not special define action or component. "
                            + "event: " + event
                            + ", Sender: " + sender.getClass().getName());
                } else {
                    Set<IKscService> listeners = mEventMap.get(action);
                    if (listeners != null) {
                        // Iterating over a copy lets listeners register or unregister during
                        // delivery. Each listener gets its own monitor message, so a slow one is
                        // reported by its class.
                        for (IKscService li: new LinkedHashSet<IKscService>(listeners)) {
                            int mnrid = INVALID_MNR_ID;
                            if (debug)
                                mnrid = startMNRMoniter(TYPE_EVENT, null, event, li.getClass());
                            try {
                                li.onReceiveEvent(sender, event);
                            } catch(Throwable ex) {
                                Log.error(LOG_TAG, "Exception in onReceiveEvent() on service:" + li.getClass()
                                        , ex);
                            }
                            if (debug)
                                stopMNRMoniter(mnrid);
                        }
                        // The sender is told only when some set exists for the action, even if
                        // that set is empty.
                        if (send)
                            sender.onEventSent(event);
                    }
                }
            }
        }
    }

    /**
     * The first listener for an action wins; later claims are logged and ignored, and empty
     * actions are ignored.
     */
    public void registerActionListener(String action, IKscService listener) {
        if (!TextUtils.isEmpty(action)) {
            IKscService oldListener = mActionMap.get(action);
            if (oldListener != null)
                Log.error(LOG_TAG, "Service action is hold by service" + oldListener.getClass());
            else
                mActionMap.put(action, listener);
        }
    }

    public void unregisterActionListener(String action) {
        mActionMap.remove(action);
    }

    /**
     * An intent with an empty or unclaimed action falls back to this service. Unlike events, every
     * action is monitored, whatever its extras.
     */
    final void dispatchAction(Intent action) {
        IKscService listener = this;
        String actionStr = action.getAction();

        if (!TextUtils.isEmpty(actionStr)) {
            listener = mActionMap.get(actionStr);
        }

        if (listener == null)
            listener = this;

        int mnrid = startMNRMoniter(TYPE_ACTION, null, action, listener.getClass());
        try {
            listener.onReceiveAction(action);
        } catch(Throwable ex) {
            Log.error(LOG_TAG, "Exception in onReceiveAction() on service:" + listener.getClass()
                    , ex);
        }
        stopMNRMoniter(mnrid);
    }

    /**
     * The default check runs two seconds later.
     */
    private void tryStop() {
        tryStop(2 * DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * Schedules doTryStop on the event thread after dur milliseconds. With no handler, or if
     * posting fails, it checks at once on the caller's thread.
     */
    private void tryStop(long dur) {
        boolean stop = true;
        MainHandler handler = mCommonHandler;
        if (handler != null) {
            stop = !handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doTryStop();
                }
            }, dur);
        }

        if (stop)
            doTryStop();
    }

    final void doTryStop() {
        // A result of 0 stops the service and a positive result rechecks later. Negative values
        // schedule nothing, so -1 keeps the service until some other call to tryStop. For example,
        // needKeep 3000 gives a recheck after 2000 + 3000 = 5000 ms.
        long needKeep = needKeepService();
        if (needKeep >= 0) {
            if (needKeep == 0)
                stopSelf();
            else
                tryStop(2 * DateUtils.SECOND_IN_MILLIS + needKeep);
        }
    }

    @Override
    public long needKeepService() {
        // A bound client, or any sub-service returning -1, yields -1. Otherwise the result is the
        // largest non-negative request. time starts at -2, so if there are no sub-services, or all
        // return other negatives, the result stays 0 and the service may stop. For example,
        // replies of 0, 1500 and -3 give 1500.
        long res = 0;
        if (mServiceBindCount > 0)
            res = -1;
        else {
            long time = -2;
            for (IKscService serv: mSubServices.values()) {
                long keep = serv.needKeepService();
                if (keep == -1) {
                    res = keep;
                    break;
                }
                time = Math.max(time, keep);
            }
            if (res == 0 && time >= 0)
                res = time;
        }
        return res;
    }

    public static Collection<AbsSubProvider<KssProvider>>
            getSubProvider(String servName, KssProvider host, String authority) {
        // An empty name gives null and an unknown name throws. A class without a static
        // createProvider(KssProvider, String) gives null with a debug log, and any other failure
        // of the call gives null with a warning.
        if (TextUtils.isEmpty(servName))
            return null;
        Class<? extends IKscService> cls = getServiceClass(servName);
        if (cls == null)
            throw new IllegalStateException("Miss required subservices in map:" + servName);

        try {
            Method method = cls.getMethod("createProvider", new Class[]{KssProvider.class, String.class});
            return (Collection<AbsSubProvider<KssProvider>>)method.invoke(null, host, authority);
        } catch(NoSuchMethodException e) {
            Log.debug(LOG_TAG, "Not found createProvider(KssProvicer, String) in service: " + servName);
        } catch(Exception e) {
            Log.warn(LOG_TAG, "Failed call createProvider(KssProvicer, String) in service: " + servName
                    , e);
        }
        return null;
    }

    /**
     * The weak reference keeps queued messages from holding a destroyed service; messages that
     * arrive after it is collected are ignored.
     */
    private static class MainHandler extends Handler {
        private WeakReference<KscService> service;

        public MainHandler(KscService service) {
            super(KscService.getLooper());
            this.service = new WeakReference<KscService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            KscService serv = service.get();
            if (serv == null)
                return;

            switch(msg.what) {
            case MSG_SEND_EVENT: {
                // The sender travels in msg.obj and the event in the bundle, as sendEvent packs
                // them.
                Bundle bundle = msg.peekData();
                Intent intent = null;
                if (bundle != null)
                    intent = (Intent) bundle.getParcelable(EXTRA_INTENT);
                serv.dispatchEvent((IKscService)msg.obj, intent);
            } break;
            case MSG_RECEIVE_ACTION:
                serv.dispatchAction((Intent)msg.obj);
                break;
            }
        }
    }

    /**
     * Subclasses either share an existing looper through the package-private constructor or get a
     * new thread of their own by name.
     */
    public static abstract class CommonHandler extends Handler {
        CommonHandler(Looper looper) {
            super(looper);
        }

        /** A handler on a thread of its own, named name. */
        protected CommonHandler(String name) {
            super(newLooper(name));
        }

        private static Looper newLooper(String name) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            return thread.getLooper();
        }

        /**
         * The monitor uses this to find the service to report to; a null result means a late
         * message is only logged.
         */
        protected abstract KscService getService();
    }

    /** A task refused because it is not for the current account. */
    public static class OnlySupportCurrentAccountException extends Exception {
        public OnlySupportCurrentAccountException() {
            super("Only the current account is supported");
        }
    }

    /** A task refused because no allowed network is connected. */
    public static class UnavailableNetworkException extends Exception {
        public UnavailableNetworkException() {
            super("No allowed network is available");
        }
    }

    /** Enters or leaves the foreground, with the notification shown meanwhile. */
    private void setForegroundCompat(boolean foreground, Notification notification) {
        if (foreground) {
            // startForeground needs a nonzero id; FOREGROUND_ID is fixed, so each call replaces
            // the same notification.
            startForeground(FOREGROUND_ID, notification);
        } else {
            // Passing true also removes the notification.
            stopForeground(true);
        }
    }

    private static final int FOREGROUND_ID = 0x4b5343;

    /**
     * Snapshot taken when monitoring starts; stime lets the monitor work out how long the dispatch
     * has run.
     */
    private static class MNRRecoder {
        private final long stime;
        private final int type;
        private final CommonHandler handler;
        private final Intent target;
        private final Object data;
        public MNRRecoder(int type, CommonHandler handler,
                Intent target, Object data) {
            this.stime = System.currentTimeMillis();
            this.type = type;
            this.handler = handler;
            this.target = target;
            this.data = data;
        }
    }

    /**
     * Runs on its own monitor thread, so a blocked event thread cannot delay it. It only ever sees
     * messages that were not removed within MNR_DUR.
     */
    private static class ANRHandler extends Handler {
        public ANRHandler() {
            super(CommonHandler.newLooper("KscService Monitor thread"));
        }
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            if (obj instanceof MNRRecoder) {
                MNRRecoder wrf = (MNRRecoder) obj;
                // Since the message was sent MNR_DUR after stime, dur is at least about 5000 ms.
                long dur = System.currentTimeMillis() - wrf.stime;
                final Intent event = wrf.target;
                if (LOGD) {
                    StringBuilder txt = new StringBuilder("Main Thread Blocked too long(")
                        .append(dur)
                        .append("): ");
                    switch(wrf.type) {
                        case TYPE_EVENT:
                            txt.append("receive event[").append(event).append("]");
                            break;
                        case TYPE_ACTION:
                            txt.append("receive action[").append(event.getAction()).append("]");
                            break;
                        case TYPE_CUSTOM:
                            txt.append("receive custom msg[").append(event.getAction()).append("]");
                            break;
                    }
                    if (!TextUtils.isEmpty(event.getAction()))
                        txt.append(", ").append(event.getAction());
                    if (event.getComponent() != null)
                        txt.append(", component: ").append(event.getComponent());
                    // data is either the target class name as a string, printed as is, or another
                    // object, printed by its class name.
                    if (wrf.data != null) {
                        txt.append("; sender: ");
                        if (wrf.data instanceof CharSequence)
                            txt.append(wrf.data);
                        else
                            txt.append(wrf.data.getClass().getName());
                    }
                    Log.debug(LOG_TAG, txt.toString());
                }
                // A report is made only when the record carries a CommonHandler that still returns
                // a service.
                KscService serv = wrf.handler != null ? wrf.handler.getService() : null;
                if (serv == null)
                    return;
                StackTraceElement[] stack = Thread.currentThread().getStackTrace();
                EventCalledException exp = new EventCalledException(serv, event, stack);
                // The report carries the elapsed time, the simple class name of data when data is
                // set, and an exception holding the event and the stack.
                serv.mConfig.reportANR(dur, wrf.data != null
                        ? wrf.data.getClass().getSimpleName()
                        : null, exp);
            }
        }
    }

}
