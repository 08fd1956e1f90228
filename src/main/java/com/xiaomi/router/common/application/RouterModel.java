/*
 * Identifies router models by comparing the given code case-insensitively with fixed model
 * strings, so "r3p" matches isR3P.
 */
package com.xiaomi.router.common.application;

public class RouterModel {

    /**
     * A null model makes every isX check return false, since equalsIgnoreCase(null) is false.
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

    public static boolean isR3(String model) {
        return "R3".equalsIgnoreCase(model);
    }

    public static boolean isR3L(String model) {
        return "R3L".equalsIgnoreCase(model);
    }

    public static boolean isR3P(String model) {
        return "R3P".equalsIgnoreCase(model);
    }


    /**
     * Returns true for any other model, including null; "R1CM" gives true.
     */
    public static boolean isNeitherR1DNorR2D(String model) {
        return !isR1D(model) && !isR2D(model);
    }


    public static boolean isNeitherR1CLNorR3L(String model) {
        return !isR1CL(model) && !isR3L(model);
    }


}
