/*
 * A mutable progress record with public fields, parcelled as eleven ints then two longs, in the
 * same order on both sides. SyncOperator.startOperation resets stepIndex and percent to 0.
 * advanceProgress raises stepIndex by one and recomputes percent before the progress is broadcast.
 */
package cn.sybedor.android.service.backup.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How far a running sync operation is: its category, type and step (ordinals of OperationCat,
 * OperationType and OperationStep), the step's place among the steps, and the counts done.
 */
public class SyncProgress implements Parcelable {
    public int category;
    public int operationType;
    public int type;
    public int step;
    public int stepIndex;
    public int stepCount;
    /**
     * advanceProgress sets this to min(100, stepIndex * 100 / stepCount) using integer division,
     * or to 0 while stepCount is 0; for example, 2 of 3 steps gives 66.
     */
    public int percent;
    public int current;
    public int total;
    public int localTotal;
    public int processedCount;
    public long syncTime;
    public long lastTime;

    public SyncProgress() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one side alone
     * shifts every later value.
     */
    protected SyncProgress(Parcel in) {
        category = in.readInt();
        operationType = in.readInt();
        type = in.readInt();
        step = in.readInt();
        stepIndex = in.readInt();
        stepCount = in.readInt();
        percent = in.readInt();
        current = in.readInt();
        total = in.readInt();
        localTotal = in.readInt();
        processedCount = in.readInt();
        syncTime = in.readLong();
        lastTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(category);
        out.writeInt(operationType);
        out.writeInt(type);
        out.writeInt(step);
        out.writeInt(stepIndex);
        out.writeInt(stepCount);
        out.writeInt(percent);
        out.writeInt(current);
        out.writeInt(total);
        out.writeInt(localTotal);
        out.writeInt(processedCount);
        out.writeLong(syncTime);
        out.writeLong(lastTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; it rebuilds a progress on the receiving side.
     */
    public static final Parcelable.Creator<SyncProgress> CREATOR = new Parcelable.Creator<SyncProgress>() {
        @Override
        public SyncProgress createFromParcel(Parcel in) {
            return new SyncProgress(in);
        }

        @Override
        public SyncProgress[] newArray(int size) {
            return new SyncProgress[size];
        }
    };
}
