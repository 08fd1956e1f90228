/*
 * Menu screen for NFC Wi-Fi tags. The back button closes it, and two buttons open
 * PluginWifiTagWriterActivity with an "nfc_action" extra that selects either writing Wi-Fi
 * settings to a tag or clearing them. Each of those two buttons first calls isNfcEnabled. If the
 * device has no NFC adapter or it is switched off, a short toast is shown instead of the launch.
 */
package com.xiaomi.router.plugin.ui;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;

public class PluginNfcActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    ImageWorker imageWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_nfc_layout);
        this.context = this;
        this.imageWorker = new ImageWorker(this);
        this.imageWorker.setImageCache(ImageCacheManager.getImageCache(this, "common_image_cache"));
        findViewById(R.id.home_back).setOnClickListener(this);
        // The title is hidden but keeps its layout space.
        findViewById(R.id.item_title).setVisibility(View.INVISIBLE);
        findViewById(R.id.write_in_wifi).setOnClickListener(this);
        findViewById(R.id.clear_wifi).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns false both when the device has no NFC hardware, where getDefaultAdapter returns
     * null, and when the adapter exists but is turned off.
     */
    boolean isNfcEnabled() {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            return false;
        }
        return nfcAdapter.isEnabled();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_back:
                finish();
                return;
            case R.id.write_in_wifi:
                if (isNfcEnabled()) {
                    Intent intent = new Intent(this.context, PluginWifiTagWriterActivity.class);
                    // The writer screen receives this extra to choose the tag operation; the
                    // clear_wifi branch below differs only in sending nfc_action_clear_wifi.
                    intent.putExtra("nfc_action", "nfc_action_set_wifi");
                    startActivity(intent);
                    return;
                }
                // Reached when NFC is missing or disabled; the activity stays open, so the user
                // can enable NFC and tap again.
                Toast.makeText(this.context, R.string.nfc_not_enabled, Toast.LENGTH_SHORT).show();
                return;
            case R.id.clear_wifi:
                if (isNfcEnabled()) {
                    Intent intent2 = new Intent(this.context, PluginWifiTagWriterActivity.class);
                    intent2.putExtra("nfc_action", "nfc_action_clear_wifi");
                    startActivity(intent2);
                    return;
                }
                Toast.makeText(this.context, R.string.nfc_not_enabled, Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
