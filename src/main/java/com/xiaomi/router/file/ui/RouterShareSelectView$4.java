/*
 * Fills the owner's directory list from the router's reply and pre-checks every folder that is
 * already shared. It then redraws the list.
 */
package com.xiaomi.router.file.ui;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.DirectoryInfo;

import java.util.List;

class RouterShareSelectView$4 implements AsyncResponseHandler {
    final RouterShareSelectView owner;

    RouterShareSelectView$4(RouterShareSelectView view) {
        owner = view;
    }

    @Override
    public void onSuccess(Object o) {
        onDirectoriesLoaded((List<RouterApi.DirectoryInfo>) o);
    }

    public void onDirectoriesLoaded(List<RouterApi.DirectoryInfo> directories) {
        // The loading view was left shown by the volume step, and this call swaps it for the list.
        owner.setLoading(false);
        
        owner.directories.clear();
        for (int i = 0; i < directories.size(); i++) {
            RouterApi.DirectoryInfo directory = directories.get(i); 
            // Index i is also this row's adapter position, so [shared, not shared, shared] adds 0
            // and 2 to the selection.
            if (directory.shared) {
                owner.selectedPositions.add(i);
            }
            owner.directories.add(directory);
        }

        // Without this call the ListView keeps drawing the old row count.
        owner.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(RouterError error) {
        owner.setLoading(false);
        Toast.makeText(owner.activity, R.string.file_explorer_loading_volumes_failure, Toast.LENGTH_SHORT).show();
    }
}
