/*
 * Client-side proxy for a completion callback. done sends its Result to the remote binder one-way
 * under code 1, so the caller does not wait for the callback to run.
 */
package cn.sybedor.android.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ICallback$Stub$Proxy implements ICallback {
   private IBinder mRemote;

   ICallback$Stub$Proxy(IBinder remote) {
      this.mRemote = remote;
   }

   public IBinder asBinder() {
      return this.mRemote;
   }

   public String getInterfaceDescriptor() {
      return "cn.sybedor.android.service.aidl.ICallback";
   }

   public void done(Result result) throws RemoteException {
      Parcel _data = Parcel.obtain();

      try {
         _data.writeInterfaceToken("cn.sybedor.android.service.aidl.ICallback");
         // Writes 1 followed by the Result's fields, or 0 alone for null, matching how the stub
         // reads it.
         if(result != null) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
         } else {
            _data.writeInt(0);
         }

         this.mRemote.transact(1, _data, (Parcel)null, 1);
      } finally {
         _data.recycle();
      }

   }
}
