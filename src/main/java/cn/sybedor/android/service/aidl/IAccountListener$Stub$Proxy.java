/*
 * Client-side proxy for an account listener in another process. Each method packs the interface
 * token and its string arguments into a pooled Parcel and sends it through the held IBinder.
 * Transaction codes 1 to 4 select onLogined, onLogout, onDeleteAccount and
 * onCurrentAccountChanged. The receiving side must use the same codes and the same argument order.
 */
package cn.sybedor.android.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IAccountListener$Stub$Proxy implements IAccountListener {
   private IBinder mRemote;

   IAccountListener$Stub$Proxy(IBinder remote) {
      this.mRemote = remote;
   }

   public IBinder asBinder() {
      return this.mRemote;
   }

   public String getInterfaceDescriptor() {
      return "cn.sybedor.android.service.aidl.IAccountListener";
   }

   public void onLogined(String account) throws RemoteException {
      Parcel _data = Parcel.obtain();

      try {
         // The interface token lets the receiver reject a parcel meant for another interface.
         _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountListener");
         _data.writeString(account);
         // One-way call: flag 1 (IBinder.FLAG_ONEWAY) and no reply parcel. The caller does not
         // wait, and exceptions thrown by the listener never come back here.
         this.mRemote.transact(1, _data, (Parcel)null, 1);
      } finally {
         // Parcels come from a shared pool, so each one is recycled in finally even when transact
         // throws.
         _data.recycle();
      }

   }

   public void onLogout(String account) throws RemoteException {
      Parcel _data = Parcel.obtain();

      try {
         _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountListener");
         _data.writeString(account);
         this.mRemote.transact(2, _data, (Parcel)null, 1);
      } finally {
         _data.recycle();
      }

   }

   public void onDeleteAccount(String account) throws RemoteException {
      Parcel _data = Parcel.obtain();

      try {
         _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountListener");
         _data.writeString(account);
         this.mRemote.transact(3, _data, (Parcel)null, 1);
      } finally {
         _data.recycle();
      }

   }

   public void onCurrentAccountChanged(String oldAccount, String newAccount) throws RemoteException {
      Parcel _data = Parcel.obtain();

      try {
         _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IAccountListener");
         _data.writeString(oldAccount);
         // The old account is written before the new one, and the receiver must read them in that
         // order.
         _data.writeString(newAccount);
         this.mRemote.transact(4, _data, (Parcel)null, 1);
      } finally {
         _data.recycle();
      }

   }
}
