/*
 * Writes or clears an NFC tag for the router's Wi-Fi from a screen that waits for a tag to be
 * held. onCreate picks the mode and, only in write mode, starts loading the router's Wi-Fi list
 * into wifiInfo. onResume and onPause turn foreground dispatch on and off, so a tag held while the
 * screen is shown comes back to this same instance as onNewIntent. onNewIntent builds the message,
 * either an empty record or the credential from wifiMessage, and writeTag writes it. The hint then
 * shows the result.
 */
package com.xiaomi.router.plugin.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Writes the router's Wi-Fi to an NFC tag held to the phone, or clears the tag: the "nfc_action"
 * extra is "nfc_action_set_wifi" or "nfc_action_clear_wifi". The Wi-Fi goes on the tag as a Wi-Fi
 * Simple Config credential, which phones read to join the network.
 */
public class PluginWifiTagWriterActivity extends BaseActivity {
    static final String MIME_WSC = "application/vnd.wfa.wsc";

    NfcAdapter nfcAdapter;
    boolean clearTag;
    /** The router's 2.4 GHz Wi-Fi, once loaded; a tag held before that is not written. */
    RouterApi.WifiInfo wifiInfo;
    TextView hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_wifi_tag_writer_activity);
        // Any value other than the clear action, including a missing extra, means write mode.
        clearTag = "nfc_action_clear_wifi".equals(getIntent().getStringExtra("nfc_action"));
        // Null on a device without NFC: dispatch is then never enabled, no tag arrives, and the
        // hint stays as it is.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        hint = (TextView) findViewById(R.id.nfc_writer_hint);
        hint.setText(R.string.nfc_writer_hold_tag);
        findViewById(R.id.nfc_writer_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (!clearTag) {
            // Loaded only in write mode. A failed load closes the screen, since there is nothing
            // to write.
            XMRouterApplication.routerManager.getWifiInfoList(new AsyncResponseHandler<ArrayList<RouterApi.WifiInfo>>() {
                @Override
                public void onSuccess(ArrayList<RouterApi.WifiInfo> infos) {
                    if (infos != null && !infos.isEmpty()) {
                        // The first entry is used; an empty or null list leaves wifiInfo null, so
                        // every tag held is ignored.
                        wifiInfo = infos.get(0);
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    Toast.makeText(PluginWifiTagWriterActivity.this, R.string.wifi_setting_load_failed,
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            // SINGLE_TOP sends the tag intent to onNewIntent of this running instance rather than
            // opening a new one. The intent is mutable so the system can add the tag extra to it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
            // Null filters and tech lists let any tag reach this screen while it is in front.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Dispatch may only be enabled while resumed, so each onResume is paired with this
            // call.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // A tag held before the Wi-Fi has loaded is dropped silently and must be held again.
        if (tag == null || (!clearTag && wifiInfo == null)) {
            return;
        }
        boolean written = writeTag(tag, clearTag ? emptyMessage() : wifiMessage(wifiInfo));
        hint.setText(written ? R.string.nfc_writer_done : R.string.nfc_writer_failed);
    }

    /**
     * Returns false, without writing, for a tag without NDEF, a read-only tag, a message bigger
     * than the tag, or any error while connecting or writing. For example, a 200-byte message on a
     * tag of at most 144 bytes returns false. The tag is closed in every case.
     */
    static boolean writeTag(Tag tag, NdefMessage message) {
        Ndef ndef = Ndef.get(tag);
        if (ndef == null) {
            return false;
        }
        try {
            ndef.connect();
            if (!ndef.isWritable() || ndef.getMaxSize() < message.toByteArray().length) {
                return false;
            }
            ndef.writeNdefMessage(message);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                ndef.close();
            } catch (Exception e) {
                // the tag left the field
            }
        }
    }

    static NdefMessage emptyMessage() {
        // One empty record replaces whatever the tag held before.
        return new NdefMessage(new NdefRecord(NdefRecord.TNF_EMPTY, null, null, null));
    }

    /** A one-credential Wi-Fi Simple Config record of the network. */
    static NdefMessage wifiMessage(RouterApi.WifiInfo info) {
        // "none" in any letter case marks an open network: its password is then written empty.
        boolean open = "none".equalsIgnoreCase(info.encryption);
        ByteArrayOutputStream credential = new ByteArrayOutputStream();
        // The credential is a run of type-length-value entries built by writeTlv, written in this
        // fixed order.
        writeTlv(credential, 0x1026, new byte[]{1});
        writeTlv(credential, 0x1045, info.ssid.getBytes(Charset.forName("UTF-8")));
        writeTlv(credential, 0x1003, open ? new byte[]{0, 0x01} : new byte[]{0, 0x20});
        writeTlv(credential, 0x100F, open ? new byte[]{0, 0x01} : new byte[]{0, 0x08});
        // A null password is written as a zero-length value rather than left out.
        writeTlv(credential, 0x1027, open || info.password == null ? new byte[0]
                : info.password.getBytes(Charset.forName("UTF-8")));
        writeTlv(credential, 0x1020, new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff});
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // The whole credential becomes the value of a single outer entry, which is the record's
        // payload.
        writeTlv(payload, 0x100E, credential.toByteArray());
        return new NdefMessage(NdefRecord.createMime(MIME_WSC, payload.toByteArray()));
    }

    /**
     * Writes the type and the length each as two big-endian bytes, then the value. For example,
     * type 0x1045 with the five bytes of "home1" gives 10 45 00 05 followed by those five bytes.
     * The masks keep only the low 16 bits of the length.
     */
    static void writeTlv(ByteArrayOutputStream out, int type, byte[] value) {
        out.write((type >> 8) & 0xff);
        out.write(type & 0xff);
        out.write((value.length >> 8) & 0xff);
        out.write(value.length & 0xff);
        out.write(value, 0, value.length);
    }
}
