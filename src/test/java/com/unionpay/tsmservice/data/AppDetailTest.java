/*
 * Round-trips SeAppListItem through an Android Parcel. The first test nests an AppDetail that
 * holds an AppID, an AppStatus and an apk name. It writes the item, rewinds the parcel, reads it
 * back through CREATOR and checks each nested value. The second test writes an item with no detail
 * and expects null back, so the empty case must be written and read consistently.
 */
package com.unionpay.tsmservice.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import com.unionpay.tsmservice.AppID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDetailTest {
    @Test
    public void aCardListItemCrossesAParcelWithItsNestedParts() {
        AppDetail detail = new AppDetail();
        detail.setAppId(new AppID("A0000003330101", "1.0"));
        detail.setStatus(new AppStatus("02"));
        detail.setApkName("wallet");
        SeAppListItem item = new SeAppListItem();
        item.setAppDetail(detail);

        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds to the start of the data; without this, createFromParcel would begin reading
        // where the writing ended.
        parcel.setDataPosition(0);
        SeAppListItem back = SeAppListItem.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after every read from it is done.
        parcel.recycle();

        assertEquals("A0000003330101", back.getAppDetail().getAppId().getAppAid());
        assertEquals("02", back.getAppDetail().getStatus().getStatus());
        assertEquals("wallet", back.getAppDetail().getApkName());
    }

    @Test
    public void anEmptyItemComesBackEmpty() {
        Parcel parcel = Parcel.obtain();
        new SeAppListItem().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertNull(SeAppListItem.CREATOR.createFromParcel(parcel).getAppDetail());
        parcel.recycle();
    }
}
