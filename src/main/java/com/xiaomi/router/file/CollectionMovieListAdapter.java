/*
 * Turns the activity's shared movie list into list rows. Each row shows a poster, the file name,
 * and a subtitle of date and formatted size. In select mode it also shows a checkbox that mirrors
 * the ListView's own check state. Row views are recycled through a ViewHolder stored in the view
 * tag.
 */
package com.xiaomi.router.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.util.StringFormatUtils;
import com.xiaomi.router.common.widget.ListViewChoiceCompat;
import com.xiaomi.router.file.helper.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CollectionMovieListAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's list, not a copy, so changes made by the activity appear once it calls
     * notifyDataSetChanged.
     */
    private List<FileResponseData.MovieInfo> movies;
    private boolean selectMode = false;

    public CollectionMovieListAdapter(Context context, List<FileResponseData.MovieInfo> movies) {
        this.context = context;
        this.movies = movies;
    }

    /**
     * Redraws every row so checkboxes appear or disappear at once.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    public FileResponseData.MovieInfo getMovie(int i) {
        return movies.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getMovie(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id refers to a different movie after rows are
        // removed.
        return i;
    }

    class ViewHolder {
        ImageView poster;
        TextView title;
        TextView subtitle;
        CheckBox checkBox;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A view is inflated and its children are looked up only when there is none to reuse;
        // recycled views take their holder from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.collection_movie_list_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.poster = (ImageView) view.findViewById(R.id.poster);
            viewHolder.title = (TextView) view.findViewById(R.id.movie_title);
            viewHolder.subtitle = (TextView) view.findViewById(R.id.subtitle);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        FileResponseData.MovieInfo movie = getMovie(i);
        Bitmap defaultBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.movie_default_icon)).getBitmap();
        // For a recycled row, any pending load for the previous poster URL is cancelled so it
        // cannot replace the default image later.
        if (TextUtils.isEmpty(movie.getPosterUrl())) {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.poster);
            viewHolder.poster.setImageBitmap(defaultBitmap);
        } else {
            ImageLoader.getInstance().displayImage(movie.getPosterUrl(), viewHolder.poster);
        }
        viewHolder.title.setText(FileUtil.getFileName(movie.getPath()));
        // The timestamp is in seconds; multiplying by the long 1000L gives milliseconds in long
        // arithmetic, so a value like 3,000,000 becomes 3,000,000,000 without int overflow.
        Date date = new Date(movie.getTimestamp() * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String size = StringFormatUtils.formatSize(movie.getSize());
        viewHolder.subtitle.setText(sdf.format(date) + " | " + size);

        if (selectMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // The checkbox takes its state from the parent list's check state, so it stays correct
            // when views are recycled.
            viewHolder.checkBox.setChecked(ListViewChoiceCompat.isItemChecked((AbsListView) viewGroup, i));
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        return view;
    }
}
