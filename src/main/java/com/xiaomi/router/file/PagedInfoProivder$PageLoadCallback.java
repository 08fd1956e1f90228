package com.xiaomi.router.file;

public abstract interface  PagedInfoProivder$PageLoadCallback{
    void onPageLoaded();

    /**
     * BaseMediaInfoProvider passes true when a first page failed, that is, when the cursor was
     * empty.
     */
    void onPageLoadFailed(boolean forceFail);
}
