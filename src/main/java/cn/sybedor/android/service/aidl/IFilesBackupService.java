/*
 * Defines a Binder contract for controlling backup, with each call keyed by a user id string. It
 * can read and set an auto-backup flag and a network type, start, stop and query a manual backup,
 * and read a long time value. A Proxy writes the token and the arguments under a fixed code, and
 * the Stub's onTransact reads them back in the same order and calls the implementation. The three
 * setter-style calls are sent one-way with no reply parcel, so the service writes nothing back for
 * them; the other calls wait for a reply. BackupState results are Parcelable and may be null; a
 * leading int marker says whether an object follows.
 */
package cn.sybedor.android.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IFilesBackupService extends IInterface
{
  /**
   * The result crosses as a 64-bit value through writeLong and readLong, so both sides must use
   * the long forms.
   */
  public abstract long getLatestWorkingTime(String userId)
    throws RemoteException;

  /**
   * May return null; a null result travels as a single 0 marker.
   */
  public abstract BackupState getManualBackupState(String userId)
    throws RemoteException;

  public abstract int getNetType(String userId)
    throws RemoteException;

  public abstract boolean isBackupAuto(String userId)
    throws RemoteException;

  /**
   * Sent one-way, so the caller returns without waiting and never sees an exception thrown inside
   * the service's implementation.
   */
  public abstract void setBackupAuto(String userId, boolean auto)
    throws RemoteException;

  public abstract void setNetType(String userId, int netType)
    throws RemoteException;

  public abstract BackupState startManualBackup(String userId)
    throws RemoteException;

  public abstract void stopManualBackup(String userId)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IFilesBackupService
  {
    /**
     * Interface token: the proxy writes this literal on every call and the stub checks it, so all
     * copies must stay identical.
     */
    private static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IFilesBackupService";

    public Stub()
    {
      attachInterface(this, "cn.sybedor.android.service.aidl.IFilesBackupService");
    }

    /**
     * A null binder gives null, a local object registered under the descriptor is returned
     * directly, and any other binder is wrapped in a new Proxy.
     */
    public static IFilesBackupService asInterface(IBinder obj)
    {
      IFilesBackupService result = null;
      if (obj == null)
        return result;

      IInterface iface = obj.queryLocalInterface("cn.sybedor.android.service.aidl.IFilesBackupService");

      if ((iface == null) || (!(iface instanceof IFilesBackupService)))
        result = new Proxy(obj);
      else
        result = (IFilesBackupService)iface;
      return (IFilesBackupService)result;
    }

    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Handled cases return true directly. Codes not matched here fall through to Binder's default
     * handling after the switch.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      case 8:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFilesBackupService");
        String _arg0 = data.readString();
        BackupState _result7 = getManualBackupState(_arg0);
        reply.writeNoException();
        // Writes 1 and then the object's fields, or only 0 for null. The proxy reads this marker
        // before deciding whether to call CREATOR.
        if (_result7 != null)
        {
          reply.writeInt(1);
          _result7.writeToParcel(reply, 1);
        }
        else {
          reply.writeInt(0); }
        return true;
      }
      case 7:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFilesBackupService");
        String _arg0 = data.readString();
        // Cases 7, 3 and 1 serve one-way calls. The proxy supplies no reply parcel, so nothing is
        // written back, not even the exception header.
        stopManualBackup(_arg0);
        return true;
      }
      case 6:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFilesBackupService");
        String _arg0 = data.readString();
        BackupState _result6 = startManualBackup(_arg0);
        reply.writeNoException();
        if (_result6 != null)
        {
          reply.writeInt(1);
          _result6.writeToParcel(reply, 1);
        }
        else {
          reply.writeInt(0); }
        return true;
      }
      case 5:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFilesBackupService");
        String _arg0 = data.readString();
        long _result5 = getLatestWorkingTime(_arg0);
        reply.writeNoException();
        reply.writeLong(_result5);
        return true;
      }
      case 4:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFilesBackupService");
        String _arg0 = data.readString();
        int _result4 = getNetType(_arg0);
        reply.writeNoException();
        reply.writeInt(_result4);
        return true;
      }
      case 3:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFilesBackupService");
        String _arg0 = data.readString();
        int _arg1 = data.readInt();
        setNetType(_arg0, _arg1);
        return true;
      }
      case 2:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFilesBackupService");
        String _arg0 = data.readString();
        boolean _result3 = isBackupAuto(_arg0);
        reply.writeNoException();
        reply.writeInt(_result3 ? 1 : 0);
        return true;
      }
      case 1:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFilesBackupService");
        String _arg0 = data.readString();
        // Any non-zero int is taken as true, matching the proxy, which sends true as 1.
        boolean _arg1 = 0 != data.readInt();
        setBackupAuto(_arg0, _arg1);
        return true;
      }
      // Replies with the descriptor string alone and reports the code as handled.
      case 1598968902:
        reply.writeString("cn.sybedor.android.service.aidl.IFilesBackupService");
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy
      implements IFilesBackupService
    {
      /**
       * The service's binder; every call is sent through it.
       */
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getInterfaceDescriptor()
      {
        return "cn.sybedor.android.service.aidl.IFilesBackupService";
      }

      public long getLatestWorkingTime(String userId)
        throws RemoteException
      {
        // The return inside try still runs the finally block, so both parcels are recycled before
        // the value reaches the caller.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFilesBackupService");
          data.writeString(userId);
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          long result = reply.readLong();

          return result;
        }
        finally {
          reply.recycle();
          data.recycle();
        }
      }

      public BackupState getManualBackupState(String userId)
        throws RemoteException
      {
        BackupState result = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFilesBackupService");
          data.writeString(userId);
          this.mRemote.transact(8, data, reply, 0);
          reply.readException();

          // Example: a reply marker of 0 leaves result null. A marker of 1 is followed by the
          // object's fields, which BackupState's CREATOR reads into a new instance.
          if (0 != reply.readInt())
            result = (BackupState)BackupState.CREATOR.createFromParcel(reply);
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      public int getNetType(String userId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFilesBackupService");
          data.writeString(userId);
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        }
        finally {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isBackupAuto(String userId)
        throws RemoteException
      {
        boolean result = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFilesBackupService");
          data.writeString(userId);
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();

          result = 0 != reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      public void setBackupAuto(String userId, boolean auto)
        throws RemoteException
      {
        // Only a request parcel is needed: flag 1 marks the transaction one-way, so transact does
        // not wait for onTransact and no reply is read.
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFilesBackupService");
          data.writeString(userId);
          // The boolean is sent as 1 for true and 0 for false.
          data.writeInt(auto ? 1 : 0);

          this.mRemote.transact(1, data, null, 1);
        } finally {
          data.recycle();
        }
      }

      public void setNetType(String userId, int netType)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFilesBackupService");
          data.writeString(userId);
          data.writeInt(netType);

          // One-way under code 3, like setBackupAuto; the int network type is passed through
          // unchanged.
          this.mRemote.transact(3, data, null, 1);
        } finally {
          data.recycle();
        }
      }

      /**
       * Two-way under code 6; the state the service returns may be null, which the marker check
       * below handles.
       */
      public BackupState startManualBackup(String userId)
        throws RemoteException
      {
        BackupState result = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFilesBackupService");
          data.writeString(userId);
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();

          if (0 != reply.readInt())
            result = (BackupState)BackupState.CREATOR.createFromParcel(reply);
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      public void stopManualBackup(String userId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFilesBackupService");
          data.writeString(userId);

          // One-way under code 7, so the caller returns before the service has acted on the stop
          // request.
          this.mRemote.transact(7, data, null, 1);
        } finally {
          data.recycle();
        }
      }
    }
  }
}
