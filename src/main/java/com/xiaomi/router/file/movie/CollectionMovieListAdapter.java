/*
 * Turns a list of movie entries into rows showing a poster, a name taken from the file path, and a
 * "date | size" line, plus a checkbox while in selection mode. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag. The checkbox state is read from the host list view
 * rather than stored here. The list is kept by reference, so changes the caller makes to it appear
 * after notifyDataSetChanged.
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
import com.xiaomi.router.common.widget.ListViewChoiceCompat;
import com.xiaomi.router.file.helper.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CollectionMovieListAdapter extends BaseAdapter {
    private Context context;
    private List<FileResponseData.MovieInfo> movies;
    private boolean selectionMode = false;

    public CollectionMovieListAdapter(Context context, List<FileResponseData.MovieInfo> movies) {
        this.context = context;
        this.movies = movies;
    }

    /**
     * Redraws so every visible row shows or hides its checkbox to match the new mode.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public FileResponseData.MovieInfo getItem(int i) {
        return movies.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.file_audio_play_list_item_view, viewGroup, false);
            holder = new ViewHolder();
            holder.posterView = ((ImageView) view.findViewById(R.id.poster));
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.detailsView = (TextView) view.findViewById(R.id.details);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        FileResponseData.MovieInfo info = getItem(i);
        // The fallback poster is fetched from resources on every call and is used only when the
        // entry has no poster URL.
        Bitmap poster = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.movie_default)).getBitmap();
        if (TextUtils.isEmpty(info.getPosterUrl())) {
            // Cancelling any pending load matters for recycled rows: otherwise an earlier row's
            // poster could finish loading and replace this default.
            ImageLoader.getInstance().cancelDisplayTask(holder.posterView);
            holder.posterView.setImageBitmap(poster);
        } else {
            ImageLoader.getInstance().displayImage(info.getPosterUrl(), holder.posterView);
        }
        holder.titleView.setText(FileUtil.getFileName(info.getPath()));
        // the timestamp is in seconds
        Date dataTime = new Date(info.getTimestamp() * 1000L);
        // For example, a timestamp of 86400 becomes 86400000 ms and formats as 1970-01-02 in UTC;
        // the device's default time zone decides which day is shown.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String size = StringFormatUtils.formatSize(info.getSize());
        holder.detailsView.setText(format.format(dataTime) + " | " + size);
        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Assumes the parent is an AbsListView; the checked state lives in that list's choice
            // state, keyed by position.
            holder.checkBox.setChecked(ListViewChoiceCompat.isItemChecked((AbsListView) viewGroup, i));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHolder {
        ImageView posterView;
        TextView titleView;
        TextView detailsView;
        CheckBox checkBox;
    }
}
