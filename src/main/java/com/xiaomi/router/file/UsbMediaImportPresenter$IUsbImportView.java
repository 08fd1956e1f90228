/*
 * Declares no methods; it only types the view the import presenter stores.
 */
package com.xiaomi.router.file;

public interface UsbMediaImportPresenter$IUsbImportView {

}
