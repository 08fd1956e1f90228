/*
 * Receiving side of the completion callback. A subclass implements done, and asInterface returns
 * either the local object or a proxy. onTransact turns code 1 into a done call with the
 * unmarshalled Result, which may be null.
 */
package cn.sybedor.android.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ICallback$Stub extends Binder implements ICallback {
   private static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.ICallback";

   public ICallback$Stub() {
      this.attachInterface(this, "cn.sybedor.android.service.aidl.ICallback");
   }

   public static ICallback asInterface(IBinder obj) {
      if(obj == null) {
         return null;
      } else {
         IInterface iin = obj.queryLocalInterface("cn.sybedor.android.service.aidl.ICallback");
         // An in-process caller gets the object itself, so done then runs as a plain call on the
         // caller's thread.
         return (ICallback)(iin != null && iin instanceof ICallback?(ICallback)iin:new ICallback$Stub$Proxy(obj));
      }
   }

   public IBinder asBinder() {
      return this;
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
      case 1:
         data.enforceInterface("cn.sybedor.android.service.aidl.ICallback");
         Result _arg0;
         // A zero marker means the proxy sent null, and nothing follows it.
         if(data.readInt() != 0) {
            _arg0 = (Result)Result.CREATOR.createFromParcel(data);
         } else {
            _arg0 = null;
         }

         this.done(_arg0);
         return true;
      case 1598968902:
         // Replies to an interface query with the descriptor name; no token is checked here.
         reply.writeString("cn.sybedor.android.service.aidl.ICallback");
         return true;
      default:
         return super.onTransact(code, data, reply, flags);
      }
   }
}
