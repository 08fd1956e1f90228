/*
 * Keeps one BLE scan running at a time from a process-wide singleton, collecting distinct results
 * and passing them to one listener. startSearch stores the listener, empties the shared result
 * list, sets the searching flag and subscribes to BluetoothLeManager.searchDevices. Each new
 * result is added to the list and reported to the listener twice: once on its own and once as the
 * whole list. An error or completion tells the listener the scan is over and clears the flag.
 * stopSearch forwards to the lower layer only while a scan is marked as running.
 */
package com.xiaomi.router.module.mesh;

import com.inuker.bluetooth.library.search.SearchResult;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothLeManager;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BluetoothSearchManager {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static volatile BluetoothSearchManager instance = new BluetoothSearchManager();

    public static BluetoothSearchManager getInstance() {
        return instance;
    }

    private BluetoothSearchManager() {
    }

    private boolean searching = false;
    public volatile ArrayList<SearchResult> searchResults = new ArrayList<>();
    /**
     * The callbacks read this field each time they fire, so a listener set later through
     * setSearchListener receives the rest of a running scan's events.
     */
    private BluetoothLeManager.BleSearchCallback searchListener;

    public boolean isSearching() {
        return searching;
    }

    public void setSearchListener(BluetoothLeManager.BleSearchCallback searchListener) {
        this.searchListener = searchListener;
    }

    public void startSearch(BluetoothLeManager.BleSearchCallback listener) {
        // A second call during a scan is dropped along with its listener, and the earlier listener
        // keeps receiving events.
        if (searching) {
            MyLog.error("[mesh] bluetooth search ing... return");
            return;
        }

        setSearchListener(listener);
        // Emptied before subscribing so the list holds only this scan's results.
        searchResults.clear();
        searching = true;

        // The work is subscribed on the IO scheduler and observed on the Android main thread, so
        // every callback below, including the list changes and listener calls, runs on the main
        // thread.
        BluetoothLeManager.getInstance().searchDevices(15 * 1000).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SearchResult>() {
                    @Override
                    public void call(SearchResult searchResult) {
                        // Duplicates, as judged by SearchResult.equals, are skipped, so the
                        // listener is not told twice about the same result.
                        if (!searchResults.contains(searchResult)) {
                            MyLog.debug("[mesh] Found Valid MeshDevice {} {}", searchResult.getAddress(), searchResult.getName());
                            searchResults.add(searchResult);
                            if (searchListener != null) {
                                searchListener.onDeviceFound(searchResult);
                            }
                            if (searchListener != null) {
                                // Passes the shared list itself, so the listener also sees results
                                // added later.
                                searchListener.onSearchResult(searchResults);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MyLog.error("[mesh] bluetooth search throw exception", throwable);
                        if (searchListener != null) {
                            searchListener.onSearchFinished();
                        }
                        // The flag is cleared after the listener is notified, so isSearching still
                        // returns true inside onSearchFinished, and a startSearch called from
                        // there is rejected.
                        searching = false;

                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        MyLog.debug("[mesh] bluetooth search stop or canceled");
                        if (searchListener != null) {
                            searchListener.onSearchFinished();
                        }
                        searching = false;
                    }
                });
    }

    public void stopSearch() {
        if (searching) {
            BluetoothLeManager.getInstance().stopSearch();
        }
    }
}
