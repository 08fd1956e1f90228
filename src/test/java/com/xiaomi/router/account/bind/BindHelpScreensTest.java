/*
 * Opens two binding help screens with Robolectric and checks what they show and do. On
 * NoScanMyWifiActivity the description must hold exactly one clickable link, over the word "here",
 * whose click shows a toast, and the close icon must finish the screen. XiaoMiAccountLoginActivity
 * only has to come up with a content view and stay open.
 */
package com.xiaomi.router.account.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.xiaomi.router.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The binding help screens: the "router not found" help with its Bluetooth link, and the account
 * sign-in placeholder screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BindHelpScreensTest {

    @Test
    public void noScanHelpLinksTheBluetoothHintAndCloses() {
        NoScanMyWifiActivity activity = Robolectric.buildActivity(NoScanMyWifiActivity.class).setup().get();
        TextView description = activity.findViewById(R.id.tv_des);
        // Collects every ClickableSpan over the whole text, so a second link would break the count
        // below.
        ClickableSpan[] links = ((Spanned) description.getText()).getSpans(0, description.getText().length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The span's start and end select the linked words out of the description.
        assertEquals("here", description.getText().subSequence(
                ((Spanned) description.getText()).getSpanStart(links[0]),
                ((Spanned) description.getText()).getSpanEnd(links[0])).toString());

        // Calls the span's onClick directly, as a tap on the link would.
        links[0].onClick(description);
        assertEquals("开启蓝牙", ShadowToast.getTextOfLatestToast());

        // Checked first, so the later isFinishing can only come from the close icon.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountLoginScreenOpens() {
        XiaoMiAccountLoginActivity activity = Robolectric.buildActivity(XiaoMiAccountLoginActivity.class).setup().get();
        assertNotNull(activity.getWindow().getDecorView().findViewById(android.R.id.content));
        assertFalse(activity.isFinishing());
    }
}
