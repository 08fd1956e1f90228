/*
 * Service-side base for the backup service. A subclass implements the five commands and
 * getUserConfig, and this class decodes incoming Binder transactions into calls on them.
 * asInterface returns the local object when caller and service share a process, and otherwise
 * wraps the binder in IBackupService$Stub$Proxy. onTransact reads arguments in the order the proxy
 * writes them, and only code 6 writes a reply.
 */
package cn.sybedor.android.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class IBackupService$Stub extends Binder implements IBackupService {
   private static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IBackupService";

   public IBackupService$Stub() {
      // Registers this object under the descriptor, so queryLocalInterface in the same process
      // finds it and no marshalling happens.
      this.attachInterface(this, "cn.sybedor.android.service.aidl.IBackupService");
   }

   public static IBackupService asInterface(IBinder obj) {
      // A null binder yields null rather than a proxy wrapped around nothing.
      if(obj == null) {
         return null;
      } else {
         IInterface iin = obj.queryLocalInterface("cn.sybedor.android.service.aidl.IBackupService");
         return (IBackupService)(iin != null && iin instanceof IBackupService?(IBackupService)iin:new IBackupService$Stub$Proxy(obj));
      }
   }

   public IBinder asBinder() {
      return this;
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
      case 1:
         // enforceInterface throws SecurityException when the parcel carries another interface
         // token, so a mismatched caller stops here.
         data.enforceInterface("cn.sybedor.android.service.aidl.IBackupService");
         String _arg0 = data.readString();
         boolean _arg1 = data.readInt() != 0;
         this.setEnabled(_arg0, _arg1);
         return true;
      case 2:
         data.enforceInterface("cn.sybedor.android.service.aidl.IBackupService");
         String _wifiAccount = data.readString();
         boolean _wifiOnly = data.readInt() != 0;
         this.setOnlyWifi(_wifiAccount, _wifiOnly);
         return true;
      case 3:
         data.enforceInterface("cn.sybedor.android.service.aidl.IBackupService");
         String _insertAccount = data.readString();
         BakInfo _insertInfo;
         // A nonzero marker means a BakInfo follows; otherwise the method receives null.
         if(data.readInt() != 0) {
            _insertInfo = (BakInfo)BakInfo.CREATOR.createFromParcel(data);
         } else {
            _insertInfo = null;
         }

         this.insert(_insertAccount, _insertInfo);
         return true;
      case 4:
         data.enforceInterface("cn.sybedor.android.service.aidl.IBackupService");
         String _updateAccount = data.readString();
         BakInfo _updateInfo;
         if(data.readInt() != 0) {
            _updateInfo = (BakInfo)BakInfo.CREATOR.createFromParcel(data);
         } else {
            _updateInfo = null;
         }

         this.update(_updateAccount, _updateInfo);
         return true;
      case 5:
         data.enforceInterface("cn.sybedor.android.service.aidl.IBackupService");
         String _removeAccount = data.readString();
         BakInfo _removeInfo;
         if(data.readInt() != 0) {
            _removeInfo = (BakInfo)BakInfo.CREATOR.createFromParcel(data);
         } else {
            _removeInfo = null;
         }

         this.remove(_removeAccount, _removeInfo);
         return true;
      case 6:
         data.enforceInterface("cn.sybedor.android.service.aidl.IBackupService");
         String _configAccount = data.readString();
         UserBakConfig _result = this.getUserConfig(_configAccount);
         // The no-exception header is written before the result, so the proxy's readException
         // passes and the proxy goes on to read the marker.
         reply.writeNoException();
         if(_result != null) {
            reply.writeInt(1);
            // Flag 1 marks the parcelable as a return value.
            _result.writeToParcel(reply, 1);
         } else {
            reply.writeInt(0);
         }

         return true;
      case 1598968902:
         // Answers a descriptor query with the interface name; no token is enforced on this path.
         reply.writeString("cn.sybedor.android.service.aidl.IBackupService");
         return true;
      default:
         // Unknown codes fall through to the default handling in Binder.
         return super.onTransact(code, data, reply, flags);
      }
   }
}
