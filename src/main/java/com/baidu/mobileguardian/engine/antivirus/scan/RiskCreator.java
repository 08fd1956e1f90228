/*
 * Recreates Risk objects from a Parcel by reading fields in exactly the order Risk.writeToParcel
 * writes them, so any change on one side must be mirrored on the other.
 */
package com.baidu.mobileguardian.engine.antivirus.scan;

import android.os.Parcel;
import android.os.Parcelable;

final class RiskCreator implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return readRisk(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return newRiskArray(size);
    }

    public Risk readRisk(Parcel parcel)
    {
        Risk risk = new Risk();
        risk.level = parcel.readInt();
        // Booleans travel as ints, and only 1 reads back as true.
        risk.trusted = (parcel.readInt() == 1);
        risk.removed = (parcel.readInt() == 1);
        risk.visible = (parcel.readInt() == 1);
        risk.flagged = (parcel.readInt() == 1);
        risk.packageName = parcel.readString();
        risk.apkPath = parcel.readString();
        risk.time = parcel.readLong();
        risk.fromRecord = (parcel.readInt() == 1);
        risk.fileName = parcel.readString();
        risk.riskFlags = parcel.readInt();
        // A count of 0 or less leaves malwareNames null; otherwise the array is sized to the count
        // before readStringArray fills it.
        int i = parcel.readInt();
        if (i > 0) {
            risk.malwareNames = new String[i];
            parcel.readStringArray(risk.malwareNames);
        }
        return risk;
    }

    public Risk[] newRiskArray(int size)
    {
        return new Risk[size];
    }
}
