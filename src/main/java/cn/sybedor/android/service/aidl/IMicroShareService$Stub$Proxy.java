/*
 * Client-side proxy for an article-sharing service reached over Binder. Each of its seven methods
 * writes the interface token, its arguments in declaration order and a callback binder. It then
 * makes a blocking transact with a code from FIRST_CALL_TRANSACTION to FIRST_CALL_TRANSACTION + 6,
 * rethrows any remote exception and returns one int read from the reply. Every method passes an
 * ICallback, so besides that int the service is given a binder through which it can call back into
 * the caller.
 */
package cn.sybedor.android.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IMicroShareService$Stub$Proxy implements IMicroShareService {
	/**
	 * Remote binder that all seven transactions are sent through; asBinder returns it.
	 */
	private IBinder mRemote;

	IMicroShareService$Stub$Proxy(IBinder remote) {
		mRemote = remote;
	}

	public IBinder asBinder() {
		return mRemote;
	}

	public String getInterfaceDescriptor() {
		return "cn.sybedor.android.service.aidl.IMicroShareService";
	}

	public int createArticle(String username, String title, String content,
			String summary, String coverSid, ICallback callback)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The receiving side must read the token, then the five strings in this order, then
			// the callback binder; reordering any write shifts every later field.
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IMicroShareService");
			data.writeString(username);
			data.writeString(title);
			data.writeString(content);
			data.writeString(summary);
			data.writeString(coverSid);
			// A null callback goes as a null binder; otherwise its binder is passed.
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);

			// Flags 0 makes this a two-way call that waits for the reply before readException
			// runs.
			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION,
					data, reply, 0);
			reply.readException();
			int result = reply.readInt();
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Code FIRST_CALL_TRANSACTION + 1; unlike uploadImage, width travels here as an int.
	 */
	public int getImageStub(String username, int width, String sid,
			ICallback callback) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IMicroShareService");
			data.writeString(username);
			data.writeInt(width);
			data.writeString(sid);
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);

			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 1,
					data, reply, 0);
			reply.readException();
			int result = reply.readInt();
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Code FIRST_CALL_TRANSACTION + 2; width and height are sent as strings, not ints, so the
	 * receiving side must read them with readString.
	 */
	public int uploadImage(String username, String width, String height,
			String type, String filePath, ICallback callback)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IMicroShareService");
			data.writeString(username);
			data.writeString(width);
			data.writeString(height);
			data.writeString(type);
			data.writeString(filePath);
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);

			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
			reply.readException();
			int result = reply.readInt();
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Code FIRST_CALL_TRANSACTION + 3; sends the username and the int article id, then the
	 * callback.
	 */
	public int publishArticle(String username, int articleId, ICallback callback)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IMicroShareService");
			data.writeString(username);
			data.writeInt(articleId);
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);

			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 3, data, reply,
					0);
			reply.readException();
			int result = reply.readInt();
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Code FIRST_CALL_TRANSACTION + 4; same argument layout as publishArticle, so only the code
	 * tells the two apart.
	 */
	public int deleteArticle(String username, int articleId, ICallback callback)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IMicroShareService");
			data.writeString(username);
			data.writeInt(articleId);
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);

			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 4, data, reply, 0);
			reply.readException();
			int result = reply.readInt();
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Code FIRST_CALL_TRANSACTION + 5; offset and count go as two ints in that order, e.g. offset
	 * 20 and count 10 are written 20 then 10.
	 */
	public int getArticles(String username, int offset, int count,
			ICallback callback) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IMicroShareService");
			data.writeString(username);
			data.writeInt(offset);
			data.writeInt(count);
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);

			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 5, data,
					reply, 0);
			reply.readException();
			int result = reply.readInt();
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Code FIRST_CALL_TRANSACTION + 6, the highest code this proxy uses.
	 */
	public int getArticle(String username, int articleId, ICallback callback)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			data.writeInterfaceToken("cn.sybedor.android.service.aidl.IMicroShareService");
			data.writeString(username);
			data.writeInt(articleId);
			data.writeStrongBinder(callback != null ? callback.asBinder() : null);

			mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + 6, data,
					reply, 0);
			reply.readException();
			int result = reply.readInt();
			return result;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
