package com.xiaomi.passport.LocalFeatures;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.xiaomi.accounts.ILocalFeatureManagerResponse;

/**
 * Wraps a remote response binder so it can cross processes inside a Parcel. Results, errors and
 * continuation are all forwarded to that binder.
 */
public class LocalFeaturesManagerResponse implements Parcelable {
    private static final String TAG = "LocalFeaturesManagerRes";
    private ILocalFeatureManagerResponse service;

    public LocalFeaturesManagerResponse(ILocalFeatureManagerResponse service) {
        this.service = service;
    }

    /**
     * Reads back the single strong binder that writeToParcel writes. The read and write must stay
     * paired one-to-one.
     */
    public LocalFeaturesManagerResponse(Parcel parcel) {
        service = ILocalFeatureManagerResponse.Stub.asInterface(parcel.readStrongBinder());
    }

    /**
     * Send the result bundle back to the caller.
     */
    public void sendBundle(Bundle bundle) {
        // A RemoteException is swallowed, for example when the remote side is gone. The result is
        // then dropped and the caller gets no signal.
        try {
            this.service.onResult(bundle);
        } catch (RemoteException e) {
        }
    }

    /**
     * Forwards onRequestContinued to the remote response.
     */
    public void cancel(){
        try {
            this.service.onRequestContinued();
        } catch (RemoteException e) {
        }
    }

    /**
     * Notify the remote response of an error
     *
     * @param errorCode an error code that represents the type of error
     * @param errorMessage a message describing the error in more detail
     */
    public void notifyResult(int errorCode, String errorMessage) {
        // Failures are dropped here too, so a missed error report is invisible to the sender.
        try {
            this.service.onError(errorCode, errorMessage);
        } catch (RemoteException e) {
        }
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances on the receiving side.
     */
    public static final Creator<LocalFeaturesManagerResponse> CREATOR = new Creator<LocalFeaturesManagerResponse>() {
        @Override
        public LocalFeaturesManagerResponse createFromParcel(Parcel in) {
            return new LocalFeaturesManagerResponse(in);
        }

        @Override
        public LocalFeaturesManagerResponse[] newArray(int size) {
            return new LocalFeaturesManagerResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Only a binder is written, with no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The binder travels as a reference, and the receiver calls back into the same remote
        // object.
        parcel.writeStrongBinder(service.asBinder());
    }
}
