/*
 * Client-side proxy for the backup service. Each call writes the interface token, the account
 * string and its other arguments into a pooled Parcel and sends it to the remote IBinder under a
 * fixed code. Codes 1 to 5 (setEnabled, setOnlyWifi, insert, update, remove) go one-way and return
 * at once. Code 6, getUserConfig, blocks for a reply and unmarshals a UserBakConfig from it. Codes
 * and argument order must stay in step with IBackupService$Stub.onTransact.
 */
package cn.sybedor.android.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class IBackupService$Stub$Proxy implements IBackupService {
   private IBinder mRemote;

   IBackupService$Stub$Proxy(IBinder remote) {
      this.mRemote = remote;
   }

   public IBinder asBinder() {
      return this.mRemote;
   }

   public String getInterfaceDescriptor() {
      return "cn.sybedor.android.service.aidl.IBackupService";
   }

   public void setEnabled(String account, boolean val) throws RemoteException {
      Parcel _data = Parcel.obtain();

      try {
         _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IBackupService");
         _data.writeString(account);
         // The boolean goes as an int, 1 for true and 0 for false; the stub reads any nonzero
         // value as true.
         _data.writeInt(val?1:0);
         this.mRemote.transact(1, _data, (Parcel)null, 1);
      } finally {
         _data.recycle();
      }

   }

   public void setOnlyWifi(String account, boolean val) throws RemoteException {
      Parcel _data = Parcel.obtain();

      try {
         _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IBackupService");
         _data.writeString(account);
         _data.writeInt(val?1:0);
         this.mRemote.transact(2, _data, (Parcel)null, 1);
      } finally {
         _data.recycle();
      }

   }

   public void insert(String account, BakInfo info) throws RemoteException {
      Parcel _data = Parcel.obtain();

      try {
         _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IBackupService");
         _data.writeString(account);
         // A leading 1 marks a present BakInfo followed by its fields, while 0 alone stands for
         // null. This lets the stub pass null through to the service.
         if(info != null) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
         } else {
            _data.writeInt(0);
         }

         // No reply parcel and the one-way flag, so a failure inside the service never reaches
         // this caller.
         this.mRemote.transact(3, _data, (Parcel)null, 1);
      } finally {
         _data.recycle();
      }

   }

   public void update(String account, BakInfo info) throws RemoteException {
      Parcel _data = Parcel.obtain();

      try {
         _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IBackupService");
         _data.writeString(account);
         if(info != null) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
         } else {
            _data.writeInt(0);
         }

         this.mRemote.transact(4, _data, (Parcel)null, 1);
      } finally {
         _data.recycle();
      }

   }

   public void remove(String account, BakInfo info) throws RemoteException {
      Parcel _data = Parcel.obtain();

      try {
         _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IBackupService");
         _data.writeString(account);
         if(info != null) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
         } else {
            _data.writeInt(0);
         }

         this.mRemote.transact(5, _data, (Parcel)null, 1);
      } finally {
         _data.recycle();
      }

   }

   public UserBakConfig getUserConfig(String account) throws RemoteException {
      Parcel _data = Parcel.obtain();
      // A two-way call needs a reply parcel, and flag 0 makes transact wait for it.
      Parcel _reply = Parcel.obtain();

      UserBakConfig _result;
      try {
         _data.writeInterfaceToken("cn.sybedor.android.service.aidl.IBackupService");
         _data.writeString(account);
         this.mRemote.transact(6, _data, _reply, 0);
         // Rethrows any exception the service wrote into the reply before a result is read.
         _reply.readException();
         // Uses the same presence marker as the arguments: 0 means the service returned null.
         if(_reply.readInt() != 0) {
            _result = (UserBakConfig)UserBakConfig.CREATOR.createFromParcel(_reply);
         } else {
            _result = null;
         }
      } finally {
         // Both parcels go back to the pool whatever happens.
         _reply.recycle();
         _data.recycle();
      }

      return _result;
   }
}
