/*
 * Shows router videos in a three-column grid backed by a VideoInfoProvider, and lets the user
 * play, delete or download them. Tapping a grid item either opens a movie screen for result or
 * plays the file through FileOpenHelper. That open may detour through an authorization activity,
 * whose result reopens the file and records it as played. Before a delete, the selection is split
 * into items the adapter marks as video items and the rest, so each kind goes down its own removal
 * path. Delete and download requests returned by the movie screen are placed into mediaList,
 * optionally narrowed in a checklist dialog, before the delete confirmation or the save-path
 * dialog runs. A directory-picker result updates the open save-path dialog through the shared
 * downloadPath field.
 */
package com.xiaomi.router.file.movie;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.AuthorizeXunleiActivity;
import com.xiaomi.router.common.statistics.StatBase;
import com.xiaomi.router.common.util.AnalyticsTracker;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.ViewHolder;
import com.xiaomi.router.common.util.dialog.PermissionCallback;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.BaseMediaFragment;
import com.xiaomi.router.file.MediaInfoAdapter;
import com.xiaomi.router.file.RouterFileHelper;
import com.xiaomi.router.file.TabPage;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.PickerIntentParams;
import com.xiaomi.router.file.mediafilepicker.PickerLauncher;
import com.xiaomi.router.file.mediafilepicker.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class VideoTabFragment extends BaseMediaFragment implements TabPage {
    /**
     * Request codes that onActivityResult uses to tell results apart. The directory picker uses
     * the literal 4001 instead of a constant.
     */
    private static final int REQUEST_VIDEO_INFO = 1011;
    private static final int REQUEST_AUTHORIZE_XUNLEI = 1012;
    private static final int REQUEST_MOVIE_EDIT = 1013;

    /**
     * Filled by getSelectedMedia and consumed by deleteSelected. Both lists are cleared after a
     * delete, on cancel, and whenever mediaList is replaced from a dialog, so no stale split is
     * applied later.
     */
    private final List<FileResponseData.MediaInfo> selectedVideos = new ArrayList<>();
    private final List<FileResponseData.MediaInfo> selectedMovies = new ArrayList<>();

    ViewStub emptyStub;
    View emptyView;

    /**
     * Media whose open was routed through the authorization activity. It is read when that result
     * comes back so it can be recorded as played, and it is not cleared afterwards.
     */
    FileResponseData.MediaInfo pendingMedia;

    /**
     * Kept so a directory-picker result (request 4001) can update the path label of the dialog
     * that is already showing.
     */
    private MLAlertDialog savePathDialog;
    /**
     * Reset to the external-storage Download folder each time the save-path dialog opens,
     * overwritten by a picker result, and passed to uploadMedia on confirm.
     */
    private String downloadPath;

    public VideoTabFragment() {
        // Every cast of dataManager to VideoInfoProvider in this class relies on this assignment.
        dataManager = new VideoInfoProvider();
    }

    @Override
    protected MediaInfoAdapter createAdapter() {
        // The grid adapter gets the same provider instance that the cache removals and recent-play
        // updates below write to.
        return new VideoGridAdapter(getAppContext(), (VideoInfoProvider) dataManager);
    }

    @Override
    protected List<FileResponseData.MediaInfo> getSelectedMedia() {
        // Both lists are rebuilt from scratch on every call, so they reflect only the current
        // selectedPositions.
        selectedVideos.clear();
        selectedMovies.clear();
        // Split the selection into the recently played section and the rest of the grid
        for (int position : selectedPositions) {
            // Positions at or past the adapter count are skipped. For example, a leftover position
            // 7 is ignored when only 5 items remain.
            if (position < mediaAdapter.getCount()) {
                FileResponseData.MediaInfo media = mediaAdapter.getItemAt(position);
                if (((VideoGridAdapter) mediaAdapter).isVideoItem(position)) {
                    selectedVideos.add(media);
                } else {
                    selectedMovies.add(media);
                }
            }
        }
        // Filling the two lists is a side effect; the returned list is whatever the base class
        // computes.
        return super.getSelectedMedia();
    }

    @Override
    protected void deleteSelected() {
        // Recently played entries go through the provider's removeVideos. Only the grid items are
        // handed to the base delete, which is why mediaList is replaced by selectedMovies
        // first. When only recent entries were picked, a refresh is enough. With no recent
        // entries, the base class deletes the whole selection unchanged.
        if (!selectedVideos.isEmpty()) {
            ((VideoInfoProvider) dataManager).removeFromCache(selectedVideos);
            // With both kinds selected, the base delete must see only the grid items, so mediaList
            // is overwritten before it runs.
            if (!selectedMovies.isEmpty()) {
                mediaList.clear();
                mediaList.addAll(selectedMovies);
                super.deleteSelected();
            } else {
                updateContentState();
            }
        } else {
            super.deleteSelected();
        }
        // Cleared whichever branch ran, so the next delete starts with no leftover split.
        selectedVideos.clear();
        selectedMovies.clear();
    }

    @Override
    public void onDeleteCancelled() {
        // A cancelled delete drops the split made by getSelectedMedia, so it cannot carry over
        // into a later delete.
        selectedVideos.clear();
        selectedMovies.clear();
    }

    @Override
    protected void onDownloadClick() {
        // The save-path dialog works from mediaList and returns at once when that list is null or
        // empty.
        showSavePathDialog();
    }

    @Override
    protected void onMediaItemClick(FileResponseData.MediaInfo data, int position) {
        if (data != null && data instanceof FileResponseData.VideoInfo) {
            FileResponseData.VideoInfo videoInfo = (FileResponseData.VideoInfo) data;
            // && binds tighter than ||. A collection always goes to the movie screen; any other
            // item needs both a movie id and a non-empty poster URL to go there. For example, an
            // item with no movie id is played directly. Items that are not VideoInfo are ignored.
            if (videoInfo.isCollection() || videoInfo.hasMovieId() && !TextUtils.isEmpty(videoInfo.getPosterUrl())) {
                NewCollectionMovieActivity.start(this, videoInfo, REQUEST_MOVIE_EDIT);
            } else {
                playMedia(videoInfo);
            }
        }
    }

    @Override
    public List<View> createPageViews(Context context) {
        // Returns null; this tab builds no page views of its own.
        return null;
    }

    private void playMedia(final FileResponseData.MediaInfo media) {
        // Without a network the method stops before any statistics, extras or open call.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(getAppContext(), R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        StatBase.record(getAppContext(), true, "file_videoView_vidclick");

        final String path = media.getPath();
        // The path, duration and size are handed to the open helper through the callback's
        // getExtras.
        final Bundle extras = new Bundle();
        extras.putString("path", path);
        extras.putLong("duration", media.getDuration());
        extras.putLong("size", media.getSize());

        FileOpenHelper.openPathWithSize(getActivity(), media.getPath(), media.getSize(),
                new FileOpenHelper.NoOpOpenCallback() {
                    @Override
                    public void onFileReady(FileResponseData.FileInfo info) {
                        // In this branch the file is not opened here. The authorization activity
                        // is started for result with the path, and the media is remembered in
                        // pendingMedia so the REQUEST_AUTHORIZE_XUNLEI result can record it.
                        showToast(getString(R.string.xunlei_kankan_authorize_loading));
                        Intent intent = new Intent(getActivity(), AuthorizeXunleiActivity.class);
                        intent.putExtra("file_path", path);
                        startActivityForResult(intent, REQUEST_AUTHORIZE_XUNLEI);

                        pendingMedia = media;
                    }

                    @Override
                    public void onOpenDone() {
                        // A VideoInfo is added to the provider's recent list. A MovieInfo instead
                        // updates the recent entry of its parent movie with the path just played.
                        // Other types record nothing.
                        if (media instanceof FileResponseData.VideoInfo) {
                            ((VideoInfoProvider) dataManager).addRecent((FileResponseData.VideoInfo) media);
                        } else if (media instanceof FileResponseData.MovieInfo) {
                            ((VideoInfoProvider) dataManager).updateRecentPlayPath(((FileResponseData.MovieInfo) media).getParentMovieId(), media.getPath());
                        }
                    }

                    @Override
                    public Bundle getExtras() {
                        return extras;
                    }
                });
        AnalyticsTracker.trackEventWithArgs(getAppContext(), "file_open_movie");
    }

    @Override
    protected void showEmpty() {
        if (!isAdded()) {
            return;
        }
        // The stub is inflated at most once per view; afterwards the cached emptyView is reused.
        // Tapping it retries loadMedia.
        if (emptyView == null && emptyStub != null) {
            emptyView = emptyStub.inflate();
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMedia();
                }
            });
        }
        // The empty view is registered with the state manager before showOnly, so it can be the
        // one view left visible.
        viewStateManager.addViews(emptyView);
        viewStateManager.showOnly(emptyView);
    }

    @Override
    public String getTitle() {
        return getString(R.string.file_tab_title_video);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch matches one launcher in this class: authorization from playMedia, 4001 from
        // the save-path dialog's directory picker, and REQUEST_MOVIE_EDIT from onMediaItemClick.
        if (requestCode == REQUEST_AUTHORIZE_XUNLEI) {
            // The selection is cleared whether or not authorization succeeded.
            clearSelection();
            if (resultCode == Activity.RESULT_OK) {
                // On success the file is reopened from the path the activity returned, using that
                // intent's extras. The remembered pendingMedia is then recorded the same way
                // playMedia's onOpenDone does.
                final String path = data.getStringExtra("file_path");
                FileOpenHelper.openPath(getActivity(), path, new FileOpenHelper.NoOpOpenCallback() {
                    @Override
                    public void onOpenDone() {
                        if (pendingMedia != null) {
                            if (pendingMedia instanceof FileResponseData.VideoInfo) {
                                ((VideoInfoProvider) dataManager).addRecent((FileResponseData.VideoInfo) pendingMedia);
                            } else if (pendingMedia instanceof FileResponseData.MovieInfo) {
                                ((VideoInfoProvider) dataManager).updateRecentPlayPath(((FileResponseData.MovieInfo) pendingMedia).getParentMovieId(), pendingMedia.getPath());
                            }
                        }
                    }

                    @Override
                    public Bundle getExtras() {
                        return data.getExtras();
                    }
                });
            }
        } else if (requestCode == 4001) {
            if (resultCode == Activity.RESULT_OK) {
                PickerIntentParams resultParams = PickerIntentParams.fromIntent(data);
                // targetPath replaces the default Download folder. If the save-path dialog exists,
                // its label is refreshed in place, so confirming uses the picked directory.
                downloadPath = resultParams.targetPath;
                if (savePathDialog != null) {
                    TextView tv = (TextView) savePathDialog.findViewById(R.id.file_download_save_path);
                    tv.setText(RouterFileHelper.toDisplayPath(downloadPath));
                }
            }
        } else if (requestCode == REQUEST_MOVIE_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                String action = data.getAction();
                // movie_list holds the movies chosen on the movie screen. With more than one, the
                // user narrows them in a checklist first. With one or none, mediaList is replaced
                // directly and the split lists are cleared, so deleteSelected hands the whole list
                // to the base delete.
                List<FileResponseData.MediaInfo> movies = (ArrayList<FileResponseData.MediaInfo>) data.getSerializableExtra("movie_list");
                if ("action_delete".equals(action)) {
                    if (movies.size() > 1) {
                        showDeleteDialog(movies);
                    } else {
                        mediaList = movies;
                        selectedMovies.clear();
                        selectedVideos.clear();
                        showDeleteDialog();
                    }
                } else if ("action_download".equals(action)) {
                    if (movies.size() > 1) {
                        showDownloadDialog(movies);
                    } else {
                        mediaList = movies;
                        selectedMovies.clear();
                        selectedVideos.clear();
                        showSavePathDialog();
                    }
                } else if ("action_play".equals(action)) {
                    // Play uses only the first entry of movie_list.
                    playMedia(movies.get(0));
                }
            }
        }
    }

    private void showDeleteDialog(List<FileResponseData.MediaInfo> movieInfoList) {
        // Builds a checklist of the given movies. Confirming puts the ticked ones into mediaList
        // and calls deleteSelected directly, without the single-item confirmation.
        View view = LayoutInflater.from(getAppContext()).inflate(R.layout.dialog_content_list, null, false);
        ListView listView = (ListView) view.findViewById(R.id.dialog_select_list);
        final MovieSelectAdapter adapter = new MovieSelectAdapter(movieInfoList);
        listView.setAdapter(adapter);
        final MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(getActivity())
                .setView(view, 45, 0, 45, 0)
                .setTitle(getResources().getString(R.string.file_title_choose_to_delete))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the split lists makes deleteSelected take its plain branch, so
                        // exactly the ticked items are deleted. An empty pick does nothing.
                        mediaList = adapter.getSelectedItems();
                        selectedMovies.clear();
                        selectedVideos.clear();
                        if (mediaList != null && !mediaList.isEmpty()) {
                            deleteSelected();
                        }
                    }
                })
                .create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.toggleSelection(position);
                // The positive button follows the selection count and is enabled only while at
                // least one entry is ticked.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(adapter.getSelectedCount() > 0);
            }
        });
        dialog.show();
        // Starts disabled because the adapter begins with nothing ticked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    private void showDownloadDialog(List<FileResponseData.MediaInfo> movieInfoList) {
        View view = LayoutInflater.from(getAppContext()).inflate(R.layout.dialog_content_list, null, false);
        TextView subTitle = (TextView) view.findViewById(R.id.dialog_sub_title);
        subTitle.setVisibility(View.VISIBLE);

        // The subtitle shows free space and then total space, both formatted as byte sizes.
        long sizeLeft = DisplayUtil.getFreeSpace();
        long sizeTotal = DisplayUtil.getTotalSpace();
        subTitle.setText(getString(R.string.movie_space_info,
                StringFormatUtils.formatByteSize(sizeLeft),
                StringFormatUtils.formatByteSize(sizeTotal)));

        ListView listView = (ListView) view.findViewById(R.id.dialog_select_list);
        final MovieSelectAdapter adapter = new MovieSelectAdapter(movieInfoList);
        listView.setAdapter(adapter);
        final MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(getActivity())
                .setView(view, 45, 0, 45, 0)
                .setTitle(getResources().getString(R.string.file_title_choose_to_download))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ticked items become mediaList and the save-path dialog follows; it
                        // returns without showing if nothing is ticked.
                        mediaList = adapter.getSelectedItems();
                        selectedMovies.clear();
                        selectedVideos.clear();
                        showSavePathDialog();
                    }
                })
                .create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.toggleSelection(position);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(adapter.getSelectedCount() > 0);
            }
        });
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * Multi-select list adapter for the two chooser dialogs. It copies the given list and tracks
     * ticked entries by position. Every entry must be a MovieInfo, because getItem casts to it.
     */
    private static class MovieSelectAdapter extends BaseAdapter {
        private final List<FileResponseData.MediaInfo> items = new ArrayList<>();
        private HashSet<Integer> selectedPositions = new HashSet<>();

        public MovieSelectAdapter(List<FileResponseData.MediaInfo> movieInfoList) {
            items.addAll(movieInfoList);
        }

        public int getSelectedCount() {
            return selectedPositions.size();
        }

        /**
         * Items come out in HashSet iteration order, which the set does not tie to list order.
         */
        public List<FileResponseData.MediaInfo> getSelectedItems() {
            List<FileResponseData.MediaInfo> selectedList = new ArrayList<>();
            for (int pos : selectedPositions) {
                selectedList.add(items.get(pos));
            }
            return selectedList;
        }

        public List<FileResponseData.MediaInfo> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public FileResponseData.MovieInfo getItem(int position) {
            return (FileResponseData.MovieInfo) items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_movie_collection_movie_item, parent, false);
            }
            // Rows are recycled, so the text is always rewritten and both the selected and
            // activated states are set from the set. This keeps a reused row from showing another
            // position's tick.
            TextView tv = (TextView) ViewHolder.findViewCached(view, R.id.movie_collection_item);

            FileResponseData.MovieInfo movie = getItem(position);
            tv.setText(movie.getName() + " | " + StringFormatUtils.formatByteSize(movie.getSize()));
            tv.setSelected(selectedPositions.contains(position));
            tv.setActivated(selectedPositions.contains(position));
            return view;
        }

        /**
         * Replaces the contents and preselects the first entry when the list is non-empty; a null
         * list just empties the adapter.
         */
        public void setItems(List<FileResponseData.MovieInfo> items) {
            this.items.clear();
            selectedPositions.clear();
            if (items != null) {
                this.items.addAll(items);
                if (this.items.size() > 0) {
                    selectedPositions.add(0);
                }
            }
            notifyDataSetChanged();
        }

        public boolean toggleSelection(int position) {
            // Removes the position if it is present and adds it otherwise, then redraws. The set
            // call succeeds in either branch, so the result is true.
            boolean changed = selectedPositions.contains(position);
            if (changed) {
                changed = selectedPositions.remove(position);
            } else {
                changed = selectedPositions.add(position);
            }
            notifyDataSetChanged();
            return changed;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Looked up now so showEmpty can inflate it lazily later.
        emptyStub = (ViewStub) root.findViewById(R.id.file_video_empty_stub);

        // One dimension is used for horizontal spacing, vertical spacing and all four paddings, so
        // the gaps at the grid's edges match the gaps between cells.
        int space = container.getContext().getResources().getDimensionPixelSize(R.dimen.file_video_grid_space);
        mMediaGrid.setNumColumns(3);
        mMediaGrid.setHorizontalSpacing(space);
        mMediaGrid.setVerticalSpacing(space);
        mMediaGrid.setPadding(space, space, space, space);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping both references means the next view inflates its own stub instead of reusing a
        // view from the destroyed layout.
        emptyStub = null;
        emptyView = null;
    }

    public void showSavePathDialog() {
        // With nothing to download, neither the dialog nor downloadPath is touched.
        if (mediaList == null || mediaList.isEmpty()) {
            return;
        }

        // Every opening resets the target to the Download folder, discarding a path picked for an
        // earlier dialog.
        downloadPath = Environment.getExternalStorageDirectory() + "/Download";
        View view = LayoutInflater.from(getAppContext()).inflate(R.layout.file_download_save_path_selected, null, false);
        TextView tv = (TextView) view.findViewById(R.id.file_download_save_path);
        tv.setText(RouterFileHelper.toDisplayPath(downloadPath));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the path row checks storage permission, then opens the local directory
                // picker with request 4001. A refusal only shows a toast.
                checkAndRequestPermissions(getActivity(), 0,
                        true, new PermissionCallback() {
                            @Override
                            public void onContinue() {
                                FilePickParams params = new FilePickParams();
                                params.mode = "select_dir";
                                PickerLauncher.startLocalExplorerFromFragment(VideoTabFragment.this, params, 4001);
                            }

                            @Override
                            public void onCancel() {
                                ViewUtils.showToastRes(R.string.toast_no_permission_storage);
                            }
                        }, com.yanzhenjie.permission.runtime.Permission.Group.STORAGE);
            }
        });
        savePathDialog = new MLAlertDialog.MLAlertBuilder(getActivity())
                .setView(view, 45, 0, 45, 0)
                .setTitle(getResources().getString(R.string.file_file_download_select_save_directory))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming checks the same storage permission again before uploadMedia
                        // receives the chosen path.
                        checkAndRequestPermissions(getActivity(), 0,
                                true, new PermissionCallback() {
                                    @Override
                                    public void onContinue() {
                                        uploadMedia(downloadPath);
                                    }

                                    @Override
                                    public void onCancel() {
                                        ViewUtils.showToastRes(R.string.toast_no_permission_storage);
                                    }
                                }, com.yanzhenjie.permission.runtime.Permission.Group.STORAGE);
                    }
                })
                .create();
        savePathDialog.show();
    }
}
