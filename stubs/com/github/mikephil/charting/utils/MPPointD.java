// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry of this
// build serves: only the members the app calls, drawing a plain line chart.
package com.github.mikephil.charting.utils;

public class MPPointD {
    public double x;
    public double y;

    private MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointD getInstance(double x, double y) {
        return new MPPointD(x, y);
    }

    public static void recycleInstance(MPPointD instance) {
        // instances are not pooled here
    }
}
