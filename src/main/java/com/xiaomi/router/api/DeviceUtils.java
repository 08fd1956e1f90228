/*
 * Classifies router client devices and pulls fields out of their origin_name, which must be
 * non-null since every method reads it. Name checks lowercase the name first, so they ignore case;
 * the other methods split the name on hyphens and read fixed positions. For example, a name
 * "a-AbC-xyz" splits into three parts, so getModel gives "abc"; getDid also needs the third part
 * to be exactly 20 characters, and getModelSuffix needs a fourth part.
 */
package com.xiaomi.router.api;

import com.xiaomi.smarthome.miio.camera.CameraDevice;

public class DeviceUtils {
    public static boolean isMiTv(RouterApi.ClientDevice clientDevice) {
        return clientDevice.origin_name.toLowerCase().startsWith("mitv");
    }

    public static boolean isMiBox(RouterApi.ClientDevice clientDevice) {
        return clientDevice.origin_name.toLowerCase().startsWith("mibox");
    }

    /**
     * A name starting with "mitv2" also passes isMiTv, so test this one first to tell the two
     * apart; the same holds for isMiBox2 and isMiBox.
     */
    public static boolean isMiTv2(RouterApi.ClientDevice clientDevice) {
        return clientDevice.origin_name.toLowerCase().startsWith("mitv2");
    }

    public static boolean isMiBox2(RouterApi.ClientDevice clientDevice) {
        return clientDevice.origin_name.toLowerCase().startsWith("mibox2");
    }

    /**
     * Unlike the other checks this matches "miio" anywhere in the name, not just at the start.
     */
    public static boolean isMiio(RouterApi.ClientDevice clientDevice) {
        return clientDevice.origin_name.toLowerCase().contains("miio");
    }

    public static boolean isCamera(RouterApi.ClientDevice clientDevice) {
        // A CameraDevice instance counts as a camera whatever its name; otherwise only the name
        // prefix decides.
        if (clientDevice instanceof CameraDevice) {
            return true;
        }
        return clientDevice.origin_name.toLowerCase().startsWith("antscam");
    }

    public static String getModel(RouterApi.ClientDevice clientDevice) {
        String[] split = clientDevice.origin_name.split("-");
        if (split == null || split.length < 3) {
            return null;
        }
        // The second hyphen part is returned lowercased; names with fewer than three parts give
        // null.
        return split[1].toLowerCase();
    }

    public static String getDid(RouterApi.ClientDevice clientDevice) {
        String[] split = clientDevice.origin_name.split("-");
        if (split == null || split.length < 3 || split[2].length() != 20) {
            return null;
        }
        return split[2];
    }

    /**
     * Returns the fourth hyphen part with its case kept, or the fixed value "888888" when there
     * are fewer than four parts or the second part is "11" or "h11" ignoring case.
     */
    public static String getModelSuffix(RouterApi.ClientDevice clientDevice) {
        String[] split = clientDevice.origin_name.split("-");
        if (split == null || split.length < 4) {
            return "888888";
        }
        String lowerCase = split[1].toLowerCase();
        return (lowerCase.equals("11") || lowerCase.equals("h11")) ? "888888" : split[3];
    }
}
