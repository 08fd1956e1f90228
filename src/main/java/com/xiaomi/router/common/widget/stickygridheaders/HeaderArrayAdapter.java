/*
 * Presents a list of items as rows showing each item's full text, and as section headers showing
 * only the first character of that text. The header id for a position is that first character's
 * code, so items that start with the same character share a header. Both view methods inflate a
 * layout, find a TextView by android.R.id.text1, and keep it in a holder in the view's tag so
 * recycled views skip the lookup. CharSequence items are shown as they are; any other item goes
 * through toString().
 */
package com.xiaomi.router.common.widget.stickygridheaders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class HeaderArrayAdapter<T> extends BaseAdapter implements HeaderProvider {
    protected static final String TAG = "g";
    private List<T> items;
    private LayoutInflater inflater;
    /**
     * Both layout ids must contain a TextView with id android.R.id.text1, because getHeaderView
     * and getView look the text view up by that id.
     */
    private int headerResId;
    private int itemResId;

    public HeaderArrayAdapter(Context context, List<T> items, int headerResId, int itemResId) {
        init(context, items, headerResId, itemResId);
    }

    public HeaderArrayAdapter(Context context, T[] items, int headerResId, int itemResId) {
        init(context, Arrays.asList(items), headerResId, itemResId);
    }

    /**
     * Both constructors share this setup. The array constructor wraps its array with
     * Arrays.asList, which gives a fixed-size list backed by that array.
     */
    private void init(Context context, List<T> items, int headerResId, int itemResId) {
        this.items = items;
        this.headerResId = headerResId;
        this.itemResId = itemResId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // A recycled convertView must have been inflated here, because its tag is cast to
        // HeaderViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(headerResId, parent, false);
            holder = new HeaderViewHolder();
            holder.textView = (TextView)convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder)convertView.getTag();
        }

        T item = getItem(position);

        CharSequence headerChar = null;

        if(item instanceof  CharSequence)
            headerChar = (CharSequence)item;
        else
            headerChar = item.toString();

        // Only the first character is shown, so the item's text must not be empty or
        // subSequence(0, 1) throws.
        holder.textView.setText(headerChar.subSequence(0,1));
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public long getHeaderId(int position) {
        T item = getItem(position);

        CharSequence charSeq = null;

        if(item instanceof  CharSequence)
            charSeq = (CharSequence)item;
        else
            charSeq = item.toString();

        // The header id is the character code of the first character. For example, "apple" and
        // "avocado" both give 'a', which is 97, so they share one header.
        char initial = charSeq.subSequence(0, 1).charAt(0);

        return initial;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(itemResId, parent, false);
            holder = new ItemViewHolder();
            holder.textView = (TextView)convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder)convertView.getTag();
        }

        T item = getItem(position);

        // A CharSequence is passed as it is, so any styling spans it carries stay on screen.
        if(item instanceof  CharSequence)
            holder.textView.setText((CharSequence)item);
        else
            holder.textView.setText(item.toString());

        return convertView;
    }

    protected class ItemViewHolder {
        public TextView textView;
    }

    protected class HeaderViewHolder {
        public TextView textView;
    }
}
