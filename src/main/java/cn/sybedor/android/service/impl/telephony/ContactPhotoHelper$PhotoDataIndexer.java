/*
 * Stores where a contacts Data cursor keeps the photo columns, found once by bindColumns so rows
 * can be read by index; a missing column gets -1.
 */
package cn.sybedor.android.service.impl.telephony;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;

class PhotoDataIndexer {
		int rawId;
		int rawContactId;
		int dataVersion;
		int data15;
		public void bindColumns(Cursor cursor) {
			if (cursor != null) {
				rawId = cursor.getColumnIndex(Data._ID);
				rawContactId = cursor.getColumnIndex(Photo.RAW_CONTACT_ID);
				dataVersion = cursor.getColumnIndex(Photo.DATA_VERSION);
				data15 = cursor.getColumnIndex(Photo.PHOTO);
			}
		}
	}
