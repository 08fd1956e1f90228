package cn.sybedor.android.service.impl.telephony;

/**
 * -1 means the position is not set.
 */
public class PositionInfo {
    public int row = -1;
    public int column = -1;
    /** Position of the raw contact's row in the raw contact cursor. */
    public int rawPosition = -1;
    /** Position of the raw contact's first row in the data cursor. */
    public int dataPosition = -1;
}
