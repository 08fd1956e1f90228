/*
 * Answers yes/no questions about a router model string and maps that string to drawable resource
 * IDs. Nearly every check comes down to String.equalsIgnoreCase against one of the model
 * constants, so a null or unmatched model gives false rather than an exception. The grouped
 * predicates and the four icon lookups are built by OR-ing or chaining those single-model checks.
 * The exception is isFirmwareAtLeast, whose String switch matches the constants exactly and needs
 * a non-null model. The class holds only final constants and static methods, so its methods can be
 * called in any order and from any thread.
 */
package com.xiaomi.router.common.application;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.PackageUtils;

/**
 * Router model checks and model-to-drawable mappings.
 */
public class DeviceIcons {

    // ---- Model identifiers ----
    private static final String MODEL_D01 = "D01";
    /**
     * Private identifiers can be reached from outside only through their isXxx checks. The values
     * are compared ignoring case, so "r1d" and "R1D" both match MODEL_R1D.
     */
    private static final String MODEL_R1D = "R1D";
    private static final String MODEL_R2D = "R2D";
    private static final String MODEL_R1CM = "R1CM";
    private static final String MODEL_R1CL = "R1CL";
    private static final String MODEL_R3 = "R3";
    private static final String MODEL_R3L = "R3L";
    private static final String MODEL_R3P = "R3P";
    private static final String MODEL_R3D = "R3D";
    private static final String MODEL_R3A = "R3A";
    private static final String MODEL_R3G = "R3G";
    private static final String MODEL_R3GV2 = "R3GV2";
    private static final String MODEL_R3GV2N = "R3GV2N";
    private static final String MODEL_IR1200G = "IR1200G";
    private static final String MODEL_R4 = "R4";
    private static final String MODEL_R4A = "R4A";
    private static final String MODEL_R4AC = "R4AC";
    private static final String MODEL_R2100 = "R2100";
    private static final String MODEL_R1350 = "R1350";
    private static final String MODEL_R3600 = "R3600";
    private static final String MODEL_RA69 = "RA69";
    private static final String MODEL_R2350 = "R2350";
    private static final String MODEL_RM1800 = "RM1800";
    /**
     * Unlike the private identifiers above, the public ones from here on can be read directly by
     * other classes. A String constant that is a compile-time constant can also be used as a
     * switch label, as isFirmwareAtLeast does.
     */
    public static final String MODEL_RA67 = "RA67";
    public static final String MODEL_RA50 = "RA50";
    public static final String MODEL_RA71 = "RA71";
    public static final String MODEL_RA70 = "RA70";
    public static final String MODEL_RA72 = "RA72";
    public static final String MODEL_RA74 = "RA74";
    public static final String MODEL_RA81 = "RA81";
    /**
     * This is the only lowercase value. isCR8808 still accepts "CR8808" because it ignores case,
     * but the exact-match switch in isFirmwareAtLeast reaches this case only for "cr8808" as
     * written here.
     */
    public static final String MODEL_CR8808 = "cr8808";
    public static final String MODEL_RA80 = "RA80";
    /** CR66 series: CR6606, CR6608, CR6609 */
    public static final String MODEL_CR6606 = "CR6606";
    public static final String MODEL_CR6608 = "CR6608";
    public static final String MODEL_CR6609 = "CR6609";
    public static final String MODEL_TR609 = "TR609";
    public static final String MODEL_TR606 = "TR606";
    private static final String MODEL_RM2100 = "RM2100";
    private static final String MODEL_R4C = "R4C";
    private static final String MODEL_R4CM = "R4CM";

    /**
     * RB03 is public like the RA and CR identifiers, and every grouped check below that covers the
     * RA family also includes it.
     */
    public static final String MODEL_RB03 = "RB03";

    // ---- Model identity checks ----

    public static boolean isD01(String model) {
        // equalsIgnoreCase is called on the constant, never on the argument, so a null model
        // returns false instead of throwing. For example, isD01(null) is false and isD01("d01") is
        // true.
        return MODEL_D01.equalsIgnoreCase(model);
    }

    public static boolean isR1D(String model) {
        return MODEL_R1D.equalsIgnoreCase(model);
    }

    public static boolean isR2D(String model) {
        return MODEL_R2D.equalsIgnoreCase(model);
    }

    public static boolean isR1CM(String model) {
        return MODEL_R1CM.equalsIgnoreCase(model);
    }

    public static boolean isR1CL(String model) {
        return MODEL_R1CL.equalsIgnoreCase(model);
    }

    public static boolean isR3(String model) {
        return MODEL_R3.equalsIgnoreCase(model);
    }

    public static boolean isR3L(String model) {
        return MODEL_R3L.equalsIgnoreCase(model);
    }

    public static boolean isR3P(String model) {
        return MODEL_R3P.equalsIgnoreCase(model);
    }

    public static boolean isR3D(String model) {
        return MODEL_R3D.equalsIgnoreCase(model);
    }

    public static boolean isR3A(String model) {
        return MODEL_R3A.equalsIgnoreCase(model);
    }

    public static boolean isR4AC(String model) {
        return MODEL_R4AC.equalsIgnoreCase(model);
    }

    public static boolean isR3G(String model) {
        return MODEL_R3G.equalsIgnoreCase(model);
    }

    public static boolean isR3GV2(String model) {
        return MODEL_R3GV2.equalsIgnoreCase(model);
    }

    public static boolean isR3GV2N(String model) {
        return MODEL_R3GV2N.equalsIgnoreCase(model);
    }

    public static boolean isIR1200G(String model) {
        return MODEL_IR1200G.equalsIgnoreCase(model);
    }

    public static boolean isR4(String model) {
        return MODEL_R4.equalsIgnoreCase(model);
    }

    public static boolean isR4A(String model) {
        return MODEL_R4A.equalsIgnoreCase(model);
    }

    public static boolean isR2100(String model) {
        return MODEL_R2100.equalsIgnoreCase(model);
    }

    public static boolean isR1350(String model) {
        return MODEL_R1350.equalsIgnoreCase(model);
    }

    public static boolean isR3600(String model) {
        return MODEL_R3600.equalsIgnoreCase(model);
    }

    public static boolean isRA69(String model) {
        return MODEL_RA69.equalsIgnoreCase(model);
    }

    public static boolean isR2350(String model) {
        return MODEL_R2350.equalsIgnoreCase(model);
    }

    public static boolean isRM1800(String model) {
        return MODEL_RM1800.equalsIgnoreCase(model);
    }

    public static boolean isRA67(String model) {
        return MODEL_RA67.equalsIgnoreCase(model);
    }

    public static boolean isRA50(String model) {
        return MODEL_RA50.equalsIgnoreCase(model);
    }

    public static boolean isRA71(String model) {
        return MODEL_RA71.equalsIgnoreCase(model);
    }

    public static boolean isRa70(String model) {
        // The mixed-case method name is the one that isListedModel, isRecognizedModel, isRa70Model
        // and every icon lookup call for RA70, so renaming it means updating all of those callers.
        return MODEL_RA70.equalsIgnoreCase(model);
    }

    public static boolean isRA72(String model) {
        return MODEL_RA72.equalsIgnoreCase(model);
    }

    public static boolean isRA74(String model) {
        return MODEL_RA74.equalsIgnoreCase(model);
    }

    public static boolean isRA81(String model) {
        return MODEL_RA81.equalsIgnoreCase(model);
    }

    public static boolean isRA80(String model) {
        return MODEL_RA80.equalsIgnoreCase(model);
    }

    public static boolean isRB03(String model) {
        return MODEL_RB03.equalsIgnoreCase(model);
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

    public static boolean isCR8808(String model) {
        return MODEL_CR8808.equalsIgnoreCase(model);
    }

    public static boolean isTR609(String model) {
        return MODEL_TR609.equalsIgnoreCase(model);
    }

    public static boolean isTR606(String model) {
        return MODEL_TR606.equalsIgnoreCase(model);
    }

    /** CR66 series combined check. */
    public static boolean isCR66Series(String model) {
        // Any one of the three series identifiers satisfies the check, so "cr6608" returns true.
        // The icon lookups then give all three the same drawable as TR606.
        return isCR6606(model) || isCR6608(model) || isCR6609(model);
    }

    public static boolean isRM2100(String model) {
        return MODEL_RM2100.equalsIgnoreCase(model);
    }

    public static boolean isR4C(String model) {
        return MODEL_R4C.equalsIgnoreCase(model);
    }

    public static boolean isR4CM(String model) {
        return MODEL_R4CM.equalsIgnoreCase(model);
    }

    // ---- Listed model whitelist ----

    /**
     * Returns {@code true} for the models in this list.
     */
    public static boolean isListedModel(String model) {
        // The set is a subset of isRecognizedModel. It leaves out D01, the R1, R2, R3 and R4
        // families, R4C and R4CM, but it includes the whole CR66 series and TR606/TR609. Because
        // each term is a case-insensitive equality, the order of the terms does not change the
        // result.
        return isR2100(model)
                || isRM2100(model)
                || isR1350(model)
                || isRM1800(model)
                || isRA81(model)
                || isRA80(model)
                || isRA67(model)
                || isRA71(model)
                || isCR66Series(model)
                || isTR606(model)
                || isTR609(model)
                || isIR1200G(model)
                || isR2350(model)
                || isRA69(model)
                || isR3600(model)
                || isRA72(model)
                || isRA74(model)
                || isRA50(model)
                || isRa70(model)
                || isCR8808(model)
                || isRB03(model);
    }

    /**
     * Returns {@code true} for the D01, RM1800, RA81, RA80, R3600, RA70, RA72,
     * RA67, RA50, RA69, RA71, RA74, CR8808 and RB03 models.
     */
    public static boolean isSpecialFirmwareModel(String model) {
        // This compares the constants directly instead of calling the isXxx helpers; the outcome
        // is the same, since those helpers do the same equalsIgnoreCase test. Every model here
        // except D01 also has a case in the isFirmwareAtLeast switch. D01 falls to that switch's
        // default.
        return MODEL_D01.equalsIgnoreCase(model)
                || MODEL_RM1800.equalsIgnoreCase(model)
                || MODEL_RA81.equalsIgnoreCase(model)
                || MODEL_RA80.equalsIgnoreCase(model)
                || MODEL_R3600.equalsIgnoreCase(model)
                || MODEL_RA70.equalsIgnoreCase(model)
                || MODEL_RA72.equalsIgnoreCase(model)
                || MODEL_RA67.equalsIgnoreCase(model)
                || MODEL_RA50.equalsIgnoreCase(model)
                || MODEL_RA69.equalsIgnoreCase(model)
                || MODEL_RA71.equalsIgnoreCase(model)
                || MODEL_RA74.equalsIgnoreCase(model)
                || MODEL_CR8808.equalsIgnoreCase(model)
                || MODEL_RB03.equalsIgnoreCase(model);
    }

    // ---- Unknown / negative checks ----

    /**
     * Returns {@code true} when the model is NOT recognized by any isXxx() check.
     */
    public static boolean isUnknownModel(String model) {
        // As a negation, null, an empty string or any unseen value such as "RX99" all count as
        // unknown.
        return !isRecognizedModel(model);
    }

    /**
     * Returns {@code true} when the model is recognized by at least one {@code isXxx()} check.
     */
    public static boolean isRecognizedModel(String model) {
        // The chain covers every model identifier declared in this class, the CR66 series
        // included. So a model is unrecognized here exactly when the icon lookups would fall
        // through to their final else branch.
        return isD01(model) || isR1D(model) || isR2D(model) || isR1CM(model)
                || isR1CL(model) || isR3(model) || isR3L(model) || isR3P(model)
                || isR3P(model) || isR3D(model) || isR3A(model) || isR4AC(model)
                || isR3G(model) || isR3GV2(model) || isR3GV2N(model)
                || isIR1200G(model) || isR4(model) || isR4A(model)
                || isR2100(model) || isR1350(model) || isR3600(model)
                || isRA69(model) || isR2350(model) || isRM1800(model)
                || isRA67(model) || isRA50(model) || isRA71(model)
                || isRa70(model) || isRA72(model) || isRA74(model)
                || isRA81(model) || isCR8808(model) || isRA80(model)
                || isCR66Series(model) || isTR609(model) || isTR606(model)
                || isRM2100(model) || isR4C(model) || isR4CM(model)
                || isRB03(model);
    }

    // ---- Firmware version range checks ----

    /**
     * Checks if the firmware is newer than the given model's minimum version;
     * some models pass without a version check.
     */
    public static boolean isFirmwareAtLeast(String model, String firmware) {
        // A switch on a String calls hashCode/equals on the value, so a null model throws
        // NullPointerException here, unlike every other method in this class. Matching is also
        // case-sensitive: "rm1800" reaches the default branch and returns false, while
        // isRM1800("rm1800") is true.
        switch (model) {
            case MODEL_RM1800:
                // The result passes only when PackageUtils.compareVersions returns exactly 1 for
                // the firmware against the threshold. Any other return value, including 0 or a
                // negative number, yields false.
                return PackageUtils.compareVersions(firmware, "1.0.34") == 1;
            case MODEL_R3600:
                return PackageUtils.compareVersions(firmware, "1.0.50") == 1;
            case MODEL_RA67:
                return PackageUtils.compareVersions(firmware, "1.0.16") == 1;
            // These models always return true (no version gate)
            case MODEL_RA81:
            case MODEL_RA80:
            case MODEL_RB03:
            case MODEL_RA72:
            case MODEL_RA74:
            case MODEL_RA69:
            case MODEL_RA50:
            case MODEL_RA70:
            case MODEL_RA71:
            case MODEL_CR8808:
                // For these ten labels the firmware argument is never examined, so even a null or
                // empty firmware string yields true.
                return true;
            default:
                // Everything not listed above ends here, including D01, which
                // isSpecialFirmwareModel does accept, and any model whose case differs from the
                // constant.
                return false;
        }
    }

    /**
     * Checks if a RA67 firmware is at least 1.2.0 and below 1.3.0.
     */
    public static boolean isFirmwareInRange(String model, String firmware) {
        // The model test runs first and uses && short-circuiting, so for any model other than RA67
        // compareVersions is never called. The firmware must compare at least 0 against the lower
        // bound and exactly -1 against the upper bound, which makes the range closed at the bottom
        // and open at the top. Unlike isFirmwareAtLeast, the model match here ignores case.
        return isRA67(model)
                && PackageUtils.compareVersions(firmware, "1.2.0") >= 0
                && PackageUtils.compareVersions(firmware, "1.3.0") == -1;
    }

    /**
     * Returns {@code true} for the RM2100, RA67, RA81, RB03, CR8808, RA71,
     * RA74 and RA50 models.
     */
    public static boolean isLegacyFamily(String model) {
        // RM2100 is the only member outside the RA/RB/CR identifiers. RA69, RA70, RA72 and RA80
        // are absent even though they are in isSpecialFirmwareModel.
        return isRM2100(model) || isRA67(model) || isRA81(model)
                || isRB03(model)
                || isCR8808(model) || isRA71(model)
                || isRA74(model) || isRA50(model);
    }

    /**
     * Returns {@code true} for the RA70 model.
     */
    public static boolean isRa70Model(String model) {
        // This only delegates to isRa70, so both methods always return the same result for the
        // same input.
        return isRa70(model);
    }

    /**
     * Returns {@code true} for the R3600, RA69, RA72, RA70, RA80, RA81,
     * CR8808 and RA74 models.
     */
    public static boolean isMeshCapable(String model) {
        // This set does not limit getMeshRealismIcon. That lookup also returns dedicated mesh
        // drawables for RM1800, RA67, RA50, RA71, TR609 and RB03, which return false here.
        return MODEL_R3600.equalsIgnoreCase(model)
                || MODEL_RA69.equalsIgnoreCase(model)
                || MODEL_RA72.equalsIgnoreCase(model)
                || MODEL_RA70.equalsIgnoreCase(model)
                || MODEL_RA80.equalsIgnoreCase(model)
                || MODEL_RA81.equalsIgnoreCase(model)
                || MODEL_CR8808.equalsIgnoreCase(model)
                || MODEL_RA74.equalsIgnoreCase(model);
    }

    /**
     * Returns {@code true} for models that are NOT R1D, R2D, and R3D.
     */
    public static boolean isExtendedModel(String model) {
        // Because this is built from negations, it is true for null and for unrecognized models.
        // For example, isExtendedModel("R3") and isExtendedModel("XYZ") are both true, and only
        // the three listed models give false.
        return !isR1D(model) && !isR2D(model) && !isR3D(model);
    }

    /**
     * Returns {@code true} for models that are NOT R1D and NOT R2D.
     */
    public static boolean isNotR1Or2D(String model) {
        // This is the same test as isExtendedModel without the R3D exclusion, so the two results
        // differ only for R3D.
        return !isR1D(model) && !isR2D(model);
    }

    /**
     * Returns {@code true} for models other than R1CL, R3L, R4C and R4CM.
     */
    public static boolean isNotSpecialLayout(String model) {
        // Like the other negated checks, this returns true for null and unknown input; only four
        // exact identifiers, compared ignoring case, return false.
        return !isR1CL(model) && !isR3L(model)
                && !isR4C(model) && !isR4CM(model);
    }

    // ==================== Resource ID mappings ====================

    /**
     * Bind-found screen icon.
     */
    public static int getBindFoundIcon(String model) {
        // Each branch is a case-insensitive equality, so the branches are mutually exclusive and
        // reordering them does not change any result. Several models share one drawable: R1CM with
        // R1CL, the R3/R3G/R3L/R3A group, R4A with both R3GV2 variants, RA67 with RA50, and the
        // CR66 series with TR606.
        if (isR1D(model)) {
            return R.drawable.bind_cartoon_found_r1d;
        } else if (isR1CM(model) || isR1CL(model)) {
            return R.drawable.bind_cartoon_found_r1c;
        } else if (isR2D(model)) {
            return R.drawable.bind_cartoon_found_r2d;
        } else if (isR3(model) || isR3G(model) || isR3L(model)
                || isR3A(model)) {
            return R.drawable.bind_cartoon_found_r3;
        } else if (isR3P(model) || isR3D(model)) {
            return R.drawable.bind_cartoon_found_r3p;
        } else if (isR4(model)) {
            return R.drawable.bind_cartoon_found_r4;
        } else if (isR4A(model) || isR3GV2(model) || isR3GV2N(model)) {
            return R.drawable.bind_cartoon_found_r4a;
        } else if (isIR1200G(model)) {
            return R.drawable.bind_cartoon_found_ir1200g;
        } else if (isR2100(model)) {
            return R.drawable.bind_cartoon_found_r2100;
        } else if (isR1350(model)) {
            return R.drawable.bind_cartoon_found_r1350;
        } else if (isRM2100(model)) {
            return R.drawable.bind_cartoon_found_rm2100;
        } else if (isR3600(model)) {
            return R.drawable.bind_cartoon_found_r3600;
        } else if (isRA72(model)) {
            return R.drawable.bind_cartoon_found_ax6000;
        } else if (isRA74(model)) {
            return R.drawable.bind_cartoon_found_ra74;
        } else if (isRA69(model)) {
            return R.drawable.bind_cartoon_found_ra69;
        } else if (isR2350(model)) {
            return R.drawable.bind_cartoon_found_r2350;
        } else if (isRM1800(model)) {
            return R.drawable.bind_cartoon_found_rm1800;
        } else if (isRA67(model) || isRA50(model)) {
            return R.drawable.bind_cartoon_found_rm1800c;
        } else if (isRA71(model)) {
            return R.drawable.bind_cartoon_found_ra71;
        } else if (isCR66Series(model) || isTR606(model)) {
            return R.drawable.bind_cartoon_found_m68;
        } else if (isTR609(model)) {
            return R.drawable.bind_cartoon_found_tr609;
        } else if (isR4C(model)) {
            return R.drawable.bind_cartoon_found_r4c;
        } else if (isR4CM(model) || isR4AC(model)) {
            return R.drawable.bind_cartoon_found_r4cm;
        } else if (isD01(model)) {
            return R.drawable.bind_cartoon_found_d01;
        } else if (isRa70(model)) {
            return R.drawable.bind_cartoon_found_ra70;
        } else if (isRA81(model)) {
            return R.drawable.bind_cartoon_found_ra81;
        } else if (isCR8808(model)) {
            return R.drawable.bind_cartoon_found_cr8808;
        } else if (isRA80(model)) {
            return R.drawable.bind_cartoon_found_ra80;
        } else if (isRB03(model)) {
            return R.drawable.bind_cartoon_found_rb03;
        } else {
            // This fallback is reached exactly when isRecognizedModel is false, because every
            // identifier in the class has a branch above. Null and unseen strings therefore get
            // the generic drawable.
            return R.drawable.bind_cartoon_found_new;
        }
    }

    /**
     * Common realism icon.
     */
    public static int getCommonRealismIcon(String model) {
        // This follows the same branch order as getBindFoundIcon but splits the R3 group: R3 and
        // R3G share one drawable, while R3L and R3A share another. Adding a model means adding a
        // branch here as well as in the other three lookups, or the model silently gets the
        // generic drawable.
        if (isR1D(model)) {
            return R.drawable.common_realism_r1d;
        } else if (isR1CM(model) || isR1CL(model)) {
            return R.drawable.common_realism_r1c;
        } else if (isR2D(model)) {
            return R.drawable.common_realism_r2d;
        } else if (isR3(model) || isR3G(model)) {
            return R.drawable.common_realism_r3;
        } else if (isR3L(model) || isR3A(model)) {
            return R.drawable.common_realism_r3l;
        } else if (isR3P(model) || isR3D(model)) {
            return R.drawable.common_realism_r3p;
        } else if (isR4(model)) {
            return R.drawable.common_realism_r4;
        } else if (isR4A(model) || isR3GV2(model) || isR3GV2N(model)) {
            return R.drawable.common_realism_r4a;
        } else if (isIR1200G(model)) {
            return R.drawable.common_realism_ir1200g;
        } else if (isR2100(model)) {
            return R.drawable.common_realism_r2100;
        } else if (isR1350(model)) {
            return R.drawable.common_realism_r1350;
        } else if (isRM2100(model)) {
            return R.drawable.common_realism_rm2100;
        } else if (isR3600(model)) {
            return R.drawable.common_realism_r3600;
        } else if (isRA72(model)) {
            return R.drawable.common_realism_ax6000;
        } else if (isRA74(model)) {
            return R.drawable.common_realism_ra74;
        } else if (isRA69(model)) {
            return R.drawable.common_realism_ra69;
        } else if (isR2350(model)) {
            return R.drawable.common_realism_r2350;
        } else if (isRM1800(model)) {
            return R.drawable.common_realism_rm1800;
        } else if (isRA67(model) || isRA50(model)) {
            return R.drawable.common_realism_rm1800c;
        } else if (isRA71(model)) {
            return R.drawable.common_realism_ra71;
        } else if (isCR66Series(model) || isTR606(model)) {
            return R.drawable.common_realism_m68;
        } else if (isTR609(model)) {
            return R.drawable.common_realism_tr609;
        } else if (isR4C(model)) {
            return R.drawable.common_realism_r4c;
        } else if (isR4CM(model) || isR4AC(model)) {
            return R.drawable.common_realism_r4cm;
        } else if (isD01(model)) {
            // D01 and, below, RA70 return drawables from the bind_realism_found family instead of
            // the common_realism family used by the other branches.
            return R.drawable.bind_realism_found_d01;
        } else if (isRa70(model)) {
            return R.drawable.bind_realism_found_ra70;
        } else if (isRA81(model)) {
            return R.drawable.common_realism_ra81;
        } else if (isCR8808(model)) {
            return R.drawable.common_realism_cr8808;
        } else if (isRA80(model)) {
            return R.drawable.common_realism_ra80;
        } else if (isRB03(model)) {
            return R.drawable.common_realism_rb03;
        } else {
            // As in getBindFoundIcon, this branch is reached only for input that isRecognizedModel
            // rejects.
            return R.drawable.common_realism_new;
        }
    }

    /**
     * Mesh-specific realism icon.
     */
    public static int getMeshRealismIcon(String model) {
        // This covers only thirteen identifiers. Every other model, including recognized ones such
        // as R4 or the CR66 series, falls through to the same generic drawable that
        // getCommonRealismIcon uses for unknown models.
        if (isR3600(model)) {
            return R.drawable.mesh_realism_r3600;
        } else if (isRA74(model)) {
            return R.drawable.mesh_realism_ra74;
        } else if (isRA72(model)) {
            return R.drawable.mesh_realism_ax6000;
        } else if (isRM1800(model)) {
            return R.drawable.mesh_realism_rm1800;
        } else if (isRA67(model) || isRA50(model)) {
            return R.drawable.mesh_realism_rm1800c;
        } else if (isRA69(model)) {
            return R.drawable.mesh_realism_ra69;
        } else if (isRa70(model)) {
            return R.drawable.mesh_realism_ra70;
        } else if (isRA71(model)) {
            return R.drawable.mesh_realism_ra71;
        } else if (isRA81(model)) {
            return R.drawable.mesh_realism_ra81;
        } else if (isCR8808(model)) {
            return R.drawable.mesh_realism_cr8808;
        } else if (isRA80(model)) {
            return R.drawable.mesh_realism_ra80;
        } else if (isTR609(model)) {
            return R.drawable.mesh_realism_tr609;
        } else if (isRB03(model)) {
            return R.drawable.mesh_realism_rb03;
        } else {
            // This generic common drawable is also what getCommonRealismIcon returns for unknown
            // input, so callers cannot use this return value to tell an unknown model from a known
            // model that has no mesh image.
            return R.drawable.common_realism_new;
        }
    }

    /**
     * Router list logo with online/offline state.
     */
    public static int getRouterListLogo(String model, boolean online) {
        // The online flag only chooses between the two variants inside the matched branch and
        // never affects which branch is taken. For example, ("R1D", false) gives the r1d offline
        // drawable.
        if (isR1D(model)) {
            return online ? R.drawable.main_router_list_logo_r1d_online : R.drawable.main_router_list_logo_r1d_offline;
        } else if (isR1CM(model)) {
            return online ? R.drawable.main_router_list_logo_r1c_online : R.drawable.main_router_list_logo_r1c_offline;
        } else if (isR1CL(model)) {
            return online ? R.drawable.main_router_list_logo_r1cl_online : R.drawable.main_router_list_logo_r1cl_offline;
        } else if (isR2D(model)) {
            return online ? R.drawable.main_router_list_logo_r2d_online : R.drawable.main_router_list_logo_r2d_offline;
        } else if (isR3(model) || isR3G(model) || isR3L(model)
                || isR3A(model)) {
            return online ? R.drawable.main_router_list_logo_r3_online : R.drawable.main_router_list_logo_r3_offline;
        } else if (isR3P(model) || isR3D(model)) {
            return online ? R.drawable.main_router_list_logo_r3p_online : R.drawable.main_router_list_logo_r3p_offline;
        } else if (isR4(model) || isR4A(model) || isR3GV2(model) || isR3GV2N(model) || isR4CM(model) || isR4AC(model)) {
            // This groups more models than the other lookups do: R4CM and R4AC share the R4 logo
            // here, whereas the realism and bind lookups give them their own r4cm drawable.
            return online ? R.drawable.main_router_list_logo_r4_online : R.drawable.main_router_list_logo_r4_offline;
        } else if (isR2100(model)) {
            return online ? R.drawable.main_router_list_logo_r2100_online : R.drawable.main_router_list_logo_r2100_offline;
        } else if (isR1350(model)) {
            return online ? R.drawable.main_router_list_logo_r1350_online : R.drawable.main_router_list_logo_r1350_offline;
        } else if (isRM2100(model)) {
            return online ? R.drawable.main_router_list_logo_rm2100_online : R.drawable.main_router_list_logo_rm2100_offline;
        } else if (isR3600(model)) {
            return online ? R.drawable.main_router_list_logo_r3600_online : R.drawable.main_router_list_logo_r3600_offline;
        } else if (isRA72(model)) {
            return online ? R.drawable.main_router_list_logo_ax6000_online : R.drawable.main_router_list_logo_ax6000_offline;
        } else if (isRA74(model)) {
            return online ? R.drawable.main_router_list_logo_ra74_online : R.drawable.main_router_list_logo_ra74_offline;
        } else if (isRA69(model)) {
            return online ? R.drawable.main_router_list_logo_ra69_online : R.drawable.main_router_list_logo_ra69_offline;
        } else if (isR2350(model)) {
            return online ? R.drawable.main_router_list_logo_r2350_online : R.drawable.main_router_list_logo_r2350_offline;
        } else if (isRM1800(model)) {
            return online ? R.drawable.main_router_list_logo_rm1800_online : R.drawable.main_router_list_logo_rm1800_offline;
        } else if (isRA67(model) || isRA50(model)) {
            return online ? R.drawable.main_router_list_logo_rm1800c_online : R.drawable.main_router_list_logo_rm1800c_offline;
        } else if (isRA71(model)) {
            return online ? R.drawable.main_router_list_logo_ra71_online : R.drawable.main_router_list_logo_ra71_offline;
        } else if (isCR66Series(model) || isTR606(model)) {
            return online ? R.drawable.main_router_list_logo_m68_online : R.drawable.main_router_list_logo_m68_offline;
        } else if (isTR609(model)) {
            return online ? R.drawable.main_router_list_logo_tr609_online : R.drawable.main_router_list_logo_tr609_offline;
        } else if (isR4C(model)) {
            return online ? R.drawable.main_router_list_logo_r4c_online : R.drawable.main_router_list_logo_r4c_offline;
        } else if (isIR1200G(model)) {
            return online ? R.drawable.main_router_list_logo_ir1200g_online : R.drawable.main_router_list_logo_ir1200g_offline;
        } else if (isD01(model)) {
            // D01 gets a logo pair named for mesh rather than one named after its own identifier,
            // unlike every other model in this chain.
            return online ? R.drawable.main_router_list_logo_mesh_online : R.drawable.main_router_list_logo_mesh_offline;
        } else if (isRa70(model)) {
            return online ? R.drawable.main_router_list_logo_ra70_online : R.drawable.main_router_list_logo_ra70_offline;
        } else if (isRA81(model)) {
            return online ? R.drawable.main_router_list_logo_ra81_online : R.drawable.main_router_list_logo_ra81_offline;
        } else if (isCR8808(model)) {
            return online ? R.drawable.main_router_list_logo_cr8808_online : R.drawable.main_router_list_logo_cr8808_offline;
        } else if (isRA80(model)) {
            return online ? R.drawable.main_router_list_logo_ra80_online : R.drawable.main_router_list_logo_ra80_offline;
        } else if (isRB03(model)) {
            return online ? R.drawable.main_router_list_logo_rb03_online : R.drawable.main_router_list_logo_rb03_offline;
        } else {
            // Like the other lookups, this branch is reached only for input that isRecognizedModel
            // rejects, and it still honors the online flag.
            return online ? R.drawable.main_router_list_logo_new_online : R.drawable.main_router_list_logo_new_offline;
        }
    }
}
