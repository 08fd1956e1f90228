/*
 * Feeds a list view with one row per movie: a poster, a title taken from the file name of the
 * movie path, and a line of date and formatted size. Posters load through an image worker bound to
 * a shared cache named common_image_cache, with fading off. Editing is a mode switch: startEditing
 * and stopEditing flip the flag, setCheckedPositions supplies the ticked rows, and getView draws
 * check boxes from both. Every row counts as selectable.
 */
package com.xiaomi.router.file.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.imagecache.ImageCacheManager;
import com.xiaomi.router.common.imagecache.ImageWorker;
import com.xiaomi.router.common.imagecache.image.HttpImage;
import com.xiaomi.router.file.helper.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class CollectionMovieListAdapter extends BaseAdapter implements IEditableListViewAdapter{
    private Context context;
    private List<RouterApi.MovieInformation> movies;
    private ImageWorker imageWorker;
    private boolean editMode = false;
    /**
     * Positions of ticked rows. Only getView reads it, and only while editMode is true.
     */
    private HashSet<Integer> checkedPositions = new HashSet<>();

    public CollectionMovieListAdapter(Context context, List<RouterApi.MovieInformation> movies) {
        this.context = context;
        this.movies = movies;
        imageWorker = new ImageWorker(this.context);
        imageWorker.setImageCache(ImageCacheManager.getImageCache(context, "common_image_cache"));
        imageWorker.setFadeIn(false);
    }

    @Override
    public void setFilesOnly(boolean filesOnly) {

    }

    @Override
    public void startEditing() {
        editMode = true;
    }

    @Override
    public void stopEditing() {
        editMode = false;
        // Empties the set given to setCheckedPositions, because the adapter keeps that same object
        // rather than a copy.
        checkedPositions.clear();
    }

    @Override
    public void setCheckedPositions(HashSet<Integer> checkedPositions) {
        // A null argument becomes an empty set, so getView can call contains without a null check.
        if (checkedPositions == null) {
            this.checkedPositions = new HashSet<>();
        } else {
            this.checkedPositions = checkedPositions;
        }
    }

    @Override
    public int getSelectableCount() {
        return movies.size();
    }

    @Override
    public HashSet<Integer> getSelectablePositions() {
        HashSet<Integer> positions = new HashSet<>();
        for (int i = 0; i < movies.size(); i++) {
            positions.add(i);
        }
        return positions;
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int position) {
        return movies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.collection_image_list_item, parent, false);
            vh = new ViewHolder();
            vh.posterView = (ImageView) convertView.findViewById(R.id.collection_image_list_item_poster);
            vh.titleText = (TextView) convertView.findViewById(R.id.collection_image_list_item_title);
            vh.infoText = (TextView) convertView.findViewById(R.id.collection_image_list_item_info);
            vh.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        RouterApi.MovieInformation item = (RouterApi.MovieInformation) getItem(position);
        // Resolved on each call. It is shown directly when there is no poster address, and
        // otherwise it is attached to the load request.
        Bitmap defaultBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.movie_poster_default)).getBitmap();
        if (TextUtils.isEmpty(item.posterUrl)) {
            vh.posterView.setImageBitmap(defaultBitmap);
        } else {
            HttpImage hi = new HttpImage(item.posterUrl);
            hi.bitmap = defaultBitmap;
            imageWorker.loadImage(hi, vh.posterView);
        }

        vh.titleText.setText(FileUtil.getFileName(item.path));
        // ts is in seconds; multiplying by 1000 gives the milliseconds that Date expects.
        Date d = new Date((long)(item.ts * 1000L));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String fileSize = DisplayUtil.formatFileSize(item.fileSize);
        vh.infoText.setText(sdf.format(d) + " | " + fileSize);

        // In edit mode every row shows a box, ticked by membership in checkedPositions. Outside
        // edit mode the box is hidden, so a recycled row never keeps a box from before.
        if (editMode) {
            vh.checkBox.setVisibility(View.VISIBLE);
            vh.checkBox.setChecked(checkedPositions.contains(position));
        } else {
            vh.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views in the row tag, so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        ImageView posterView;
        TextView titleText;
        TextView infoText;
        CheckBox checkBox;
    }
}
