/*
 * Lists the directories of one router volume, lets the user check which ones to share, and sends
 * the changes to the router. Loading is a chain of callbacks: loadOnce fetches the volumes, the
 * volume handler lists one directory, and the directory handler fills the list. The share button
 * sends the added and removed paths, refreshes the share settings and then hands off to the
 * activity's file explorer. bindActivity must run after inflation and before any load or click,
 * because the handlers use the activity for toasts and strings.
 */
package com.xiaomi.router.file.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.DirectoryInfo;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.PreferenceUtils;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class RouterShareSelectView extends LinearLayout {
    RouterShareGuideActivity activity;
    private View loadingView;
    private ListView listView;
    private TextView shareButton;

    RouterShareSelectView$ShareSelectAdapter adapter;

    /**
     * Holds the adapter's row data, which each directory load clears and refills.
     */
    List<RouterApi.DirectoryInfo> directories = new ArrayList<>();
    /**
     * Holds the positions of checked rows in directories. These are positions, not paths, so they
     * only mean something for the current list order.
     */
    HashSet<Integer> selectedPositions = new HashSet<>();
    
    private boolean loadStarted = false;
    private XQProgressDialog progressDialog;

    public RouterShareSelectView(Context context) {
        this(context, null);
    }

    public RouterShareSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        loadingView = findViewById(R.id.loading_layout);
        listView = (ListView) findViewById(2131165575);
        // The adapter is attached before any data arrives, so the list starts out empty.
        adapter = new RouterShareSelectView$ShareSelectAdapter(this);
        listView.setAdapter(adapter);
        shareButton = (TextView) findViewById(R.id.share_button);
    }

    public void bindActivity(RouterShareGuideActivity routerShareGuideActivity) {
        this.activity = routerShareGuideActivity;

        listView.setOnItemClickListener(new RouterShareSelectView$1(this));
        shareButton.setOnClickListener(new RouterShareSelectView$2(this));
    }

    public void loadOnce() {
        // The flag is never cleared, so later calls do nothing, even after a failed load.
        if (!loadStarted) {
            loadStarted = true;
            loadVolumes();
        }
    }

    private void loadVolumes() {
        // This shows the loading view, which the volume or directory handler hides again.
        setLoading(true);
        XMRouterApplication.routerManager.getVolumes(new RouterShareSelectView$3(this));
    }

    void loadDirectory(String directory) {
        XMRouterApplication.routerManager.listDirectories(directory, new RouterShareSelectView$4(this));
    }

    void setLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        listView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    final void shareSelected() {
        // Mark the share folder guide as done.
        PreferenceUtils.putAppBoolean("share_folder_guide_mark", true);

        List<String> toAdd = new ArrayList<>();
        List<String> toRemove = new ArrayList<>();

        // Only differences are sent: a checked row that is not yet shared is added, and an
        // unchecked row that is shared is removed. Example: selection {0} over [A unshared, B
        // shared] gives toAdd [A] and toRemove [B].
        for (int i = 0; i < directories.size(); i++) {
            if (selectedPositions.contains(i)) {
                if (!directories.get(i).shared) {
                    toAdd.add(directories.get(i).path);
                }
            } else {
                if (directories.get(i).shared) {
                    toRemove.add(directories.get(i).path);
                }
            }
        }

        // The dialog is kept between shares and is created again only after onShareFinished has
        // dropped it.
        if (progressDialog == null) {
            progressDialog = new XQProgressDialog(getContext());
        }
        progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled, so the user waits until the update-and-refresh chain
        // ends.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(activity.getString(R.string.file_explorer_applying_shared_folders));
        progressDialog.show();
        XMRouterApplication.routerManager.updateSharedFolders(toAdd, toRemove, new RouterShareSelectView$5(this));
    }

    final void refreshDirectories() {
        XMRouterApplication.routerManager.refreshShareSettings(false, new RouterShareSelectView$6(this));
    }

    final void onShareFinished() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        activity.openFileExplorer();
    }
}
