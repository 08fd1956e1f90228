/*
 * Shows the albums of the router volume chosen in the parent gallery fragment as a two-column
 * grid. Each activation starts an album load, and its callback passes the loader's list to the
 * adapter, switches the loading and empty views, and reports back through updateActivation. The
 * adapter copies and sorts that list and shows a path in place of the name when names repeat. It
 * keeps selection as a set of positions, which the selection methods change before calling the
 * listener. The edit action bar gets a download item and a delete item, and each item's scroll
 * callback reports count changes for its action to the controller.
 */
package com.xiaomi.router.file.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.RouterImageDownloader;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditController;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.file.FileVolumeHelper;
import com.xiaomi.router.file.MediaInfoSource;
import com.xiaomi.router.file.view.ItemClickSupport;
import com.xiaomi.router.module.backuppic.EasyBackupActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class AlbumFragment extends GalleryChildFragment
        implements GalleryActions,
        ItemClickSupport.OnItemLongClickListener,
        ItemClickSupport.OnItemClickListener {

    /**
     * Menu item ids for the bottom edit bar; createMenuItem maps each one to an icon and a title
     * and passes it back to notifyCountChanged.
     */
    static final int ACTION_DOWNLOAD = 1;
    static final int ACTION_DELETE = 2;

    @BindView(R.id.album_view)
    RecyclerView mAlbumGridView;
    @BindView(R.id.file_image_empty_stub)
    ViewStub mEmptyViewStub;
    @BindView(R.id.common_white_loading_view)
    View mLoadingView;

    /**
     * Inflated from mEmptyViewStub on first need and then kept, since a ViewStub can be inflated
     * only once; it stays null until the first empty result.
     */
    View emptyView;

    AlbumListLoader albumLoader;

    AlbumAdapter albumAdapter;

    /**
     * Set through setSelectionListener and may be null; notifySelectionChanged and onItemClick
     * check it before calling it.
     */
    SelectionListener actionListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance, so when the view is rebuilt it reuses the same
        // loader and any list that loader holds.
        albumLoader = new AlbumListLoader();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_gallery_album, container, false);
        // Fills the @BindView fields from the inflated layout; they must be set before
        // onActivityCreated uses mAlbumGridView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAlbumGridView.addItemDecoration(new AlbumItemDecoration(getContext()));
        mAlbumGridView.setHasFixedSize(true);
        mAlbumGridView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAlbumGridView.setLongClickable(false);

        ItemClickSupport.attachTo(mAlbumGridView).setOnItemLongClickListener(this);

        // The adapter is kept when the view is rebuilt, so its albums and selection carry over;
        // setAdapter below attaches it to the new grid.
        if (albumAdapter == null) {
            albumAdapter = new AlbumAdapter(getAppContext());
        }

        mAlbumGridView.setAdapter(albumAdapter);
    }

    @Override
    protected void onActivate() {
        super.onActivate();

        // Loading starts again on every activation; loadAlbums does nothing while the parent has
        // no current volume.
        loadAlbums();
    }

    private void loadAlbums() {
        if (getRouterVolume() != null) {
            albumLoader.load(getRouterVolume(), new MediaInfoSource.AlbumLoadCallback() {
                @Override
                public void onLoaded() {
                    // The load can finish after the fragment is detached, and its views and app
                    // context must not be used then.
                    if (!isAdded()) {
                        return;
                    }
                    mLoadingView.setVisibility(View.GONE);
                    albumAdapter.setAlbums(albumLoader.getAlbums());

                    // An empty list shows the empty view; a non-empty list hides the empty view
                    // only if it was inflated before.
                    if (albumAdapter.getItemCount() == 0) {
                        showEmptyView();
                    }
                    else if (emptyView != null) {
                        emptyView.setVisibility(View.GONE);
                    }

                    // The value passed on is true when the empty view covers the grid or when the
                    // first cell is visible, for example on a list scrolled to position 0.
                    boolean isEmptyViewVisible = emptyView != null && emptyView.getVisibility() == View.VISIBLE;
                    boolean isListViewTouchTheTop = ((GridLayoutManager) mAlbumGridView.getLayoutManager()).findFirstVisibleItemPosition() == 0;
                    updateActivation(isEmptyViewVisible || isListViewTouchTheTop);
                }

                @Override
                public void onLoadFailed(boolean isCacheFallback) {
                    if (!isAdded()) {
                        return;
                    }
                    // isCacheFallback is not read: every failure shows the same toast, and the
                    // loading view keeps its current visibility.
                    Toast.makeText(getAppContext(), R.string.file_load_fail, Toast.LENGTH_SHORT).show();
                }
            }, true);

            // The spinner is shown only if the loader still has no list once load returns; if the
            // loader already holds a list, the spinner stays hidden.
            if (albumLoader.getAlbums() == null) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The parent must be a GalleryFragment; any other parent fails the cast, and a missing parent
     * causes a NullPointerException.
     */
    FileResponseData.RouterVolumeInfo getRouterVolume() {
        return ((GalleryFragment) getParentFragment()).getCurrentVolume();
    }

    private void showEmptyView() {
        if (!isAdded()) {
            return;
        }

        // The stub is inflated and its listeners wired only on the first call; later calls reuse
        // emptyView.
        if (emptyView == null) {
            emptyView = mEmptyViewStub.inflate();

            emptyView.findViewById(R.id.file_btn_enable_backup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the backup screen opens, the guide key is stored as true so later
                    // empty views keep the guide hidden, and the bar is hidden at once.
                    startActivity(new Intent(getActivity(), EasyBackupActivity.class));
                    PreferenceUtil.putBoolean2(getAppContext(), BaseTimeLineFragment.getBackupGuideKey(), true);
                    emptyView.findViewById(R.id.file_image_empty_backup_guide_bar).setVisibility(View.GONE);
                }
            });

            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Just for prevent click through.
                }
            });
        }

        // The guide shows only when its key is not yet set, the router reports an inner disk, and
        // the current volume exists with type 0; any exception leaves it hidden.
        boolean isShowBackupGuide = false;
        try {
            isShowBackupGuide = !PreferenceUtil.getBoolean2(getAppContext(), BaseTimeLineFragment.getBackupGuideKey(), false)
                    && RouterBridge.getInstance().getRouterInfo().isHasInnerDisk()
                    && getRouterVolume() != null && getRouterVolume().type == 0;
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        int visibility = isShowBackupGuide ? View.VISIBLE : View.GONE;
        emptyView.findViewById(R.id.file_image_empty_backup_guide_bar).setVisibility(visibility);

        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearSelection() {
        albumAdapter.enterSelectionMode();
    }

    @Override
    public boolean isEditMode() {
        albumAdapter.exitSelectionMode();
        return true;
    }

    @Override
    public void selectItem(int position) {
        albumAdapter.toggleSelection(position);
        notifySelectionChanged();
    }

    @Override
    public void getItems() {
        albumAdapter.toggleSelectAll();
        notifySelectionChanged();
    }

    private void notifySelectionChanged() {
        // Read once into a local, so the null check and the call both use the same listener.
        SelectionListener l = actionListener;
        if (l != null) {
            l.onSelectionCleared();
        }
    }

    @Override
    public int getSelectedCount() {
        return albumAdapter.getItemCount();
    }

    @Override
    public int getTotalCount() {
        return albumAdapter.getSelectedCount();
    }

    @Override
    public Object getItemAt(int position) {
        return albumAdapter.getAlbum(position);
    }

    @Override
    public void setSelectionListener(SelectionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onEditorReady(ActionBarEditController controller,
                              ActionBarEditTop top,
                              ActionBarEditBottomMenu bottom, Object input) {
        // The bottom menu is reset before items are added, so download comes first and delete
        // second.
        controller.resetBottomMenu();
        bottom.addMenuItem(createMenuItem(controller, ACTION_DOWNLOAD));
        bottom.addMenuItem(createMenuItem(controller, ACTION_DELETE));

        top.setDefaultTitle(getString(R.string.common_select_0));
        top.configureCancelButton(R.id.remote_download_action_bar_select_cancel, R.drawable.title_bar_return, true);
        top.configureSelectAllButton(R.id.remote_download_action_bar_select_all, R.drawable.title_bar_button,
                R.string.common_select_all, true);
    }

    @Override
    public boolean onItemLongClick(RecyclerView parent, View view, int position, long id) {
        SelectionListener l = actionListener;
        return false;
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        SelectionListener l = actionListener;
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are ignored.
        if (l != null && position >= 0) {
            l.onItemSelected(position);
        }
    }

    ActionBarEditMenuBase createMenuItem(final ActionBarEditController controller, final int action) {
        // Any action other than the two constants leaves both ids at 0, and getString(0) then
        // throws Resources.NotFoundException.
        int iconDrawableId = 0;
        int titleResId = 0;
        if (action == ACTION_DOWNLOAD) {
            iconDrawableId = R.drawable.common_menu_icon_download;
            titleResId = R.string.common_download;
        }
        else if (action == ACTION_DELETE) {
            iconDrawableId = R.drawable.common_menu_icon_delete;
            titleResId = R.string.common_delete;
        }

        return ActionBarEditBottomMenuItem.createMenuItem(getAppContext(), action,
                iconDrawableId, getAppContext().getString(titleResId), new ActionBarEditMenuBase.ListViewCallback() {
                    @Override
                    public void onScroll(AbsListView listView) {
                        controller.notifyCountChanged(action);
                    }
                });
    }

    @Override
    public void onCountChanged(int count) {
    }

    /**
     * Adds the same margin on every side of each cell, so neighbours end up twice that far apart:
     * with 8 px horizontal spacing, columns sit 16 px apart and 8 px from the grid's edges.
     */
    static class AlbumItemDecoration extends RecyclerView.ItemDecoration {

        private int horizontalSpacing;
        private int verticalSpacing;

        public AlbumItemDecoration(Context context) {
            horizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.file_gallery_album_divider_left_rigth);
            verticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.file_gallery_album_divider_top_bottom);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
        }
    }

    static class AlbumItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.album_thumb)
        ImageView mAlbumThumb;
        @BindView(R.id.album_name)
        TextView mAlbumName;
        @BindView(R.id.file_image_video_bar)
        View mVideoTagView;
        @BindView(R.id.file_list_item_selector)
        CheckBox mCheckBox;


        public AlbumItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class AlbumAdapter extends RecyclerView.Adapter {

        private Context context;
        private LayoutInflater inflater;

        private DisplayImageOptions imageOptions;
        private DisplayImageOptions recordOptions;

        private boolean selectionMode;
        /**
         * Raw set of Integer positions into the sorted list; int arguments are autoboxed on add,
         * contains and remove.
         */
        private final HashSet selectedPositions;

        private List<FileResponseData.AlbumInfo> albums;

        /**
         * Counts albums per display name in the current list, so bindAlbumItem can spot repeated
         * names.
         */
        private final HashMap<String, Integer> nameCounts = new HashMap<>();

        public AlbumAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

            selectedPositions = new HashSet();

            // Thumbnails are cached in memory and on disk and decoded as RGB_565 (2 bytes per
            // pixel). They fade in over 250 ms only when fetched from the network, not when read
            // from the disk or memory cache, and they have placeholders for empty, loading and
            // failed images.
            imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.file_image_default)
                    .showImageOnLoading(R.drawable.file_image_loading)
                    .showImageOnFail(R.drawable.file_image_default)
                    .displayer(new FadeInBitmapDisplayer(250, true, false, false))
                    .build();

            // Uses the same settings as imageOptions but with record placeholders; bindAlbumItem
            // applies them to type 0 albums.
            recordOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.file_record_default)
                    .showImageOnLoading(R.drawable.file_record_loading)
                    .showImageOnFail(R.drawable.file_record_default)
                    .displayer(new FadeInBitmapDisplayer(250, true, false, false))
                    .build();
        }

        public void setAlbums(List<FileResponseData.AlbumInfo> albums) {
            // Copies the given list, so sorting reorders the adapter's copy and not the caller's
            // list.
            this.albums = new ArrayList<>();
            this.albums.addAll(albums);

            nameCounts.clear();
            for (final FileResponseData.AlbumInfo album : this.albums) {
                String name = album.getName(context);
                // For example, three albums named A, A and B give A=2 and B=1, so both A cells
                // show their paths.
                int count = nameCounts.containsKey(name) ? 1 + nameCounts.get(name) : 1;
                nameCounts.put(name, count);
            }

            // Albums of the same type are ordered newest timestamp first, for example 200 before
            // 100; albums of different types are ordered by ascending type, so type 0 comes before
            // type 1.
            Collections.sort(this.albums, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareAlbums((FileResponseData.AlbumInfo) o1, (FileResponseData.AlbumInfo) o2);
                }

                public int compareAlbums(FileResponseData.AlbumInfo lhs, FileResponseData.AlbumInfo rhs) {
                    if (lhs.getType() == rhs.getType()) {
                        return Long.compare(rhs.getTimestap(), lhs.getTimestap());
                    }
                    else {
                        return lhs.getType() - rhs.getType();
                    }
                }
            });
            // One full refresh is needed after sorting, because any position may have moved.
            notifyDataSetChanged();
        }

        public void enterSelectionMode() {
            selectionMode = true;
            notifyDataSetChanged();
        }

        public void exitSelectionMode() {
            selectionMode = false;
            selectedPositions.clear();
            notifyDataSetChanged();
        }

        public int getSelectedCount() {
            return selectedPositions.size();
        }

        public void toggleSelection(int position) {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position);
            } else {
                selectedPositions.add(position);
            }
            notifyDataSetChanged();
        }

        public void toggleSelectAll() {
            // If every item is selected, the set is cleared; otherwise every position from 0 to
            // n-1 is added, so 1 of 3 selected becomes all 3.
            if (getSelectedCount() == getItemCount()) {
                selectedPositions.clear();
            } else {
                for (int i = 0, n = getItemCount(); i < n; i++) {
                    selectedPositions.add(i);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Indexes the sorted list; an out-of-range position throws, and so does any call before
         * setAlbums, since albums is still null.
         */
        public FileResponseData.AlbumInfo getAlbum(int position) {
            return albums.get(position);
        }

        public boolean isSelected(int position) {
            return selectedPositions.contains(position);
        }

        public AlbumItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new AlbumItemViewHolder(inflater.inflate(R.layout.file_gallery_item_album, parent, false));
        }

        public void bindAlbumItem(AlbumItemViewHolder holder, int position) {
            FileResponseData.AlbumInfo album = albums.get(position);

            // Albums sharing a name show their path instead
            if (nameCounts.get(album.getName(context)) > 1) {
                holder.mAlbumName.setText(FileVolumeHelper.getPathWithinVolume(album.getPath()));
            }
            else {
                holder.mAlbumName.setText(album.getName(context) + " ");
            }

            // The checkbox shows only in selection mode, but its checked state always follows the
            // position set.
            holder.mCheckBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            holder.mCheckBox.setChecked(isSelected(position));

            // INVISIBLE rather than GONE keeps the tag's space, so cells lay out the same with or
            // without it.
            holder.mVideoTagView.setVisibility(album.getType() == 0 ? View.VISIBLE : View.INVISIBLE);

            String[] thumbPaths = album.getThumbPath();
            String thumbUrl = null;
            // Only the first thumbnail path is used; a null array, an empty array or an empty
            // first entry leaves thumbUrl null, and the image loader then shows the options'
            // empty-URI image.
            if (thumbPaths != null && thumbPaths.length > 0 && !TextUtils.isEmpty(thumbPaths[0])) {
                thumbUrl = RouterImageDownloader.RouterScheme.TUNNEL.buildUri(thumbPaths[0]);
            }

            DisplayImageOptions options = album.getType() == 0 ? recordOptions : imageOptions;
            ImageLoader.getInstance().displayImage(thumbUrl, new ImageViewAware(holder.mAlbumThumb, false), options);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAlbumItem((AlbumItemViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Zero until the first setAlbums call.
            return albums == null ? 0 : albums.size();
        }
    }
}
