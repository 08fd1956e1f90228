/*
 * Translates the icon file names that describe connected devices into drawable resource ids, using
 * two parallel tables: a primary one, and a secondary one whose entries point at the drawables
 * carrying a _c suffix. Both tables are filled once in the static initializer and are only read
 * afterwards, through the two getIconResId overloads. The one-argument overload always reads the
 * primary table, the two-argument one lets the caller choose, and both return 0 for an unknown
 * name.
 */
package com.xiaomi.router.client;

import com.xiaomi.router.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 联网设备图标列表(表)
 */
public class ClientIconMap {
    
    /**
     * Maps an icon file name to the drawable id for the default look; keys must match exactly,
     * including case and the .png extension, so "device_list_tv" or "DEVICE_LIST_TV.PNG" both miss
     * and yield 0.
     */
    private static final Map<String, Integer> primaryIconResIds = new HashMap<String, Integer>();
    /**
     * Holds the same keys as the primary table, each mapped to the drawable of the same name with
     * a _c suffix; for example device_list_tv.png goes to device_list_tv_c here and to
     * device_list_tv in the primary table.
     */
    private static final Map<String, Integer> secondaryIconResIds = new HashMap<String, Integer>();
    
    static {
        // Runs once at class initialization, and the maps are written only here and only read
        // later, so every thread that uses the class sees the writes; adding puts from other code
        // would lose that guarantee because HashMap is not synchronized. Each table gets 48
        // entries in the same order, so a new icon needs a line in both blocks or the secondary
        // lookup returns 0 for it.
        primaryIconResIds.put("device_list_huawei.png", R.drawable.device_list_huawei);
        primaryIconResIds.put("device_list_apple.png", R.drawable.device_list_apple);
        primaryIconResIds.put("device_list_aux.png", R.drawable.device_list_aux);
        primaryIconResIds.put("device_list_malata.png", R.drawable.device_list_malata);
        primaryIconResIds.put("device_list_acer.png", R.drawable.device_list_acer);
        primaryIconResIds.put("device_list_moto.png", R.drawable.device_list_moto);
        primaryIconResIds.put("device_list_nokia.png", R.drawable.device_list_nokia);
        primaryIconResIds.put("device_list_philips.png", R.drawable.device_list_philips);
        primaryIconResIds.put("device_list_bb.png", R.drawable.device_list_bb);
        primaryIconResIds.put("device_list_amazon.png", R.drawable.device_list_amazon);
        primaryIconResIds.put("device_list_samsung.png", R.drawable.device_list_samsung);
        primaryIconResIds.put("device_list_lg.png", R.drawable.device_list_lg);
        primaryIconResIds.put("device_list_sharp.png", R.drawable.device_list_sharp);
        primaryIconResIds.put("device_list_toshiba.png", R.drawable.device_list_toshiba);
        primaryIconResIds.put("device_list_asus.png", R.drawable.device_list_asus);
        primaryIconResIds.put("device_list_sony.png", R.drawable.device_list_sony);
        primaryIconResIds.put("device_list_htc.png", R.drawable.device_list_htc);
        primaryIconResIds.put("device_list_bbg.png", R.drawable.device_list_bbg);
        primaryIconResIds.put("device_list_oppo.png", R.drawable.device_list_oppo);
        primaryIconResIds.put("device_list_k_touch.png", R.drawable.device_list_k_touch);
        primaryIconResIds.put("device_list_coolpad.png", R.drawable.device_list_coolpad);
        primaryIconResIds.put("device_list_lenovo.png", R.drawable.device_list_lenovo);
        primaryIconResIds.put("device_list_mi.png", R.drawable.device_list_mi);
        primaryIconResIds.put("device_list_zte.png", R.drawable.device_list_zte);
        // A few keys use the device_ prefix without list_ after it; each key is the icon name
        // verbatim, so the two naming forms are not interchangeable.
        primaryIconResIds.put("device_mibox.png", R.drawable.device_mibox);
        primaryIconResIds.put("device_mitv.png", R.drawable.device_mitv);
        primaryIconResIds.put("device_list_intelligent.png", R.drawable.device_list_intelligent);
        primaryIconResIds.put("device_list_intelligent_plugin.png", R.drawable.device_list_intelligent_plugin);
        primaryIconResIds.put("device_list_broadlink.png", R.drawable.device_list_broadlink);
        primaryIconResIds.put("device_list_intelligent_lamp.png", R.drawable.device_list_intelligent_lamp);
        primaryIconResIds.put("device_list_intelligent_infrared.png", R.drawable.device_list_intelligent_infrared);
        primaryIconResIds.put("device_list_lq.png", R.drawable.device_list_lq);
        primaryIconResIds.put("device_list_tv.png", R.drawable.device_list_tv);
        primaryIconResIds.put("device_list_intelligent_fan.png", R.drawable.device_list_intelligent_fan);
        primaryIconResIds.put("device_list_intelligent_curtain.png", R.drawable.device_list_intelligent_curtain);
        primaryIconResIds.put("device_list_intelligent_air_conditioning.png", R.drawable.device_list_intelligent_air_conditioning);
        primaryIconResIds.put("device_list_intelligent_camera.png", R.drawable.device_list_intelligent_camera);
        // Two different keys share one drawable here: the _off variant resolves to the same id as
        // the plain camera icon, so callers cannot tell the two states apart from the returned id.
        primaryIconResIds.put("device_list_intelligent_camera_off.png", R.drawable.device_list_intelligent_camera);
        primaryIconResIds.put("device_miwifi_r1c.png", R.drawable.device_miwifi_r1c);
        primaryIconResIds.put("device_miwifi_r1d.png", R.drawable.device_miwifi_r1d);
        // Putting a key that is already present would silently replace its earlier drawable,
        // because HashMap.put overwrites.
        primaryIconResIds.put("device_list_dell.png", R.drawable.device_list_dell);
        primaryIconResIds.put("device_list_google.png", R.drawable.device_list_google);
        primaryIconResIds.put("device_list_hp.png", R.drawable.device_list_hp);
        primaryIconResIds.put("device_list_meizu.png", R.drawable.device_list_meizu);
        primaryIconResIds.put("device_list_oneplus.png", R.drawable.device_list_oneplus);
        primaryIconResIds.put("device_list_smartisan.png", R.drawable.device_list_smartisan);
        primaryIconResIds.put("device_list_vivo.png", R.drawable.device_list_vivo);
        primaryIconResIds.put("device_list_windows.png", R.drawable.device_list_windows);


        // Keep this block in step with the one above: a key present only in the primary table
        // makes getIconResId(key, false) return 0 while getIconResId(key) finds an icon.
        secondaryIconResIds.put("device_list_huawei.png", R.drawable.device_list_huawei_c);
        secondaryIconResIds.put("device_list_apple.png", R.drawable.device_list_apple_c);
        secondaryIconResIds.put("device_list_aux.png", R.drawable.device_list_aux_c);
        secondaryIconResIds.put("device_list_malata.png", R.drawable.device_list_malata_c);
        secondaryIconResIds.put("device_list_acer.png", R.drawable.device_list_acer_c);
        secondaryIconResIds.put("device_list_moto.png", R.drawable.device_list_moto_c);
        secondaryIconResIds.put("device_list_nokia.png", R.drawable.device_list_nokia_c);
        secondaryIconResIds.put("device_list_philips.png", R.drawable.device_list_philips_c);
        secondaryIconResIds.put("device_list_bb.png", R.drawable.device_list_bb_c);
        secondaryIconResIds.put("device_list_amazon.png", R.drawable.device_list_amazon_c);
        secondaryIconResIds.put("device_list_samsung.png", R.drawable.device_list_samsung_c);
        secondaryIconResIds.put("device_list_lg.png", R.drawable.device_list_lg_c);
        secondaryIconResIds.put("device_list_sharp.png", R.drawable.device_list_sharp_c);
        secondaryIconResIds.put("device_list_toshiba.png", R.drawable.device_list_toshiba_c);
        secondaryIconResIds.put("device_list_asus.png", R.drawable.device_list_asus_c);
        secondaryIconResIds.put("device_list_sony.png", R.drawable.device_list_sony_c);
        secondaryIconResIds.put("device_list_htc.png", R.drawable.device_list_htc_c);
        secondaryIconResIds.put("device_list_bbg.png", R.drawable.device_list_bbg_c);
        secondaryIconResIds.put("device_list_oppo.png", R.drawable.device_list_oppo_c);
        secondaryIconResIds.put("device_list_k_touch.png", R.drawable.device_list_k_touch_c);
        secondaryIconResIds.put("device_list_coolpad.png", R.drawable.device_list_coolpad_c);
        secondaryIconResIds.put("device_list_lenovo.png", R.drawable.device_list_lenovo_c);
        secondaryIconResIds.put("device_list_mi.png", R.drawable.device_list_mi_c);
        secondaryIconResIds.put("device_list_zte.png", R.drawable.device_list_zte_c);
        secondaryIconResIds.put("device_mibox.png", R.drawable.device_mibox_c);
        secondaryIconResIds.put("device_mitv.png", R.drawable.device_mitv_c);
        secondaryIconResIds.put("device_list_intelligent.png", R.drawable.device_list_intelligent_c);
        secondaryIconResIds.put("device_list_intelligent_plugin.png", R.drawable.device_list_intelligent_plugin_c);
        secondaryIconResIds.put("device_list_broadlink.png", R.drawable.device_list_broadlink_c);
        secondaryIconResIds.put("device_list_intelligent_lamp.png", R.drawable.device_list_intelligent_lamp_c);
        secondaryIconResIds.put("device_list_intelligent_infrared.png", R.drawable.device_list_intelligent_infrared_c);
        secondaryIconResIds.put("device_list_lq.png", R.drawable.device_list_lq_c);
        secondaryIconResIds.put("device_list_tv.png", R.drawable.device_list_tv_c);
        secondaryIconResIds.put("device_list_intelligent_fan.png", R.drawable.device_list_intelligent_fan_c);
        secondaryIconResIds.put("device_list_intelligent_curtain.png", R.drawable.device_list_intelligent_curtain_c);
        secondaryIconResIds.put("device_list_intelligent_air_conditioning.png", R.drawable.device_list_intelligent_air_conditioning_c);
        secondaryIconResIds.put("device_list_intelligent_camera.png", R.drawable.device_list_intelligent_camera_c);
        // As in the primary table, the camera _off key shares the plain camera's _c drawable.
        secondaryIconResIds.put("device_list_intelligent_camera_off.png", R.drawable.device_list_intelligent_camera_c);
        secondaryIconResIds.put("device_miwifi_r1c.png", R.drawable.device_miwifi_r1c_c);
        secondaryIconResIds.put("device_miwifi_r1d.png", R.drawable.device_miwifi_r1d_c);
        secondaryIconResIds.put("device_list_dell.png", R.drawable.device_list_dell_c);
        secondaryIconResIds.put("device_list_google.png", R.drawable.device_list_google_c);
        secondaryIconResIds.put("device_list_hp.png", R.drawable.device_list_hp_c);
        secondaryIconResIds.put("device_list_meizu.png", R.drawable.device_list_meizu_c);
        secondaryIconResIds.put("device_list_oneplus.png", R.drawable.device_list_oneplus_c);
        secondaryIconResIds.put("device_list_smartisan.png", R.drawable.device_list_smartisan_c);
        secondaryIconResIds.put("device_list_vivo.png", R.drawable.device_list_vivo_c);
        secondaryIconResIds.put("device_list_windows.png", R.drawable.device_list_windows_c);

    }
    
    /**
     * Reads the primary table, e.g. getIconResId("device_mitv.png") returns
     * R.drawable.device_mitv.
     */
    public static int getIconResId(String icon) {
    	return getIconResId(icon, true);
    }
    
    /**
     * Picks a table by the flag and does one HashMap lookup; true means primary and false means
     * secondary, with no fallback from one table to the other.
     */
    public static int getIconResId(String icon, boolean primary) {
        // A null name is allowed: HashMap accepts a null key, finds no mapping for it, and the
        // call ends in the 0 branch instead of throwing.
        Integer resId = (primary ? primaryIconResIds : secondaryIconResIds).get(icon);
        // The Integer is unboxed only after the null check. 0 marks "no icon", so callers must
        // test for it before loading a drawable; for example "unknown.png" returns 0 with either
        // flag.
        return  resId == null ? 0 : resId;
    }
}
