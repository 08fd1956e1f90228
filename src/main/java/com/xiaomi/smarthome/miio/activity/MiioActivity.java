/*
 * Hosts the page for a device found through the device_mac extra. It finishes when the MAC is
 * empty, and it also finishes with a toast when no page can be built for the found device.
 * Otherwise it places the page in the main container and gives it the intent's extras as
 * arguments.
 */
package com.xiaomi.smarthome.miio.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.router.BaseFragmentActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.smarthome.miio.device.DeviceBase;
import com.xiaomi.smarthome.miio.device.MiioDeviceFactory;
import com.xiaomi.smarthome.miio.page.MiioPage;

public class MiioActivity extends BaseFragmentActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.miio_mainactivity);
        
        String mac = getIntent().getStringExtra("device_mac");
        // TextUtils.isEmpty covers both a missing extra and an empty string.
        if(TextUtils.isEmpty(mac)){
        	finish();
        	return;
        }
        RouterApi.ClientDevice deviceBase = MiioDeviceFactory.findDeviceByMac(mac);
        MiioPage page = MiioDeviceFactory.createPage(deviceBase);
        if (page == null) {
            Toast.makeText(this, 2131232394, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        page.setArguments(this.getIntent().getExtras());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.miio_main_container, page, null);
        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // but the transaction can then be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }
}
