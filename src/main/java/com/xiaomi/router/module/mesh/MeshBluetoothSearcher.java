/*
 * Runs one Bluetooth scan at a time through MeshBluetoothManager and gathers each newly seen
 * SearchResult into a shared list. startSearch stores the listener, clears the list, sets the
 * searching flag and subscribes to the manager's search stream. The search work runs on the io
 * scheduler and the callbacks run on the Android main thread. Each new result is logged, appended
 * and reported to the listener, and an error or completion clears the flag so another search can
 * begin.
 */
package com.xiaomi.router.module.mesh;

import com.inuker.bluetooth.library.search.SearchResult;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.module.mesh.bluetooth.MeshBluetoothManager;
import com.xiaomi.router.module.mesh.bluetooth.MeshBluetoothManager.SearchCallback;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MeshBluetoothSearcher {
    /**
     * Cleared at the start of every search and passed to the listener as this same list, not a
     * copy, so the listener sees later additions.
     */
    public volatile ArrayList<SearchResult> results = new ArrayList<>();
    private SearchCallback listener;
    /**
     * Set in startSearch and cleared only by the stream's error or completion callback; it blocks
     * a second search while one is running.
     */
    private boolean searching;
    private static volatile MeshBluetoothSearcher instance = new MeshBluetoothSearcher();

    private MeshBluetoothSearcher() {
    }

    public void setListener(SearchCallback listener) {
        this.listener = listener;
    }

    public static MeshBluetoothSearcher getInstance() {
        return instance;
    }

    public boolean isSearching() {
        return searching;
    }

    /**
     * Leaves searching as it is, because the flag drops only when the stream reports an error or
     * completion.
     */
    public void stopSearch() {
        if (searching) {
            MeshBluetoothManager.getInstance().release();
        }
    }

    public void startSearch(SearchCallback callback) {
        if (searching) {
            RouterLog.info("[mesh] bluetooth search ing... return");
            return;
        }
        setListener(callback);
        results.clear();
        searching = true;

        MeshBluetoothManager.getInstance().search(15000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        SearchResult scanResult = (SearchResult) o;
                        onFound(scanResult);
                    }

                    public void onFound(SearchResult scanResult) {
                        // Uses contains, so a result equal to one already held is ignored without
                        // a log line or a listener call.
                        if (!results.contains(scanResult)) {
                            RouterLog.info("[mesh] Found Valid MeshDevice {} {}",
                                    scanResult.getAddress(), scanResult.getName());
                            results.add(scanResult);
                            if (listener != null) listener.onDeviceFound(scanResult);
                            if (listener != null) listener.onSearchResults(results);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable o) {
                        Throwable e = (Throwable) o;
                        onError(e);
                    }

                    public void onError(Throwable e) {
                        RouterLog.error("[mesh] bluetooth search throw exception", e);
                        // The error path and the completion path both call onSearchStarted on the
                        // listener and then reset searching.
                        if (listener != null) listener.onSearchStarted();
                        searching = false;
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        RouterLog.debug("[mesh] bluetooth search stop or canceled");
                        if (listener != null) listener.onSearchStarted();
                        searching = false;
                    }
                });
    }
}
