/*
 * Turns a list of movie entries into list rows, each showing a poster or a fallback icon, the file
 * name taken from the movie's path, a date and size line, and a checkbox that appears only in
 * selection mode. The list passed to the constructor is kept by reference and read on every
 * getCount and getView call. setSelectionMode changes the flag and asks the list to redraw, so
 * each row reapplies the checkbox's visibility and reads its checked state from the parent list's
 * choice state.
 */
package com.xiaomi.router.file.movie;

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
import com.xiaomi.router.common.widget.ChoiceModeCompat;
import com.xiaomi.router.file.helper.FileInfoParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MovieListAdapter extends BaseAdapter {
    private Context context;
    private List<FileResponseData.MovieInfo> movies;
    private boolean selectionMode = false;

    public MovieListAdapter(Context context, List<FileResponseData.MovieInfo> movies) {
        this.context = context;
        this.movies = movies;
    }

    /**
     * Redraws every visible row so each one picks up the new checkbox visibility; rows are not
     * updated one by one.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int location) {
        return getMovie(location);
    }

    public FileResponseData.MovieInfo getMovie(int location) {
        return movies.get(location);
    }

    /**
     * The id is just the position, so ids stay stable only while the list order does not change.
     */
    @Override
    public long getItemId(int location) {
        return location;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the child lookups run only
        // once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.file_collection_movie_list_item, parent, false);

            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.file_list_item_icon);
            holder.nameText = (TextView) convertView.findViewById(R.id.file_list_item_name);
            holder.detailText = (TextView) convertView.findViewById(R.id.file_list_item_detail);
            holder.selector = (CheckBox) convertView.findViewById(R.id.file_list_item_selector);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FileResponseData.MovieInfo movie = getMovie(position);
        // The fallback bitmap is fetched from resources on every bind, even when the movie has a
        // poster URL.
        Bitmap movieDefaultIcon = ((BitmapDrawable) (context.getResources().getDrawable(R.drawable.file_list_icon_movie))).getBitmap();
        // A null or empty poster URL falls back to the default icon. Because rows are recycled,
        // both branches set an image, so a poster from an earlier row never stays visible.
        if (TextUtils.isEmpty(movie.getPosterUrl())) {
            holder.icon.setImageBitmap(movieDefaultIcon);
        } else {
            ImageLoader.getInstance().displayImage(movie.getPosterUrl(), holder.icon);
        }

        holder.nameText.setText(FileInfoParser.getFileName(movie.getPath()));
        // The timestamp is in seconds and is scaled to milliseconds with a long literal, so the
        // product is computed as a long, e.g. 1500000000 becomes 1500000000000. The formatter uses
        // the default time zone, so the day shown follows the device.
        Date date = new Date(movie.getTimestamp() * 1000L);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String fileSize = StringFormatUtils.formatBytes(movie.getSize());
        holder.detailText.setText(formatter.format(date) + " | " + fileSize);
        if (selectionMode) {
            holder.selector.setVisibility(View.VISIBLE);
            // The checked state is read back from the parent, which must be an AbsListView; the
            // adapter keeps no selection of its own.
            holder.selector.setChecked(ChoiceModeCompat.isItemChecked((AbsListView) parent, position));
        } else {
            holder.selector.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the four child views of one row so that rebinding skips findViewById.
     */
    private class ViewHolder {
        ImageView icon;
        TextView nameText;
        TextView detailText;
        CheckBox selector;
    }
}
