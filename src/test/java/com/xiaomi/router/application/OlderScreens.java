package com.xiaomi.router.application;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.stub.RouterStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * For tests of the older generation's screens, which run under the manifest's Application
 * (@Config(application = common.application.XMRouterApplication.class)): that Application sets
 * the older generation up (XMRouterApplication.setUp) and can be created once a sandbox, so each
 * such test has a sandbox of its own (a test-only name in its instrumentedPackages).
 */
public final class OlderScreens {
    private OlderScreens() {
    }

    /** Starts the router stand-in; before the Application is created, so that it finds it. */
    public static RouterStandIn startRouter() throws Exception {
        RouterStandIn router = RouterStandIn.start();
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)"); // as Android's runtime sets it
        return router;
    }

    /** A signed-in account with the stand-in's router: the router manager reaches it through the cloud. */
    public static void signIn(RouterStandIn router) {
        PassportAccount account = new PassportAccount();
        account.setUserId("1001");
        account.setServiceToken("service-token");
        account.addRouter(router.state.get("routerId"), router.state.get("routerId"), "Router", "R3600");
        XMRouterApplication.routerManager.setAccount(account);
        XMRouterApplication.routerManager.refreshAccount();
    }

    /**
     * Runs the main looper until the condition holds, for up to 30 s (the build runs several test
     * JVMs side by side); the answers come on the HTTP client's thread.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * As await, the clock moving on in steps of 100 ms, as time passes on a phone: for screens
     * whose frames come only as the clock moves (ShadowChoreographer.setPaused), where the answers'
     * way to the screen waits on the clock.
     */
    public static void awaitAsTimePasses(BooleanSupplier condition) {
        long start = System.currentTimeMillis();
        long moved = 0;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < start + 30000) {
            // no more than a second ahead of real time: the program's own time limits on an answer
            // (10 s on the mesh tree) run out no sooner than a phone's while the answer is on its way
            if (moved < System.currentTimeMillis() - start + 1000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                moved += 100;
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.yield();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Presses the button of a list menu (ImmersionListPopupWindow) and gives the menu's list once
     * its show animation, which holds back the items' clicks, has played: Robolectric draws no
     * frames, so the menu's are drawn here as time passes.
     */
    public static ListView openListMenu(View button) {
        button.performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        ListView list = menu.getContentView().findViewById(android.R.id.list);
        awaitAsTimePasses(() -> {
            View window = list.getRootView();
            window.draw(new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                    Bitmap.Config.ARGB_8888)));
            return list.getLayoutAnimation() == null;
        });
        return list;
    }

    /** Presses a list menu's entry (counted after its header); the menu closes, then the entry runs. */
    public static void pickListMenuEntry(ListView list, int entry) {
        int position = list.getHeaderViewsCount() + entry;
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Presses the positive button of the dialog shown last. */
    public static void confirm() {
        ((MLAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
