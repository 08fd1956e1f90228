/*
 * Shows the videos of the current router volume as a three-column thumbnail grid, with
 * VideoInfoProvider supplying items and VideoGridAdapter drawing them. Tapping a collection opens
 * CollectionMovieActivity. Tapping a single video works only when the router is local:
 * FileOpenHelper prepares the file, an Xunlei authorization screen runs, and the file opens once
 * that screen returns OK. An empty state is inflated lazily from a stub, and a dialog lets the
 * user choose a download directory whose path lives in directoryPath and is updated by the
 * picker's result.
 */
package com.xiaomi.router.file;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.AuthorizeXunleiActivity;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.statistics.RouterStatistics;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePickResult;
import com.xiaomi.router.file.mediafilepicker.FilePicker;
import com.xiaomi.router.main.MainActivity;

public class VideoFragment extends BaseMediaFragment {
    ViewStub viewStub;
    View emptyView;
    /**
     * Kept so onActivityResult can rewrite the path shown in the open dialog; stays null until
     * showDirectoryDialog first runs.
     */
    private MLAlertDialog directoryDialog;
    /**
     * Reset to the default on each showDirectoryDialog call, overwritten by a picker result, and
     * read only when the positive button is pressed.
     */
    String directoryPath;

    public VideoFragment() {
        infoProvider = new VideoInfoProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The stub is only looked up here; it is inflated on the first showEmptyState call.
        viewStub = (ViewStub) view.findViewById(R.id.empty_list_view_stub);
        int space = container.getContext().getResources().getDimensionPixelSize(R.dimen.file_picture_grid_divider);

        // Three columns match VideoGridAdapter, which sizes thumbnails to a third of the screen
        // width. The same divider size is used for spacing and all four paddings, so outer and
        // inner gaps are equal.
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(space);
        gridView.setVerticalSpacing(space);
        gridView.setPadding(space, space, space, space);

        return view;
    }

    @Override
    protected MediaGridAdapter createAdapter() {
        return new VideoGridAdapter(getContext(), infoProvider.getItems());
    }

    @Override
    protected void showEmptyState() {
        if (isAdded()) {
            // A ViewStub can be inflated only once, so the inflated view is cached and reused.
            // onDestroyView clears both fields, so a recreated view inflates its own stub.
            if (emptyView == null) {
                emptyView = viewStub.inflate();
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refresh();
                    }
                });
                // Relaunches MainActivity with an action code, a tab id and a nested bundle
                // holding show_tab, all interpreted by MainActivity.
                emptyView.findViewById(R.id.jump_to_download).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), MainActivity.class);
                        i.putExtra("key_intent_action", 6);
                        i.putExtra("extra_tab_id", 2);
                        Bundle b = new Bundle();
                        b.putInt("show_tab", 0);
                        i.putExtra("extra_data", b);
                        startActivity(i);
                    }
                });
            }
            // ViewSwitcher stores views in a set, so re-adding the same empty view on later calls
            // adds no duplicate; showOnly then hides every other registered view.
            viewSwitcher.addView(emptyView);
            viewSwitcher.showOnly(emptyView);
        }
    }

    @Override
    protected void onItemClick(FileResponseData.MediaInfo entry, int position) {
        if (entry != null && entry instanceof FileResponseData.VideoInfo) {
            final FileResponseData.VideoInfo videoInfo = (FileResponseData.VideoInfo) entry;
            if (videoInfo.isCollection()) {
                // Collections open a separate listing keyed by volume root path, movie id and
                // name, under request code 1011.
                Intent collectionIntent = new Intent(getActivity(), CollectionMovieActivity.class);
                collectionIntent.putExtra("bundle_root_path", getCurrentVolume().path);
                collectionIntent.putExtra("bundle_movie_id", videoInfo.getMovieId());
                collectionIntent.putExtra("bundle_movie_name", videoInfo.getMovieName());
                startActivityForResult(collectionIntent, 1011);

                RouterStatistics.trackEvent(getContext(), true, "file_videoView_collectionclick");
            } else {
                // Remote routers get a toast and an early return, so neither the statistics event
                // nor the file open happens.
                if (!RouterBridge.getInstance().isRouterLocal()) {
                    Toast.makeText(getContext(), R.string.file_disable_when_extenal_router, Toast.LENGTH_SHORT).show();
                    return;
                }
                RouterStatistics.trackEvent(getContext(), true, "file_videoView_vidclick");
                // Once the file is ready, a progress dialog is shown and authorization starts
                // under code 1012; onActivityResult dismisses the dialog and opens the returned
                // path.
                FileOpenHelper.openFile(getActivity(), videoInfo.getPath(), new FileOpenHelper.NoOpOpenCallback() {
                    @Override
                    public void onFileReady(FileResponseData.FileInfo fileInfo) {
                        showProgressDialog(getString(R.string.file_video_authorizing_xunlei));
                        Intent authorizeXunleiIntent = new Intent(getActivity(), AuthorizeXunleiActivity.class);
                        authorizeXunleiIntent.putExtra("file_path", videoInfo.getPath());
                        startActivityForResult(authorizeXunleiIntent, 1012);
                    }
                });

                UMengUtils.onEvent(getContext(), "file_open_movie");
            }
        }
    }

    @Override
    void onListEmpty() {
        showDirectoryDialog();
    }

    public void showDirectoryDialog() {
        // Recomputed on every call, so an earlier pick is not carried into a new dialog.
        directoryPath = Environment.getExternalStorageDirectory() + "/Download";
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View content = inflater.inflate(R.layout.file_operation_choose_dir, null, false);

        final TextView directoryPathTextView = (TextView) content.findViewById(R.id.directory);

        directoryPathTextView.setText(RouterFileHelper.toDisplayPath(directoryPath));

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilePickParams params = new FilePickParams();
                params.mode = "select_dir";
                // Request code 4001 routes the chosen directory back to onActivityResult, which
                // updates directoryPath and this dialog's text.
                FilePicker.start(VideoFragment.this, params, 4001);
            }
        });

        DialogInterface.OnClickListener onPositiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the field at click time, so a directory picked after the dialog opened is
                // the one passed on.
                onDirectorySelected(directoryPath);
            }
        };

        directoryDialog = new MLAlertDialog.Builder(getActivity())
                .setView(content, 45, 0, 45, 0)
                .setMessage(getResources().getString(R.string.video_without_pick_dir))
                .setNegativeButton(2131493414, null)
                .setPositiveButton(2131493461, onPositiveClickListener)
                .create();
        directoryDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1012: returning from Xunlei authorization, 4001: returning from the directory picker
        if (requestCode == 1012) {
            // Dismissed whatever the result, because it was shown just before the authorization
            // screen was launched.
            dismissProgressDialog();
            if (resultCode == Activity.RESULT_OK) {
                String filePath = data.getStringExtra("file_path");
                FileOpenHelper.openFile(getActivity(), filePath, new FileOpenHelper.NoOpOpenCallback() {
                    @Override
                    public Bundle getIntentExtras() {
                        // The authorization result's extras are forwarded as extras for opening
                        // the file.
                        return data.getExtras();
                    }
                });
            }
        } else if (requestCode == 4001 && resultCode == Activity.RESULT_OK) {
            FilePickResult result = FilePickResult.fromIntent(data);
            directoryPath = result.path;
            // If no dialog has been created yet, only directoryPath changes.
            if (directoryDialog != null) {
                TextView directoryText = (TextView) directoryDialog.findViewById(R.id.directory);

                directoryText.setText(RouterFileHelper.toDisplayPath(directoryPath));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references into the destroyed view hierarchy; onCreateView looks up the new stub.
        viewStub = null;
        emptyView = null;
    }
}
