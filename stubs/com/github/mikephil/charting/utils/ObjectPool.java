// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, 3.0 API), which no registry of this
// build serves: only the members the app calls, drawing a plain line chart.
package com.github.mikephil.charting.utils;

/** Pool of reusable objects; the app only extends Poolable. */
public class ObjectPool<T extends ObjectPool.Poolable> {

    public static abstract class Poolable {
        public static int NO_OWNER = -1;
        int currentOwnerId = NO_OWNER;

        protected abstract Poolable instantiate();
    }
}
