package cn.sybedor.android.utils;

/** An object taken from a pool; recycle gives it back. */
public interface IObtainable {
    void recycle();
}
