package com.xiaomi.router.file;

/**
 * Implementers only share the type; PageLoadCallback reports the pages they load.
 */
public abstract interface PagedInfoProivder<T> {

    interface PageLoadCallback {
        void onPageLoaded();

        /**
         * BaseMediaInfoProvider passes true when a first page failed, that is, when the cursor was
         * empty.
         */
        void onPageLoadFailed(boolean forceFail);
    }
}
