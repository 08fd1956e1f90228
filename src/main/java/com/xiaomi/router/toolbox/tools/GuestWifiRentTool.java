/*
 * Toolbox entry for the rentable guest Wi-Fi feature. Its description reads the cached rent
 * summary from ToolCache. While the tool is visible and renting is enabled with a positive
 * balance, the description shows that balance; otherwise it is fixed text. open runs the base
 * router check and then refuses in relay mode or when the payment support check fails. Otherwise
 * it starts GuestWiFiActivityV2Rent and records an analytics event.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.module.guestwifi.GuestWiFiActivityV2Rent;
import com.xiaomi.router.module.guestwifi.GuestWiFiConstants;
import com.xiaomi.router.toolbox.ToolCache;

import java.text.DecimalFormat;

public class GuestWifiRentTool extends BaseTool2 {
    public static final String GUEST_WIFI_RENT_ID = "guest_wifi_rent";
    @Override
    public String getId() {
        return GUEST_WIFI_RENT_ID;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.guest_wifi_rent_tool_title);
    }

    @Override
    public String getDescription() {
        CoreResponseData.WifiRentSummaryInfo rentWifiInfo = ToolCache.getInstance().getWifiRentInfo();
        // isVisible is checked first, so in relay mode the balance is never shown even if the
        // cache holds one; a null cache entry or zero balance also gives the plain text.
        if (isVisible() && rentWifiInfo != null && rentWifiInfo.enabled && rentWifiInfo.balance > 0) {
            // balance is in hundredths: it is divided by 100 as a float and formatted with two
            // decimals, so 1234 shows as 12.34 and 5 as 0.05.
            return XMRouterApplication.sContext.getString(R.string.guest_wifi_rent_tool_description_guess_num_money_1)
                    + new DecimalFormat("#0.00").format(rentWifiInfo.balance * 1.0f / 100) + XMRouterApplication.sContext.getString(R.string.guest_wifi_rent_tool_description_guess_num_money_2);
        } else {
            return XMRouterApplication.sContext.getString(R.string.guest_wifi_rent_tool_description);
        }

    }

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.tool_icon_guess_wifi_rent);
    }

    @Override
    public void open(Context context) {
        // The base check may toast, but valid is not read here, so the checks below still run.
        super.open(context);
        if (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
            Toast.makeText(context, R.string.tool_not_support_relay, Toast.LENGTH_SHORT).show();
        } else {
            // Availability here is the payment check in isAvailable, so an unsupported router gets
            // the ROM toast instead of the screen.
            if (!isAvailable()) {
                Toast.makeText(context, R.string.tool_not_support_rom, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(context, GuestWiFiActivityV2Rent.class);
                context.startActivity(intent);
                AnalyticsUtils.recordEvent(context,"toolbox_guestwifi_rent");
            }
        }
    }

    @Override
    public boolean isAvailable() {
        // Comes from GuestWiFiConstants alone, not from router info.
        return GuestWiFiConstants.isWxPaySupported();
    }

    @Override
    public boolean isVisible() {
        // Hidden in relay mode; otherwise the inherited visibility decides.
        return !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode() && super.isVisible();
    }

    @Override
    public String getTag() {
        return "tag_common_tool";
    }
}
