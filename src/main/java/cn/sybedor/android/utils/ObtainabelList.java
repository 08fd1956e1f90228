package cn.sybedor.android.utils;

import java.util.ArrayList;

/** A list of a parsed JSON array, taken from a small pool; recycle clears it and gives it back. */
public class ObtainabelList extends ArrayList<Object> implements IObtainable {
    private static final int MAX_POOL = 16;
    private static final ArrayList<ObtainabelList> sPool = new ArrayList<ObtainabelList>();

    public static ObtainabelList obtain() {
        synchronized (sPool) {
            int n = sPool.size();
            return n > 0 ? sPool.remove(n - 1) : new ObtainabelList();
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
