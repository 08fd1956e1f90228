/*
 * Exercises the plugin host services, the plugin manager service and the two bair services, and
 * also calls PluginManager and VersionUtils directly. A host service is started with an intent
 * that carries a PluginDescriptor. It is expected to open the descriptor's main activity, register
 * the plugin in PluginCache and bind to a plugin interface. The manager service's results are read
 * from the latest toast once the main looper is idled. The bair services are reached through their
 * binder's request channel, and the answer reaches a listener after the main looper runs.
 */
package com.baidu.bair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.baidu.bair.aidl.BairPluginManager;
import com.baidu.bair.ext.bairplugin.logic.PluginManagerService;
import com.baidu.bair.ext.bairplugin.logic.PluginService1;
import com.baidu.bair.ext.bairplugin.logic.PluginService2;
import com.baidu.bair.ext.bairplugin.logic.PluginService3;
import com.baidu.bair.ext.bairplugin.logic.PluginService4;
import com.baidu.bair.ext.bairplugin.logic.PluginService5;
import com.baidu.bair.ext.svc.LocalBairService;
import com.baidu.bair.ext.svc.RemoteBairService;
import com.baidu.bair.impl.bairplugin.io.VersionUtils;
import com.baidu.bair.impl.bairplugin.logic.PluginManager;
import com.baidu.bair.impl.bairplugin.logic.PluginServiceBase;
import com.baidu.bair.impl.bairplugin.model.PluginDescriptor;
import com.baidu.bair.impl.bairplugin.runtime.PluginCache;
import com.baidu.bair.impl.svc.BairServiceStub;
import com.baidu.bair.impl.svc.cachechannel.AidlChannelStub;
import com.baidu.bair.impl.svc.cachechannel.BpcRequest;
import com.baidu.bair.impl.svc.cachechannel.IAidlChannel;
import com.baidu.bair.ipc.BairPluginStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The bair services: the plugin host services, the plugin manager service and the bair services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BairServicesTest {

    /**
     * The descriptor travels as a serializable extra named "PluginDescriptor", with the version
     * fixed at "1.0".
     */
    private static Intent startIntent(String name, String mainActivity) {
        Bundle extras = new Bundle();
        extras.putSerializable("PluginDescriptor", new PluginDescriptor(name, "1.0", mainActivity));
        return new Intent().putExtras(extras);
    }

    /** A host service registers the plugin it is started with and opens its main activity. */
    private <T extends Service> void hostStartsPlugin(Class<T> host, String name) {
        Application app = RuntimeEnvironment.getApplication();
        // Each call builds a new service instance, but PluginCache is reached through getInstance
        // and shared, so the callers use a different plugin name each time.
        ServiceController<T> controller = Robolectric.buildService(host, startIntent(name, "com.example.plugin.Main"));
        controller.create().startCommand(0, 1);
        // getNextStartedActivity consumes the recorded start, so a later call sees only starts
        // made after this one.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.plugin.Main", started.getComponent().getClassName());
        assertEquals(name, PluginCache.getInstance().getPlugin(name).getPluginName());
        IBinder binder = controller.get().onBind(new Intent());
        assertNotNull(BairPluginStub.asInterface(binder));
    }

    @Test
    public void pluginServiceBaseRegistersThePluginItIsStartedWith() {
        hostStartsPlugin(PluginServiceBase.class, "plugin.base");
    }

    @Test
    public void pluginServicesOneToFiveHostAPluginEach() {
        hostStartsPlugin(PluginService1.class, "plugin.one");
        hostStartsPlugin(PluginService2.class, "plugin.two");
        hostStartsPlugin(PluginService3.class, "plugin.three");
        hostStartsPlugin(PluginService4.class, "plugin.four");
        hostStartsPlugin(PluginService5.class, "plugin.five");
    }

    @Test
    public void pluginHostIgnoresASecondStart() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<PluginService1> controller =
                Robolectric.buildService(PluginService1.class, startIntent("plugin.once", "com.example.Once"));
        controller.create().startCommand(0, 1);
        // Drains the first start's activity so that the null check below sees only what the second
        // start causes.
        shadowOf(app).getNextStartedActivity();
        // Same service instance, second startCommand with start id 2 and another plugin; it is
        // expected to open no activity and register nothing.
        controller.withIntent(startIntent("plugin.twice", "com.example.Twice")).startCommand(0, 2);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(PluginCache.getInstance().getPlugin("plugin.twice"));
    }

    @Test
    public void pluginManagerServiceAnswersAnInstallRequest() throws Exception {
        ServiceController<PluginManagerService> controller = Robolectric.buildService(PluginManagerService.class).create();
        BairPluginManager manager = BairPluginManager.Stub.asInterface(controller.get().onBind(new Intent()));
        // The outcome shows only in the latest toast after the main looper is idled. Both a
        // missing apk and a plugin that was never installed are expected to report -3.
        manager.installPlugin("/no/such/plugin.apk");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("install failed: -3", ShadowToast.getTextOfLatestToast());
        manager.startPlugin("not.installed");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("start failed: -3", ShadowToast.getTextOfLatestToast());
    }

    /** The service's binder leads to the request channel; a request is answered on the service. */
    private <T extends Service> void bairServiceAnswers(Class<T> service) throws Exception {
        ServiceController<T> controller = Robolectric.buildService(service).create();
        IBinder binder = controller.get().onBind(new Intent());
        // The outer binder is a BairServiceStub, and its getBinder leads to the IAidlChannel that
        // accepts requests.
        IAidlChannel channel = AidlChannelStub.asInterface(BairServiceStub.asInterface(binder).getBinder());
        final List<Integer> results = new ArrayList<>();
        BpcRequest request = new BpcRequest();
        request.setListener(r -> results.add(r.getResultCode()));
        // send is expected to return the request's own id at once, while result code 1 reaches the
        // listener only after the main looper is idled.
        assertEquals(request.getRequestId(), channel.send(request));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.contains(1));
    }

    @Test
    public void localBairServiceAnswersRequests() throws Exception {
        bairServiceAnswers(LocalBairService.class);
    }

    @Test
    public void remoteBairServiceAnswersRequests() throws Exception {
        bairServiceAnswers(RemoteBairService.class);
    }

    @Test
    public void pluginManagerRefusesUnknownPlugins() {
        PluginManager manager = PluginManager.getInstance();
        assertEquals(-1, manager.install(""));
        assertEquals(-3, manager.install("/no/such.apk"));
        assertEquals(-1, manager.uninstall(null));
        assertEquals(-2, manager.uninstall("never.installed"));
        assertEquals(-1, manager.stop("never.launched"));
    }

    @Test
    public void versionCodesOrderLikeTheirVersions() {
        // Segments compare as numbers, not as text. So "1.10" ranks above "1.9" even though "10"
        // sorts before "9" as text, and "2.0" beats "1.99.99". A trailing ".0" adds nothing, so
        // "1.2" equals "1.2.0", and null maps to 0.
        assertTrue(VersionUtils.toVersionCode("1.10") > VersionUtils.toVersionCode("1.9"));
        assertTrue(VersionUtils.toVersionCode("2.0") > VersionUtils.toVersionCode("1.99.99"));
        assertEquals(VersionUtils.toVersionCode("1.2"), VersionUtils.toVersionCode("1.2.0"));
        assertEquals(0, VersionUtils.toVersionCode(null));
    }
}
