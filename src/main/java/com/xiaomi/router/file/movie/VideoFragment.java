/*
 * Shows router videos in a three-column grid and routes each tap, result and menu action to
 * playback, a detail screen, deletion or download. Tapping a collection, or a movie with an id and
 * a poster URL, opens the detail screen under request 1013; its returned action and movie list
 * drive deletion, download or playback, with a pick-list dialog first when the list holds more
 * than one entry. Downloads pass through a save-path dialog whose folder can be replaced by a
 * local directory picker returning under 4001. Playback that needs authorization launches an
 * authorizing activity under 1012 and keeps the item in pendingFile so the retried open can record
 * it as recently played. movieItems and otherItems hold the grid selection split by kind for
 * deleteSelectedItems, and each path that assigns selectedItems clears both lists first.
 */
package com.xiaomi.router.file.movie;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.Nullable;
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

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.AuthorizeXunleiActivity;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.stat.StatReporter;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.common.util.ViewHolder;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.BaseMediaFragment;
import com.xiaomi.router.file.MediaGridAdapter;
import com.xiaomi.router.file.RouterFileHelper;
import com.xiaomi.router.file.helper.FileOpenHelper;
import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePickResult;
import com.xiaomi.router.file.mediafilepicker.FilePicker;
import com.xiaomi.router.main.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class VideoFragment extends BaseMediaFragment {
    /**
     * Grid selections the adapter reports as video items; filled by collectSelection and consumed,
     * then cleared, by deleteSelectedItems.
     */
    final List<FileResponseData.MediaInfo> movieItems = new ArrayList<FileResponseData.MediaInfo>();
    /**
     * The rest of the grid selection, deleted as plain files.
     */
    final List<FileResponseData.MediaInfo> otherItems = new ArrayList<FileResponseData.MediaInfo>();
    ViewStub emptyViewStub;
    View emptyView;
    /**
     * Set only when opening needs authorization, so the result under 1012 knows which item to
     * record as recently played; it is not cleared afterwards.
     */
    FileResponseData.MediaInfo pendingFile;
    private MLAlertDialog downloadPathDialog;
    /**
     * Reset to the default folder each time the save-path dialog opens, replaced by a picker
     * result, and read when the download button is pressed.
     */
    String downloadPath;

    public VideoFragment() {
        // Every cast of provider to VideoInfoProvider in this class relies on this assignment.
        provider = new VideoInfoProvider();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        emptyViewStub = (ViewStub) view.findViewById(R.id.empty_stub);
        // container must be non-null here, since its context supplies the spacing used for the
        // grid gaps and padding.
        int spacing = container.getContext().getResources().getDimensionPixelSize(R.dimen.router_file_grid_spacing);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        gridView.setPadding(spacing, spacing, spacing, spacing);
        return view;
    }

    @Override
    protected MediaGridAdapter createGridAdapter() {
        return new VideoGridAdapter(getHostContext(), (VideoInfoProvider) provider);
    }

    @Override
    protected void updateEmptyView() {
        // Does nothing while detached; the empty view and its buttons are built only while the
        // fragment is attached.
        if (isAdded()) {
            // A ViewStub can be inflated only once, so the inflated view is kept and reused until
            // onDestroyView drops it.
            if (emptyView == null) {
                emptyView = emptyViewStub.inflate();
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the empty area reloads the list.
                        refresh();
                    }
                });
                emptyView.findViewById(R.id.watch_now).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getHostContext(), MainActivity.class);
                        intent.putExtra("key_intent_action", 7);
                        intent.putExtra("extra_tab_id", 2);
                        Bundle bundle = new Bundle();
                        bundle.putInt("show_tab", 0);
                        intent.putExtra("extra_data", bundle);
                        startActivity(intent);
                    }
                });
            }
            viewSwitcher.addViews(new View[]{emptyView});
            viewSwitcher.showView(emptyView);
        }
    }

    @Override
    protected void onItemClick(FileResponseData.MediaInfo item, int pos) {
        if (item == null || !(item instanceof FileResponseData.VideoInfo)) {
            return;
        }
        FileResponseData.VideoInfo movie = (FileResponseData.VideoInfo) item;
        // A movie with an id but an empty poster URL falls through to direct playback; the detail
        // screen reports back under 1013.
        if (movie.isCollection() || (movie.hasMovieId() && !TextUtils.isEmpty(((FileResponseData.VideoInfo) item).getPosterUrl()))) {
            NewCollectionMovieActivity.startForResult(this, (FileResponseData.VideoInfo) item, 1013);
        } else {
            playVideo(movie);
        }
    }

    @Override
    protected void onDownloadClick() {
        showSavePathDialog();
    }

    /**
     * Lists several movies from one collection for picking before download; on confirm the picks
     * become selectedItems and the save-path dialog follows.
     */
    private void showDownloadDialog(final List<FileResponseData.MediaInfo> movies) {
        View view = LayoutInflater.from(getHostContext()).inflate(R.layout.file_storage_num_picker_dialog_content_view, null, false);
        TextView storageInfo = (TextView) view.findViewById(R.id.description);
        storageInfo.setVisibility(View.VISIBLE);
        long free = DisplayUtil.getAvailableStorageSize();
        long total = DisplayUtil.getTotalStorageSize();
        storageInfo.setText(getString(R.string.storage_info, StringFormatUtils.formatSize(free), StringFormatUtils.formatSize(total)));
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        final MovieListAdapter adapter = new MovieListAdapter(movies);
        listView.setAdapter(adapter);
        final MLAlertDialog dialog = new MLAlertDialog.Builder(getActivity()).setView(view, 45, 0, 45, 0).setTitle(getResources().getString(R.string.file_storage_num_select_title)).setNegativeButton(R.string.common_cancel, null).setPositiveButton(R.string.file_download_choose_num_download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The split lists are cleared so they cannot carry an earlier grid selection into
                // later steps.
                selectedItems = adapter.getSelectedItems();
                otherItems.clear();
                movieItems.clear();
                showSavePathDialog();
            }
        }).create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.toggleSelection(i);
                // Re-checked after each toggle, so selecting and then deselecting the only row
                // disables the button again.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(adapter.getSelectedCount() > 0);
            }
        });
        dialog.show();
        // enabled once at least one item is selected
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * Same picker as the download one, but confirming deletes right away, skipping the call when
     * nothing is picked.
     */
    private void showDeleteDialog(List<FileResponseData.MediaInfo> movies) {
        View view = LayoutInflater.from(getHostContext()).inflate(R.layout.file_storage_num_picker_dialog_content_view, null, false);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        final MovieListAdapter adapter = new MovieListAdapter(movies);
        listView.setAdapter(adapter);
        final MLAlertDialog dialog = new MLAlertDialog.Builder(getActivity()).setView(view, 45, 0, 45, 0).setTitle(getResources().getString(R.string.file_delete_choose_num_delete_title)).setNegativeButton(R.string.common_cancel, null).setPositiveButton(R.string.file_delete_menu_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectedItems = adapter.getSelectedItems();
                otherItems.clear();
                movieItems.clear();
                // With both split lists empty, deleteSelectedItems takes its plain branch and
                // hands every pick to the base deletion.
                if (selectedItems != null && !selectedItems.isEmpty()) {
                    deleteSelectedItems();
                }
            }
        }).create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.toggleSelection(i);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(adapter.getSelectedCount() > 0);
            }
        });
        dialog.show();
        // enabled once at least one item is selected
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    /**
     * Keeps its own copy of the entries and tracks picks by row position; getSelectedItems maps
     * positions back to entries.
     */
    private static class MovieListAdapter extends BaseAdapter {
        private final List<FileResponseData.MediaInfo> items = new ArrayList<FileResponseData.MediaInfo>();
        private HashSet<Integer> selectedPositions = new HashSet<Integer>();

        public MovieListAdapter(List<FileResponseData.MediaInfo> items) {
            this.items.addAll(items);
        }

        public boolean toggleSelection(int pos) {
            // Removes the position if present, otherwise adds it; either branch changes the set.
            boolean selectChange = selectedPositions.contains(pos) ? selectedPositions.remove(pos) : selectedPositions.add(pos);
            notifyDataSetChanged();
            return selectChange;
        }

        public List<FileResponseData.MediaInfo> getSelectedItems() {
            List<FileResponseData.MediaInfo> selectedList = new ArrayList<FileResponseData.MediaInfo>();
            // Order follows the HashSet's iteration, which need not match the order of the rows or
            // of the taps.
            for (int i : selectedPositions) {
                selectedList.add(items.get(i));
            }
            return selectedList;
        }

        public int getSelectedCount() {
            return selectedPositions.size();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public FileResponseData.MovieInfo getItem(int i) {
            // Entries must be MovieInfo instances, or this cast throws ClassCastException.
            return (FileResponseData.MovieInfo) items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.file_storage_num_picker_item_view, viewGroup, false);
            }
            TextView itemView = (TextView) ViewHolder.findViewCached(view, R.id.item);
            FileResponseData.MovieInfo movieInfo = getItem(i);
            itemView.setText(movieInfo.getName() + " | " + StringFormatUtils.formatSize(movieInfo.getSize()));
            // Both flags follow the same selection set, so the row layout can style picked rows
            // through either state.
            itemView.setSelected(selectedPositions.contains(Integer.valueOf(i)));
            itemView.setActivated(selectedPositions.contains(i));
            return view;
        }
    }

    /**
     * Checks the phone's network first, then the router connection; either failure shows a toast
     * and opens nothing.
     */
    private void playVideo(final FileResponseData.MediaInfo item) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(getHostContext(), R.string.common_no_network, Toast.LENGTH_SHORT).show();
            return;
        } else if (!RouterBridge.getInstance().isConnected()) {
            Toast.makeText(getHostContext(), R.string.connect_fail_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        // Logged only after both checks pass.
        StatReporter.log(getHostContext(), true, "file_videoView_vidclick");
        final String path = item.getPath();
        FileOpenHelper.openFile(getActivity(), item.getPath(), new FileOpenHelper.NoOpOpenCallback() {
            @Override
            public void onNeedAuthorize(FileResponseData.FileInfo fileInfo) {
                // The progress shown here is dismissed in onActivityResult when the authorization
                // result under 1012 arrives.
                showProgress(getString(R.string.download_progress));
                Intent intent = new Intent(getActivity(), AuthorizeXunleiActivity.class);
                intent.putExtra("file_path", path);
                startActivityForResult(intent, 1012);
                pendingFile = item;
            }

            @Override
            public void onOpened() {
                // A VideoInfo is added to the recent list; a MovieInfo instead updates the recent
                // play path of its parent movie id.
                if (item instanceof FileResponseData.VideoInfo) {
                    ((VideoInfoProvider) provider).addRecent((FileResponseData.VideoInfo) item);
                } else if (item instanceof FileResponseData.MovieInfo) {
                    ((VideoInfoProvider) provider).updateRecentPlayPath(((FileResponseData.MovieInfo) item).getParentMovieId(), item.getPath());
                }
            }
        });
        UMengUtils.onEvent(getHostContext(), "file_open_movie");
    }

    /**
     * Splits the grid selection before the base class collects it, so deleteSelectedItems can
     * route each kind.
     */
    @Override
    protected List<FileResponseData.MediaInfo> collectSelection() {
        movieItems.clear();
        otherItems.clear();
        // items handled by the video info provider are kept apart from plain files
        for (int pos : selectedPositions) {
            // Positions at or beyond the adapter count are skipped, e.g. a stale position 7 when
            // the grid now holds 5 items.
            if (pos < gridAdapter.getCount()) {
                FileResponseData.MediaInfo item = gridAdapter.getMediaInfo(pos);
                if (((VideoGridAdapter) gridAdapter).isVideoItem(pos)) {
                    movieItems.add(item);
                } else {
                    otherItems.add(item);
                }
            }
        }
        return super.collectSelection();
    }

    /**
     * Keeps the split lists from outliving a cleared grid selection.
     */
    @Override
    public void onSelectionCleared() {
        movieItems.clear();
        otherItems.clear();
    }

    /**
     * Video items leave the provider cache first. If plain files were also picked, selectedItems
     * is narrowed to those files and the base class deletes them; with only video items
     * deleteMovieItems runs; with no video items the base class deletes the whole selection. For
     * example, with two videos and one file picked, both videos leave the cache and only the file
     * goes to the base deletion.
     */
    @Override
    protected void deleteSelectedItems() {
        if (!movieItems.isEmpty()) {
            ((VideoInfoProvider) provider).removeFromCache(movieItems);
            if (!otherItems.isEmpty()) {
                selectedItems.clear();
                selectedItems.addAll(otherItems);
                super.deleteSelectedItems();
            } else {
                deleteMovieItems();
            }
        } else {
            super.deleteSelectedItems();
        }
        // Cleared in every branch so the next deletion starts from a fresh split.
        movieItems.clear();
        otherItems.clear();
    }

    /**
     * Does nothing without a selection. Otherwise shows the current target folder and a download
     * button; tapping the path opens a local directory picker whose result, under 4001, replaces
     * downloadPath and the shown label.
     */
    public void showSavePathDialog() {
        if (selectedItems != null && !selectedItems.isEmpty()) {
            // Reset on every opening, so a folder picked for an earlier download is not kept.
            downloadPath = Environment.getExternalStorageDirectory() + "/Download";
            View savePathPickerView = LayoutInflater.from(getHostContext()).inflate(R.layout.file_store_path_picker_dialog_content_view, null, false);
            ((TextView) savePathPickerView.findViewById(R.id.text)).setText(RouterFileHelper.toLocalDisplayPath(downloadPath));
            savePathPickerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FilePickParams params = new FilePickParams();
                    params.mode = "select_dir";
                    FilePicker.startLocalExplorer(VideoFragment.this, params, 4001);
                }
            });
            downloadPathDialog = new MLAlertDialog.Builder(getActivity()).setView(savePathPickerView, 45, 0, 45, 0).setTitle(getResources().getString(R.string.file_download_select_path)).setNegativeButton(R.string.common_cancel, null).setPositiveButton(R.string.file_download_menu_download, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // downloadPath is read when the button is pressed, so a folder picked while
                    // the dialog is open is used.
                    startDownload(downloadPath);
                }
            }).create();

            downloadPathDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The authorization result always dismisses the progress; only on success is the file
        // opened again, with the returned path and the result's extras passed to the opener.
        if (requestCode == 1012) {
            dismissProgress();
            if (resultCode == Activity.RESULT_OK) {
                String path = intent.getStringExtra("file_path");
                FileOpenHelper.openFile(getActivity(), path, new FileOpenHelper.NoOpOpenCallback() {
                    @Override
                    public Bundle getExtras() {
                        return intent.getExtras();
                    }

                    @Override
                    public void onOpened() {
                        // pendingFile is the item remembered in playVideo when authorization was
                        // requested.
                        if (pendingFile != null) {
                            if (pendingFile instanceof FileResponseData.VideoInfo) {
                                ((VideoInfoProvider) provider).addRecent((FileResponseData.VideoInfo) pendingFile);
                            } else if (pendingFile instanceof FileResponseData.MovieInfo) {
                                ((VideoInfoProvider) provider).updateRecentPlayPath(((FileResponseData.MovieInfo) pendingFile).getParentMovieId(), pendingFile.getPath());
                            }
                        }
                    }
                });
            }
        } else if (requestCode == 4001) {
            if (resultCode == Activity.RESULT_OK) {
                FilePickResult result = FilePickResult.fromIntent(intent);
                downloadPath = result.path;
                // The label is refreshed only if a save-path dialog has been built; the path
                // itself is updated regardless.
                if (downloadPathDialog != null) {
                    ((TextView) downloadPathDialog.findViewById(R.id.text)).setText(RouterFileHelper.toLocalDisplayPath(downloadPath));
                }
            }
        } else if (requestCode == 1013) {
            if (resultCode == Activity.RESULT_OK) {
                // The detail screen names the requested action in the intent's action and the
                // entries in the movie_list extra.
                String action = intent.getAction();
                List<FileResponseData.MediaInfo> collectionItems = (ArrayList<FileResponseData.MediaInfo>) intent.getSerializableExtra("movie_list");
                if ("action_delete".equals(action)) {
                    // More than one entry goes through the pick-list dialog; one entry goes
                    // straight to delete confirmation, with the split lists cleared so deletion
                    // takes the plain branch.
                    if (collectionItems.size() > 1) {
                        showDeleteDialog(collectionItems);
                    } else {
                        selectedItems = collectionItems;
                        otherItems.clear();
                        movieItems.clear();
                        confirmDelete();
                    }
                } else if ("action_download".equals(action)) {
                    // Same rule for downloads: several entries are picked first, a single one goes
                    // straight to the save-path dialog.
                    if (collectionItems.size() > 1) {
                        showDownloadDialog(collectionItems);
                    } else {
                        selectedItems = collectionItems;
                        otherItems.clear();
                        movieItems.clear();
                        showSavePathDialog();
                    }
                } else if ("action_play".equals(action)) {
                    // Plays the first returned entry; the list must not be empty.
                    playVideo(collectionItems.get(0));
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the next onCreateView find a fresh stub, which
        // updateEmptyView then inflates again.
        emptyViewStub = null;
        emptyView = null;
    }
}
