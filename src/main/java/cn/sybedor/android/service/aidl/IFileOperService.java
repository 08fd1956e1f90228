/*
 * Defines a two-way Binder contract for file operations across processes. A client calls a Proxy
 * method, which writes the interface token, the arguments and any callback binders into a Parcel
 * and sends them under a fixed code. The service extends Stub, and its onTransact reads the fields
 * back in the same order and calls its own implementation of the matching method. Proxy and Stub
 * share only the descriptor string and the code-to-method mapping, so both sides must agree on
 * code, field order and field types for every call. The callback and progress listener travel as
 * binder references, so the service can call into the client later.
 */
package cn.sybedor.android.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method blocks the caller until the service has replied, and throws RemoteException when the
 * transaction fails or the service sent an exception back.
 */
public abstract interface IFileOperService extends IInterface
{
  /**
   * The only operation without strings or callbacks; the boolean result crosses the process
   * boundary as the int 1 or 0.
   */
  public abstract boolean cancelAction(int requestId)
    throws RemoteException;

  public abstract int copy(String userId, String from, String toFolder, ICallback callback)
    throws RemoteException;

  public abstract int delete(String userId, String fileName, ICallback callback)
    throws RemoteException;

  /**
   * The only operation that carries two binders, a callback and then a progress listener, in that
   * order.
   */
  public abstract int documentView(String userId, String fileId, String type, ICallback callback,
      IProgressListener progressListener)
    throws RemoteException;

  public abstract int generateDownlondLink(String userId, String fileId, ICallback callback)
    throws RemoteException;

  public abstract int getDirectDownloadURL(String userId, String fileId, String type, ICallback callback)
    throws RemoteException;

  public abstract int mkdirs(String userId, String parentId, ICallback callback)
    throws RemoteException;

  public abstract int move(String userId, String from, String toFolder, ICallback callback)
    throws RemoteException;

  public abstract int shareLink(String userId, String fileId, String linkId, String type, ICallback callback)
    throws RemoteException;

  public abstract int shareTo(String userId, String fileId, String users, ICallback callback)
    throws RemoteException;

  public abstract int syncFile(String userId, String fileId, ICallback callback)
    throws RemoteException;

  /**
   * Service-side base class: concrete subclasses supply the abstract operations, and onTransact
   * routes each incoming code to one of them.
   */
  public static abstract class Stub extends Binder
    implements IFileOperService
  {
    /**
     * Interface token: the same literal is written by every proxy call and checked by every stub
     * case, so changing one copy without the others makes enforceInterface reject calls.
     */
    private static final String DESCRIPTOR = "cn.sybedor.android.service.aidl.IFileOperService";

    public Stub()
    {
      // Registering this object under the descriptor lets queryLocalInterface find it when client
      // and service share a process.
      attachInterface(this, "cn.sybedor.android.service.aidl.IFileOperService");
    }

    /**
     * A null binder gives null. If the binder is a local object attached under this descriptor,
     * that object is returned and calls are plain Java calls with no parceling. Otherwise a new
     * Proxy wraps the binder and every call becomes a transaction.
     */
    public static IFileOperService asInterface(IBinder obj)
    {
      IFileOperService result = null;
      if (obj == null)
        return result;

      IInterface iface = obj.queryLocalInterface("cn.sybedor.android.service.aidl.IFileOperService");

      if ((iface == null) || (!(iface instanceof IFileOperService)))
        result = new Proxy(obj);
      else
        result = (IFileOperService)iface;
      return (IFileOperService)result;
    }

    public IBinder asBinder()
    {
      return this;
    }

    /**
     * For each known code this method checks the token and reads the arguments in the order the
     * matching Proxy method wrote them. It then calls the implementation and writes a no-exception
     * header followed by the int result. Returning true marks the code as handled.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean result;
      switch (code)
      {
      // Code 11 is getDirectDownloadURL. The order of the cases has no effect; only the code value
      // has to match the proxy's transact call.
      case 11:
      {
        // Fails the call unless the caller wrote this interface's token first, which stops a
        // parcel meant for another interface from being read as this one.
        data.enforceInterface("cn.sybedor.android.service.aidl.IFileOperService");
        String _arg0 = data.readString();
        String _arg1 = data.readString();
        String _arg2 = data.readString();
        // The callback arrives as a binder reference and is wrapped so the implementation can call
        // back into the client's process.
        ICallback _arg3 = ICallback$Stub.asInterface(data.readStrongBinder());
        int _result9 = getDirectDownloadURL(_arg0, _arg1, _arg2, _arg3);
        // The header must come before the result because the proxy calls readException before
        // readInt; with the order reversed, the proxy would misread the reply.
        reply.writeNoException();
        reply.writeInt(_result9);
        return true;
      }
      case 1:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFileOperService");
        String _arg0 = data.readString();
        String _arg1 = data.readString();
        ICallback _arg2 = ICallback$Stub.asInterface(data.readStrongBinder());
        int _result = delete(_arg0, _arg1, _arg2);
        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case 2:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFileOperService");
        String _arg0 = data.readString();
        String _arg1 = data.readString();
        String _arg2 = data.readString();
        ICallback _arg3 = ICallback$Stub.asInterface(data.readStrongBinder());
        int _result1 = copy(_arg0, _arg1, _arg2, _arg3);
        reply.writeNoException();
        reply.writeInt(_result1);
        return true;
      }
      case 3:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFileOperService");
        String _arg0 = data.readString();
        String _arg1 = data.readString();
        String _arg2 = data.readString();
        ICallback _arg3 = ICallback$Stub.asInterface(data.readStrongBinder());
        int _result2 = move(_arg0, _arg1, _arg2, _arg3);
        reply.writeNoException();
        reply.writeInt(_result2);
        return true;
      }
      case 4:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFileOperService");
        String _arg0 = data.readString();
        String _arg1 = data.readString();
        String _arg2 = data.readString();
        ICallback _arg3 = ICallback$Stub.asInterface(data.readStrongBinder());
        // Reads the second binder after the callback, matching the proxy, which writes the
        // callback first and the listener second.
        IProgressListener _arg4 = IProgressListener$Stub.asInterface(data.readStrongBinder());
        int _result3 = documentView(_arg0, _arg1, _arg2, _arg3, _arg4);
        reply.writeNoException();
        reply.writeInt(_result3);
        return true;
      }
      case 5:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFileOperService");
        String _arg0 = data.readString();
        String _arg1 = data.readString();
        ICallback _arg2 = ICallback$Stub.asInterface(data.readStrongBinder());
        int _result4 = mkdirs(_arg0, _arg1, _arg2);
        reply.writeNoException();
        reply.writeInt(_result4);
        return true;
      }
      case 6:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFileOperService");
        String _arg0 = data.readString();
        String _arg1 = data.readString();
        String _arg2 = data.readString();
        ICallback _arg3 = ICallback$Stub.asInterface(data.readStrongBinder());
        int _result5 = shareTo(_arg0, _arg1, _arg2, _arg3);
        reply.writeNoException();
        reply.writeInt(_result5);
        return true;
      }
      case 7:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFileOperService");
        String _arg0 = data.readString();
        String _arg1 = data.readString();
        String _arg2 = data.readString();
        // shareLink is the only operation that reads four strings before its callback.
        String _arg3 = data.readString();
        ICallback _arg4 = ICallback$Stub.asInterface(data.readStrongBinder());
        int _result6 = shareLink(_arg0, _arg1, _arg2, _arg3, _arg4);
        reply.writeNoException();
        reply.writeInt(_result6);
        return true;
      }
      case 8:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFileOperService");
        String _arg0 = data.readString();
        String _arg1 = data.readString();
        ICallback _arg2 = ICallback$Stub.asInterface(data.readStrongBinder());
        int _result7 = syncFile(_arg0, _arg1, _arg2);
        reply.writeNoException();
        reply.writeInt(_result7);
        return true;
      }
      case 9:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFileOperService");
        String _arg0 = data.readString();
        String _arg1 = data.readString();
        ICallback _arg2 = ICallback$Stub.asInterface(data.readStrongBinder());
        int _result8 = generateDownlondLink(_arg0, _arg1, _arg2);
        reply.writeNoException();
        reply.writeInt(_result8);
        return true;
      }
      case 10:
      {
        data.enforceInterface("cn.sybedor.android.service.aidl.IFileOperService");
        // cancelAction reads a bare int, with no user id and no callback.
        int _arg0 = data.readInt();
        boolean _result10 = cancelAction(_arg0);
        reply.writeNoException();
        // Booleans are sent as ints. Example: true is written as 1, and the proxy maps any
        // non-zero value back to true.
        reply.writeInt(_result10 ? 1 : 0);
        return true;
      }
      // For this code the stub replies with the descriptor string alone, with no exception header
      // and no token check, and reports the code as handled.
      case 1598968902:
        reply.writeString("cn.sybedor.android.service.aidl.IFileOperService");
        result = true;
        break;
      default:
        // Codes this interface does not define go to Binder.onTransact, which returns false for
        // codes it does not know.
        result = super.onTransact(code, data, reply, flags);
      }
      
      return result;
    }

    /**
     * Client-side implementation that holds the remote binder. Each method packs its arguments,
     * makes a blocking transaction and unpacks one value from the reply.
     */
    private static class Proxy
      implements IFileOperService
    {
      /**
       * The service's binder; every call is sent through it, and asBinder returns it unchanged.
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

      public boolean cancelAction(int requestId)
        throws RemoteException
      {
        boolean result = false;
        // Both parcels come from Android's pool and are returned in finally, reply first. They are
        // released even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFileOperService");
          data.writeInt(requestId);
          // Flags 0 makes this a two-way call: transact returns only after the service's
          // onTransact has filled reply.
          this.mRemote.transact(10, data, reply, 0);
          // Rethrows any exception the service wrote in place of the no-exception header; the
          // result is read only when none was sent.
          reply.readException();
          // Example: a reply int of 1 gives true and 0 gives false.
          result = 0 != reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      /**
       * The three strings go out in parameter order, then the callback binder; the stub reads them
       * in the same order under code 2.
       */
      public int copy(String userId, String from, String toFolder, ICallback callback)
        throws RemoteException
      {
        int result = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFileOperService");
          data.writeString(userId);
          data.writeString(from);
          data.writeString(toFolder);
          // A null callback is sent as a null binder rather than raising an error here.
          data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          result = reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      public int delete(String userId, String fileName, ICallback callback)
        throws RemoteException
      {
        int result = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFileOperService");
          data.writeString(userId);
          data.writeString(fileName);
          data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          result = reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      /**
       * Arguments travel by position, so url and name here reach the service as the interface's
       * fileId and type parameters.
       */
      public int documentView(String userId, String url, String name, ICallback callback, IProgressListener listener)
        throws RemoteException
      {
        int result = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFileOperService");
          data.writeString(userId);
          data.writeString(url);
          data.writeString(name);
          data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
          data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          result = reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      /**
       * Returns the same token the stub checks. IFileOperService does not declare this method, so
       * it can only be reached through a Proxy reference.
       */
      public String getInterfaceDescriptor()
      {
        return "cn.sybedor.android.service.aidl.IFileOperService";
      }

      /**
       * Sent under code 9 with the user id, the file id and the callback.
       */
      public int generateDownlondLink(String userId, String fileId, ICallback callback)
        throws RemoteException
      {
        int result = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFileOperService");
          data.writeString(userId);
          data.writeString(fileId);
          data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
          this.mRemote.transact(9, data, reply, 0);
          reply.readException();
          result = reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      /**
       * The third string, named version here, reaches the service as the interface's type
       * parameter under code 11.
       */
      public int getDirectDownloadURL(String userId, String fileId, String version, ICallback callback)
        throws RemoteException
      {
        int result = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFileOperService");
          data.writeString(userId);
          data.writeString(fileId);
          data.writeString(version);
          data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
          this.mRemote.transact(11, data, reply, 0);
          reply.readException();
          result = reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      public int mkdirs(String userId, String parentId, ICallback callback)
        throws RemoteException
      {
        int result = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFileOperService");
          data.writeString(userId);
          data.writeString(parentId);
          data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          result = reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      public int move(String userId, String from, String toFolder, ICallback callback)
        throws RemoteException
      {
        int result = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFileOperService");
          data.writeString(userId);
          data.writeString(from);
          data.writeString(toFolder);
          data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          result = reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      /**
       * The third and fourth strings, named type and version here, reach the service as the
       * interface's linkId and type parameters.
       */
      public int shareLink(String userId, String fileId, String type, String version, ICallback callback)
        throws RemoteException
      {
        int result = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFileOperService");
          data.writeString(userId);
          data.writeString(fileId);
          data.writeString(type);
          data.writeString(version);
          data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
          this.mRemote.transact(7, data, reply, 0);
          reply.readException();
          result = reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      /**
       * The third string, named emails here, reaches the service as the interface's users
       * parameter under code 6.
       */
      public int shareTo(String userId, String fileId, String emails, ICallback callback)
        throws RemoteException
      {
        int result = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFileOperService");
          data.writeString(userId);
          data.writeString(fileId);
          data.writeString(emails);
          data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          result = reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      /**
       * The second string, named name here, reaches the service as the interface's fileId
       * parameter under code 8.
       */
      public int syncFile(String userId, String name, ICallback callback)
        throws RemoteException
      {
        int result = 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("cn.sybedor.android.service.aidl.IFileOperService");
          data.writeString(userId);
          data.writeString(name);
          data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
          this.mRemote.transact(8, data, reply, 0);
          reply.readException();
          result = reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }
    }
  }
}
