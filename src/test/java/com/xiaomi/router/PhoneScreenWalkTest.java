package com.xiaomi.router;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.passport.ui.internal.PasswordSignInActivity;
import com.xiaomi.router.account.AppUnderTest;
import com.xiaomi.router.account.login.RouterLoginActivity;
import com.xiaomi.router.application.OlderScreens;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.stub.RouterStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way in from the start on a phone of 360 x 740 dp, by touch, on the start's router: the
 * sign-in screen's protocol box and button, the account's sign-in, each tab of the main screen,
 * and the Me tab's sign-out dialog. Every control that a screen shows has a size, lies on the
 * screen (or in the part of a list or scroll view that is shown; the rest scrolls in) and is the
 * view that a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = XMRouterApplication.class, shadows = HostServiceBinding.class, qualifiers = "w360dp-h740dp",
        instrumentedPackages = "com.xiaomi.router.account.login")
public class PhoneScreenWalkTest {
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppUnderTest.prepare();
        router = RouterStandIn.start();
        // the start's router: an R3D with its disk, naming the features whose screens the program has
        router.state.put("hardware", "R3D");
        router.state.put("capability.builtin_hdd", "1");
        // The same capability list that StartProgram uses, so this walk meets the same screens as
        // the start does.
        for (String name : StartProgram.CAPABILITIES) {
            router.state.put("capability." + name, "1");
        }
        // Granted on the application's shadow before any screen is built, so account code that
        // checks this permission finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.AUTHENTICATE_ACCOUNTS");
    }

    @After
    public void tearDown() {
        router.stop();
    }

    @Test
    public void everyControlOnTheWayInIsShownAndTouched() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and have real sizes before they are checked.
        RouterLoginActivity login = Robolectric.buildActivity(RouterLoginActivity.class).setup().get();
        checkControls(login);
        // Touched in a user's order: the protocol box first, then the sign-in button.
        touch(login, login.findViewById(R.id.login_user_protocol_checkbox));
        touch(login, login.findViewById(R.id.login_reg_login));
        // The sign-in starts its next screen asynchronously; peek leaves the intent queued for
        // getNextStartedActivity below.
        OlderScreens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent toSignIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric records activity starts without launching them, so the recorded intent is
        // built into an activity by hand.
        PasswordSignInActivity signIn = Robolectric.buildActivity(PasswordSignInActivity.class, toSignIn).setup().get();
        // The form is found by position; children 0 and 1 are filled as id and password and child
        // 3 is touched, so reordering that layout breaks these lookups.
        ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(router.state.get("account.id"));
        ((EditText) form.getChildAt(1)).setText(router.state.get("account.password"));
        // Checked after the fields are filled, so their texts count as controls.
        checkControls(signIn);
        touch(signIn, form.getChildAt(3));
        OlderScreens.await(signIn::isFinishing);
        // Delivers the sign-in's result to the login screen as the framework would for a result
        // request; without this the login screen's result handling never runs.
        shadowOf(login).receiveResult(toSignIn, Activity.RESULT_OK, shadowOf(signIn).getResultIntent());
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] toMain = new Intent[1];
        // Each pass consumes one started intent and keeps it only if it targets MainActivity, so
        // other starts queued before it are skipped.
        OlderScreens.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                toMain[0] = next;
            }
            return toMain[0] != null;
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain[0]).setup().get();
        // Waits until the status title exists and shows the usual-network text, so the controls
        // are checked on the settled screen rather than a loading one.
        OlderScreens.awaitAsTimePasses(() -> main.findViewById(R.id.router_status_title) != null
                && main.getString(R.string.router_status_network_usual).equals(
                ((TextView) main.findViewById(R.id.router_status_title)).getText().toString()));
        checkControls(main);
        // Each tab is touched, asserted selected, and the whole screen checked again, since the
        // tab changes what is shown.
        for (int tab : new int[] {R.id.main_devices, R.id.main_tools, R.id.main_setting, R.id.main_client}) {
            touch(main, main.findViewById(tab));
            assertTrue(main.findViewById(tab).isSelected());
            checkControls(main);
        }
        // a dialog: the Me tab's sign-out asks first, its title, message and buttons shown
        touch(main, main.findViewById(R.id.main_setting));
        touch(main, main.findViewById(R.id.setting_logout));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        View sheet = ask.getWindow().getDecorView();
        // A dialog has its own window and decor view; its root is both the frame and the start of
        // the walk, and coordinates are relative to that window.
        checkControls(sheet, sheet, null);
        touch(ask.getWindow(), ask.findViewById(R.id.ml_alertdialog_button2));
        assertFalse(ask.isShowing());
    }

    /** A real touch at the view's centre, which must reach that view (or a view inside it). */
    private static void touch(Activity screen, View view) {
        touch(screen.getWindow(), view);
    }

    /**
     * Centre as a float, e.g. a view at (20,100) of 101x40 gives (70.5,120); the hit test uses
     * (70,120). It is asserted before dispatch, so a covered view fails with a description instead
     * of the touch silently missing.
     */
    private static void touch(Window screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertReached(screen.getDecorView(), view, (int) x, (int) y);
        long now = SystemClock.uptimeMillis();
        screen.getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // View runs click listeners from a runnable posted on ACTION_UP, so idling the main looper
        // lets them fire before the caller's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void checkControls(Activity screen) {
        // Idled first so pending layout and posted work finish before sizes and positions are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        checkControls(root, root, null);
    }

    /** Each shown control under view: one that listens to clicks, or a text. */
    private static void checkControls(View root, View view, View scroller) {
        // A view that is not VISIBLE is skipped with its whole subtree, since its children are not
        // shown either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // && binds tighter than ||: a view is a control if it has a click listener, or if it is a
        // TextView with at least one character.
        boolean control = view.hasOnClickListeners() || view instanceof TextView && ((TextView) view).length() > 0;
        if (control) {
            String name = describe(view);
            assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            int[] at = centre(view);
            boolean shown = inside(at, root) && (scroller == null || inside(at, scroller));
            // Fails only with no scrolling ancestor: a row centred at y=900 in a list spanning
            // 100..740 passes as scrolled away, but the same view outside any scroller fails.
            assertTrue(name + " is off the screen", shown || scroller != null);
            // Only shown views with listeners are hit-tested; plain texts need not take touches.
            if (shown && view.hasOnClickListeners()) {
                assertReached(root, view, at[0], at[1]);
            }
        }
        if (view instanceof ViewGroup) {
            // A child inherits the nearest scrolling ancestor, and a nested scroller replaces the
            // outer one for its own subtree.
            boolean scrolls = view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof AbsListView || view instanceof RecyclerView
                    || view instanceof androidx.viewpager.widget.ViewPager || view instanceof androidx.core.widget.NestedScrollView;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                checkControls(root, group.getChildAt(i), scrolls ? view : scroller);
            }
        }
    }

    private static boolean inside(int[] point, View frame) {
        int[] from = new int[2];
        frame.getLocationInWindow(from);
        // Half-open bounds: the right and bottom edges lie outside, matching hit.
        return point[0] >= from[0] && point[1] >= from[1] && point[0] < from[0] + frame.getWidth() && point[1] < from[1] + frame.getHeight();
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Integer division truncates the centre, e.g. 101 px wide gives an offset of 50.
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    private static void assertReached(View root, View view, int x, int y) {
        View hit = hit(root, x, y);
        boolean reached = hit == view;
        // Accepts the hit when it is the view or lies inside it, by walking up from the hit.
        for (View in = hit; in != null && !reached; in = in.getParent() instanceof View ? (View) in.getParent() : null) {
            reached = in == view;
        }
        // Also accepts a clickable ancestor that takes the touch for the view, such as a row for a
        // text inside it; a null hit matches neither walk and fails.
        for (View in = view; in != null && !reached; in = in.getParent() instanceof View ? (View) in.getParent() : null) {
            reached = in == hit;
        }
        assertTrue("a touch on " + describe(view) + " reaches " + (hit == null ? "nothing" : describe(hit)), reached);
    }

    /** The view that takes a touch at (x, y), as a ViewGroup hands it on: the children drawn last first. */
    private static View hit(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Bounds come from the window location, so the same test applies at every depth; a miss
        // returns null and lets the caller try the next sibling.
        if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = hit(group.getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // A non-clickable view with no clickable child returns null, so the touch falls to the
        // nearest clickable ancestor, as dispatch does.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static String describe(View view) {
        // Falls back to the hex id when the id has no resource name.
        String id = view.getId() == View.NO_ID ? "" : " #" + Integer.toHexString(view.getId());
        try {
            id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            // an id that the code made, with no name
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Recurses through every parent, so a failure message gives the full path to the root with
        // each view's place and size.
        return view.getClass().getSimpleName() + id + text + " at " + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getParent() instanceof View ? " in " + describe((View) view.getParent()) : "");
    }
}
