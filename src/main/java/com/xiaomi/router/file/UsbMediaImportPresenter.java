/*
 * Keeps the context and view passed to its constructor and starts an empty map of importable-info
 * responses keyed by string, held for as long as the presenter lives.
 */
package com.xiaomi.router.file;

import android.content.Context;

import com.xiaomi.router.common.api.model.FileResponseData;

import java.util.HashMap;

public class UsbMediaImportPresenter {

    private Context context;
    private UsbMediaImportPresenter$IUsbImportView view;

    private HashMap<String, FileResponseData.UsbImportableInfoResponse> importableInfoCache;

    public UsbMediaImportPresenter(Context context, UsbMediaImportPresenter$IUsbImportView view) {
        this.context = context;
        this.view = view;

        importableInfoCache = new HashMap<String, FileResponseData.UsbImportableInfoResponse>();
    }

}
