/*
 * Classifies router model strings and maps them to Android drawable resources. Each single-model
 * predicate, such as isR3 or isCR8808, compares its argument with one fixed name using
 * String.equalsIgnoreCase, so case is ignored and a null model gives false. The group checks
 * (known, legacy, special, mesh-capable, legacy box) are OR chains of those predicates or of the
 * same literal comparisons. The icon getters walk similar chains and return the drawable of the
 * first matching branch, falling back to a generic "new" drawable for anything unmatched. Two
 * methods also gate on ROM version strings through VersionUtils.compareVersions, and no mutable
 * state is kept, so results depend only on the arguments.
 */
package com.xiaomi.router.common.application;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.VersionUtils;

public class RouterModelUtils {
    /**
     * Model names are matched with equalsIgnoreCase everywhere except isRomSupported, whose switch
     * compares exact strings, so the case written in a name matters only there.
     */
    public static final String MODEL_RA70 = "RA70";

    public static final String MODEL_RA72 = "RA72";

    public static final String MODEL_RA74 = "RA74";

    public static final String MODEL_RA81 = "RA81";

    /**
     * These three names are lower case while most others are upper case. The predicates ignore
     * case, but isRomSupported has a case only for the spelling "cr8808", so passing "CR8808"
     * there returns false.
     */
    public static final String MODEL_CR8808 = "cr8808";
    public static final String MODEL_CR8806 = "cr8806";
    public static final String MODEL_CR8809 = "cr8809";

    public static final String MODEL_CR6606 = "CR6606";
    public static final String MODEL_CR6608 = "CR6608";
    public static final String MODEL_CR6609  = "CR6609";

    public static final String MODEL_TR609 = "TR609";

    public static final String MODEL_TR606 = "TR606";

    public static final String MODEL_CR5508  = "CR5508";

    public static final String MODEL_TR608 = "TR608";

    private static final String MODEL_R4C = "R4C";

    private static final String MODEL_R4CM = "R4CM";

    private static final String MODEL_D01 = "D01";

    private static final String MODEL_R1D = "R1D";
    private static final String MODEL_R2D = "R2D";
    private static final String MODEL_R1CM = "R1CM";
    private static final String MODEL_R1CL = "R1CL";
    private static final String MODEL_R3 = "R3";
    private static final String MODEL_R3L = "R3L";
    private static final String MODEL_R3P = "R3P";
    private static final String MODEL_R3D = "R3D";
    private static final String MODEL_R3A = "R3A";
    private static final String MODEL_R3GV2 = "R3GV2";
    private static final String MODEL_R3GV2N = "R3GV2N";
    private static final String MODEL_IR1200G = "IR1200G";
    private static final String MODEL_R3G = "R3G";
    private static final String MODEL_R4 = "R4";
    private static final String MODEL_R4A = "R4A";
    private static final String MODEL_R4AV2 = "R4AV2";
    private static final String MODEL_R2100 = "R2100";
    private static final String MODEL_R1350 = "R1350";
    private static final String MODEL_RM2100 = "RM2100";
    private static final String MODEL_R3600 = "R3600";
    private static final String MODEL_RA69 = "RA69";
    private static final String MODEL_R2350 = "R2350";
    private static final String MODEL_RM1800 = "RM1800";

    /**
     * Returns true when any predicate in the chain matches; || stops at the first true. A null,
     * empty or unlisted model matches none and returns false. A predicate that exists in this
     * class but is not listed in this chain does not make its model known.
     */
    public static boolean isKnownModel(String model) {
        return isD01(model) || isR1D(model) || isR2D(model) || isR1CM(model) || isR1CL(model) || isR3(model) ||
                isR3L(model) || isR3P(model) || isR3P(model) || isR3D(model) || isR3A(model) || isR4AC(model) ||
                isR3G(model) || isR3GV2(model) || isR3GV2N(model) || isIR1200G(model) || isR4(model) ||
                isR4A(model) || isR4AV2(model) || isR2100(model) || isR1350(model) || isR3600(model) ||
                isRA69(model) || isR2350(model) || isRM1800(model) || isRA67(model) || isRA50(model) ||
                isRA71(model) || isRA70(model) || isRA72(model) || isRA74(model) || isRA81(model) || isRA80(model)
                || isRB03(model) || isRB04(model)
                || isCR8808(model) || isCR8809(model) || isCR5508(model)
                || isRM1800(model) || isCR8806(model)
                || isCR6609(model) || isCR6606(model) || isCR6608(model)
                || isTR608(model) || isTR609(model) || isTR606(model) || isCR8809(model)
                || isR4CM(model) || isR4C(model) || isRM2100(model) || isR4ACV2(model)
                || isR4C(model);
    }


    /**
     * Exact negation of isKnownModel, so it returns true for null, empty or any unlisted string.
     */
    public static boolean isUnknownModel(String model) {
        return !isKnownModel(model);
    }

    private static final String MODEL_R4AC = "R4AC";

    private static final String MODEL_R4ACV2 = "R4ACV2";

    /**
     * The match is on the whole string, so "R4ACV2" does not satisfy isR4AC and "R4AC" does not
     * satisfy isR4ACV2.
     */
    public static boolean isR4AC(String model) {
        return MODEL_R4AC.equalsIgnoreCase(model);
    }

    public static boolean isR4ACV2(String model) {
        return MODEL_R4ACV2.equalsIgnoreCase(model);
    }

    /**
     * Like the other single-model checks, returns true for "R1D", "r1d" or any other casing. It
     * returns false for null, because equalsIgnoreCase called on a non-null literal accepts a null
     * argument.
     */
    public static boolean isR1D(String model) {
        return "R1D".equalsIgnoreCase(model);
    }

    public static boolean isR2D(String model) {
        return "R2D".equalsIgnoreCase(model);
    }

    public static boolean isR1CM(String model) {
        return "R1CM".equalsIgnoreCase(model);
    }

    public static boolean isR1CL(String model) {
        return "R1CL".equalsIgnoreCase(model);
    }

    /**
     * Only the whole string matches, so "R3G", "R3L" or "R3P" all return false here, which is why
     * the icon getters test each variant separately.
     */
    public static boolean isR3(String model) {
        return "R3".equalsIgnoreCase(model);
    }

    public static boolean isR3L(String model) {
        return "R3L".equalsIgnoreCase(model);
    }

    public static boolean isR3P(String model) {
        return "R3P".equalsIgnoreCase(model);
    }

    public static boolean isR3D(String model) {
        return "R3D".equalsIgnoreCase(model);
    }

    public static boolean isR3A(String model) {
        return "R3A".equalsIgnoreCase(model);
    }

    public static boolean isR3GV2(String model) {
        return "R3GV2".equalsIgnoreCase(model);
    }

    public static boolean isR3GV2N(String model) {
        return "R3GV2N".equalsIgnoreCase(model);
    }

    public static boolean isIR1200G(String model) {
        return "IR1200G".equalsIgnoreCase(model);
    }

    public static boolean isR3G(String model) {
        return "R3G".equalsIgnoreCase(model);
    }

    public static boolean isR4(String model) {
        return "R4".equalsIgnoreCase(model);
    }

    public static boolean isR4C(String model) {
        return MODEL_R4C.equalsIgnoreCase(model);
    }

    public static boolean isR4CM(String model) {
        return MODEL_R4CM.equalsIgnoreCase(model);
    }

    public static boolean isR4A(String model) {
        return "R4A".equalsIgnoreCase(model);
    }

    public static boolean isR4AV2(String model) {
        return "R4AV2".equalsIgnoreCase(model);
    }

    public static boolean isR2100(String model) {
        return "R2100".equalsIgnoreCase(model);
    }

    public static boolean isR1350(String model) {
        return "R1350".equalsIgnoreCase(model);
    }

    public static boolean isRM2100(String model) {
        return "RM2100".equalsIgnoreCase(model);
    }

    public static boolean isR3600(String model) {
        return "R3600".equalsIgnoreCase(model);
    }

    public static boolean isRA69(String model) {
        return "RA69".equalsIgnoreCase(model);
    }

    public static boolean isR2350(String model) {
        return "R2350".equalsIgnoreCase(model);
    }

    public static boolean isRM1800(String model) {
        return "RM1800".equalsIgnoreCase(model);
    }

    public static final String MODEL_RA67 = "RA67";

    public static boolean isRA67(String model) {
        return MODEL_RA67.equalsIgnoreCase(model);
    }

    public static final String MODEL_RA50 = "RA50";

    public static boolean isRA50(String model) {
        return MODEL_RA50.equalsIgnoreCase(model);
    }

    public static final String MODEL_RA71 = "RA71";

    public static boolean isRA72(String model) {
        return "RA72".equalsIgnoreCase(model);
    }

    public static boolean isRA74(String model) {
        return "RA74".equalsIgnoreCase(model);
    }

    public static boolean isRA70(String model) {
        return MODEL_RA70.equalsIgnoreCase(model);
    }

    public static boolean isRA71(String model) {
        return MODEL_RA71.equalsIgnoreCase(model);
    }

    public static boolean isRA81(String model) {
        return "RA81".equalsIgnoreCase(model);
    }

    public static final String MODEL_RA80 = "RA80";

    public static boolean isRA80(String model) {
        return MODEL_RA80.equalsIgnoreCase(model);
    }

    public static final String MODEL_RB03 = "RB03";

    public static boolean isRB03(String model) {
        return MODEL_RB03.equalsIgnoreCase(model);
    }

    public static final String MODEL_RB04 = "RB04";

    public static boolean isRB04(String model) {
        return MODEL_RB04.equalsIgnoreCase(model);
    }

    public static final String MODEL_RB06 = "RB06";

    public static boolean isRB06(String model) {
        return MODEL_RB06.equalsIgnoreCase(model);
    }


    /**
     * Compares the string directly with literals instead of calling the predicates, with the same
     * case-insensitive result. Every name accepted here is also accepted by isSpecialHardware, so
     * true here implies true there; the reverse does not hold, for example "D01" is special but
     * not legacy.
     */
    public static boolean isLegacyHardware(String hardware) {
        return "R3600".equalsIgnoreCase(hardware)
                || "RA69".equalsIgnoreCase(hardware)
                || "RA72".equalsIgnoreCase(hardware)
                || "RA70".equalsIgnoreCase(hardware)
                || "RA80".equalsIgnoreCase(hardware)
                || "RA81".equalsIgnoreCase(hardware)
                || "cr8808".equalsIgnoreCase(hardware)
                || "RA74".equalsIgnoreCase(hardware)
                || "RB04".equalsIgnoreCase(hardware);
    }

    /**
     * Every name that isSpecialModel accepts, except RM2100, is also accepted here. This list
     * additionally covers D01, RM1800, R3600, RA80, RA70, RA72, RA69 and TR608.
     */
    public static boolean isSpecialHardware(String hardware) {
        return "D01".equalsIgnoreCase(hardware)
                || "RM1800".equalsIgnoreCase(hardware)
                || "RA81".equalsIgnoreCase(hardware)
                || "RA80".equalsIgnoreCase(hardware)
                || "R3600".equalsIgnoreCase(hardware)
                || "RA70".equalsIgnoreCase(hardware)
                || "RA72".equalsIgnoreCase(hardware)
                || "RA67".equalsIgnoreCase(hardware)
                || "RA50".equalsIgnoreCase(hardware)
                || "RA69".equalsIgnoreCase(hardware)
                || "RA71".equalsIgnoreCase(hardware)
                || "RA74".equalsIgnoreCase(hardware)
                || "cr8808".equalsIgnoreCase(hardware)
                || "RB03".equalsIgnoreCase(hardware)
                || "cr8806".equalsIgnoreCase(hardware)
                || "cr8809".equalsIgnoreCase(hardware)
                || "CR5508".equalsIgnoreCase(hardware)
                || "TR608".equalsIgnoreCase(hardware)
                || "RB04".equalsIgnoreCase(hardware);
    }

    /**
     * The four legacy box names (CR6606, CR6608, CR6609 and TR608) count as mesh-capable through
     * the single isLegacyBoxModel call. D01 is not in this chain even though isSpecialHardware
     * accepts it.
     */
    public static boolean isMeshCapableHardware(String hardware) {
        return isR2100(hardware)
                || isRM2100(hardware)
                || isR1350(hardware)
                || isRM1800(hardware)
                || isRA81(hardware)
                || isRA80(hardware)
                || isRA67(hardware)
                || isRA71(hardware)
                || isLegacyBoxModel(hardware)
                || isTR606(hardware)
                || isTR609(hardware)
                || isIR1200G(hardware)
                || isR2350(hardware)
                || isRA69(hardware)
                || isR3600(hardware)
                || isRA72(hardware)
                || isRA74(hardware)
                || isRA50(hardware)
                || isRA70(hardware)
                || isCR8808(hardware)
                || isRB03(hardware)
                || isCR8806(hardware)
                || isCR8809(hardware)
                || isCR5508(hardware)
                || isRB04(hardware);
    }

    /**
     * Groups four names. The icon getters test it together with isTR606, so TR606 gets the same
     * m68 drawables without being a legacy box model.
     */
    public static boolean isLegacyBoxModel(String model) {
        return isCR6606(model) || isCR6608(model) || isCR6609(model) || isTR608(model);
    }

    public static boolean isCR6606(String model) {
        return MODEL_CR6606.equalsIgnoreCase(model);
    }

    public static boolean isCR6608(String model) {
        return MODEL_CR6608.equalsIgnoreCase(model);
    }

    public static boolean isCR6609(String model) {
        return MODEL_CR6609.equalsIgnoreCase(model);
    }

    public static boolean isTR608(String model) {
        return MODEL_TR608.equalsIgnoreCase(model);
    }

    /**
     * True only for RA67 whose ROM compares >= 0 against "1.2.0" and exactly -1 against "1.3.0".
     * If compareVersions returns -1, 0 or 1 for lower, equal or higher, then "1.2.0" and "1.2.9"
     * pass while "1.1.9" and "1.3.0" fail. isRA67 is evaluated first, so for other models
     * compareVersions is never called.
     */
    public static boolean isRA67InRomRange(String model, String romVersion) {
        return isRA67(model) && VersionUtils.compareVersions(romVersion, "1.2.0") >= 0
                && VersionUtils.compareVersions(romVersion, "1.3.0") == -1;
    }

    /**
     * Starts from false, and only the listed cases set it, so any other hardware returns false,
     * including D01, cr8806 and TR608. hardware must not be null, since a switch on a null String
     * throws NullPointerException, and matching here is case-sensitive.
     */
    public static boolean isRomSupported(String hardware, String romVersion) {
        boolean supported = false;
        switch (hardware) {
            case "RM1800":
                // Needs a result of exactly 1, so a ROM equal to "1.0.34" is not supported; only
                // versions that compareVersions ranks above the threshold pass.
                supported = VersionUtils.compareVersions(romVersion, "1.0.34") == 1;
                break;
            case "RA67":
                // RA67 needs a ROM ranked above "1.0.16"; the narrower range in isRA67InRomRange
                // is not consulted here.
                supported = VersionUtils.compareVersions(romVersion, "1.0.16") == 1;
                break;
            case "R3600":
                supported = VersionUtils.compareVersions(romVersion, "1.0.50") == 1;
                break;
            // These models are supported on any ROM. romVersion is never examined for them and may
            // even be null.
            case "RA70":
            case "RA72":
            case "RA80":
            case "RA81":
            case "RA50":
            case "RA69":
            case "RA71":
            case "RA74":
            case "RB03":
            case "RB04":
            case "cr8808":
            case "CR5508":
                supported = true;
                break;
        }
        return supported;
    }

    /**
     * Returns true for null and for every model except R1D and R2D in any casing.
     */
    public static boolean isNotDesktopModel(String model) {
        return !isR1D(model) && !isR2D(model);
    }

    /**
     * The && chain stops at the first excluded model. A null or unlisted model passes every test
     * and yields true.
     */
    public static boolean isNotBaseModel(String model) {
        return !isR1CL(model)
                && !isR3L(model)
                && !isR4C(model)
                && !isR4CM(model);
    }

    /**
     * Excludes R3D in addition to the two names isNotDesktopModel rejects, so any model that is
     * true here is also true for isNotDesktopModel.
     */
    public static boolean isNotDesktopOrB(String model) {
        return !isR1D(model) && !isR2D(model) && !isR3D(model);
    }

    /**
     * Each branch tests exact, disjoint names, so at most one branch can fire and reordering the
     * checks changes no result. Only null, empty or unlisted names reach the common_realism_new
     * fallback. Several models share artwork: R3 with R3G, R3L with R3A, and R3P with R3D.
     */
    public static int getCommonRealismIcon(String model) {
        if (isR1D(model)) {
            return R.drawable.common_realism_r1d;
        }
        if (isR1CM(model) || isR1CL(model)) {
            return R.drawable.common_realism_r1c;
        }
        if (isR2D(model)) {
            return R.drawable.common_realism_r2d;
        }

        if (isR3(model) || isR3G(model)) {
            return R.drawable.common_realism_r3;
        }

        if (isR3L(model) || isR3A(model)) {
            return R.drawable.common_realism_r3l;
        }

        if (isR3P(model) || isR3D(model)) {
            return R.drawable.common_realism_r3p;
        }

        if (isR4(model)) {
            return R.drawable.common_realism_r4;
        }

        // R3GV2, R3GV2N and R4AV2 share the r4a artwork with R4A, here and in
        // getBindCartoonFoundIcon.
        if (isR4A(model) || isR3GV2(model) || isR3GV2N(model) || isR4AV2(model)) {
            return R.drawable.common_realism_r4a;
        }

        if (isIR1200G(model)) {
            return R.drawable.common_realism_ir1200g;
        }

        if (isR2100(model)) {
            return R.drawable.common_realism_r2100;
        }

        if (isR1350(model)) {
            return R.drawable.common_realism_r1350;
        }

        if (isRM2100(model)) {
            return R.drawable.common_realism_rm2100;
        }

        if (isR3600(model)) {
            return R.drawable.common_realism_r3600;
        }


        // RA72 maps to the ax6000 drawable, and the same mapping recurs in the cartoon, list-logo
        // and mesh getters.
        if (isRA72(model)) {
            return R.drawable.common_realism_ax6000;
        }

        if (isRA74(model)) {
            return R.drawable.common_realism_ra74;
        }

        if (isRB04(model)) {
            return R.drawable.common_realism_rb04;
        }

        if (isRB06(model)) {
            return R.drawable.common_realism_rb06;
        }

        if (isRA69(model)) {
            return R.drawable.common_realism_ra69;
        }

        if (isR2350(model)) {
            return R.drawable.common_realism_r2350;
        }

        if (isRM1800(model)) {
            return R.drawable.common_realism_rm1800;
        }

        // RA67 and RA50 share the rm1800c artwork; for example "ra50" matches case-insensitively
        // here and returns common_realism_rm1800c.
        if (isRA67(model) || isRA50(model)) {
            return R.drawable.common_realism_rm1800c;
        }

        if (isRA71(model)) {
            return R.drawable.common_realism_ra71;
        }

        if (isLegacyBoxModel(model) || isTR606(model)) {
            return R.drawable.common_realism_m68;
        }

        if (isTR609(model)) {
            return R.drawable.common_realism_tr609;
        }

        if (isCR5508(model)) {
            return R.drawable.common_realism_cr5508;
        }

        if (isR4C(model)) {
            return R.drawable.common_realism_r4c;
        }

        // R4AC and R4ACV2 reuse the r4cm image, while R4C keeps its own image in the branch just
        // above.
        if (isR4CM(model) || isR4AC(model) || isR4ACV2(model)) {
            return R.drawable.common_realism_r4cm;
        }

        // D01 and RA70 return bind_realism_found drawables rather than common_realism ones.
        if (isD01(model)) {
            return R.drawable.bind_realism_found_d01;
        }
        if (isRA70(model)) {
            return R.drawable.bind_realism_found_ra70;
        }
        if (isRA81(model)) {
            return R.drawable.common_realism_ra81;
        }
        if (isCR8808(model)) {
            return R.drawable.common_realism_cr8808;
        }
        if (isCR8806(model)) {
            return R.drawable.common_realism_cr8806;
        }
        if (isCR8809(model)) {
            return R.drawable.common_realism_cr8809;
        }
        if (isRA80(model)) {
            return R.drawable.common_realism_ra80;
        }
        if (isRB03(model)) {
            return R.drawable.common_realism_rb03;
        }
        return R.drawable.common_realism_new;
    }

    /**
     * Uses the same branch structure as getCommonRealismIcon but returns bind_cartoon_found
     * drawables, and the groupings differ: R3L and R3A share the r3 image here instead of an r3l
     * one. RB06 has no branch, so it gets bind_cartoon_found_new like any unmatched model.
     */
    public static int getBindCartoonFoundIcon(String model) {
        if (isR1D(model)) {
            return R.drawable.bind_cartoon_found_r1d;
        }
        if (isR1CM(model) || isR1CL(model)) {
            return R.drawable.bind_cartoon_found_r1c;
        }
        if (isR2D(model)) {
            return R.drawable.bind_cartoon_found_r2d;
        }

        if (isR3(model) || isR3G(model) || isR3L(model) || isR3A(model)) {
            return R.drawable.bind_cartoon_found_r3;
        }

        if (isR3P(model) || isR3D(model)) {
            return R.drawable.bind_cartoon_found_r3p;
        }

        if (isR4(model)) {
            return R.drawable.bind_cartoon_found_r4;
        }

        if (isR4A(model) || isR3GV2(model) || isR3GV2N(model) || isR4AV2(model)) {
            return R.drawable.bind_cartoon_found_r4a;
        }

        if (isIR1200G(model)) {
            return R.drawable.bind_cartoon_found_ir1200g;
        }

        if (isR2100(model)) {
            return R.drawable.bind_cartoon_found_r2100;
        }

        if (isR1350(model)) {
            return R.drawable.bind_cartoon_found_r1350;
        }

        if (isRM2100(model)) {
            return R.drawable.bind_cartoon_found_rm2100;
        }

        if (isR3600(model)) {
            return R.drawable.bind_cartoon_found_r3600;
        }

        if (isRA72(model)) {
            return R.drawable.bind_cartoon_found_ax6000;
        }

        if (isRA74(model)) {
            return R.drawable.bind_cartoon_found_ra74;
        }

        if (isRB04(model)) {
            return R.drawable.bind_cartoon_found_rb04;
        }

        if (isRA69(model)) {
            return R.drawable.bind_cartoon_found_ra69;
        }

        if (isR2350(model)) {
            return R.drawable.bind_cartoon_found_r2350;
        }

        if (isRM1800(model)) {
            return R.drawable.bind_cartoon_found_rm1800;
        }

        if (isRA67(model) || isRA50(model)) {
            return R.drawable.bind_cartoon_found_rm1800c;
        }

        if (isRA71(model)) {
            return R.drawable.bind_cartoon_found_ra71;
        }

        if (isLegacyBoxModel(model) || isTR606(model)) {
            return R.drawable.bind_cartoon_found_m68;
        }

        if (isTR609(model)) {
            return R.drawable.bind_cartoon_found_tr609;
        }

        if (isCR5508(model)) {
            return R.drawable.bind_cartoon_found_cr5508;
        }

        if (isR4C(model)) {
            return R.drawable.bind_cartoon_found_r4c;
        }

        if (isR4CM(model) || isR4AC(model) || isR4ACV2(model)) {
            return R.drawable.bind_cartoon_found_r4cm;
        }

        if (isD01(model)) {
            return R.drawable.bind_cartoon_found_d01;
        }

        if (isRA70(model)) {
            return R.drawable.bind_cartoon_found_ra70;
        }

        if (isRA81(model)) {
            return R.drawable.bind_cartoon_found_ra81;
        }

        if (isCR8808(model)) {
            return R.drawable.bind_cartoon_found_cr8808;
        }

        if (isCR8806(model)) {
            return R.drawable.bind_cartoon_found_cr8806;
        }

        if (isCR8809(model)) {
            return R.drawable.bind_cartoon_found_cr8809;
        }

        if (isRA80(model)) {
            return R.drawable.bind_cartoon_found_ra80;
        }

        if (isRB03(model)) {
            return R.drawable.bind_cartoon_found_rb03;
        }
        return R.drawable.bind_cartoon_found_new;
    }

    /**
     * Every branch, including the fallback, picks between the online and offline variant of one
     * logo by onLine. Unlike the other getters, R4CM, R4AC and R4ACV2 join the R4 group here; for
     * example ("r4ac", false) returns main_router_list_logo_r4_offline.
     */
    public static int getRouterListLogo(String model, boolean onLine) {
        if (isR1D(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_r1d_online :
                    R.drawable.main_router_list_logo_r1d_offline;
        }
        if (isR1CM(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_r1c_online :
                    R.drawable.main_router_list_logo_r1c_offline;
        }

        // R1CL gets its own logo here, while the realism and cartoon getters give R1CM and R1CL
        // the same r1c image.
        if (isR1CL(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_r1cl_online :
                    R.drawable.main_router_list_logo_r1cl_offline;
        }
        if (isR2D(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_r2d_online :
                    R.drawable.main_router_list_logo_r2d_offline;
        }
        if (isR3(model) || isR3G(model) || isR3L(model) || isR3A(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_r3_online :
                    R.drawable.main_router_list_logo_r3_offline;
        }

        if (isR3P(model) || isR3D(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_r3p_online :
                    R.drawable.main_router_list_logo_r3p_offline;
        }

        if (isR4(model)
                || isR4A(model)
                || isR3GV2(model)
                || isR4AV2(model)
                || isR3GV2N(model)
                || isR4CM(model)
                || isR4AC(model)
                || isR4ACV2(model)
                ) {
            return onLine ?
                    R.drawable.main_router_list_logo_r4_online :
                    R.drawable.main_router_list_logo_r4_offline;
        }

        if (isR2100(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_r2100_online :
                    R.drawable.main_router_list_logo_r2100_offline;
        }

        if (isR1350(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_r1350_online :
                    R.drawable.main_router_list_logo_r1350_offline;
        }

        if (isRM2100(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_rm2100_online :
                    R.drawable.main_router_list_logo_rm2100_offline;
        }

        if (isR3600(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_r3600_online :
                    R.drawable.main_router_list_logo_r3600_offline;
        }

        if (isRA72(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_ax6000_online :
                    R.drawable.main_router_list_logo_ax6000_offline;
        }

        if (isRA74(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_ra74_online :
                    R.drawable.main_router_list_logo_ra74_offline;
        }

        if (isRB04(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_rb04_online :
                    R.drawable.main_router_list_logo_rb04_offline;
        }

        if (isRA69(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_ra69_online :
                    R.drawable.main_router_list_logo_ra69_offline;
        }

        if (isR2350(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_r2350_online :
                    R.drawable.main_router_list_logo_r2350_offline;
        }

        if (isRM1800(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_rm1800_online :
                    R.drawable.main_router_list_logo_rm1800_offline;
        }

        if (isRA67(model) || isRA50(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_rm1800c_online :
                    R.drawable.main_router_list_logo_rm1800c_offline;
        }

        if (isRA71(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_ra71_online :
                    R.drawable.main_router_list_logo_ra71_offline;
        }

        if (isLegacyBoxModel(model) || isTR606(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_m68_online :
                    R.drawable.main_router_list_logo_m68_offline;
        }

        if (isTR609(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_tr609_online :
                    R.drawable.main_router_list_logo_tr609_offline;
        }

        if (isCR5508(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_cr5508_online :
                    R.drawable.main_router_list_logo_cr5508_offline;
        }

        if (isR4C(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_r4c_online :
                    R.drawable.main_router_list_logo_r4c_offline;
        }

        if (isIR1200G(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_ir1200g_online :
                    R.drawable.main_router_list_logo_ir1200g_offline;
        }

        // D01 uses the mesh logo pair rather than a pair named after the model.
        if (isD01(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_mesh_online :
                    R.drawable.main_router_list_logo_mesh_offline;
        }
        if (isRA70(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_ra70_online :
                    R.drawable.main_router_list_logo_ra70_offline;
        }
        if (isRA81(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_ra81_online :
                    R.drawable.main_router_list_logo_ra81_offline;
        }

        if (isCR8808(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_cr8808_online :
                    R.drawable.main_router_list_logo_cr8808_offline;
        }

        if (isCR8806(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_cr8806_online :
                    R.drawable.main_router_list_logo_cr8806_offline;
        }

        if (isCR8809(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_cr8809_online :
                    R.drawable.main_router_list_logo_cr8809_offline;
        }

        if (isRA80(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_ra80_online :
                    R.drawable.main_router_list_logo_ra80_offline;
        }

        if (isRB03(model)) {
            return onLine ?
                    R.drawable.main_router_list_logo_rb03_online :
                    R.drawable.main_router_list_logo_rb03_offline;
        }

        return onLine ?
                R.drawable.main_router_list_logo_new_online :
                R.drawable.main_router_list_logo_new_offline;
    }

    /**
     * Covers a smaller set of models than the other getters. Anything else, such as R1D or null,
     * returns common_realism_new, the same drawable getCommonRealismIcon uses as its fallback.
     */
    public static int getMeshRealismIcon(String model) {
        if (isR3600(model)) {
            return R.drawable.mesh_realism_r3600;
        }

        if (isRA74(model)) {
            return R.drawable.mesh_realism_ra74;
        }

        if (isRB04(model)) {
            return R.drawable.mesh_realism_rb04;
        }

        if (isRB06(model)) {
            return R.drawable.mesh_realism_rb06;
        }

        if (isRA72(model)) {
            return R.drawable.mesh_realism_ax6000;
        }

        if (isRM1800(model)) {
            return R.drawable.mesh_realism_rm1800;
        }

        if (isRA67(model) || isRA50(model)) {
            return R.drawable.mesh_realism_rm1800c;
        }

        if (isRA69(model)) {
            return R.drawable.mesh_realism_ra69;
        }
        if (isRA70(model)) {
            return R.drawable.mesh_realism_ra70;
        }
        if (isRA71(model)) {
            return R.drawable.mesh_realism_ra71;
        }
        if (isRA81(model)) {
            return R.drawable.mesh_realism_ra81;
        }
        if (isCR8808(model)) {
            return R.drawable.mesh_realism_cr8808;
        }
        if (isCR8806(model)) {
            return R.drawable.mesh_realism_cr8806;
        }
        if (isCR8809(model)) {
            return R.drawable.mesh_realism_cr8809;
        }
        if (isCR5508(model)) {
            return R.drawable.mesh_realism_cr5508;
        }
        if (isRA80(model)) {
            return R.drawable.mesh_realism_ra80;
        }
        if (isTR609(model)) {
            return R.drawable.mesh_realism_tr609;
        }
        if (isRB03(model)) {
            return R.drawable.mesh_realism_rb03;
        }
        return R.drawable.common_realism_new;
    }

    /**
     * Builds a new one-element array on each call, so a caller that changes the returned array
     * does not affect later calls.
     */
    public static String[] getAppIds() {
        return new String[]{"YOUR_APP_ID"};
    }

    public static boolean isD01(String model) {
        return MODEL_D01.equalsIgnoreCase(model);
    }

    /**
     * Uses the single-model predicates, so matching ignores case. RM2100 is the only name here
     * that isSpecialHardware rejects.
     */
    public static boolean isSpecialModel(String model) {
        return isRM2100(model)
                || isRA67(model)
                || isRA81(model)
                || isRB03(model)
                || isCR8808(model)
                || isRA71(model)
                || isRA74(model)
                || isRA50(model)
                || isCR8806(model)
                || isCR8809(model)
                || isRB04(model);
    }

    /**
     * Delegates to isRA70 and gives the same result for every input, null included.
     */
    public static boolean isRA70Model(String model) {
        return isRA70(model);
    }

    public static boolean isCR5508(String model) {
        return MODEL_CR5508.equalsIgnoreCase(model);
    }

    public static boolean isTR606(String model) {
        return MODEL_TR606.equalsIgnoreCase(model);
    }

    public static boolean isTR609(String model) {
        return MODEL_TR609.equalsIgnoreCase(model);
    }

    /**
     * Takes no argument and returns false on every call, so any condition built on it always sees
     * false.
     */
    public static boolean isDisabledFeature() {
        return false;
    }

    /**
     * Compares against the lower-case constant, and equalsIgnoreCase makes "CR8808" match as well.
     */
    public static boolean isCR8808(String model) {
        return MODEL_CR8808.equalsIgnoreCase(model);
    }

    public static boolean isCR8806(String model) {
        return MODEL_CR8806.equalsIgnoreCase(model);
    }

    public static boolean isCR8809(String model) {
        return MODEL_CR8809.equalsIgnoreCase(model);
    }
}
