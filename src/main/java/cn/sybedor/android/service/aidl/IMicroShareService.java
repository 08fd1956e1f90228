/*
 * Declares seven calls for articles and images. Each takes a user name first and an ICallback
 * last, and each returns an int. The Stub dispatches them as codes 1 to 7, in this order of
 * declaration.
 */
package cn.sybedor.android.service.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;


/**
 * Binder interface IMicroShareService; its Stub and Proxy carry each call as the transaction code of its place.
 */
public interface IMicroShareService extends IInterface {
    int createArticle(String username, String title, String content, String summary, String coverSid, ICallback callback) throws RemoteException;

    int getImageStub(String username, int width, String sid, ICallback callback) throws RemoteException;

    /**
     * Width and height are strings here, whereas getImageStub takes its width as an int.
     */
    int uploadImage(String username, String width, String height, String type, String filePath, ICallback callback) throws RemoteException;

    int publishArticle(String username, int articleId, ICallback callback) throws RemoteException;

    int deleteArticle(String username, int articleId, ICallback callback) throws RemoteException;

    /**
     * offset and count are plain ints and cross the binder in that order.
     */
    int getArticles(String username, int offset, int count, ICallback callback) throws RemoteException;

    int getArticle(String username, int articleId, ICallback callback) throws RemoteException;
}
