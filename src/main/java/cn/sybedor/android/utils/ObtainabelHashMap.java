package cn.sybedor.android.utils;

import java.util.ArrayList;
import java.util.HashMap;

/** A map of a parsed JSON object, taken from a small pool; recycle clears it and gives it back. */
public class ObtainabelHashMap extends HashMap<String, Object> implements IObtainable {
    private static final int MAX_POOL = 16;
    private static final ArrayList<ObtainabelHashMap> sPool = new ArrayList<ObtainabelHashMap>();

    public static ObtainabelHashMap obtain() {
        synchronized (sPool) {
            int n = sPool.size();
            return n > 0 ? sPool.remove(n - 1) : new ObtainabelHashMap();
        }
    }

    @Override
    public void recycle() {
        clear();
        synchronized (sPool) {
            if (sPool.size() < MAX_POOL && !sPool.contains(this)) {
                sPool.add(this);
            }
        }
    }
}
