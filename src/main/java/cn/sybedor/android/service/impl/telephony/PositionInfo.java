package cn.sybedor.android.service.impl.telephony;

/**
 * -1 means the position is not set.
 */
public class PositionInfo {
    public int row = -1;
    public int column = -1;
}
